/*
 * Tracks open Activities in one process-wide list so they can be finished singly or all at once;
 * only activities given to addActivity are reached by finishAllActivity.
 */
package com.zalvidor.commonlib.manager;

import android.app.Activity;

import java.util.ArrayList;

// 管理应用打开的Activity
public class STActivityManager {

    private static STActivityManager instance = null;
    private final ArrayList<Activity> activities = new ArrayList<>();

    private STActivityManager() {}

    public static STActivityManager getInstance() {
        if (instance == null) {
            instance = new STActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        // ArrayList.remove drops only the first match, so an activity added twice stays listed
        // once.
        activities.remove(activity);
        activity.finish();
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
