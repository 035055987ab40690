/*
 * Passes each show or hide of the platform action bar's menu straight to
 * JMMIDlgPupW.onMenuVisibilityChanged.
 */
package cn.jiguang.analytics.android.api.agent;

class ActionBarVisibilityListener implements android.app.ActionBar.OnMenuVisibilityListener {

    @Override
    public void onMenuVisibilityChanged(boolean isVisible) {
        JMMIDlgPupW.onMenuVisibilityChanged(isVisible);
    }
}
