/*
 * Ties dismiss events to records: when a popup goes away, notifyDismiss scans the views
 * ViewMonitor watches, records through ViewTimeTracker each untagged one that has left its window,
 * and, if none has, posts itself again through TaskScheduler. Dialog decor views carry a tag under
 * TAG_KEY and are skipped here.
 */
package cn.jiguang.analytics.android.core;

import android.view.View;

import cn.jiguang.analytics.android.track.ViewMonitor;
import cn.jiguang.analytics.android.track.ViewTimeTracker;

/**
 * Names the windows the agent tags and records the dismissal of watched popup windows.
 */
public class DismissHelper {

    /**
     * The view tag key under which a decor view holds the tag of the dialog it belongs to.
     */
    public static final int TAG_KEY = -16769024;

    /**
     * Ten rechecks 100 ms apart: a popup must detach within about a second of the dismiss to be
     * recorded here.
     */
    private static final long RECHECK_DELAY = 100L;
    private static final int RECHECKS = 10;

    /**
     * Names a window by its owner's full class name, as the tests expect for a
     * TrackedDialogFragment; owner must not be null.
     */
    public static String tagFor(Object owner) {
        return owner.getClass().getName();
    }

    /**
     * Called when a popup menu, popup window or overflow menu is dismissed. Watched popup roots
     * (dialogs are tagged, and recorded by their own listener) that have left the screen are
     * recorded with the time of this call. A popup's root can still be attached while its exit
     * animation runs, so while none has left, this looks again a few times.
     */
    public static void notifyDismiss() {
        recordDetached(System.currentTimeMillis(), RECHECKS);
    }

    /**
     * timeMs is fixed at the first call, so a root found on a later check still ends at the
     * dismiss time: if the exit animation ends after 250 ms, checks at 0, 100 and 200 ms find
     * nothing and the one at 300 ms records a duration that excludes the animation.
     */
    private static void recordDetached(final long timeMs, final int rechecks) {
        boolean recorded = false;
        for (View view : ViewMonitor.watchedViews()) {
            if (null == view.getTag(TAG_KEY) && !view.isAttachedToWindow()) {
                ViewTimeTracker.getInstance().recordDismiss(view, timeMs);
                recorded = true;
            }
        }
        // Once any view is recorded the rechecks stop, even if other watched roots are still
        // attached.
        if (!recorded && rechecks > 0) {
            TaskScheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    recordDetached(timeMs, rechecks - 1);
                }
            }, RECHECK_DELAY);
        }
    }
}
