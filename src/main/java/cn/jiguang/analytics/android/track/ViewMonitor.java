/*
 * Static state shared by the window watch, which adds views, and by DismissHelper and
 * ViewTimeTracker, which read and remove them; every method locks the class.
 */
package cn.jiguang.analytics.android.track;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the time each watched view started being on screen.
 */
public class ViewMonitor {

    /**
     * Weak keys let a window root that is no longer referenced elsewhere drop out without a
     * record.
     */
    private static final Map<View, Long> watched = new WeakHashMap<View, Long>();

    /**
     * A view already watched keeps its first time.
     */
    public static synchronized void watch(View view) {
        if (null != view && !watched.containsKey(view)) {
            watched.put(view, System.currentTimeMillis());
        }
    }

    public static synchronized List<View> watchedViews() {
        // Returns a copy, so recordDismiss can unwatch views while DismissHelper loops over this
        // list.
        return new ArrayList<View>(watched.keySet());
    }

    /**
     * Ends the watch of a view; returns when it started, or null when it was not watched.
     */
    static synchronized Long unwatch(View view) {
        return watched.remove(view);
    }
}
