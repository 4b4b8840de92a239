/*
 * Supplies the store map screen with its translated header title and its own side navigation
 * model.
 */
package com.sytevel.common.locationscreen;

import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderWithNavigationModel;
import com.sytevel.myiscan.gui.sidenavigation.SideNavigationModel;

public class LocationScreenModel extends HeaderWithNavigationModel {
    private final SideNavigationModel sideNavigationModel;

    /**
     * The title comes from the STORE_MAP_SCREEN translations once, at construction.
     */
    public LocationScreenModel() {
        sideNavigationModel = new SideNavigationModel();
        title = Translations.getTranslationText(TranslationCategory.STORE_MAP_SCREEN, TranslationItem.HEADER);
    }

    public SideNavigationModel getSideNavigationModel() {
        return sideNavigationModel;
    }
}
