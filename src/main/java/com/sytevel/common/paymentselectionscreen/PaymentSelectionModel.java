package com.sytevel.common.paymentselectionscreen;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderModel;

/**
 * Screen model that offers a choice between paying on the phone and paying at a payment zone.
 */
public final class PaymentSelectionModel extends HeaderModel {

	/** Text of option to pay from your phone */
	public String optionPayFromPhone;

	/** Text of option to pay at a payment zone */
	public String optionPayAtPaymentZone;

	/** Top text of option to pay at a payment zone */
	public String optionPayAtPaymentZoneTopText;

	/**
	 * All texts are looked up once here, so later translation changes reach only newly built
	 * models.
	 */
	public PaymentSelectionModel(ControllerActivity controllerActivity) {
		super();

		title = Translations.getTranslationText(TranslationCategory.PaymentSelectionScreenModel, TranslationItem.HeaderText);
        
        this.optionPayFromPhone = Translations.getTranslationText(TranslationCategory.PaymentSelectionScreenModel, TranslationItem.PAY_FROM_PHONE);
        this.optionPayAtPaymentZone = Translations.getTranslationText(TranslationCategory.PaymentSelectionScreenModel, TranslationItem.PAY_AT_PAY_ZONE);
        this.optionPayAtPaymentZoneTopText = Translations.getTranslationText(TranslationCategory.PaymentSelectionScreenModel, TranslationItem.PAY_AT_PAY_ZONE_TOP_TEXT);

	}
}
