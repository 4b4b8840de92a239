/*
 * Exposes one cart line's MDCShoppingItem to data-binding layouts as text, spans and View
 * visibility constants, and turns row clicks into workflow events. The add and remove handlers
 * write the item's barcode and GUID into TransientData before calling executeAction, so the action
 * picks them up from there. The favorite handler updates the map under "favorite-items-list" in
 * the same way. Expand clicks set or clear "expanded-item-guid" and request a model update, which
 * CartAdapter reads to choose each row's layout. setModel swaps the item, clears the cached image
 * URL and notifies bindings.
 */
package com.sytevel.myiscan.gui.cartscreen;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;

import com.sytevel.myiscan.BR;
import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.util.PriceFormatter;
import com.sytevel.myiscan.util.UpdateModelHelper;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.selfscan.models.MDCInformationType;
import com.sytevel.selfscan.models.MDCMediaInformation;
import com.sytevel.selfscan.models.MDCShoppingItem;

import java.util.HashMap;
import java.util.List;

public class CartItemViewModel extends BaseObservable {
    private MDCShoppingItem model;
    /**
     * Read from TransientData once, in the constructor; isFavorite answers from this map and not
     * from later TransientData contents.
     */
    private HashMap<String, Boolean> mFavoritesList;
    private ControllerActivity controllerActivity;
    /**
     * Memo for getImageUrl. The separate flag is needed because null is a valid cached result
     * meaning "no image".
     */
    private String imageUrlCache;
    private boolean imageUrlCacheSet = false;

    public CartItemViewModel(MDCShoppingItem model, ControllerActivity controllerActivity) {
        this.mFavoritesList = TransientData.get("favorite-items-list", new HashMap<String, Boolean>());
        this.model = model;
        this.controllerActivity = controllerActivity;
    }

    /**
     * Clicking the expanded item collapses it, and clicking any other item replaces the stored
     * GUID, so at most one item is expanded at a time.
     */
    public void onExpandClicked(View view) {
        // set item to show detail layout
        String selectedItem = TransientData.get("expanded-item-guid", null);
        if (model.getGUID().equals(selectedItem)) {
            TransientData.remove("expanded-item-guid");
        } else {
            TransientData.put("expanded-item-guid", model.getGUID());
        }
        UpdateModelHelper.updateModel(view.getContext());
    }

    public void onAddButtonPressed(View view) {
        TransientData.put("item-barcode", model.getBarcode());
        TransientData.put("item-guid", model.getGUID());
        controllerActivity.executeAction(Event.EVENT_ADDITEM_BUTTON_PRESSED);
    }

    public void onRemoveButtonPressed(View view) {
        TransientData.put("item-barcode", model.getBarcode());
        TransientData.put("item-guid", model.getGUID());
        controllerActivity.executeAction(Event.EVENT_REMOVEITEM_BUTTON_PRESSED);
    }

    public void onCheckBoxClicked(View view) {
        HashMap<String, Boolean> checkedList = TransientData.get("favorite-items-list", new HashMap<String, Boolean>());
        // A missing key counts as unchecked, so the first click stores true and the next one
        // stores false.
        boolean checked = (checkedList.containsKey(model.getGUID())) ? checkedList.get(model.getGUID()) : false;
        checkedList.put(model.getGUID(), !checked);
        TransientData.put("favorite-items-list", checkedList);
        controllerActivity.executeAction(Event.EVENT_FAVORITE_BUTTON_PRESSED);
    }

    public void setModel(@NonNull MDCShoppingItem model) {
        this.model = model;
        // Clearing the flag makes the next getImageUrl re-scan the new model's media rather than
        // return the previous item's URL.
        imageUrlCacheSet = false;
        notifyPropertyChanged(BR.imageUrl);
        notifyPropertyChanged(BR.amount);
        notifyPropertyChanged(BR.totalPrice);
        notifyPropertyChanged(BR.description);
        notifyPropertyChanged(BR.depositVisibility);
        notifyPropertyChanged(BR.depositPrice);
        notifyPropertyChanged(BR.depositDescription);
        notifyPropertyChanged(BR.promotionVisibility);
    }

    public String getGUID() {
        return model.getGUID();
    }

    public boolean enableRemoveButton() {
        return model.allowRemove();
    }

