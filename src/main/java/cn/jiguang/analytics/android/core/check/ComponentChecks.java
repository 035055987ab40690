/*
 * Each check walks the object's class and its superclasses comparing names with one fully
 * qualified class name, so a subclass of AppCompatActivity also matches.
 */
package cn.jiguang.analytics.android.core.check;

/**
 * Tells which library class an object is. The checks go by class name, so an app built without
 * that library gets false instead of a NoClassDefFoundError.
 */
public class ComponentChecks {

    public static boolean isPopupMenuAndroidX(Object obj) {
        return isInstance(obj, "androidx.appcompat.widget.PopupMenu");
    }

    public static boolean isPopupMenuV7(Object obj) {
        return isInstance(obj, "android.support.v7.widget.PopupMenu");
    }

    public static boolean isSupportAppCompatActivity(Object obj) {
        return isInstance(obj, "android.support.v7.app.AppCompatActivity");
    }

    public static boolean isAndroidXAppCompatActivity(Object obj) {
        return isInstance(obj, "androidx.appcompat.app.AppCompatActivity");
    }

    private static boolean isInstance(Object obj, String className) {
        // A null obj starts the walk at null and gives false; interfaces are not looked at.
        for (Class c = null == obj ? null : obj.getClass(); null != c; c = c.getSuperclass()) {
            // Only the exact fully qualified name matches; a class of the same simple name in
            // another package does not.
            if (c.getName().equals(className)) return true;
        }
        return false;
    }
}
