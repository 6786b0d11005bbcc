/*
 * Declares chainable badge setters and a dp-to-pixel helper that rounds to the nearest pixel, for
 * example 8dp at density 2.75 gives 22.5, cast to 22.
 */
package ui.badge;

import android.content.Context;

public interface BadgeSetter {
	BadgeView2 setBadgeColor(int color);

	BadgeView2 setBadgeCount(int count);

	BadgeView2 setBadgeShown(boolean shown);

	static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

}
