/*
 * Marks a settings item as a regular row that carries the event fired when the row is clicked.
 */
package com.sytevel.myiscan.gui.settings;

import com.sytevel.myiscan.workflowengine.domain.Event;

public class SettingsListItemRowModel extends SettingsListItemModel {
    public SettingsListItemRowModel(SettingsListItem item, Event event) {
        super(item, event);
    }
}
