/*
 * Supplies the take-device screen message from translations. It falls back to the literal OK when
 * the translated text is empty.
 */
package com.sytevel.myiscan.gui.takedevicescreen;

import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderModel;

public final class TakeDeviceScreenModel extends HeaderModel {
    public String message;

    public TakeDeviceScreenModel() {
        this.message = Translations.getTranslationText(TranslationCategory.TakeDeviceScreenModel, TranslationItem.TakeDeviceMessage);
        if(message.isEmpty()){
            message="OK";
        }
    }
}
