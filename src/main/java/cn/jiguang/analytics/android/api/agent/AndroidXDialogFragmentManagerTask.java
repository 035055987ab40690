/*
 * A Runnable that hands an AndroidX dialog fragment's dialog, read when it runs, and the fragment
 * itself to JMMIDlgPupW.
 */
package cn.jiguang.analytics.android.api.agent;

/**
 * The fragment manager form of AndroidXDialogFragmentTransactionTask; the work is the same.
 */
class AndroidXDialogFragmentManagerTask extends AndroidXDialogFragmentTransactionTask {

    AndroidXDialogFragmentManagerTask(androidx.fragment.app.DialogFragment dialogFragment) {
        super(dialogFragment);
    }
}
