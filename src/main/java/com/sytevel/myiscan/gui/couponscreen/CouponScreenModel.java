/*
 * Holds the coupon screen's state: the translated title and empty-list text, the side navigation
 * model, and the current coupon list. Coupons are cached in TransientData under "coupon-list". The
 * constructor fetches only when that cache is empty, while doUpdate always refetches. A fetch
 * stores its result in the cache and calls updateFinished, and onUpdateFinished then copies the
 * cached list into mCouponList. mUpdateModelInProgress is set before every fetch so the views can
 * show progress in the meantime.
 */
package com.sytevel.myiscan.gui.couponscreen;

import android.support.annotation.Nullable;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderWithNavigationModel;
import com.sytevel.myiscan.gui.sidenavigation.SideNavigationModel;
import com.sytevel.myiscan.util.CompletionHandler;
import com.sytevel.myiscan.util.UpdateModelHelper;
import com.sytevel.selfscan.models.MDCMediaInformation;

import java.util.ArrayList;

public class CouponScreenModel extends HeaderWithNavigationModel {

    private final SideNavigationModel sideNavigationModel = new SideNavigationModel();
    private ArrayList<MDCMediaInformation> mCouponList;
    public String emptyListText;
    /**
     * Handler of the most recent fetch; fetchCoupons cancels the previous one before replacing it.
     */
    private CompletionHandler<ArrayList<MDCMediaInformation>> mCompletionHandler;

    public CouponScreenModel() {
        selectedItem = R.id.navigationItemCoupon;
        emptyListText = Translations.getTranslationText(TranslationCategory.COUPON_SCREEN, TranslationItem.EMPTY_TEXT);
        title = Translations.getTranslationText(TranslationCategory.COUPON_SCREEN, TranslationItem.HEADER);

        mCouponList = TransientData.get("coupon-list", new ArrayList<MDCMediaInformation>());
        if (null != mCouponList) {
            if (0 == mCouponList.size()) {
                mUpdateModelInProgress = true;
                fetchCoupons();
            }
        }
    }

    @Override
    protected boolean doUpdate() {
        mUpdateModelInProgress = true;
        fetchCoupons();
        return true;
    }

    @Override
    protected boolean onUpdateFinished() {
        // The list object is kept and only its contents are replaced, so getCoupons keeps
        // returning the same instance to the view model.
        mCouponList.clear();
        final ArrayList<MDCMediaInformation> couponList = TransientData.get("coupon-list", new ArrayList<MDCMediaInformation>());
        if (null != couponList) {
            mCouponList.addAll(couponList);
        }
        return true;
    }

    public ArrayList<MDCMediaInformation> getCoupons() {
        return mCouponList;
    }

    private void fetchCoupons() {
        if (null != mCompletionHandler) {
            mCompletionHandler.cancel();
        }
        mCompletionHandler = new CompletionHandler<ArrayList<MDCMediaInformation>>() {
            @Override
            public void completed(@Nullable ArrayList<MDCMediaInformation> coupons) {
                TransientData.remove("coupon-list");
                TransientData.put("coupon-list", coupons);
                updateFinished();
            }
        };

        UpdateModelHelper.fetchCoupons(mCompletionHandler);
    }

    public SideNavigationModel getSideNavigationModel() {
        return sideNavigationModel;
    }
}
