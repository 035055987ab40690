/*
 * Drives ExampleActivity end to end with no assertions and prints the log entries under
 * JMMIAgent_ViewTime.
 */
package example;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example under Robolectric (README): taps the first phrase, closes the dialog it is
 * shown in, and prints what each part did.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() {
        ExampleActivity activity = Robolectric.setupActivity(ExampleActivity.class);
        // Runs the fragment transaction that onCreate only committed; without it the phrase list
        // is not found.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView phrases = activity.findViewById(R.id.fragment_say_hello_man_rlv);
        phrases.getChildAt(0).performClick();

        // The dismissal and the idle come before the log is read, so entries from the dismissal
        // are included.
        activity.dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem record : ShadowLog.getLogsForTag("JMMIAgent_ViewTime")) {
            System.out.println("agent record: " + record.msg);
        }
    }
}
