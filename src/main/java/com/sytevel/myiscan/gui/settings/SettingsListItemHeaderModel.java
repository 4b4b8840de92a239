/*
 * Marks a settings item as a section header, drawn by the adapter with the header layout.
 */
package com.sytevel.myiscan.gui.settings;

public class SettingsListItemHeaderModel extends SettingsListItemModel {
    public SettingsListItemHeaderModel(SettingsListItem item) {
        super(item);
    }
}
