/*
 * Passes each show or hide of the support v7 action bar's menu straight to
 * JMMIDlgPupW.onMenuVisibilityChanged.
 */
package cn.jiguang.analytics.android.api.agent;

class SupportActionBarVisibilityListener implements android.support.v7.app.ActionBar.OnMenuVisibilityListener {

    @Override
    public void onMenuVisibilityChanged(boolean isVisible) {
        JMMIDlgPupW.onMenuVisibilityChanged(isVisible);
    }
}
