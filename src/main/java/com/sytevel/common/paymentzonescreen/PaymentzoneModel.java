/*
 * Loads the payment-zone screen's header title, information text and scan-button label from the
 * translation tables once, in the constructor. The view model reads them directly from the public
 * fields. A change to the translations after construction does not reach an existing instance.
 */
package com.sytevel.common.paymentzonescreen;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderModel;

public class PaymentzoneModel extends HeaderModel {

	/** text for information screen */
	public String InformationText;

	/** text for scan button */
	public String ScanButtonText;

	public PaymentzoneModel(ControllerActivity controllerActivity) {
		super();

		title = Translations.getTranslationText(TranslationCategory.PaymentZoneScreenModel, TranslationItem.HeaderText);
        
        this.InformationText = Translations.getTranslationText(TranslationCategory.PaymentZoneScreenModel, TranslationItem.PaymentZoneInformationText);
        this.ScanButtonText = Translations.getTranslationText(TranslationCategory.PaymentZoneScreenModel, TranslationItem.PaymentZoneScanButtonText);
	}
}
