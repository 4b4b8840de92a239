/*
 * Exposes the identify-device model's labels and values to the view. Most pass through unchanged,
 * but an empty terminal id or store number is replaced with "X".
 */
package com.sytevel.myiscan.gui.identifydevicescreen;

import android.text.TextUtils;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.gui.base.HeaderViewModel;

public final class IdentifyDeviceScreenViewModel extends HeaderViewModel
{
    public IdentifyDeviceScreenViewModel(ControllerActivity controllerActivity, IdentifyDeviceScreenModel model)
    {
        super(controllerActivity, model);
    }

    public IdentifyDeviceScreenModel getModel()
    {
        return (IdentifyDeviceScreenModel)super.getModel();
    }

    public String getTerminalIdLabelText()
    {
        return getModel().TerminalIdLabelText;
    }

    /**
     * An empty terminal id shows as "X"; any other value, for example "12", is returned as is.
     */
    public String getTerminalId()
    {
        return (getModel().TerminalId.contentEquals(""))
            ? "X"
            : getModel().TerminalId;
    }

    public String getSerialNumberLabelText()
    {
        return getModel().SerialNumberLabelText;
    }

    public String getSerialNumber()
    {
        return getModel().SerialNumber;
    }

    public String getHostLabelText()
    {
        return getModel().HostLabelText;
    }

    public String getHost()
    {
        return getModel().Host;
    }

    public String getIpAddressLabelText()
    {
        return getModel().IpAddressLabelText;
    }

    public String getIpAddress()
    {
        return getModel().IpAddress;
    }

    public String getMacAddressLabelText()
    {
        return getModel().MacAddressLabelText;
    }

    public String getMacAddress()
    {
        return getModel().MacAddress;
    }

    public String getStoreNumberLabelText()
    {
        return getModel().StoreNumberLabelText;
    }

    /**
     * Reads the observable store number. TextUtils.isEmpty treats null and "" alike, so either
     * shows as "X", while "0042" is returned unchanged.
     */
    public String getStoreNumber()
    {
        return (TextUtils.isEmpty(getModel().storeNumber.get()))
            ? "X"
            : getModel().storeNumber.get();
    }
}
