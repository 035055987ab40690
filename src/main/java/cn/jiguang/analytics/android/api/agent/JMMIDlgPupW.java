/*
 * Wraps the show calls of platform, support-library and AndroidX popup menus, popup windows,
 * dialog fragments, alert dialogs, plain dialogs and toasts, so that most shown windows can be
 * followed until they close. Each show method first does the real show. It then sets a dismiss
 * listener through reflection, only when the host holds none, and either asks TaskScheduler for a
 * pass (at once, or with a delay of 300) or tags the dialog's decor view with
 * DismissHelper.TAG_KEY and hands it to ViewMonitor. The onDismiss* methods forward a dismiss to
 * DismissHelper.notifyDismiss, or to ViewTimeTracker for dialogs, only when the object passed in
 * is a listener of the matching type. Options menus take a separate route: onCreateOptionsMenu
 * walks private action bar fields down to the overflow button and wraps its touch listener. The
 * only shared state is the weak set of action bars that already carry a visibility listener.
 */
package cn.jiguang.analytics.android.api.agent;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.jiguang.analytics.android.core.DismissHelper;
import cn.jiguang.analytics.android.core.ReflectionUtil;
import cn.jiguang.analytics.android.core.TaskScheduler;
import cn.jiguang.analytics.android.core.log.Logger;
import cn.jiguang.analytics.android.core.check.ComponentChecks;
import cn.jiguang.analytics.android.track.ViewMonitor;
import cn.jiguang.analytics.android.track.ViewTimeTracker;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * All members are static, and watchedBars is the only state kept between calls.
 */
public class JMMIDlgPupW {

    private static final String TAG = "JMMIAgent_DlgPupW";

