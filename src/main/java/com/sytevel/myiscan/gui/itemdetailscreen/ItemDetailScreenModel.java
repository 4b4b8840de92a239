/*
 * Holds the localized texts shown on the item detail screen, and sets the header title from the
 * same translation source. Every text field is looked up once, through Translations, while the
 * object is built. The values are final, so an instance keeps the texts of the language active at
 * that moment. Field initializers run after the superclass constructor and before the constructor
 * body.
 */
package com.sytevel.myiscan.gui.itemdetailscreen;

import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderWithNavigationModel;

/**
 * Model class for the item detail screen.
 */
public final class ItemDetailScreenModel extends HeaderWithNavigationModel {

    /**
     * These quantity phrases are taken from the Generic category. They are not specific to this
     * screen.
     */
    public final String Items1Text = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.Items1Text);
    public final String Items2OrMoreText = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.Items2OrMoreText);
    public final String Items2To4Text = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.Items2To4Text);
    public final String Items5OrMoreText = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.Items5OrMoreText);


    /**
     * These texts serve as the title for the extras section and as the labels of the description,
     * advertisements and nutrition tabs.
     */
    public final String extrasTitle = Translations.getTranslationText(TranslationCategory.ItemDetailModel, TranslationItem.EXTRAS_TITLE);
    public final String tabDescription = Translations.getTranslationText(TranslationCategory.ItemDetailModel,TranslationItem.TAB_DESCRIPTION);
    public final String tabAdvertisements = Translations.getTranslationText(TranslationCategory.ItemDetailModel,TranslationItem.TAB_ADVERTISEMENTS);
    public final String tabbNutrition = Translations.getTranslationText(TranslationCategory.ItemDetailModel,TranslationItem.TAB_NUTRITION);

    /**
     * Price and discount labels come from the ItemDetailModel category. The two cart texts after
     * them come from Generic.
     */
    public final String ItemTotalPriceLabelText = Translations.getTranslationText(TranslationCategory.ItemDetailModel, TranslationItem.ItemTotalPriceLabelText);
    public final String ItemPiecePriceLabelText = Translations.getTranslationText(TranslationCategory.ItemDetailModel, TranslationItem.ItemPiecePriceLabelText);
    public final String ItemTotalDiscountLabelText = Translations.getTranslationText(TranslationCategory.ItemDetailModel, TranslationItem.ItemTotalDiscountLabelText);
    public final String ItemRegularPriceLabel =Translations.getTranslationText(TranslationCategory.ItemDetailModel, TranslationItem.ItemRegularPriceLabel);
    public final String ItemDiscountedPriceLabel =Translations.getTranslationText(TranslationCategory.ItemDetailModel, TranslationItem.ItemDiscountedPriceLabel);
    public final String ItemDiscountPriceLabel =Translations.getTranslationText(TranslationCategory.ItemDetailModel, TranslationItem.ItemDiscountPriceLabel);
    public final String CartTotalNetto = Translations.getTranslationText(TranslationCategory.Generic,TranslationItem.CART_TOTAL_NETTO);
    public final String CartSavings = Translations.getTranslationText(TranslationCategory.Generic,TranslationItem.CART_SAVINGS);
    /**
     * These are headings for the promotion sections, split into available and activated
     * promotions.
     */
    public final String PromotionTitle = Translations.getTranslationText(TranslationCategory.ItemDetailModel, TranslationItem.PROMOTION_TITLE);
    public final String AvailablePromotionsTitleLabelText = Translations.getTranslationText(TranslationCategory.ItemDetailModel, TranslationItem.AvailablePromotionsTitleLabelText);
    public final String ActivatedPromotionsTitleLabelText = Translations.getTranslationText(TranslationCategory.ItemDetailModel, TranslationItem.ActivatedPromotionsTitleLabelText);

    /**
     * These are shared button texts and the award points text, all from the Generic category.
     */
    public final String addButtonLabelText = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.AddButtonLabelText);
    public final String removeButtonLabelText = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.RemoveButtonLabelText);
    public final String awardPointsText = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.AwardPoints);

    /**
     * Instantiates a new item detail screen model.
     */
    public ItemDetailScreenModel() {
        // Assigns the inherited title after the superclass constructor has run, so this header
        // text replaces any title set there.
        title = Translations.getTranslationText(TranslationCategory.ItemDetailModel, TranslationItem.HeaderText);
    }
}
