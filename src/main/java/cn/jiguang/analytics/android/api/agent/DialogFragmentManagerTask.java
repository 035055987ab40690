/*
 * A Runnable that passes a platform dialog fragment's dialog and the fragment to JMMIDlgPupW.
 */
package cn.jiguang.analytics.android.api.agent;

/**
 * The fragment manager form of DialogFragmentTransactionTask; the work is the same.
 */
class DialogFragmentManagerTask extends DialogFragmentTransactionTask {

    DialogFragmentManagerTask(android.app.DialogFragment dialogFragment) {
        super(dialogFragment);
    }
}
