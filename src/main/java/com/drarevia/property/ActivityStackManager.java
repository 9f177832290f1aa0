/*
 * Tracks live activities in one shared, lazily created instance: each activity is pushed when
 * created and removed when destroyed, and exitActivity finishes whatever is still held. All stack
 * access is guarded by the instance's lock.
 */
package com.drarevia.property;

import android.app.Activity;

import java.util.Stack;

/**
 * 管理所有存活的Activity：创建时入栈，销毁时出栈，退出程序时全部结束
 */
public class ActivityStackManager {

    private static ActivityStackManager instance;

    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityStackManager() {
    }

    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /**
     * Activity创建时入栈
     */
    public synchronized void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    /**
     * Activity销毁时出栈；只移除，不结束它
     */
    public synchronized void popActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束栈中所有Activity（从栈顶开始）并清空栈
     */
    public void exitActivity() {
        Activity[] activities;
        // The stack is copied and cleared under the lock, while finish() runs outside it. Any
        // later popActivity call then finds nothing to remove.
        synchronized (this) {
            activities = activityStack.toArray(new Activity[0]);
            activityStack.clear();
        }
        // The array keeps push order, so walking it backwards finishes the newest activity first.
        // Activities that are already finishing are skipped.
        for (int i = activities.length - 1; i >= 0; i--) {
            if (!activities[i].isFinishing()) {
                activities[i].finish();
            }
        }
    }
}
