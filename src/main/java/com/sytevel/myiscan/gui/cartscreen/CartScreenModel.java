/*
 * Holds the cart screen's fixed state: the header title, the highlighted navigation entry, a
 * side-navigation model, and translated label texts. Every label is fetched from Translations
 * once, when an instance is constructed, so later translation changes are not reflected in an
 * existing instance. CartScreenViewModel reads these public fields to build its labels. doUpdate
 * only sets the inherited in-progress flag and reports true, and onUpdateFinished also returns
 * true.
 */
package com.sytevel.myiscan.gui.cartscreen;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderWithNavigationModel;
import com.sytevel.myiscan.gui.sidenavigation.SideNavigationModel;

public final class CartScreenModel extends HeaderWithNavigationModel {
    /**
     * Created in the constructor and exposed so the view model can wrap it in a
     * SideNavigationViewModel.
     */
    private final SideNavigationModel sideNavigationModel;

    // Translations
    public final String cartTotalItemsTitle = Translations.getTranslationText(TranslationCategory.TOTALS_VIEW, TranslationItem.TOTAL_ITEMS_TITLE);
    public final String cartTotalPriceTitle = Translations.getTranslationText(TranslationCategory.TOTALS_VIEW, TranslationItem.TOTAL_PRICE_TITLE);
    /**
     * The Items texts are the singular and plural forms from which
     * CartScreenViewModel.getTotalItemsText chooses by item count.
     */
    public final String Items1Text = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.Items1Text);
    public final String Items2OrMoreText = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.Items2OrMoreText);
    public final String Items2To4Text = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.Items2To4Text);
    public final String Items5OrMoreText = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.Items5OrMoreText);
    /**
     * Used as String.format patterns that receive a formatted amount as their only argument.
     */
    public final String CartTotalNetto = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.CART_TOTAL_NETTO);
    public final String CartTotalSavings = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.CART_SAVINGS);
    public final String awardPointsText = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.AwardPoints);
    /**
     * Unlike the other labels, this field is not final and can be reassigned after construction.
     */
    public String ItemTotalDiscountLabelText = Translations.getTranslationText(TranslationCategory.ItemDetailModel, TranslationItem.ItemTotalDiscountLabelText);

    public CartScreenModel() {
        sideNavigationModel = new SideNavigationModel();
        // Marks the cart entry as the selected item in the header navigation.
        selectedItem = R.id.navigationItemCart;
        title = Translations.getTranslationText(TranslationCategory.CartScreenModel, TranslationItem.HeaderText);
    }

    @Override
    protected boolean doUpdate() {
        // Sets the flag inherited from the base model. No cart data is loaded here.
        mUpdateModelInProgress = true;
        return true;
    }

    public SideNavigationModel getSideNavigationModel() {
        return sideNavigationModel;
    }

    @Override
    protected boolean onUpdateFinished() {
        return true;
    }
}
