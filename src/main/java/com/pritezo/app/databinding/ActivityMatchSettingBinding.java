/*
 * Holds direct references to four views of the match setting layout, each found once by id under
 * the root handed to bind.
 */
package com.pritezo.app.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritezo.app.R;

/**
 * Views of activity_match_setting (written here, as a Gradle build would generate it).
 */
public final class ActivityMatchSettingBinding extends ViewDataBinding {
    public final TextView backBtn;
    public final TextView btnEnter;
    public final TextView btnRefound;
    public final LinearLayout llContent;

    /**
     * findViewById returns null when the root's tree has no view with that id, so a field is null
     * if the layout lacks it.
     */
    private ActivityMatchSettingBinding(View root) {
        backBtn = root.findViewById(R.id.backBtn);
        btnEnter = root.findViewById(R.id.btnEnter);
        btnRefound = root.findViewById(R.id.btnRefound);
        llContent = root.findViewById(R.id.llContent);
    }

    /**
     * Builds a new binding and repeats every lookup on each call; nothing is cached.
     */
    public static ActivityMatchSettingBinding bind(View root) {
        return new ActivityMatchSettingBinding(root);
    }
}
