/*
 * The AndroidX counterparts of the support-library tests run in an androidx AppCompatActivity.
 * Each test shows a PopupMenu, a DialogFragment, an AlertDialog or the bar's overflow menu through
 * the JMMIDlgPupW Anx entry points, dismisses it and expects one record under the given class
 * name. These calls take different arguments from the v7 ones: the dialog fragment is shown with a
 * FragmentTransaction rather than a FragmentManager. The alert dialog is created first and handed
 * over, instead of its builder. The popup listener is checked by its simple class name as a
 * string, not with instanceof.
 */
package cn.jiguang.analytics.android.api.agent.androidx;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jiguang.analytics.android.api.agent.JMMIDlgPupW;
import cn.jiguang.analytics.android.api.agent.JMMIDlgPupWTest;
import cn.jiguang.analytics.android.core.ReflectionUtil;

import static cn.jiguang.analytics.android.api.agent.JMMIDlgPupWTest.assertOneRecord;
import static cn.jiguang.analytics.android.api.agent.JMMIDlgPupWTest.idle;
import static org.junit.Assert.assertEquals;

/**
 * The AndroidX variants, in an AndroidX AppCompatActivity. These run on the AndroidX resource
 * table (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidXAgentTest {

    public static class AndroidXActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
            setContentView(new TextView(this));
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // The overflow-only item gives the bar an overflow button for
            // overflowMenuOfTheAndroidXBarIsRecorded to touch.
            menu.add("more").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            JMMIDlgPupW.onCreateOptionsMenu(this, true, menu);
            return true;
        }
    }

    public static class TrackedDialogFragment extends DialogFragment {
        int dismissed;

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            dismissed++;
        }
    }

    private static AndroidXActivity activity() {
        return Robolectric.setupActivity(AndroidXActivity.class);
    }

    @Test
    public void popupMenuGetsItsOwnListenerAndItsDismissIsRecorded() throws Exception {
        AndroidXActivity activity = activity();
        PopupMenu menu = new PopupMenu(activity, activity.findViewById(android.R.id.content));
        menu.getMenu().add("one");
        JMMIDlgPupW.showPopupMenuAnx(menu);
        // Reads the private mOnDismissListener field by reflection; its class name shows that
        // showPopupMenuAnx put its own listener on the menu.
        assertEquals("AndroidXPopupMenuDismissListener",
                ReflectionUtil.getField(menu, PopupMenu.class, "mOnDismissListener").getClass().getSimpleName());
        idle(300);
        menu.dismiss();
        idle(1000);
        assertOneRecord(PopupWindow.class.getName() + "$PopupDecorView");
    }

    @Test
    public void dialogFragmentKeepsItsListenerAndItsDismissIsRecorded() {
        AndroidXActivity activity = activity();
        TrackedDialogFragment fragment = new TrackedDialogFragment();
        JMMIDlgPupW.showDialogFragmentAnx(fragment, activity.getSupportFragmentManager().beginTransaction(), "f");
        idle(1);
        // as a user closes it: the fragment's own dismiss() takes the dialog's listener off first
        fragment.getDialog().dismiss();
        idle(0);
        // A count of 1 shows that a dismissal that starts at the dialog still reaches the
        // fragment's onDismiss, and reaches it only once.
        assertEquals(1, fragment.dismissed);
        assertOneRecord(TrackedDialogFragment.class.getName());
    }

    @Test
    public void alertDialogDismissIsRecorded() {
        AlertDialog dialog = new AlertDialog.Builder(activity()).setMessage("m").create();
        JMMIDlgPupW.showAlertDialogAnx(dialog);
        dialog.dismiss();
        idle(0);
        assertOneRecord(AlertDialog.class.getName());
    }

    @Test
    public void overflowMenuOfTheAndroidXBarIsRecorded() throws Exception {
        AndroidXActivity activity = activity();
        ((Toolbar) JMMIDlgPupWTest.touchOverflowButton(activity.getSupportActionBar())).hideOverflowMenu();
        // hideOverflowMenu closes the overflow menu, which is expected under the same
        // PopupDecorView name as the PopupMenu above.
        idle(1000);
        assertOneRecord(PopupWindow.class.getName() + "$PopupDecorView");
    }
}
