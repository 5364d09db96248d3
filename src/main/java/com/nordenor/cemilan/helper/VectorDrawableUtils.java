package com.nordenor.cemilan.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

public final class VectorDrawableUtils {
    public static final VectorDrawableUtils INSTANCE = new VectorDrawableUtils();

    private VectorDrawableUtils() {
    }

    /**
     * The drawable, mutated so the tint stays on this copy, tinted with the colour (ARGB).
     */
    public Drawable getDrawable(Context context, int drawableResId, int color) {
        Drawable drawable = AppCompatResources.getDrawable(context, drawableResId);
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setTint(color);
        }
        return drawable;
    }
}
