/*
 * Forwards a PopupWindow's dismissal, with this listener, to JMMIDlgPupW.onDismissPopupWindow.
 */
package cn.jiguang.analytics.android.api.agent;

class PopupWindowDismissListener implements android.widget.PopupWindow.OnDismissListener {

    @Override
    public void onDismiss() {
        JMMIDlgPupW.onDismissPopupWindow(this);
    }
}
