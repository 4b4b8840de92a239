/*
 * Exposes one coupon's image location, title and text to a data-bound cell. When the coupon is
 * null it returns empty strings and INVISIBLE, so a placeholder keeps its space but shows nothing.
 */
package com.sytevel.myiscan.gui.couponscreen;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.view.View;

import com.sytevel.myiscan.BR;
import com.sytevel.selfscan.models.MDCMediaInformation;

public class CouponItemViewModel extends BaseObservable {
    private MDCMediaInformation model;

    public CouponItemViewModel(final MDCMediaInformation model) {
        this.model = model;
    }

    /**
     * Called when a recycled cell is rebound; the notifications make the layout read these getters
     * again.
     */
    public void setModel(final MDCMediaInformation model) {
        this.model = model;
        notifyPropertyChanged(BR.imageURL);
        notifyPropertyChanged(BR.title);
        notifyPropertyChanged(BR.subTitle);
    }

    @Bindable
    public String getImageURL() {
        return null != model ? model.getMediaFile() : "";
    }

    @Bindable
    public String getTitle() {
        return null != model ? model.getTitle() : "";
    }

    @Bindable
    public String getSubTitle() {
        return null != model ? model.getText() : "";
    }

    @Bindable
    public int getVisibility() {
        return null != model ? View.VISIBLE : View.INVISIBLE;
    }
}
