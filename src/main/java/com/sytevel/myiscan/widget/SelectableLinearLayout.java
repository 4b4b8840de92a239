/*
 * Sets a layout's initial selected state from a custom selected attribute, read from the inflating
 * XML or its styles, and applies it through setSelected.
 */
package com.sytevel.myiscan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sytevel.myiscan.R;

public class SelectableLinearLayout extends LinearLayout {
    /**
     * This constructor does not call init, so a layout built in code keeps LinearLayout's default
     * selected state.
     */
    public SelectableLinearLayout(Context context) {
        super(context);
    }

    public SelectableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public SelectableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SelectableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        // Looks the attribute up in the tag's attributes and, failing that, in the given default
        // style and the theme.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.SelectableLinearLayout,
                defStyleAttr,
                defStyleRes);

        try
        {
            // When the attribute is absent, the layout starts unselected.
            boolean value = a.getBoolean(R.styleable.SelectableLinearLayout_selected, false);
            setSelected(value);
        }
        finally
        {
            // Recycled in finally so the TypedArray is returned even if reading the attribute
            // throws.
            a.recycle();
        }
    }
}
