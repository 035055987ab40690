/*
 * Wraps no app listener, so dismissing the dialog only records it.
 */
package cn.jiguang.analytics.android.api.agent;

/**
 * The dismiss listener set on a dialog that had none.
 */
class DialogDismissListener extends DismissListenerWrapper {

    DialogDismissListener() {
        super(null);
    }
}
