/*
 * Forwards a support v7 PopupMenu's dismissal, with this listener, to
 * JMMIDlgPupW.onDismissPopupMenuv7.
 */
package cn.jiguang.analytics.android.api.agent;

class PopupMenuV7DismissListener implements android.support.v7.widget.PopupMenu.OnDismissListener {

    @Override
    public void onDismiss(android.support.v7.widget.PopupMenu menu) {
        JMMIDlgPupW.onDismissPopupMenuv7(this, menu);
    }
}
