/*
 * A single shared instance turns a watched view's start time from ViewMonitor and a dismiss time
 * into one debug line under JMMIAgent_ViewTime.
 */
package cn.jiguang.analytics.android.track;

import android.view.View;

import cn.jiguang.analytics.android.core.DismissHelper;
import cn.jiguang.analytics.android.core.log.Logger;

/**
 * Writes the agent's record: how long a watched window was on screen, named by its tag.
 */
public class ViewTimeTracker {

    private static final String TAG = "JMMIAgent_ViewTime";

    private static final ViewTimeTracker instance = new ViewTimeTracker();

    public static ViewTimeTracker getInstance() {
        return instance;
    }

    /**
     * One record for each watch: a view that is not watched, or was recorded already, writes
     * none. A window without a tag is named by its root view's class.
     */
    public void recordDismiss(View view, long timeMs) {
        // Removing first makes a second call for the same view find null and write nothing.
        Long start = ViewMonitor.unwatch(view);
        if (null == start) return;
        Object tag = view.getTag(DismissHelper.TAG_KEY);
        // A view watched at 1000 ms and dismissed at 1450 ms gives "duration=450ms"; the name is
        // the TAG_KEY tag, else the class name, such as PopupWindow$PopupDecorView.
        Logger.debug(TAG, "dismiss tag=" + (null != tag ? tag : view.getClass().getName())
                + " duration=" + (timeMs - start) + "ms");
    }
}
