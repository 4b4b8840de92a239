/*
 * Holds the translated texts for the pay by phone screen: the cancel payment label and the header
 * title. Both are looked up once, when the model is built.
 */
package com.sytevel.myiscan.gui.paybyphonescreen;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderModel;

/**
 * This is the Pay by Phone Model
 *
 **/
public class PayByPhoneModel extends HeaderModel {
	
	// model variables
	public String CancelPaymentText = "";

	/**
	 * Constructor
	 *
	 **/
	public PayByPhoneModel(ControllerActivity controllerActivity) {
		// This replaces the initial empty string, so the field holds whatever the translation
		// lookup returns for this category and item.
		this.CancelPaymentText = Translations.getTranslationText(TranslationCategory.PayByPhoneScreenModel, TranslationItem.PayByPhoneCancelPaymentText);
		this.title = Translations.getTranslationText(TranslationCategory.PayByPhoneScreenModel, TranslationItem.HeaderText);
	}
}
