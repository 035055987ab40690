/*
 * Passes each show or hide of the AndroidX action bar's menu straight to
 * JMMIDlgPupW.onMenuVisibilityChanged.
 */
package cn.jiguang.analytics.android.api.agent;

class AndroidXActionBarVisibilityListener implements androidx.appcompat.app.ActionBar.OnMenuVisibilityListener {

    @Override
    public void onMenuVisibilityChanged(boolean isVisible) {
        JMMIDlgPupW.onMenuVisibilityChanged(isVisible);
    }
}
