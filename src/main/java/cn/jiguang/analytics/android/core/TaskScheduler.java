/*
 * Everything posted here runs on the main looper. The window watch is one shared Runnable:
 * scheduleNow and scheduleDelayed post it, and each run reads the framework's list of window roots
 * by reflection and passes every root that is not an activity's base window to ViewMonitor.watch,
 * which ignores roots it already holds, so extra runs do no harm.
 */
package cn.jiguang.analytics.android.core;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import cn.jiguang.analytics.android.core.log.Logger;
import cn.jiguang.analytics.android.track.ViewMonitor;

/**
 * Runs the agent's work on the main thread. The window watch finds the root views of the app's
 * shown windows and watches those not yet watched: it is how a popup menu or popup window, whose
 * window the agent cannot reach directly, gets watched.
 */
public class TaskScheduler {

    private static final String TAG = "JMMIAgent_TaskScheduler";

    private static final Runnable WINDOW_WATCH = new Runnable() {
        @Override
        public void run() {
            watchWindows();
        }
    };

    public static void schedule(Runnable task, long delayMs) {
        // A new Handler per call still targets the main looper, so tasks run in time order on the
        // main thread whichever thread schedules them.
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }

    public static void scheduleDelayed(long delayMs) {
        schedule(WINDOW_WATCH, delayMs);
    }

    public static void scheduleNow() {
        schedule(WINDOW_WATCH, 0L);
    }

    private static void watchWindows() {
        try {
            // WindowManagerGlobal's mViews holds the roots of the shown windows.
            Class global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = ReflectionUtil.invokeMethod(null, global, "getInstance", null, null);
            List<View> views = (List<View>) ReflectionUtil.getField(instance, global, "mViews");
            // Iterates a snapshot of mViews, so windows the framework adds or removes meanwhile do
            // not disturb the loop.
            for (View view : new ArrayList<View>(views)) {
                // An activity's own window is not a popup.
                if (view.getLayoutParams() instanceof WindowManager.LayoutParams
                        && ((WindowManager.LayoutParams) view.getLayoutParams()).type
                        == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) continue;
                // Dialog, popup and toast roots are all watched here; dialogs are kept apart later
                // by their tag.
                ViewMonitor.watch(view);
            }
        } catch (Throwable t) {
            // Any failure, such as a hidden or missing member, only logs, and the rest of that run
            // is skipped.
            Logger.debug(TAG, "watchWindows Throwable:", t);
        }
    }
}
