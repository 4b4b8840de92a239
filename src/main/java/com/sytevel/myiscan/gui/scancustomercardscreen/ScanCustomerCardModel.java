/*
 * Holds the translated texts for the scan customer card screen: two information texts, the scan
 * and anonymous button labels, the customer card label and the header title. Each text is looked
 * up once in the constructor, replacing the empty string it starts with.
 */
package com.sytevel.myiscan.gui.scancustomercardscreen;

import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderModel;

/**
 * This is the Scan Customer Card Model
 *
 **/
public final class ScanCustomerCardModel extends HeaderModel {
	
	// model variables
	public String InformationText1 = "";
	public String InformationText2 = "";
	public String ScanButtonText = "";
	public String buttonAnonymousText = "";
	public String CustomerCardText = "";

	/**
	 * Constructor
	 *
	 **/
	public ScanCustomerCardModel() {
		// Every lookup uses the ScanCustomerCardModel category, so changing that category's
		// entries changes the texts on this screen.
		this.InformationText1 = Translations.getTranslationText(TranslationCategory.ScanCustomerCardModel, TranslationItem.InformationText1);			
		this.InformationText2 = Translations.getTranslationText(TranslationCategory.ScanCustomerCardModel, TranslationItem.InformationText2);			
		this.ScanButtonText = Translations.getTranslationText(TranslationCategory.ScanCustomerCardModel, TranslationItem.ScanButtonText);
		this.buttonAnonymousText = Translations.getTranslationText(TranslationCategory.ScanCustomerCardModel, TranslationItem.AnonymousButtonText);
		this.CustomerCardText = Translations.getTranslationText(TranslationCategory.ScanCustomerCardModel, TranslationItem.CustomerCardText);
		this.title = Translations.getTranslationText(TranslationCategory.ScanCustomerCardModel, TranslationItem.HeaderText);
	}
}
