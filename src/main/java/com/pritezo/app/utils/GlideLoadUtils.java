package com.pritezo.app.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public class GlideLoadUtils {
    private static final GlideLoadUtils INSTANCE = new GlideLoadUtils();

    public static GlideLoadUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the URL into the view, with the placeholder unless it is 0; a finished screen loads
     * nothing, since Glide refuses it.
     */
    public void glideLoad(Context context, String url, ImageView imageView, int placeholder) {
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        DrawableTypeRequest<String> request = Glide.with(context).load(url);
        if (placeholder != 0) {
            request.placeholder(placeholder);
        }
        request.into(imageView);
    }
}
