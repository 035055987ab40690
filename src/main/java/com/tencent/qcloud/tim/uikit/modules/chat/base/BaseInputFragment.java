package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.app.Fragment;

/**
 * Base of the panels shown under the chat input.
 */
public class BaseInputFragment extends Fragment {
}
