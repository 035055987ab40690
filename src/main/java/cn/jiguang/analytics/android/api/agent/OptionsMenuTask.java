/*
 * A Runnable that, when run, passes its activity to JMMIDlgPupW.barOptionsMenuListener.
 */
package cn.jiguang.analytics.android.api.agent;

import android.app.Activity;

/**
 * The overflow button does not exist yet when onCreateOptionsMenu returns; this wires it once the
 * action bar has built it.
 */
class OptionsMenuTask implements Runnable {

    /**
     * Typed as Object but cast to Activity in run, so any other object fails there with a
     * ClassCastException.
     */
    private final Object activity;

    OptionsMenuTask(Object activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JMMIDlgPupW.barOptionsMenuListener((Activity) activity);
    }
}
