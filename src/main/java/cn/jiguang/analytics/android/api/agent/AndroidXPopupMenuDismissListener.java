/*
 * Forwards an AndroidX PopupMenu's dismissal, with this listener itself, to
 * JMMIDlgPupW.onDismissPopupMenuAnx.
 */
package cn.jiguang.analytics.android.api.agent;

class AndroidXPopupMenuDismissListener implements androidx.appcompat.widget.PopupMenu.OnDismissListener {

    @Override
    public void onDismiss(androidx.appcompat.widget.PopupMenu menu) {
        JMMIDlgPupW.onDismissPopupMenuAnx(this, menu);
    }
}
