/*
 * Model for the receipt detail screen. It provides the information text, read from translations
 * when the model is created, and the address of the receipt picked on the receipt list.
 */
package com.sytevel.common.paymentreceiptscreen;

import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderModel;

/**
 * Model for the payment receipt detail screen.
 */
public class PaymentReceiptDetailModel extends HeaderModel {

    /** Information text shown on the receipt detail screen. */
    public String                 InformationText1            = Translations.getTranslationText(TranslationCategory.RECEIPT_DETAIL_SCREEN, TranslationItem.InformationText1);
    
    /**
     * get receipt detail
     * @return the URL of the selected receipt
     */
    public String getReceiptDetail(){
    	// Reads the value stored under selected-receipt by the receipt list click handler, with
    	// null passed as the default.
    	return TransientData.get("selected-receipt", null);    	
    }
}
