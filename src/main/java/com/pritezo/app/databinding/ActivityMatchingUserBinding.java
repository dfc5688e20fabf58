/*
 * Binds the matching screen's views: back and stop controls, the user's own avatar, title, sort
 * and message texts, three button containers with their labels, a further button group and six
 * avatar frames. bind looks each view up once by id under the given root and keeps it in a final
 * field. Callers then reach the views through fields instead of searching the tree again.
 */
package com.pritezo.app.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritezo.app.R;

/**
 * Views of activity_matching_user (written here, as a Gradle build would generate it).
 */
public final class ActivityMatchingUserBinding extends ViewDataBinding {
    /**
     * Both controls are looked up as TextView, so code using them gets TextView methods, not
     * ImageView ones.
     */
    public final TextView ivBack;
    public final TextView ivStop;
    public final ImageView ivMyAvatar;
    public final TextView tvTitle;
    public final TextView tvSort;
    public final TextView tvMsg;
    public final LinearLayout llBtn;
    public final TextView tvBtnText;
    public final LinearLayout groupBtn;
    public final LinearLayout llBtn1;
    public final TextView tvBtnText1;
    public final LinearLayout llBtn2;
    public final TextView tvBtnText2;
    /**
     * The six avatar frames are separate fields rather than a list, so there is no indexed access;
     * code that fills them by position must pick the field itself.
     */
    public final FrameLayout flAvatar1;
    public final FrameLayout flAvatar2;
    public final FrameLayout flAvatar3;
    public final FrameLayout flAvatar4;
    public final FrameLayout flAvatar5;
    public final FrameLayout flAvatar6;

    /**
     * A missing id leaves its field null, because findViewById returns null for it.
     */
    private ActivityMatchingUserBinding(View root) {
        ivBack = root.findViewById(R.id.ivBack);
        ivStop = root.findViewById(R.id.ivStop);
        ivMyAvatar = root.findViewById(R.id.ivMyAvatar);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvSort = root.findViewById(R.id.tvSort);
        tvMsg = root.findViewById(R.id.tvMsg);
        llBtn = root.findViewById(R.id.llBtn);
        tvBtnText = root.findViewById(R.id.tvBtnText);
        groupBtn = root.findViewById(R.id.groupBtn);
        llBtn1 = root.findViewById(R.id.llBtn1);
        tvBtnText1 = root.findViewById(R.id.tvBtnText1);
        llBtn2 = root.findViewById(R.id.llBtn2);
        tvBtnText2 = root.findViewById(R.id.tvBtnText2);
        flAvatar1 = root.findViewById(R.id.flAvatar1);
        flAvatar2 = root.findViewById(R.id.flAvatar2);
        flAvatar3 = root.findViewById(R.id.flAvatar3);
        flAvatar4 = root.findViewById(R.id.flAvatar4);
        flAvatar5 = root.findViewById(R.id.flAvatar5);
        flAvatar6 = root.findViewById(R.id.flAvatar6);
    }

    /**
     * Each call builds a new binding and runs all nineteen lookups again.
     */
    public static ActivityMatchingUserBinding bind(View root) {
        return new ActivityMatchingUserBinding(root);
    }
}
