/*
 * Robolectric tests that drive each JMMIDlgPupW entry point on a real activity, then move the
 * paused main looper forward with idle so scheduled window watches and rechecks fire, and check
 * the agent's debug log lines. Records are read from the JMMIAgent_ViewTime tag and click lines
 * from JMMIAgent_DlgPupW, and reflection reaches framework listener fields to see what the agent
 * installed.
 */
package cn.jiguang.analytics.android.api.agent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jiguang.analytics.android.core.ReflectionUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JMMIDlgPupWTest {

    public static class MenuActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the window gets a Material action bar,
            // whose overflow button the overflow test needs.
            setTheme(android.R.style.Theme_Material_Light);
            super.onCreate(savedInstanceState);
            setContentView(new TextView(this));
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // SHOW_AS_ACTION_NEVER places the item in the overflow menu, so the bar builds an
            // overflow button for the agent to wrap.
            menu.add("more").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            JMMIDlgPupW.onCreateOptionsMenu(this, true, menu);
            return true;
        }
    }

    public static class TrackedDialogFragment extends DialogFragment {
        /**
         * Counts onDismiss calls, so a test can check the fragment's own handling still runs
         * exactly once.
         */
        int dismissed;

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            dismissed++;
        }
    }

    /**
     * Collects the messages ShadowLog captured under one tag, in logging order.
     */
    static List<String> logs(String tag) {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            logs.add(item.msg);
        }
        return logs;
    }

    /** The agent's records: one debug line a dismissed window. */
    public static List<String> records() {
        return logs("JMMIAgent_ViewTime");
    }

    public static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task that falls due, so
        // delayed posts from TaskScheduler run only here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void assertOneRecord(String tag) {
        assertEquals(1, records().size());
        // The tag is escaped because $ in nested class names is a regex anchor; duration=\d+ms
        // accepts any whole number of milliseconds.
        assertTrue(records().get(0), records().get(0).matches("dismiss tag=" + tag.replace("$", "\\$") + " duration=\\d+ms"));
    }

    private static Activity activity() {
        // setupActivity takes the activity through create, start and resume, so its window and
        // options menu exist.
        return Robolectric.setupActivity(MenuActivity.class);
    }

    @Test
    public void popupMenuShownWatchedAndItsDismissRecorded() throws Exception {
        Activity activity = activity();
        PopupMenu menu = new PopupMenu(activity, activity.findViewById(android.R.id.content));
        menu.getMenu().add("one");
        JMMIDlgPupW.showPopupMenu(menu);
        // The platform PopupMenu keeps its listener in mOnDismissListener; this checks the agent
        // put its own there.
        assertTrue(ReflectionUtil.getField(menu, PopupMenu.class, "mOnDismissListener") instanceof PopupMenuAppDismissListener);
        idle(300);
        // While the menu stays shown, watching it writes no record.
        assertEquals(0, records().size());
        menu.dismiss();
        // 1000 ms covers all ten 100 ms rechecks in DismissHelper, in case the popup detaches
        // late.
        idle(1000);
        // Popup roots carry no tag, so the record is named by the root view's class.
        assertOneRecord(PopupWindow.class.getName() + "$PopupDecorView");
    }

    @Test
    public void popupWindowShownWatchedAndItsDismissRecorded() {
        Activity activity = activity();
        PopupWindow popupWindow = new PopupWindow(new TextView(activity), 100, 100);
        JMMIDlgPupW.showAsDropDown(popupWindow, activity.findViewById(android.R.id.content), 0, 0);
        // Zero idle still runs tasks posted without delay.
        idle(0);
        popupWindow.dismiss();
        idle(1000);
        assertOneRecord(PopupWindow.class.getName() + "$PopupDecorView");
    }

    @Test
    public void dialogFragmentTaggedWatchedAndItsDismissRecorded() {
        Activity activity = activity();
        TrackedDialogFragment fragment = new TrackedDialogFragment();
        JMMIDlgPupW.showDialogFragment(fragment, activity.getFragmentManager().beginTransaction(), "f");
        // One ms lets the pending transaction and the tasks posted with it run, so the dialog
        // exists.
        idle(1);
        Dialog dialog = fragment.getDialog();
        // -16769024 is DismissHelper.TAG_KEY; the decor view holds the fragment's class name, as
        // tagFor gives.
        assertEquals(TrackedDialogFragment.class.getName(), dialog.getWindow().getDecorView().getTag(-16769024));
        fragment.dismiss();
        idle(0);
        // The fragment's own onDismiss ran once alongside the agent's listener.
        assertEquals(1, fragment.dismissed);
        assertOneRecord(TrackedDialogFragment.class.getName());
    }

    @Test
    public void alertDialogItemClickRunsTheAppsClickAndTheDismissIsRecorded() {
        final List<Integer> clicks = new ArrayList<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity())
                .setItems(new String[]{"a", "b"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clicks.add(which);
                    }
                });
        AlertDialog dialog = JMMIDlgPupW.showAlertDialogBuilder(builder);
        assertTrue(dialog.getListView().getOnItemClickListener() instanceof ListItemClickWrapper);
        // Clicks position 1, the item "b", with a null view.
        dialog.getListView().performItemClick(null, 1, 1);
        idle(0);
        assertEquals(1, clicks.size());
        assertEquals(1, (int) clicks.get(0));
        assertTrue(logs("JMMIAgent_DlgPupW").contains("onItemClick position=1 tag=" + AlertDialog.class.getName()));
        // The item click dismissed the AlertDialog, and its record is named by the dialog's class.
        assertOneRecord(AlertDialog.class.getName());
    }

    @Test
    public void toastShown() {
        Toast toast = Toast.makeText(activity(), "hi", Toast.LENGTH_SHORT);
        JMMIDlgPupW.showToast(toast);
        // showToast still shows the toast: Robolectric saw this exact instance.
        assertSame(toast, ShadowToast.getLatestToast());
    }

    @Test
    public void overflowMenuOpenedByTouchWatchedAndItsCloseRecorded() throws Exception {
        Activity activity = activity();
        ((android.widget.Toolbar) touchOverflowButton(activity.getActionBar())).hideOverflowMenu();
        idle(1000);
        assertOneRecord(PopupWindow.class.getName() + "$PopupDecorView");
    }

    /** Opens the overflow menu by a touch on its button, which the agent has wrapped; returns the bar's toolbar. */
    public static Object touchOverflowButton(Object actionBar) throws Exception {
        // Lets pending main-thread tasks run first, so the overflow button exists and has been
        // wired.
        idle(10);
        // Walks private framework fields from the action bar down to the overflow button; the
        // names follow the platform classes Robolectric runs.
        Object decorToolbar = ReflectionUtil.getField(actionBar, actionBar.getClass(), "mDecorToolbar");
        Object toolbar = ReflectionUtil.getField(decorToolbar, decorToolbar.getClass(), "mToolbar");
        Object menuView = ReflectionUtil.getField(toolbar, toolbar.getClass(), "mMenuView");
        Object presenter = ReflectionUtil.getField(menuView, menuView.getClass(), "mPresenter");
        View overflow = (View) ReflectionUtil.getField(presenter, presenter.getClass(), "mOverflowButton");
        // getListenerInfo is private on View; its mOnTouchListener is the button's current touch
        // listener.
        Object listenerInfo = ReflectionUtil.invokeMethod(overflow, View.class, "getListenerInfo", null, null);
        assertEquals("TouchListenerWrapper", ReflectionUtil.getField(listenerInfo, listenerInfo.getClass(), "mOnTouchListener").getClass().getSimpleName());
        // DOWN then UP makes a full gesture; the UP posts the window watch 300 ms ahead, which
        // idle(300) then runs.
        overflow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        overflow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(300);
        return toolbar;
    }

    @Test
    public void anAppsOwnDismissListenerIsKeptAndNotDoubled() throws Exception {
        Activity activity = activity();
        final int[] dismissed = {0};
        Dialog dialog = new Dialog(activity);
        DialogInterface.OnDismissListener own = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dismissed[0]++;
            }
        };
        dialog.setOnDismissListener(own);
        JMMIDlgPupW.showDialog(dialog);
        // Shown twice to check that a second call neither drops nor doubles the app's listener.
        JMMIDlgPupW.showDialog(dialog);
        // The dialog keeps its dismiss listener in mDismissMessage.obj; the app's own listener is
        // still the one there.
        assertSame(own, ((android.os.Message) ReflectionUtil.getField(dialog, Dialog.class, "mDismissMessage")).obj);
        dialog.dismiss();
        idle(0);
        // The app's listener ran once for a single dismiss.
        assertEquals(1, dismissed[0]);

        PopupWindow.OnDismissListener ownPopup = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        };
        PopupWindow popupWindow = new PopupWindow(new TextView(activity), 100, 100);
        popupWindow.setOnDismissListener(ownPopup);
        JMMIDlgPupW.showAtLocation(popupWindow, activity.findViewById(android.R.id.content), 0, 0, 0);
        // The PopupWindow still holds the app's listener after showAtLocation.
        assertSame(ownPopup, ReflectionUtil.getField(popupWindow, PopupWindow.class, "mOnDismissListener"));
    }

    @Test
    public void nullTargetsAreIgnored() {
        JMMIDlgPupW.showPopupMenu(null);
        JMMIDlgPupW.showAsDropDown(null, null);
        JMMIDlgPupW.showDialog(null);
        JMMIDlgPupW.showToast(null);
        // Null targets give -1 from showDialogFragment and null from showAlertDialogBuilder
        // instead of throwing.
        assertEquals(-1, JMMIDlgPupW.showDialogFragment(null, (android.app.FragmentTransaction) null, "f"));
        assertNull(JMMIDlgPupW.showAlertDialogBuilder(null));
        int logged = 0;
        for (String msg : logs("JMMIAgent_DlgPupW")) {
            if (msg.endsWith("is null")) logged++;
        }
        // Each of the six calls logged one line ending "is null".
        assertEquals(6, logged);
    }
}
