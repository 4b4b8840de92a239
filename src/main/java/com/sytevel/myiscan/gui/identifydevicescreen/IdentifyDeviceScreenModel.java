/*
 * Gathers the identify-device screen's label texts and device details. The terminal id and store
 * number come from transient data and are empty when missing; serial number, MAC and IP address
 * come from Device; the host name is a fixed "Android". Field initializers run before the
 * constructor, so the serial number and MAC address are read before Device.getInstance().update(),
 * while the IP address is read after it. Only the store number is an ObservableField, so
 * setStoreNumber is the one change that notifies bound views.
 */
package com.sytevel.myiscan.gui.identifydevicescreen;

import android.databinding.ObservableField;

import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderModel;
import com.sytevel.myiscan.util.Device;

public final class IdentifyDeviceScreenModel extends HeaderModel
{
    public String TerminalIdLabelText = Translations.getTranslationText(TranslationCategory.IdentifyDeviceScreenModel, TranslationItem.InformationText);
    public String TerminalId = TransientData.get("configuration-terminal-id", "");
    public String SerialNumberLabelText = Translations.getTranslationText(TranslationCategory.IdentifyDeviceScreenModel, TranslationItem.SerialNumber);
    public String SerialNumber = Device.getSerialNumber();
    public String HostLabelText = Translations.getTranslationText(TranslationCategory.IdentifyDeviceScreenModel, TranslationItem.OSName);
    public String Host = "Android";
    public String IpAddressLabelText = Translations.getTranslationText(TranslationCategory.IdentifyDeviceScreenModel, TranslationItem.IPAddress);
    public String IpAddress = "";
    public String MacAddressLabelText = Translations.getTranslationText(TranslationCategory.IdentifyDeviceScreenModel, TranslationItem.MacAddress);
    public String MacAddress = Device.getMacAddress();
    public String StoreNumberLabelText = Translations.getTranslationText(TranslationCategory.IdentifyDeviceScreenModel, TranslationItem.StoreNumber);

    /**
     * Starts from the stored "configuration-store-number" value, or empty when none is stored.
     */
    public ObservableField<String> storeNumber = new ObservableField<>(TransientData.get("configuration-store-number", ""));

    public IdentifyDeviceScreenModel()
    {
        Device.getInstance().update();
        this.IpAddress = Device.getIpAddress();
        this.title = Translations.getTranslationText(TranslationCategory.IdentifyDeviceScreenModel, TranslationItem.HeaderText);
    }

    public void setStoreNumber(String storeNumber)
    {
        this.storeNumber.set(storeNumber);
    }
}
