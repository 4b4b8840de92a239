/*
 * Holds one settings row: which setting it is, an optional event, and a title and value that start
 * as empty strings and are filled in later through the setters. Only title and value can change
 * after construction.
 */
package com.sytevel.myiscan.gui.settings;

import com.sytevel.myiscan.workflowengine.domain.Event;

/**
 * One entry of the settings list: which setting it is, the event raised when it is tapped (none
 * for a header), and the title and value the adapter loads for it.
 */
public class SettingsListItemModel {
    private final SettingsListItem item;
    private final Event event;
    /**
     * Starts as "" rather than null, so a row that was never filled in still returns a string.
     */
    private String title = "";
    private String value = "";

    public SettingsListItemModel(SettingsListItem item) {
        // The event is null here, which marks a row with no tap event, such as a header.
        this(item, null);
    }

    public SettingsListItemModel(SettingsListItem item, Event event) {
        this.item = item;
        this.event = event;
    }

    public SettingsListItem getItem() {
        return item;
    }

    public Event getEvent() {
        return event;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
