/*
 * Holds the end-of-trip screen's data: translated texts for the information lines, header and
 * buttons, plus the transferred ticket id, customer card number, unknown-item count and
 * close-button flag. These values come from the shopping session, persistent storage and transient
 * data when the model is built. Only the PDF location is observable: it starts empty, and setPDF
 * reads it from storage and notifies registered callbacks so bound views re-read getPDF. The
 * callback registry backs the Observable interface through the add and remove methods at the end.
 */
package com.sytevel.myiscan.gui.endoftripscreen;

import android.databinding.Bindable;
import android.databinding.Observable;
import android.databinding.PropertyChangeRegistry;

import com.sytevel.myiscan.BR;
import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderModel;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;

import java.io.File;

public final class EndOfTripModel extends HeaderModel implements Observable
{
    /**
     * Stores the callbacks added through addOnPropertyChangedCallback; setPDF notifies them.
     */
    private PropertyChangeRegistry registry = new PropertyChangeRegistry();
    public String InformationText1 = Translations.getTranslationText(TranslationCategory.EndOfTripModel, TranslationItem.InformationText1);
    public String InformationText2 = Translations.getTranslationText(TranslationCategory.EndOfTripModel, TranslationItem.InformationText2);
    public String InformationTextAlternative = Translations.getTranslationText(TranslationCategory.EndOfTripModel, TranslationItem.InformationTextAlternative);
    public String InformationText3 = Translations.getTranslationText(TranslationCategory.EndOfTripModel, TranslationItem.InformationText3);
    /**
     * Field initializers run before the constructor body, so the constructor replaces this storage
     * value with the session's ticket id.
     */
    public String TransferredTicketId = PersistentStorage.getTransferredTicketId();
    public String RatingButtonText = Translations.getTranslationText(TranslationCategory.EndOfTripModel,
            TranslationItem.RatingButtonText);
    public String ExitButtonText = Translations.getTranslationText(TranslationCategory.EndOfTripModel,
            TranslationItem.ExitButtonText);
    public String CustomerCard = "";
    public String PayButtonText = Translations.getTranslationText(TranslationCategory.EndOfTripModel,
            TranslationItem.PayButtonText);
    public int UnknownItemsCount = 0;
    public boolean CloseButtonVisibility;
    public String pdFLocation = "";
    /**
     * Built once, from the PDF location stored when the model is created; setPDF does not update
     * it.
     */
    public File file = new File(PersistentStorage.getPDFLocation());

    public EndOfTripModel(ControllerActivity controllerActivity)
    {
        this.TransferredTicketId = controllerActivity.getShoppingTripManager().getSession().getTransferredTicketId();
        this.CustomerCard = PersistentStorage.getCustomer().getCardNumber();
        this.UnknownItemsCount = controllerActivity.getShoppingTripManager().getSession().getUnknownItemsCount();
        // Defaults to false when transient data holds no "did-online-rescan" entry.
        this.CloseButtonVisibility = TransientData.get("did-online-rescan", false);
        this.title = Translations.getTranslationText(TranslationCategory.EndOfTripModel, TranslationItem.HeaderText);
    }
    @Bindable
    public String getPDF()
    {
        return pdFLocation;
    }
    /**
     * Copies the stored PDF location into pdFLocation and signals BR.pDF, the binding id of the
     * bindable getPDF. If reading the location throws, the exception is printed, pdFLocation keeps
     * its old value and no change is signalled.
     */
    public void setPDF()
    {
        try
        {
            this.pdFLocation = PersistentStorage.getPDFLocation();
            registry.notifyChange(this, BR.pDF);

        }
        catch (Exception ex)
        {

            ex.printStackTrace();
        }
    }

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback)
    {
        registry.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback)
    {
        registry.remove(callback);
    }
}
