/*
 * Builds absolute paths for resource folders and their JSON index or config files under the app's
 * private files directory. Every getter derives from getRootPath, so changing that one method
 * moves every location. Folder getters add one segment to the root, and file getters add a file
 * name to their folder getter. The public static fields start empty, plus an enabled flag set to
 * true, and the getters neither read nor write them. No call order is needed, since each getter
 * recomputes its path from the Context on every call.
 */
package cn.lanratra.sdk;

import android.content.Context;

import java.io.File;

public class ResourcePaths {
    /**
     * Defaults to true and is not consulted by any path getter in this class.
     */
    public static boolean enabled = true;

    /**
     * These paired fields are public, mutable and start empty; the getters below compute their
     * paths afresh and never fill them in.
     */
    public static String blusherPath = "";
    public static String blusherConfigPath = "";

    public static String browPencilPath = "";
    public static String browPencilConfigPath = "";

    public static String eyeshadowPath = "";
    public static String eyeshadowConfigPath = "";

    /**
     * Named like getGiftsPath and getGiftPath, which return the gifts.json file and the gift
     * folder respectively.
     */
    public static String giftsPath = "";
    public static String giftPath = "";

    public static String greenScreensPath = "";
    public static String greenScreenPath = "";

    public static String interactionsPath = "";
    public static String interactionPath = "";

    /**
     * Every folder getter has this shape, root plus File.separator plus a fixed segment; a files
     * directory of /data/x/files gives /data/x/files/lanratra/model.
     */
    public static String getModelPath(Context context) {
        return getRootPath(context) + File.separator + "model";
    }

    public static String getGiftPath(Context context) {
        return getRootPath(context) + File.separator + "gift";
    }

    public static String getGiftsPath(Context context) {
        // Builds on getGiftPath rather than on the root, giving <root>/gift/gifts.json, so moving
        // the gift folder moves this file too.
        return getGiftPath(context) + File.separator + "gifts.json";
    }

    public static String getGreenScreenPath(Context context) {
        return getRootPath(context) + File.separator + "greenscreen";
    }

    public static String getGreenScreensPath(Context context) {
        // Same two-level pattern as gifts: <root>/greenscreen/greenscreens.json.
        return getGreenScreenPath(context) + File.separator + "greenscreens.json";
    }

    public static String getInteractionPath(Context context) {
        return getRootPath(context) + File.separator + "interaction";
    }

    public static String getInteractionsPath(Context context) {
        return getInteractionPath(context) + File.separator + "interactions.json";
    }

    /**
     * Every other getter calls this, so each path lookup queries getFilesDir again.
     */
    public static String getRootPath(Context context) {
        // Uses the application context, so any Context yields the same root: <files>/lanratra.
        File rootFile = context.getApplicationContext().getFilesDir();
        // Stays null when getFilesDir returns null, and this method then returns null.
        String rootPath = null;
        if (rootFile != null) {
            rootPath = rootFile.getAbsolutePath() + File.separator + "lanratra";
        }
        return rootPath;
    }

    //beauty
    public static String getBeautyPath(Context context) {
        return getRootPath(context) + File.separator + "beauty";
    }

    //filter
    public static String getFilterPath(Context context) {
        return getRootPath(context) + File.separator + "filter";
    }

    //makeup
    public static String getMakeupPath(Context context) {
        return getRootPath(context) + File.separator + "makeup";
    }

    //blusher
    public static String getBlusherPath(Context context) {
        // The literal '/' matches File.separator on Android, so the config resolves to
        // <files>/lanratra/makeup/blusher/config.json.
        return getRootPath(context) + File.separator + "makeup/blusher";
    }

    /**
     * Yields config.json inside the blusher folder; the browpencil, eyeshadow and lipgloss config
     * getters follow the same pattern under makeup.
     */
    public static String getBlusherConfigPath(Context context) {
        return getBlusherPath(context) + File.separator + "config.json";
    }

    //browpencil
    public static String getBrowPencilPath(Context context) {
        // Nested under makeup through a '/'-joined segment, the same way as blusher.
        return getRootPath(context) + File.separator + "makeup/browpencil";
    }

    public static String getBrowPencilConfigPath(Context context) {
        return getBrowPencilPath(context) + File.separator + "config.json";
    }

    //eyeshadow
    public static String getEyeshadowPath(Context context) {
        return getRootPath(context) + File.separator + "makeup/eyeshadow";
    }

    public static String getEyeshadowConfigPath(Context context) {
        return getEyeshadowPath(context) + File.separator + "config.json";
    }

    //lipgloss
    public static String getLipglossPath(Context context) {
        return getRootPath(context) + File.separator + "makeup/lipgloss";
    }

    public static String getLipglossConfigPath(Context context) {
        return getLipglossPath(context) + File.separator + "config.json";
    }

    //mask
    public static String getMaskPath(Context context) {
        return getRootPath(context) + File.separator + "mask";
    }

    /**
     * Gives <root>/mask/masks.json; masks, stickers and watermarks each keep a plural-named JSON
     * file inside their singular-named folder.
     */
    public static String getMasksPath(Context context) {
        return getMaskPath(context) + File.separator + "masks.json";
    }

   //sticker
    public static String getStickerPath(Context context) {
        return getRootPath(context) + File.separator + "sticker";
    }

    public static String getStickersPath(Context context) {
        return getStickerPath(context) + File.separator + "stickers.json";
    }

   //watermark
    public static String getWatermarkPath(Context context) {
        return getRootPath(context) + File.separator + "watermark";
    }

    public static String getWatermarksPath(Context context) {
        // For example, with the root above this gives
        // /data/x/files/lanratra/watermark/watermarks.json.
        return getWatermarkPath(context) + File.separator + "watermarks.json";
    }
}
