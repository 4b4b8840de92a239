/*
 * Holds the hostess message screen's translated texts: the information text, the scan button label
 * and the header title, which the constructor sets on the inherited title field.
 */
package com.sytevel.myiscan.gui.hostessmessagescreen;

import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderModel;

public final class HostessMessageModel extends HeaderModel
{
    public String InformationText = Translations.getTranslationText(TranslationCategory.HostessMessageScreenModel, TranslationItem.InformationText);
    public String ScanButtonText = Translations.getTranslationText(TranslationCategory.HostessMessageScreenModel, TranslationItem.ScanButtonText);

    public HostessMessageModel()
    {
        this.title = Translations.getTranslationText(TranslationCategory.HostessMessageScreenModel, TranslationItem.HeaderText);
    }
}
