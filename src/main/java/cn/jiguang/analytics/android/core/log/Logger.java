/*
 * Sends the agent's debug lines to android.util.Log, with or without a throwable.
 */
package cn.jiguang.analytics.android.core.log;

import android.util.Log;

/**
 * The agent's log. Its debug lines are also where the agent reports what it tracked.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }
}
