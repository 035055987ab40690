/*
 * Checks the support-library entry points of JMMIDlgPupW inside an AppCompatActivity: a v7
 * PopupMenu, a v4 DialogFragment, a v7 AlertDialog and the overflow menu of the support action
 * bar. Each test builds a fresh activity with Robolectric, shows the window through JMMIDlgPupW
 * and dismisses it. It then calls assertOneRecord with the class name the record should carry.
 * Both kinds of popup menu are expected under PopupWindow's inner PopupDecorView class rather than
 * under a menu class. The idle and assertOneRecord helpers come from JMMIDlgPupWTest and are
 * shared with the AndroidX tests.
 */
package cn.jiguang.analytics.android.api.agent;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jiguang.analytics.android.core.ReflectionUtil;

import static cn.jiguang.analytics.android.api.agent.JMMIDlgPupWTest.assertOneRecord;
import static cn.jiguang.analytics.android.api.agent.JMMIDlgPupWTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The support library variants, in a support AppCompatActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportAgentTest {

    public static class SupportActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme must be set before super.onCreate, because AppCompatActivity throws
            // IllegalStateException when the content view is set under a theme that does not
            // descend from Theme.AppCompat.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
            setContentView(new TextView(this));
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // SHOW_AS_ACTION_NEVER puts the item in the overflow menu, which gives the bar the
            // overflow button that the last test touches.
            menu.add("more").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            JMMIDlgPupW.onCreateOptionsMenu(this, true, menu);
            return true;
        }
    }

    public static class TrackedDialogFragment extends DialogFragment {
        /**
         * Counts onDismiss calls; the dialog test expects exactly 1, so the fragment's own
         * dismissal still runs, and runs only once.
         */
        int dismissed;

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            dismissed++;
        }
    }

    private static SupportActivity activity() {
        return Robolectric.setupActivity(SupportActivity.class);
    }

    @Test
    public void popupMenuGetsItsOwnListenerAndItsDismissIsRecorded() throws Exception {
        SupportActivity activity = activity();
        PopupMenu menu = new PopupMenu(activity, activity.findViewById(android.R.id.content));
        menu.getMenu().add("one");
        JMMIDlgPupW.showPopupMenuV7(menu);
        // mOnDismissListener is private, so it is read by reflection to see which listener
        // showPopupMenuV7 left on the menu.
        assertTrue(ReflectionUtil.getField(menu, PopupMenu.class, "mOnDismissListener") instanceof PopupMenuV7DismissListener);
        idle(300);
        menu.dismiss();
        idle(1000);
        assertOneRecord(PopupWindow.class.getName() + "$PopupDecorView");
    }

    @Test
    public void dialogFragmentKeepsItsListenerAndItsDismissIsRecorded() {
        SupportActivity activity = activity();
        TrackedDialogFragment fragment = new TrackedDialogFragment();
        JMMIDlgPupW.showDialogFragmentV4(fragment, activity.getSupportFragmentManager(), "f");
        idle(1);
        fragment.dismiss();
        idle(0);
        assertEquals(1, fragment.dismissed);
        assertOneRecord(TrackedDialogFragment.class.getName());
    }

    @Test
    public void alertDialogDismissIsRecorded() {
        AlertDialog dialog = JMMIDlgPupW.showAlertDialogBuilderV7(new AlertDialog.Builder(activity()).setMessage("m"));
        dialog.dismiss();
        idle(0);
        assertOneRecord(AlertDialog.class.getName());
    }

    @Test
    public void overflowMenuOfTheSupportBarIsRecorded() throws Exception {
        SupportActivity activity = activity();
        ((Toolbar) JMMIDlgPupWTest.touchOverflowButton(activity.getSupportActionBar())).hideOverflowMenu();
        idle(1000);
        assertOneRecord(PopupWindow.class.getName() + "$PopupDecorView");
    }
}
