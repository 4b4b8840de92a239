/*
 * Header model for the support alert screen that adds no fields.
 */
package com.sytevel.myiscan.gui.supportalertscreen;

import com.sytevel.myiscan.gui.base.HeaderModel;

public final class SupportAlertScreenModel extends HeaderModel {

    public SupportAlertScreenModel() {
    }

}
