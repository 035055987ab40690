/*
 * A Runnable that passes a support v4 dialog fragment's dialog and the fragment to JMMIDlgPupW.
 */
package cn.jiguang.analytics.android.api.agent;

/**
 * The fragment manager form of SupportDialogFragmentTransactionTask; the work is the same.
 */
class SupportDialogFragmentManagerTask extends SupportDialogFragmentTransactionTask {

    SupportDialogFragmentManagerTask(android.support.v4.app.DialogFragment dialogFragment) {
        super(dialogFragment);
    }
}
