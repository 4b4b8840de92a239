package com.sytevel.myiscan.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.sytevel.myiscan.R;

/**
 * Keeps a ColorStateList as the image's color filter and applies the color that matches the
 * current drawable state again whenever that state changes.
 */
public class TintableImageView extends AppCompatImageView {

    private ColorStateList tint = null;

    public TintableImageView(final Context context) {
        super(context);
    }

    public TintableImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public TintableImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TintableImageView, defStyleAttr, defStyleRes);
        // When the attribute is unset this is null, so no filter is applied until setTint is
        // called. The one-argument constructor never reaches here, so tint also starts null there.
        tint = typedArray.getColorStateList(R.styleable.TintableImageView_tintColor);
        typedArray.recycle();
    }

    /**
     * Apply a tint to the image and set it as the color filter.
     *
     * @param colorInt the basic color to apply
     */
    public void setTint(@ColorInt int colorInt) {
        // Apply the solid color across all states
        this.tint = new ColorStateList(new int[][]{new int[0]}, new int[]{colorInt});
        updateTintColor();
    }

    /**
     * Apply a tint to the image and set it as the color filter.
     *
     * @param tint the colors to apply
     */
    public void setTint(ColorStateList tint) {
        this.tint = tint;
        updateTintColor();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Without a tint nothing is applied, so a color filter set some other way is kept.
        if (tint != null) {
            updateTintColor();
        }
    }

    public void setColorFilter(final ColorStateList tint) {
        this.tint = tint;
        // This is the same lookup as updateTintColor. It uses the color for the current state, or
        // the default color when no state set matches.
        super.setColorFilter(tint.getColorForState(getDrawableState(), tint.getDefaultColor()));
    }

    private void updateTintColor() {
        setColorFilter(tint.getColorForState(getDrawableState(), tint.getDefaultColor()));
    }
}
