/*
 * Tests SayHelloFragment hosted in a plain platform Activity. It covers the list of five category
 * titles, the highlight that follows a tapped title, the phrase list that follows the chosen
 * category, and how a tapped phrase reaches a listener. show adds the fragment to the container
 * with id 1 and runs the main looper. item lays a RecyclerView out by hand and returns the
 * TextView at a position. Expected phrases are compared as literal strings against the first and
 * second items of the phrase list.
 */
package com.tencent.qcloud.tim.uikit.component.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SayHelloFragmentTest {

    public static class HostActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.R.style.Theme_Material_Light);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // show and ExampleActivity add the fragment by container id 1; if no view has that id,
            // the add fails with IllegalArgumentException.
            container.setId(1);
            setContentView(container);
        }
    }

    public static class ListeningActivity extends HostActivity implements SayHelloFragment.OnHellowClickListener {
        final List<String> tapped = new ArrayList<>();

        @Override
        public void onHellowContentClick(String content) {
            tapped.add(content);
        }
    }

    private static SayHelloFragment show(Activity activity, SayHelloFragment.OnHellowClickListener listener) {
        SayHelloFragment fragment = SayHelloFragment.Instance();
        fragment.setListener(listener);
        // commitNow runs the transaction before returning, so getView is set when show returns;
        // the idle then runs anything the fragment posted.
        activity.getFragmentManager().beginTransaction().add(1, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static TextView item(SayHelloFragment fragment, int listId, int position) {
        RecyclerView list = fragment.getView().findViewById(listId);
        // Measure and layout are forced so that the RecyclerView binds holders for the visible
        // positions. Without them findViewHolderForAdapterPosition returns null and the cast on
        // the next line fails.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void titlesSwitchPhrasesAndATapHandsThePhraseOn() {
        final List<String> tapped = new ArrayList<>();
        Activity activity = Robolectric.setupActivity(HostActivity.class);
        SayHelloFragment fragment = show(activity, new SayHelloFragment.OnHellowClickListener() {
            @Override
            public void onHellowContentClick(String content) {
                tapped.add(content);
            }
        });
        RecyclerView titles = fragment.getView().findViewById(R.id.fragment_say_hello_man_title_rlv);
        assertEquals(5, titles.getAdapter().getItemCount());
        assertEquals("常用", item(fragment, R.id.fragment_say_hello_man_title_rlv, 0).getText().toString());
        // Title 0 starts selected in #FC2C8C and the others start in black.
        assertEquals(Color.parseColor("#FC2C8C"), item(fragment, R.id.fragment_say_hello_man_title_rlv, 0).getCurrentTextColor());
        assertEquals(Color.BLACK, item(fragment, R.id.fragment_say_hello_man_title_rlv, 1).getCurrentTextColor());
        assertEquals("嗨，你好，可以处个对象试试吗？", item(fragment, R.id.fragment_say_hello_man_rlv, 0).getText().toString());

        // Tapping title 1 moves the highlight to it and loads its phrases into the phrase list,
        // which is read below.
        item(fragment, R.id.fragment_say_hello_man_title_rlv, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLACK, item(fragment, R.id.fragment_say_hello_man_title_rlv, 0).getCurrentTextColor());
        assertEquals(Color.parseColor("#FC2C8C"), item(fragment, R.id.fragment_say_hello_man_title_rlv, 1).getCurrentTextColor());

        TextView phrase = item(fragment, R.id.fragment_say_hello_man_rlv, 0);
        assertEquals("你好，我很喜欢你这种类型", phrase.getText().toString());
        phrase.performClick();
        assertEquals(1, tapped.size());
        assertEquals("你好，我很喜欢你这种类型", tapped.get(0));
    }

    @Test
    public void aViewMadeAgainShowsEachCategoryOnce() {
        Activity activity = Robolectric.setupActivity(HostActivity.class);
        SayHelloFragment fragment = show(activity, null);
        // Detach and attach destroy and rebuild the view. The count must stay 5, so the categories
        // are not added again when the view is made anew.
        activity.getFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getFragmentManager().beginTransaction().attach(fragment).commitNow();
        RecyclerView titles = fragment.getView().findViewById(R.id.fragment_say_hello_man_title_rlv);
        assertEquals(5, titles.getAdapter().getItemCount());
    }

    @Test
    public void anActivityListeningReplacesTheListenerSetBeforeAttach() {
        final List<String> tapped = new ArrayList<>();
        ListeningActivity activity = Robolectric.setupActivity(ListeningActivity.class);
        SayHelloFragment fragment = show(activity, new SayHelloFragment.OnHellowClickListener() {
            @Override
            public void onHellowContentClick(String content) {
                tapped.add(content);
            }
        });
        item(fragment, R.id.fragment_say_hello_man_rlv, 1).performClick();
        // The anonymous listener hears nothing; the activity, which implements the interface,
        // receives the tap instead.
        assertEquals(0, tapped.size());
        assertEquals("头像是本人吗？真好看！", activity.tapped.get(0));
    }

    @Test
    public void aTapWithNoListenerDoesNothing() {
        SayHelloFragment fragment = show(Robolectric.setupActivity(HostActivity.class), null);
        // performClick returns true only when a click listener ran, so the item handles the tap,
        // and with a null listener it throws nothing.
        assertTrue(item(fragment, R.id.fragment_say_hello_man_rlv, 0).performClick());
    }
}
