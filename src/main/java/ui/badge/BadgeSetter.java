package ui.badge;

/**
 * Each setter returns the badge drawer so calls can be chained.
 */
public interface BadgeSetter {
	BadgeView2 setBadgeColor(int color);

	BadgeView2 setBadgeCount(int count);

	BadgeView2 setBadgeShown(boolean shown);

}
