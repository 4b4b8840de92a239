/*
 * Header model for the locate store screen, fixing its title when the model is built.
 */
package com.sytevel.myiscan.gui.locatestorescreen;

import com.sytevel.myiscan.gui.base.HeaderModel;

public class LocateStoreScreenModel extends HeaderModel {

    public LocateStoreScreenModel() {
        title = "Locate Store";
    }
}
