/*
 * Hosts SayHelloFragment and, by implementing its listener interface, receives tapped phrases in
 * onHellowContentClick, which shows the phrase in a dialog, builds a beauty manager and renders
 * one blank frame.
 */
package example;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.qcloud.tim.uikit.component.fragment.SayHelloFragment;

import cn.jiguang.analytics.android.api.agent.JMMIDlgPupW;
import cn.lanratra.sdk.TiSDKManager;
import cn.lanratra.sdk.TiSDKManagerBuilder;
import cn.lanratra.sdk.bean.TiRotation;
import cn.lanratra.sdk.library.JniMethod;

/**
 * The example, as an app uses the library: an activity that shows the greeting panel. A tapped
 * phrase is shown in a dialog through the analytics agent, then a few beauty values are set and
 * one NV21 frame is rendered through the beauty SDK.
 */
public class ExampleActivity extends Activity implements SayHelloFragment.OnHellowClickListener {

    /**
     * Package-private and null until the first tap, so that ExampleRun can dismiss the dialog
     * shown for it.
     */
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.R.style.Theme_Material_Light);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(1);
        setContentView(container);
        // commit() runs later on the main looper, so the fragment's views exist only after that
        // looper is idled.
        getFragmentManager().beginTransaction().add(1, SayHelloFragment.Instance()).commit();
    }

    @Override
    public void onHellowContentClick(String content) {
        System.out.println("greeting tapped: " + content);
        dialog = new AlertDialog.Builder(this).setMessage(content).create();
        JMMIDlgPupW.showAlertDialog(dialog);

        TiSDKManager beauty = new TiSDKManagerBuilder()
                .setSkinWhitening(60)
                .setSkinBlemishRemoval(75)
                .setEyeMagnifying(40)
                .build();
        System.out.println("beauty values read back: whitening=" + beauty.getSkinWhitening()
                + " blemish removal=" + beauty.getSkinBlemishRemoval()
                + " eye magnifying=" + beauty.getEyeMagnifying());

        int w = 640, h = 480;
        // 640 x 480 x 3 / 2 = 460800 bytes, all zero: an NV21 frame of that size.
        byte[] nv21 = new byte[w * h * 3 / 2];
        beauty.renderImage(nv21, TiSDKManager.FORMAT_NV21, w, h, TiRotation.CLOCKWISE_ROTATION_90, false, TiSDKManager.FORMAT_NV21);
        // JniMethod.get reads back what the render call kept, here "640x480 90".
        System.out.println("frame rendered by the engine stand-in: " + JniMethod.get("renderImage"));
    }
}
