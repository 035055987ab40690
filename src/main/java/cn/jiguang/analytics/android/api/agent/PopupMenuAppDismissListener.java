/*
 * Forwards a platform PopupMenu's dismissal, with this listener, to
 * JMMIDlgPupW.onDismissPopupMenu.
 */
package cn.jiguang.analytics.android.api.agent;

class PopupMenuAppDismissListener implements android.widget.PopupMenu.OnDismissListener {

    @Override
    public void onDismiss(android.widget.PopupMenu menu) {
        JMMIDlgPupW.onDismissPopupMenu(this, menu);
    }
}
