/*
 * Supplies the guide screen's translated texts: the continue-button title once at construction,
 * and a newly built list of three guide pages on each getGuides call. The pages run customer card,
 * then location, then cart, and the order is reversed when the layout is right-to-left.
 */
package com.sytevel.common.guidescreen;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.databinding.Model;
import com.sytevel.myiscan.workflow.GenericController;

import java.util.ArrayList;
import java.util.Collections;

public class GuideScreenModel extends Model {
    public final String buttonContinueTitle;

    public GuideScreenModel() {
        super();
        // Read once, so a later language change does not reach this field.
        buttonContinueTitle = Translations.getTranslationText(TranslationCategory.GUIDE_MOBILE, TranslationItem.CONTINUE_BUTTON);
    }

    public ArrayList<GuideModel> getGuides() {
        ArrayList<GuideModel> guides = new ArrayList<>();

        guides.add(new GuideModel(R.drawable.img_scan_customer_card,
                R.drawable.guide_screen_flair_bar_code,
                0,
                Translations.getTranslationText(TranslationCategory.GUIDE_MOBILE, TranslationItem.CUSTOMER_CARD_SCREEN_TITLE),
                Translations.getTranslationText(TranslationCategory.GUIDE_MOBILE, TranslationItem.CUSTOMER_CARD_SCREEN_TEXT)));

        // Uses the same drawable as both image and left flair and leaves the right flair at 0, so
        // only one decoration is shown on this page.
        guides.add(new GuideModel(R.drawable.img_scan_qr_code,
                R.drawable.img_scan_qr_code,
                0,
                Translations.getTranslationText(TranslationCategory.GUIDE_MOBILE, TranslationItem.LOCATION_SCREEN_TITLE),
                Translations.getTranslationText(TranslationCategory.GUIDE_MOBILE, TranslationItem.LOCATION_SCREEN_TEXT)));

        guides.add(new GuideModel(R.drawable.img_cart,
                R.drawable.guide_screen_flair_product_left,
                R.drawable.guide_screen_flair_product_right,
                Translations.getTranslationText(TranslationCategory.GUIDE_MOBILE, TranslationItem.CART_SCREEN_TITLE),
                Translations.getTranslationText(TranslationCategory.GUIDE_MOBILE, TranslationItem.CART_SCREEN_TEXT)));

        // Reverses in place before returning, for example [card, location, cart] becomes [cart,
        // location, card].
        if (GenericController.isRightToLeft()) Collections.reverse(guides);
        return guides;
    }
}
