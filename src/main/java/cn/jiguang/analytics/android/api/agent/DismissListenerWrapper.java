/*
 * Replaces a dialog's dismiss listener with one that keeps the app's listener and adds the record.
 */
package cn.jiguang.analytics.android.api.agent;

import android.content.DialogInterface;

/**
 * Stands in a dialog for its dismiss listener: the original, if any, runs first, then the
 * dismiss is recorded.
 */
class DismissListenerWrapper implements DialogInterface.OnDismissListener {

    private final DialogInterface.OnDismissListener original;

    DismissListenerWrapper(DialogInterface.OnDismissListener original) {
        this.original = original;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Null when no app listener was set, as with DialogDismissListener.
        if (null != original) {
            original.onDismiss(dialog);
        }
        // Runs after the app's listener, so an exception thrown there skips the record; this
        // wrapper itself is passed along with the dialog.
        JMMIDlgPupW.onDismissDialog(this, dialog);
    }
}
