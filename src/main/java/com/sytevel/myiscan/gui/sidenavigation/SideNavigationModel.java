/*
 * Holds the side menu's version label, read once at construction from the Generic translation
 * category's VERSION item, passed together with a literal text argument.
 */
package com.sytevel.myiscan.gui.sidenavigation;

import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.databinding.Model;

public class SideNavigationModel extends Model{
    public final String versionText;

    public SideNavigationModel(){
        this.versionText = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.VERSION, "1.1.0 (21)");
    }
}
