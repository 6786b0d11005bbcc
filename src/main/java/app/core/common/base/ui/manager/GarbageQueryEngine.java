/*
 * Keeps a static list of open activities and finishes them by instance, by exact class, by simple
 * name or all at once. The list is guarded by its own lock. The bulk methods loop over a copy, so
 * finishActivity can remove entries without disturbing the loop. An activity that was never added
 * can still be finished.
 */
package app.core.common.base.ui.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The app's stack of open activities, shared by every activity-manager entry point. */
public class GarbageQueryEngine {

    private static final List<Activity> ACTIVITIES = new ArrayList<>();
    /**
     * The instance holds no state of its own, and every instance shares the static list.
     */
    private static GarbageQueryEngine instance;

    protected GarbageQueryEngine() {
    }

    public static synchronized GarbageQueryEngine getAppManager() {
        if (instance == null) {
            instance = new GarbageQueryEngine();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        synchronized (ACTIVITIES) {
            // Null and duplicate activities are ignored, so each activity appears at most once.
            if (activity != null && !ACTIVITIES.contains(activity)) {
                ACTIVITIES.add(activity);
            }
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (ACTIVITIES) {
            ACTIVITIES.remove(activity);
        }
    }

    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        removeActivity(activity);
        // The entry is removed in every case, but finish is not called again on an activity that
        // is already finishing.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishActivity(Class<?> cls) {
        for (Activity activity : snapshot()) {
            // The match is on the exact class, so subclasses are not finished.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void removeActivityFromName(String simpleName) {
        for (Activity activity : snapshot()) {
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : snapshot()) {
            finishActivity(activity);
        }
    }

    private List<Activity> snapshot() {
        synchronized (ACTIVITIES) {
            return new ArrayList<>(ACTIVITIES);
        }
    }
}
