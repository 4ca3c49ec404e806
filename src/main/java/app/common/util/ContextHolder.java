package app.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.galrenix.forum.MainTabActivity;
import com.galrenix.forum.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks activities through the application's lifecycle callbacks; the list fills only after
 * track() has run.
 */
public class ContextHolder {
    private static final List<Activity> activities = new ArrayList<>();

    /** Keeps the application's created activities in order, from its start on (MyApplication calls it). */
    public static void track(Application application) {
        // Emptied first, so the list holds only activities created after this call.
        activities.clear();
        application.registerActivityLifecycleCallbacks(activityTracker);
    }

    private static final Application.ActivityLifecycleCallbacks activityTracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Creation order: the last entry is the most recently created activity still alive.
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removing on destroy keeps finished activities from being held in the list.
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    /**
     * Always the application, never an activity.
     */
    public static Context getContext() {
        return MyApplication.getInstance();
    }

    /** The activity started last and not yet destroyed, or null. */
    public static Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Whether the main screen is among the activities not yet destroyed. */
    public static boolean isMainTabRunning() {
        for (Activity activity : activities) {
            if (activity instanceof MainTabActivity) {
                return true;
            }
        }
        return false;
    }

    /** The application's activities that are not yet destroyed, oldest first. */
    public static List<Activity> getActivities() {
        // A copy, so callers can iterate while activities are created or destroyed.
        return new ArrayList<>(activities);
    }
}