    // Action bars that already have a menu visibility listener; a menu made again adds no other.
    private static final Set<Object> watchedBars = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());

    /**
     * A null menu is logged and ignored, and nothing is scheduled for it. Otherwise the menu is
     * shown, a dismiss listener is added only if the menu has none, and TaskScheduler is asked for
     * a pass with a delay of 300, the same delay used when an options menu becomes visible.
     */
    public static void showPopupMenu(PopupMenu popupMenu) {
        if (null == popupMenu) {
            Logger.debug(TAG, "showPopupMenu popupMenu is null");
            return;
        }
        Logger.debug(TAG, "showPopupMenu popupMenu name:"
                    + popupMenu.getClass().getCanonicalName());
        popupMenu.show();
        // The class argument also picks the branch later on: only PopupMenu.class can reach the
        // branch that sets the platform listener.
        setOnDismissListenerPopupMenu(popupMenu, PopupMenu.class);
        TaskScheduler.scheduleDelayed(300L);
    }

    /**
     * Same flow as showPopupMenu for the AndroidX menu. Inside setOnDismissListenerPopupMenu its
     * listener is chosen by ComponentChecks.isPopupMenuAndroidX, which is tested before any other
     * type.
     */
    public static void showPopupMenuAnx(androidx.appcompat.widget.PopupMenu popupMenu) {
        if (null == popupMenu) {
            Logger.debug(TAG, "showPopupMenuAnx popupMenu is null");
            return;
        }
        Logger.debug(TAG, "showPopupMenuAnx popupMenu name:"
                    + popupMenu.getClass().getCanonicalName());
        popupMenu.show();
        setOnDismissListenerPopupMenu(popupMenu, androidx.appcompat.widget.PopupMenu.class);
        TaskScheduler.scheduleDelayed(300L);
    }

    /**
     * Same flow as showPopupMenu for the support v7 menu, which is matched by
     * ComponentChecks.isPopupMenuV7 after the AndroidX check has failed.
     */
    public static void showPopupMenuV7(android.support.v7.widget.PopupMenu popupMenu) {
        if (null == popupMenu) {
            Logger.debug(TAG, "showPopupMenuV7 popupMenu is null");
            return;
        }
        Logger.debug(TAG, "showPopupMenuV7 popupMenu name:"
                    + popupMenu.getClass().getCanonicalName());
        popupMenu.show();
        setOnDismissListenerPopupMenu(popupMenu, android.support.v7.widget.PopupMenu.class);
        TaskScheduler.scheduleDelayed(300L);
    }

    /**
     * Popup windows ask for an immediate pass through scheduleNow, not the delay of 300 that popup
     * menus use. The dismiss listener is looked at only after the window is shown, and it is set
     * only when the window has none, so a listener the app set beforehand stays in place.
     */
    public static void showAsDropDown(PopupWindow popupWindow, View anchorView) {
        if (null == popupWindow) {
            Logger.debug(TAG, "showAsDropDown popupWindow is null");
            return;
        }
        Logger.debug(TAG, "showAsDropDown popupWindow name:" + popupWindow + " view=" + anchorView);
        popupWindow.showAsDropDown(anchorView);
        setOnDismissListenerPopupWindow(popupWindow);
        TaskScheduler.scheduleNow();
    }

    /**
     * Same as the one-argument drop-down, with the offsets passed straight through to PopupWindow.
     */
    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        if (null == popupWindow) {
            Logger.debug(TAG, "showAsDropDown popupWindow is null");
            return;
        }
        Logger.debug(TAG, "showAsDropDown popupWindow name:" + popupWindow.getClass().getCanonicalName()
                    + " view=" + anchor
                    + " x=" + xoff
                    + " y=" + yoff
        );
        popupWindow.showAsDropDown(anchor, xoff, yoff);
        setOnDismissListenerPopupWindow(popupWindow);
        TaskScheduler.scheduleNow();
    }

    /**
     * Same again, with gravity added. PopupWindow itself accepts this overload only from KITKAT
     * on.
     */
    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff, int gravity) {
        if (null == popupWindow) {
            Logger.debug(TAG, "showAsDropDown popupWindow is null");
            return;
        }
        Logger.debug(TAG, "showAsDropDown popupWindow name:" + popupWindow.getClass().getCanonicalName()
                    + " view=" + anchor
                    + " x=" + xoff
                    + " y=" + yoff
                    + " gravity=" + gravity
        );
        popupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
        setOnDismissListenerPopupWindow(popupWindow);
        TaskScheduler.scheduleNow();
    }

    /**
     * Same listener and scheduling steps for a window placed at a fixed spot in the parent's
     * window.
     */
    public static void showAtLocation(PopupWindow popupWindow, View parent, int gravity, int x, int y) {
        if (null == popupWindow) {
            Logger.debug(TAG, "showAtLocation popupWindow is null");
            return;
        }
        Logger.debug(TAG, "showAtLocation popupWindow name:" + popupWindow.getClass().getCanonicalName()
                    + " view=" + parent
                    + " gravity=" + gravity
                    + " x=" + x
                    + " y=" + y
        );
        popupWindow.showAtLocation(parent, gravity, x, y);
        setOnDismissListenerPopupWindow(popupWindow);
        TaskScheduler.scheduleNow();
    }

    /**
     * Returns the value of DialogFragment.show(transaction, tag), which is the id from committing
     * the transaction, so a caller whose show call was swapped for this one still gets the same
     * number. A null fragment returns -1 and nothing is shown.
     */
    public static int showDialogFragment(DialogFragment androidDialogFragment,
                                         FragmentTransaction transaction,
                                         String tag) {
        if (null == androidDialogFragment) {
            Logger.debug(TAG, "showDialogFragment activity is null");
            return -1;
        }
        int ret = androidDialogFragment.show(transaction, tag);
        Logger.debug(TAG, "FragmentTransaction showDialogFragment activity name:" + androidDialogFragment.getClass().getCanonicalName() + " ret=" + ret);

        try {
            // show only commits a transaction that runs later, so the fragment's dialog may not
            // exist yet. The follow-up task goes to the scheduler with an argument of 1, and a
            // failure to schedule is printed and swallowed, so ret is still returned.
            TaskScheduler.schedule(new DialogFragmentTransactionTask(androidDialogFragment), 1L);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return ret;
    }

    /**
     * show(fragmentManager, tag) returns nothing, so this overload returns void. Apart from that
     * it differs from the transaction overload only in the task it schedules.
     */
    public static void showDialogFragment(DialogFragment androidDialogFragment, FragmentManager fragmentManager, String tag) {
        if (null == androidDialogFragment) {
            Logger.debug(TAG, "showDialogFragment dialogFragment is null");
            return;
        }
        Logger.debug(TAG, "FragmentManager showDialogFragment dialogFragment name:" + androidDialogFragment.getClass().getCanonicalName());
        androidDialogFragment.show(fragmentManager, tag);

        try {
            TaskScheduler.schedule(new DialogFragmentManagerTask(androidDialogFragment), 1L);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * AndroidX copy of the transaction overload: it also returns -1 for a null fragment and
     * otherwise returns the commit id.
     */
    public static int showDialogFragmentAnx(androidx.fragment.app.DialogFragment androidxDialogFragment,
                                         androidx.fragment.app.FragmentTransaction transaction,
                                         String tag) {
        if (null == androidxDialogFragment) {
            Logger.debug(TAG, "showDialogFragmentAnx activity is null");
            return -1;
        }
        int ret = androidxDialogFragment.show(transaction, tag);
        Logger.debug(TAG, "FragmentTransaction showDialogFragmentAnx activity name:" + androidxDialogFragment.getClass().getCanonicalName() + " ret=" + ret);

        try {
            TaskScheduler.schedule(new AndroidXDialogFragmentTransactionTask(androidxDialogFragment), 1L);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return ret;
    }

    /**
     * AndroidX copy of the FragmentManager overload. It schedules
     * AndroidXDialogFragmentManagerTask with the same argument of 1.
     */
    public static void showDialogFragmentAnx(androidx.fragment.app.DialogFragment androidxDialogFragment, androidx.fragment.app.FragmentManager fragmentManager, String tag) {
        if (null == androidxDialogFragment) {
            Logger.debug(TAG, "showDialogFragmentAnx dialogFragment is null");
            return;
        }
        Logger.debug(TAG, "FragmentManager showDialogFragmentAnx dialogFragment name:" + androidxDialogFragment.getClass().getCanonicalName());
        androidxDialogFragment.show(fragmentManager, tag);

        try {
            TaskScheduler.schedule(new AndroidXDialogFragmentManagerTask(androidxDialogFragment), 1L);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Support v4 copy of the transaction overload, with the same -1 for null and the same
     * pass-through of the commit id.
     */
    public static int showDialogFragmentV4(android.support.v4.app.DialogFragment supportDialogFragment,
                                         android.support.v4.app.FragmentTransaction transaction,
                                         String tag) {
        if (null == supportDialogFragment) {
            Logger.debug(TAG, "showDialogFragment dialogFragment is null");
            return -1;
        }
        int ret = supportDialogFragment.show(transaction, tag);

        Logger.debug(TAG, "FragmentTransaction showSupportDialogFragment dialogFragment name:" + supportDialogFragment.getClass().getCanonicalName() + " ret=" + ret);

        try {
            TaskScheduler.schedule(new SupportDialogFragmentTransactionTask(supportDialogFragment), 1L);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return ret;
    }

    /**
     * Support v4 copy of the FragmentManager overload. It schedules
     * SupportDialogFragmentManagerTask.
     */
    public static void showDialogFragmentV4(android.support.v4.app.DialogFragment supportDialogFragment, android.support.v4.app.FragmentManager fragmentManager, String tag) {
        if (null == supportDialogFragment) {
            Logger.debug(TAG, "showDialogFragment dialogFragment is null");
            return;
        }
        Logger.debug(TAG, "FragmentManager showSupportDialogFragment dialogFragment name:" + supportDialogFragment.getClass().getCanonicalName());
        supportDialogFragment.show(fragmentManager, tag);

        try {
            TaskScheduler.schedule(new SupportDialogFragmentManagerTask(supportDialogFragment), 1L);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Dialog keeps its dismiss callback as a Message in the private field mDismissMessage, with
     * the app's OnDismissListener in the message's obj. This method swaps that obj for a
     * DismissListenerWrapper built from the original listener, then tags the decor view with the
     * fragment rather than the dialog. Any throwable stops the remaining steps and is printed and
     * logged.
     */
    static void showDialogFragmentOnDismissListener(Dialog dialog, Object dialogFragment) {
        try {
            Object mDismissMessage = ReflectionUtil.getField(dialog, Dialog.class, "mDismissMessage");
            Logger.debug(TAG, "showDialogFragmentOnDismissListener dialog name dismissMessage:" + mDismissMessage);
            Logger.debug(TAG, "showDialogFragmentOnDismissListener dialog name obj:"
                    + ReflectionUtil.getField(mDismissMessage, mDismissMessage.getClass(), "obj"));

            // 用包装过的监听替换 dismiss Message 中原有的 OnDismissListener
            Message message = (Message) mDismissMessage;
            // A null obj passes the cast without error and reaches the wrapper as null. Any other
            // type throws ClassCastException before obj is changed.
            DialogInterface.OnDismissListener originalListener = (DialogInterface.OnDismissListener) message.obj;
            message.obj = new DismissListenerWrapper(originalListener);

            if (null != dialog) {
                Window window = dialog.getWindow();
                if (null != window) {
                    View decorView = window.getDecorView();
                    if (null != decorView) {
                        // The tag is made from dialogFragment, where showDialogAll tags with the
                        // Dialog, so the watched view points back to the fragment that owns it.
                        decorView.setTag(DismissHelper.TAG_KEY, DismissHelper.tagFor(dialogFragment));
                        ViewMonitor.watch(decorView);
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.debug(TAG, "e:", t);
        }
    }

    /**
     * Adds a listener only when the private mOnDismissListener, read through clazz, is null, so a
     * listener the app set first is never replaced. AndroidX is tested first, then v7, then the
     * platform type. Example: on SDK 12 with clazz PopupMenu.class, the third test is false (12 is
     * not below HONEYCOMB, and clazz matches) and so is the fourth (12 is below
     * ICE_CREAM_SANDWICH), so nothing is set and nothing is logged.
     */
    private static void setOnDismissListenerPopupMenu(Object obj, Class clazz) {
        try {
            Logger.debug(TAG, "setOnDismissListenerPopupMenu PopupMenu:" + obj);

            Object mOnDismissListener = ReflectionUtil.getField(obj, clazz, "mOnDismissListener");

            Logger.debug(TAG, "setOnDismissListenerPopupMenu mOnDismissListener:" + mOnDismissListener);

            if (null == mOnDismissListener) {
                if (ComponentChecks.isPopupMenuAndroidX(obj)) {
                    Logger.debug(TAG, "setOnDismissListenerPopupMenu isPopupMenuAndroidX");
                    ((androidx.appcompat.widget.PopupMenu) obj).setOnDismissListener(new AndroidXPopupMenuDismissListener());
                } else if (ComponentChecks.isPopupMenuV7(obj)) {
                    Logger.debug(TAG, "setOnDismissListenerPopupMenu isPopupMenuV7");
                    ((android.support.v7.widget.PopupMenu) obj).setOnDismissListener(new PopupMenuV7DismissListener());
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || clazz != PopupMenu.class) {
                    Logger.debug(TAG, "setOnDismissListenerPopupMenu isPopupMenuOther");
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    Logger.debug(TAG, "setOnDismissListenerPopupMenu isPopupMenuApp");
                    ((PopupMenu)obj).setOnDismissListener(new PopupMenuAppDismissListener());
                }

            } else {
                // An existing listener is kept as it is, and no dismiss hook is added for this
                // menu.
                Logger.debug(TAG, "setOnDismissListenerPopupMenu null != mOnDismissListener:" + obj);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * When obj is an OnDismissListener, records the current time for the dialog's decor view in
     * ViewTimeTracker, passing the same decor view object that showDialogAll tagged. The cast to
     * Dialog throws for other DialogInterface types; that, like any other throwable, is only
     * logged.
     */
    public static void onDismissDialog(Object obj, DialogInterface dialogInterface) {
        try {
            if (obj instanceof DialogInterface.OnDismissListener) {
                Logger.debug(TAG, "onDismiss dialog is " + dialogInterface);
                Dialog dialog = (Dialog) dialogInterface;
                if (null != dialog) {
                    Window window = dialog.getWindow();
                    if (null != window) {
                        View decorView = window.getDecorView();
                        if (null != decorView) {
                            ViewTimeTracker.getInstance().recordDismiss(decorView, System.currentTimeMillis());
                        }
                    }
                }
            }
        } catch (Throwable t) {
            Logger.debug(TAG, "Throwable:", t);
        }
    }

    /**
     * Forwards to DismissHelper.notifyDismiss only when obj is a platform
     * PopupMenu.OnDismissListener. The popupMenu argument is used only for the log.
     */
    public static void onDismissPopupMenu(Object obj, PopupMenu popupMenu) {
        Logger.debug(TAG, "onDismissPopupMenu PopupMenu:" + popupMenu);
        if (obj instanceof PopupMenu.OnDismissListener) {
            DismissHelper.notifyDismiss();
        }
    }

    /**
     * AndroidX copy: only an AndroidX PopupMenu.OnDismissListener triggers notifyDismiss.
     */
    public static void onDismissPopupMenuAnx(Object obj, androidx.appcompat.widget.PopupMenu popupMenu) {
        Logger.debug(TAG, "onDismissPopupMenuAnx PopupMenu:" + popupMenu);
        if (obj instanceof androidx.appcompat.widget.PopupMenu.OnDismissListener) {
            DismissHelper.notifyDismiss();
        }
    }

    /**
     * Support v7 copy: only a v7 PopupMenu.OnDismissListener triggers notifyDismiss.
     */
    public static void onDismissPopupMenuv7(Object obj, android.support.v7.widget.PopupMenu popupMenu) {
        Logger.debug(TAG, "onDismissPopupMenuv7 PopupMenu:" + popupMenu);
        if (obj instanceof android.support.v7.widget.PopupMenu.OnDismissListener) {
            DismissHelper.notifyDismiss();
        }
    }

    /**
     * Sets a PopupWindowDismissListener only when the private mOnDismissListener is null.
     * PopupWindow holds a single listener, so one the app sets after this call replaces it.
     * Reflection failures are printed, and no listener is set.
     */
    private static void setOnDismissListenerPopupWindow(PopupWindow popupWindow) {
        try {
            Object mOnDismissListener = ReflectionUtil.getField(popupWindow, PopupWindow.class, "mOnDismissListener");
            if (null == mOnDismissListener) {
                popupWindow.setOnDismissListener(new PopupWindowDismissListener());
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Forwards to notifyDismiss only when obj is a PopupWindow.OnDismissListener.
     */
    public static void onDismissPopupWindow(Object obj) {
        Logger.debug(TAG, "onDismissPopupWindow");
        if (obj instanceof PopupWindow.OnDismissListener) {
            DismissHelper.notifyDismiss();
        }
    }

    /**
     * Toasts are only logged and shown. No listener, tag or pass is set up for them.
     */
    public static void showToast(Toast toast) {
        if (null == toast) {
            Logger.debug(TAG, "showToast Toast is null");
            return;
        }
        Logger.debug(TAG, "showToast Toast name:" + toast.getClass().getCanonicalName());
        toast.show();
    }

    /**
     * 通过反射找到 ActionBar 的溢出菜单按钮，包装其 OnTouchListener
     */
    static void barOptionsMenuListener(Activity activity) {
        try {
            Logger.debug(TAG, "barOptionsMenuListener  SDK_INT:" + Build.VERSION.SDK_INT);
            // Activity.getActionBar exists only from HONEYCOMB on, so below that the method
            // returns before calling it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return;

            ActionBar actionBar = activity.getActionBar();
            Object supportActionBar = null;
            if (null != actionBar) {
                // The set holds bars through weak keys, so the bar of a discarded activity can
                // still be collected even though it is never removed from watchedBars.
                if (watchedBars.add(actionBar)) actionBar.addOnMenuVisibilityListener(new ActionBarVisibilityListener());
            } else {
                Logger.debug(TAG, "activity getActionBar  actionBar is null");
                // The support or AndroidX bar is used only when the platform one is null. For
                // other activities supportActionBar stays null, and the field walks below throw
                // into the outer catch.
                if (ComponentChecks.isSupportAppCompatActivity(activity)) {
                    supportActionBar = ((AppCompatActivity)activity).getSupportActionBar();
                    if (watchedBars.add(supportActionBar)) ((android.support.v7.app.ActionBar)supportActionBar).addOnMenuVisibilityListener(new SupportActionBarVisibilityListener());
                } else if (ComponentChecks.isAndroidXAppCompatActivity(activity)) {
                    supportActionBar = ((androidx.appcompat.app.AppCompatActivity)activity).getSupportActionBar();
                    if (watchedBars.add(supportActionBar)) ((androidx.appcompat.app.ActionBar)supportActionBar).addOnMenuVisibilityListener(new AndroidXActionBarVisibilityListener());
                } else {
                    Logger.debug(TAG, "actionBar is null");
                }

            }

            Logger.debug(TAG, "actionBar:" + (null != actionBar ? actionBar : supportActionBar));

            Object actionBarView = null;
            try {
                // First route to the bar view: mContainerView, then its mActionBarView, each read
                // on the runtime class of the object before it. A throw here is only logged and
                // leaves actionBarView null, which sends control to the mDecorToolbar route.
                Object mContainerView = ReflectionUtil.getField((null != actionBar  ? actionBar : supportActionBar), (null != actionBar ? actionBar : supportActionBar).getClass(), "mContainerView");
                Logger.debug(TAG, "mContainerView:" + mContainerView);

                actionBarView = ReflectionUtil.getField(mContainerView, mContainerView.getClass(), "mActionBarView");
                Logger.debug(TAG, "mActionBarView:" + actionBarView);
            } catch (Throwable t) {
                Logger.debug(TAG, "barOptionsMenuListener Throwable:" + t.getMessage());
            }


            if (null == actionBarView) {
                // Second route: mDecorToolbar, then its mToolbar. Unlike the first route it has no
                // local catch, so a missing field ends the whole method through the outer catch.
                Object mDecorToolbar = ReflectionUtil.getField((null != actionBar ? actionBar : supportActionBar), (null != actionBar ? actionBar : supportActionBar).getClass(), "mDecorToolbar");
                Logger.debug(TAG, "mDecorToolbar:" + mDecorToolbar);

                actionBarView = ReflectionUtil.getField(mDecorToolbar, mDecorToolbar.getClass(), "mToolbar");
                Logger.debug(TAG, "mToolbar:" + actionBarView);
                Logger.debug(TAG, "mActionBarView:" + actionBarView);
            }

            // From the bar view the chain goes to mMenuView, then the menu view's mPresenter, then
            // the presenter's mOverflowButton. Any null link throws into the outer catch, and no
            // listener is wrapped.
            Object mMenuView = ReflectionUtil.getField(actionBarView, actionBarView.getClass(), "mMenuView");
            Logger.debug(TAG, "mMenuView:" + mMenuView);

            Object mPresenter = ReflectionUtil.getField(mMenuView, mMenuView.getClass(), "mPresenter");
            Logger.debug(TAG, "mPresenter:" + mPresenter);

            Object mOverflowButton = ReflectionUtil.getField(mPresenter, mPresenter.getClass(), "mOverflowButton");
            Logger.debug(TAG, "mOverflowButton:" + mOverflowButton);

            // getListenerInfo is a hidden View method, so it is called by reflection on
            // View.class. A null result ends the method with nothing wrapped.
            Object listenerInfo = ReflectionUtil.invokeMethod(mOverflowButton, View.class, "getListenerInfo", null, null);
            Logger.debug(TAG, "getListenerInfo:" + listenerInfo);
            if (null == listenerInfo) return;

            View.OnTouchListener mOnTouchListener  = (View.OnTouchListener)ReflectionUtil.getField(listenerInfo, listenerInfo.getClass(), "mOnTouchListener");
            Logger.debug(TAG, "mOnTouchListener:" + mOnTouchListener);
            // Only an existing touch listener is wrapped, once; a button without one is left
            // untouched.
            if (null == mOnTouchListener || mOnTouchListener instanceof TouchListenerWrapper) return;

            ((View)mOverflowButton).setOnTouchListener(new TouchListenerWrapper(mOnTouchListener));

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Only logs, and only for activities; ret and the menu are not otherwise used.
     */
    public static void onPrepareOptionsMenu(Object obj, boolean ret, Menu menu) {
        if (obj instanceof Activity) {
            Logger.debug(TAG, "onPrepareOptionsMenu:" + menu);
        }
    }

    /**
     * For an activity, it first hooks the action bar overflow button and then schedules
     * OptionsMenuTask with an argument of 1. Objects that are not activities are ignored, as is
     * ret.
     */
    public static void onCreateOptionsMenu(Object obj, boolean ret, Menu menu) {
        if (obj instanceof Activity) {
            Logger.debug(TAG, "onCreateOptionsMenu:" + menu);

            barOptionsMenuListener((Activity)obj);
            TaskScheduler.schedule(new OptionsMenuTask(obj), 1L);
        }
    }

    /**
     * A true flag, meaning the menu was shown, requests a pass with the delay of 300 used for
     * popup menus. A false flag treats the menu closing like any other popup dismiss. Scheduling
     * errors are printed and swallowed.
     */
    static void onMenuVisibilityChanged(boolean visibility) {
        Logger.debug(TAG, "onMenuVisibilityChanged:" + visibility);

        try {
            if (visibility) {
                TaskScheduler.scheduleDelayed(300L);
            } else {
                DismissHelper.notifyDismiss();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Builder.show creates and shows the dialog in one call, so its list view and decor view exist
     * when showDialogAll runs. A failure in that step is printed, and the dialog is still
     * returned. Null is returned only for a null builder.
     */
    public static AlertDialog showAlertDialogBuilder(AlertDialog.Builder builder) {
        if (null == builder) {
            Logger.debug(TAG, "showAlertDialogBuilder builder is null");
            return null;
        }
        Logger.debug(TAG, "showAlertDialogBuilder builder name:" + builder.getClass().getCanonicalName());
        AlertDialog alertDialog = builder.show();
        try {
            showDialogAll(alertDialog.getListView(), alertDialog);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return alertDialog;
    }


    /**
     * AndroidX copy of the builder wrapper, with the same null return for a null builder.
     */
    public static androidx.appcompat.app.AlertDialog showAlertDialogBuilderAnx(androidx.appcompat.app.AlertDialog.Builder builder) {
        if (null == builder) {
            Logger.debug(TAG, "showAlertDialogBuilderAnx builder is null");
            return null;
        }
        Logger.debug(TAG, "showAlertDialogBuilderAnx builder name:" + builder.getClass().getCanonicalName());
        androidx.appcompat.app.AlertDialog alertDialog = builder.show();
        try {
            showDialogAll(alertDialog.getListView(), alertDialog);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return alertDialog;
    }

    /**
     * Support v7 copy of the builder wrapper.
     */
    public static android.support.v7.app.AlertDialog showAlertDialogBuilderV7(android.support.v7.app.AlertDialog.Builder builder ) {
        if (null == builder) {
            Logger.debug(TAG, "showAlertDialogBuilderV7 builder is null");
            return null;
        }
        Logger.debug(TAG, "showAlertDialogBuilderV7 builder name:" + builder.getClass().getCanonicalName());
        android.support.v7.app.AlertDialog alertDialog = builder.show();
        try {
            showDialogAll(alertDialog.getListView(), alertDialog);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return alertDialog;
    }

    /**
     * show runs before showDialogAll, so the dialog's content, including any item list from
     * getListView, has been built by the time it is read.
     */
    public static void showAlertDialog(AlertDialog alertDialog) {
        if (null == alertDialog) {
            Logger.debug(TAG, "showAlertDialog dialog is null");
            return;
        }
        Logger.debug(TAG, "showAlertDialog dialog name:" + alertDialog.getClass().getCanonicalName());
        alertDialog.show();
        showDialogAll(alertDialog.getListView(), alertDialog);
    }

    /**
     * AndroidX copy of showAlertDialog.
     */
    public static void showAlertDialogAnx(androidx.appcompat.app.AlertDialog androidxAlertDialog) {
        if (null == androidxAlertDialog) {
            Logger.debug(TAG, "showAlertDialogAnx dialog is null");
            return;
        }
        Logger.debug(TAG, "showAlertDialogAnx dialog name:" + androidxAlertDialog.getClass().getCanonicalName());
        androidxAlertDialog.show();
        showDialogAll(androidxAlertDialog.getListView(), androidxAlertDialog);
    }

    /**
     * Support v7 copy of showAlertDialog.
     */
    public static void showAlertDialogv7(android.support.v7.app.AlertDialog supportAlertDialog) {
        if (null == supportAlertDialog) {
            Logger.debug(TAG, "showAlertDialogv7 dialog is null");
            return;
        }
        Logger.debug(TAG, "showAlertDialogv7 dialog name:" + supportAlertDialog.getClass().getCanonicalName());
        supportAlertDialog.show();
        showDialogAll(supportAlertDialog.getListView(), supportAlertDialog);
    }

    /**
     * Plain dialogs have no list to wrap, so only the dismiss listener and decor view steps run.
     */
    public static void showDialog(Dialog dialog) {
        if (null == dialog) {
            Logger.debug(TAG, "showDialog dialog is null");
            return;
        }

        Logger.debug(TAG, "showDialog dialog name:" + dialog.getClass().getCanonicalName());
        dialog.show();
        showDialogAll(dialog);
    }

    /**
     * Replaces the list's item click listener with a ListItemClickWrapper built from the original
     * listener and the list, but only when a listener is set. A null list or a list without a
     * listener is left alone. The dialog steps run after the try, so a failure while wrapping
     * still lets the listener and tagging happen.
     */
    private static void showDialogAll(ListView listView, Dialog dialog) {
        try {
            Logger.debug(TAG, "showDialogAll listView:" + listView);
            if (null != listView) {
                AdapterView.OnItemClickListener mOnItemClickListener = listView.getOnItemClickListener();
                if (null != mOnItemClickListener) {
                    Logger.debug(TAG, "showDialogAll listView.setOnItemClickListener");
                    listView.setOnItemClickListener(new ListItemClickWrapper(mOnItemClickListener, listView));
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        showDialogAll(dialog);
    }

    /**
     * A null mDismissMessage means the dialog has no dismiss listener, because
     * setOnDismissListener stores the listener in that message. Dialog keeps one such message, so
     * a listener the app sets after this call replaces the added one. Reflection errors are logged
     * by kind, and no listener is added.
     */
    private static void setOnDismissListener(Dialog dialog) {
        try {
            // 获取到Dialog中mDismissMessage对象，类型为Message对象
            Object mDismissMessage = ReflectionUtil.getField(dialog, Dialog.class, "mDismissMessage");
            Logger.debug(TAG, "setOnDismissListener dialog name dismissMessage:" + mDismissMessage);

            if(null == mDismissMessage) {
                // 没有设置过OnDismissListener时才设置
                dialog.setOnDismissListener(new DialogDismissListener());
            }

        } catch (NoSuchFieldException e) {
            Logger.debug(TAG, "NoSuchFieldException:", e);
        } catch (IllegalAccessException e) {
            Logger.debug(TAG, "IllegalAccessException:", e);
        } catch (Throwable t) {
            Logger.debug(TAG, "Throwable:", t);
        }
    }

    /**
     * setOnDismissListener catches its own errors, so the decor view is still tagged and watched
     * when adding the listener fails. The tag here is made from the dialog itself, while
     * showDialogFragmentOnDismissListener tags with the owning fragment.
     */
    private static void showDialogAll(Dialog dialog) {
        try {
            setOnDismissListener(dialog);

            if (null != dialog) {
                Window window = dialog.getWindow();
                if (null != window) {
                    View decorView = window.getDecorView();
                    if (null != decorView) {
                        // 在DecorView上标记所属的Dialog，并开始监听该View
                        decorView.setTag(DismissHelper.TAG_KEY, DismissHelper.tagFor(dialog));
                        ViewMonitor.watch(decorView);
                    }
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
