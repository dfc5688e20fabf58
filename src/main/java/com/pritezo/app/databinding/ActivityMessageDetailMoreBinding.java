/*
 * Holds the back control and three option rows of the message detail "more" layout, found once by
 * id when bind wraps an inflated root.
 */
package com.pritezo.app.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritezo.app.R;

/**
 * Views of activity_message_detail_more (written here, as a Gradle build would generate it).
 */
public final class ActivityMessageDetailMoreBinding extends ViewDataBinding {
    public final TextView backBtn;
    public final LinearLayout llLaHei;
    public final LinearLayout llTouSu;
    public final LinearLayout llDelete;

    /**
     * Each field is null if the root's tree has no view with that id.
     */
    private ActivityMessageDetailMoreBinding(View root) {
        backBtn = root.findViewById(R.id.backBtn);
        llLaHei = root.findViewById(R.id.llLaHei);
        llTouSu = root.findViewById(R.id.llTouSu);
        llDelete = root.findViewById(R.id.llDelete);
    }

    /**
     * Returns a new binding each time; no instance is reused between calls.
     */
    public static ActivityMessageDetailMoreBinding bind(View root) {
        return new ActivityMessageDetailMoreBinding(root);
    }
}
