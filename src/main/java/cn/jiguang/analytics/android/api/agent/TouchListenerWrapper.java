/*
 * Wraps the overflow button's touch listener: every event goes to the app's listener first, and
 * each finished touch also posts the window watch.
 */
package cn.jiguang.analytics.android.api.agent;

import android.view.MotionEvent;
import android.view.View;

import cn.jiguang.analytics.android.core.TaskScheduler;

/**
 * Stands in the overflow button for its touch listener. A touch that ends opens the overflow
 * menu, so it schedules the window watch as a shown menu does.
 */
class TouchListenerWrapper implements View.OnTouchListener {

    /**
     * Must not be null: onTouch calls it without a check.
     */
    private final View.OnTouchListener original;

    TouchListenerWrapper(View.OnTouchListener original) {
        this.original = original;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The app's result is returned unchanged, so whether the event is consumed stays the app's
        // choice.
        boolean ret = original.onTouch(view, event);
        // getActionMasked strips the pointer index, so only the plain end of a gesture matches;
        // ACTION_CANCEL does not.
        if (MotionEvent.ACTION_UP == event.getActionMasked()) {
            // 300 ms gives the overflow menu time to be shown before its window is looked for.
            TaskScheduler.scheduleDelayed(300L);
        }
        return ret;
    }
}
