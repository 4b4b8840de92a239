/*
 * Concrete binding for guide_view that copies its five stored values into three image views and
 * two text views. Each setter stores its value, sets its own bit in mDirtyFlags and requests a
 * rebind, and invalidateAll sets bit 0x20. executeBindings takes and clears the bits under the
 * lock and updates a view only when its own bit or 0x20 is set, so one setter call refreshes a
 * single view. Nothing is registered for observation, so changes inside a stored value show only
 * after its setter is called again.
 */
package com.sytevel.myiscan.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class GuideViewBindingImpl extends GuideViewBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, all six views are located through their binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;

    public GuideViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root LinearLayout at 0, image views at 1 to 3 and text views at 4 and 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private GuideViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Sets 0x20 in place of the all-ones initial flags, so the first pass writes every view
        // and applies the regular fonts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Ids 18, 46, 42, 2 and 65 map to image, title, right flair, left flair and message;
            // any other id returns false.
            if (18 == variableId) {
                setImage((android.graphics.drawable.Drawable) variable);
            }
            else if (46 == variableId) {
                setTitle((java.lang.String) variable);
            }
            else if (42 == variableId) {
                setRightBackgroundFlair((android.graphics.drawable.Drawable) variable);
            }
            else if (2 == variableId) {
                setLeftBackgroundFlair((android.graphics.drawable.Drawable) variable);
            }
            else if (65 == variableId) {
                setMessage((java.lang.String) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setImage(@Nullable android.graphics.drawable.Drawable Image) {
        this.mImage = Image;
        synchronized(this) {
            // Bit layout: 0x1 image, 0x2 title, 0x4 right flair, 0x8 left flair, 0x10 message,
            // 0x20 full invalidation.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setLeftBackgroundFlair(@Nullable android.graphics.drawable.Drawable LeftBackgroundFlair) {
        this.mLeftBackgroundFlair = LeftBackgroundFlair;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setRightBackgroundFlair(@Nullable android.graphics.drawable.Drawable RightBackgroundFlair) {
        this.mRightBackgroundFlair = RightBackgroundFlair;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    @Override
    public void setMessage(@Nullable java.lang.String Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the constructor passes a local field count of 0 and no observed
        // fields exist.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the flags out under the lock lets setters called during this pass queue a new
            // pass instead of being cleared unnoticed.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable image = mImage;
        java.lang.String title = mTitle;
        android.graphics.drawable.Drawable rightBackgroundFlair = mRightBackgroundFlair;
        java.lang.String viewModelSetFontFONTREGULARMboundView5 = null;
        android.graphics.drawable.Drawable leftBackgroundFlair = mLeftBackgroundFlair;
        java.lang.String message = mMessage;
        java.lang.String viewModelSetFontFONTREGULARMboundView4 = null;

        // The font names are set only on full invalidation and stay null otherwise; the setFont
        // calls below share the same guard, so they receive only these names.
        if ((dirtyFlags & 0x20L) != 0) {

                // read ViewModel.setFont(mboundView4, "font_regular")
                viewModelSetFontFONTREGULARMboundView4 = "font_regular";
                // read ViewModel.setFont(mboundView5, "font_regular")
                viewModelSetFontFONTREGULARMboundView5 = "font_regular";
        }
        // Mask 0x28 is the left flair bit plus 0x20, so mboundView1 shows the left flair; the next
        // two blocks follow the same pattern for the image (0x21) and the right flair (0x24).
        if ((dirtyFlags & 0x28L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView1, leftBackgroundFlair);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView2, image);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView3, rightBackgroundFlair);
        }
        // Example: after setTitle alone the flags are 0x2; 0x22 matches here, but 0x28, 0x21,
        // 0x24, 0x20 and 0x30 do not, so only the title text changes.
        if ((dirtyFlags & 0x22L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, title);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            ViewModel.setFont(this.mboundView4, viewModelSetFontFONTREGULARMboundView4);
            ViewModel.setFont(this.mboundView5, viewModelSetFontFONTREGULARMboundView5);
        }
        // Message bit 0x10 plus 0x20 gives 0x30, which guards the second text view.
        if ((dirtyFlags & 0x30L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, message);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
