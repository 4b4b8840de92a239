/*
 * Extends the header model with labels for the navigation buttons and tabs, a flag that disables
 * the bar, and the id of the selected item. The labels come from the Generic translation category
 * in reloadTranslations, which the constructor calls and which can be called again to fetch them
 * afresh.
 */
package com.sytevel.myiscan.gui.base;

import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;

public class HeaderWithNavigationModel extends HeaderModel {

    public String cartButtonLabelText;
    public String scanButtonLabelText;
    public String removeButtonLabelText;
    public String couponTabLabelText;
    public String shoppingListTabLabelText;
    public String locationTabLabelText;

    /**
     * Defaults to an enabled bar; the view model exposes the inverse as isNavigationBarEnabled.
     */
    public boolean isNavigationBarDisabled = false;
    /**
     * Holds a view id such as R.id.navigationItemCart; the default 0 is never a valid resource id,
     * so no item counts as selected.
     */
    public int selectedItem = 0;

    public HeaderWithNavigationModel() {
        reloadTranslations();
    }

    public void reloadTranslations() {
        cartButtonLabelText = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.CartButtonLabelText);
        scanButtonLabelText = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.ScanButtonLabelText);
        removeButtonLabelText = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.RemoveButtonLabelText);
        // The tab labels use the ButtonLabelText items, e.g. the location tab takes
        // StoreMapButtonLabelText.
        couponTabLabelText = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.CouponButtonLabelText);
        shoppingListTabLabelText = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.ShoppingListButtonLabelText);
        locationTabLabelText = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.StoreMapButtonLabelText);
    }
}