    /**
     * Adding is disabled only for unique-price barcodes. Any exception from the check leaves the
     * button enabled.
     */
    public boolean enableAddButton() {
        try {
            return !(controllerActivity.getShoppingTripManager().isBarcodeUniquePriceBarcode(model.getBarcode()));
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns GONE for a unique-price barcode and VISIBLE otherwise, including when the check
     * throws.
     */
    public int visibleAddButton() {
        try {
            Log.v("isUnique", "get barcode " + model.getBarcode());
            boolean unique = controllerActivity.getShoppingTripManager().isBarcodeUniquePriceBarcode(model.getBarcode());
            Log.v("isUnique", "controllerActivity.getShoppingTripManager().isBarcodeUniquePriceBarcode(model.getBarcode()) :" + unique);
            if (unique) {
                return View.GONE;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return View.VISIBLE;
        }
        return View.VISIBLE;
    }

    /**
     * The loop keeps the last matching entry: advertisement images at indices 1 and 3 yield index
     * 3's media file. Returns null when none match.
     */
    private String getItemImage() {
        List<MDCMediaInformation> additionalInformations = model.getAdditionalInformation();

        int index = -1;
        for (int i = 0; i < additionalInformations.size(); i++) {
            if (additionalInformations.get(i).getInformationType() == MDCInformationType.MDCInformationTypeAdvertisementImage) {
                index = i;
            }
        }
        if (index != -1) {
            return additionalInformations.get(index).getMediaFile();
        } else {
            return null;
        }
    }

    @Bindable
    public String getAmount() {
        // Concatenating with an empty string turns the quantity into text, e.g. 3 becomes "3".
        return "" + model.getQuantity();
    }

    @Bindable
    public Spannable getTotalPrice() {
        // The current price is followed by two spaces, then the struck-through gross price when
        // discounted. For example, price 4.00 with discount 2.00 shows 4.00, then 6.00 struck
        // through, each formatted by PriceFormatter.
        SpannableStringBuilder price = new SpannableStringBuilder(PriceFormatter.format(model.getPrice()) + "  ");
        if (hasDiscount()) {
            price.append(getOldPrice());
        }
        return price;
    }


    /**
     * Zero or negative discounts count as no discount, which hides the old price and the discount
     * views.
     */
    public boolean hasDiscount() {
        return model.getDiscount() > 0;
    }

    /**
     * @return the gross price as strike through span, e.g.: $~~6.00~~
     */
    public Spannable getOldPrice() {
        // The span is empty when there is no discount, so appending it changes nothing.
        SpannableStringBuilder price = new SpannableStringBuilder("");
        if (hasDiscount()) {
            price.append(PriceFormatter.format(model.getPrice() + model.getDiscount()));
            price.setSpan(new StrikethroughSpan(), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return price;
    }

    @Bindable
    public String getGrossPrice() {
        // Gross is price plus discount, e.g. 4.00 + 2.00 gives 6.00. Unlike getOldPrice, this is
        // computed even when the discount is zero.
        return PriceFormatter.format(model.getPrice() + model.getDiscount());
    }

    @Bindable
    public int getDiscountVisibility() {
        return model.getDiscount() > 0 ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public String getDescription() {
        return model.getItemDescription();
    }

    @Bindable
    public int getDepositVisibility() {
        return model.getDeposit() > 0 ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public String getDepositPrice() {
        return PriceFormatter.format(model.getDeposit());
    }

    @Bindable
    public String getDepositDescription() {
        return Translations.getTranslationText(TranslationCategory.CartScreenModel, TranslationItem.DepositDescriptionText);
    }

    @Bindable
    public int getPromotionVisibility() {
        // Visible if the item has at least one activated or available promotion.
        return model.getActivatedPromotions().size() > 0 || model.getAvailablePromotions().size() > 0 ? View.VISIBLE : View.GONE;
    }

    @Bindable
    @Nullable
    public String getImageUrl() {
        // The first call scans the media list, and later calls return the memo until setModel
        // resets it.
        if (!imageUrlCacheSet) {
            imageUrlCache = getItemImage();
            imageUrlCacheSet = true;
        }
        return imageUrlCache;
    }

    @Bindable
    public boolean isFavorite() {
        // Items missing from the favorites map are shown as not favorite.
        if (mFavoritesList.containsKey(model.getGUID())) {
            return mFavoritesList.get(model.getGUID());
        } else {
            return false;
        }
    }
}
