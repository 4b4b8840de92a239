/*
 * Holds one side-menu entry: the fixed event it raises, plus a title and image filled in later
 * through setters. The title starts empty; the image stays null until setImage is called.
 */
package com.sytevel.myiscan.gui.sidenavigation;

import android.graphics.drawable.Drawable;

import com.sytevel.myiscan.workflowengine.domain.Event;

/**
 * One side-menu entry: the event raised when it is tapped, and the text and image the adapter
 * loads for that event.
 */
public class SideNavigationMenuItemModel {
    private final Event event;
    private String title = "";
    /**
     * Null until setImage is called.
     */
    private Drawable image;

    public SideNavigationMenuItemModel(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Writes the title field even though the method is named setText; getTitle returns this value.
     */
    public void setText(String text) {
        this.title = text;
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }
}
