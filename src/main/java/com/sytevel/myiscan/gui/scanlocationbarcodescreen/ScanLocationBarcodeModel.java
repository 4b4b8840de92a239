/*
 * Supplies the text for the location-barcode scan screen. Every string is looked up from
 * Translations once, in the constructor, and kept in public fields that
 * ScanLocationBarcodeViewModel reads. The model also creates and owns a side navigation model,
 * which the view model wraps in its own side navigation view model.
 */
package com.sytevel.myiscan.gui.scanlocationbarcodescreen;

import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.databinding.Model;
import com.sytevel.myiscan.gui.base.HeaderModel;
import com.sytevel.myiscan.gui.sidenavigation.SideNavigationModel;

public final class ScanLocationBarcodeModel extends HeaderModel
{
    /**
     * Created in the constructor and never replaced, so the view model built from it always wraps
     * this same instance.
     */
    private final SideNavigationModel sideNavigationModel;

    public String HeaderText;

    public String InformationText1;

    public String InformationText2;

    public String InformationText3;

    public String ScanButtonText;

    public ScanLocationBarcodeModel()
    {
        sideNavigationModel = new SideNavigationModel();

        this.HeaderText = Translations.getTranslationText(TranslationCategory.ScanLocationBarcodeModel, TranslationItem.HeaderText);
        this.InformationText1 = Translations.getTranslationText(TranslationCategory.ScanLocationBarcodeModel, TranslationItem.InformationText1);
        this.InformationText2 = Translations.getTranslationText(TranslationCategory.ScanLocationBarcodeModel, TranslationItem.InformationText2);
        // Unlike the other texts, this one comes from the Generic category's PoweredByRevision
        // item, and the view model exposes it as getRevisionText.
        this.InformationText3 = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.PoweredByRevision);
        this.ScanButtonText = Translations.getTranslationText(TranslationCategory.ScanLocationBarcodeModel, TranslationItem.ScanButtonText);

        // The inherited header title gets the same lookup as HeaderText, so both hold the same
        // translated string.
        this.title = Translations.getTranslationText(TranslationCategory.ScanLocationBarcodeModel, TranslationItem.HeaderText);
    }

    /**
     * Returned as the Model base type, which is the form the side navigation view model's
     * constructor is given.
     */
    public Model getSideNavigationModel()
    {
        return this.sideNavigationModel;
    }
}
