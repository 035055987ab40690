/*
 * Wraps a dialog list's item click listener so each click still reaches the app and is then logged
 * under JMMIAgent_DlgPupW with its position and the dialog's tag.
 */
package cn.jiguang.analytics.android.api.agent;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jiguang.analytics.android.core.DismissHelper;
import cn.jiguang.analytics.android.core.log.Logger;

/**
 * Stands in a dialog's list for its item click listener: the app's click runs, then the click is
 * recorded with the tag of the dialog the list is in.
 */
class ListItemClickWrapper implements AdapterView.OnItemClickListener {

    private static final String TAG = "JMMIAgent_DlgPupW";

    /**
     * Must not be null: onItemClick calls it without a check.
     */
    private final AdapterView.OnItemClickListener original;
    private final ListView listView;

    ListItemClickWrapper(AdapterView.OnItemClickListener original, ListView listView) {
        this.original = original;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        original.onItemClick(parent, view, position, id);
        // The list's root view is the dialog's decor view, which holds the dialog's tag under
        // TAG_KEY; a click at position 1 in an AlertDialog logs "onItemClick position=1
        // tag=android.app.AlertDialog", and an untagged root logs "tag=null".
        Logger.debug(TAG, "onItemClick position=" + position
                + " tag=" + listView.getRootView().getTag(DismissHelper.TAG_KEY));
    }
}
