/*
 * Builds an intent for FinishResultActivity, copies the caller's bundle into it and starts it from
 * the stored context. startFinishActivityByConfig ignores its config and opens the same page.
 */
package app.clear.finish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valtevex.aimanager.assist.finish.view.FinishResultActivity;

/** Opens the clean/accelerate finish page with the caller's extras ("from", "totalSize", ...). */
public class FinishActivityLauncher {
    private final Context context;

    public FinishActivityLauncher(Context context) {
        this.context = context;
    }

    /** The finish page has no news or ad feed in this build, so there is nothing to fetch ahead. */
    public void preloadNewsAndAd(int from) {
    }

    /** The finish page has no news or ad feed in this build, so there is nothing to fetch ahead. */
    public void preloadNewsAndAdByConfig(int from, int config) {
    }

    public void startFinishActivity(Bundle bundle) {
        Intent intent = new Intent(context, FinishResultActivity.class);
        // A null bundle opens the page with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A context that is not an activity has no task to join, so without FLAG_ACTIVITY_NEW_TASK
        // startActivity would throw.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startFinishActivityByConfig(Bundle bundle, int config) {
        startFinishActivity(bundle);
    }
}
