/*
 * Defers the hand-off of an AndroidX dialog fragment's dialog to JMMIDlgPupW until the task is
 * run.
 */
package cn.jiguang.analytics.android.api.agent;

/**
 * Runs once the transaction that shows the fragment has run, so that its dialog exists, and
 * hands the dialog and the fragment to JMMIDlgPupW.
 */
class AndroidXDialogFragmentTransactionTask implements Runnable {

    /**
     * Holds the fragment, not its dialog, so the dialog is read only in run, after it exists.
     */
    private final androidx.fragment.app.DialogFragment dialogFragment;

    AndroidXDialogFragmentTransactionTask(androidx.fragment.app.DialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void run() {
        JMMIDlgPupW.showDialogFragmentOnDismissListener(dialogFragment.getDialog(), dialogFragment);
    }
}
