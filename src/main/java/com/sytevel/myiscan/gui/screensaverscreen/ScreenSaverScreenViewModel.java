/*
 * Presents ScreenSaverScreenModel values to the layout. A video background is used when one is
 * configured, and an image is used only when there is no video. Content visibility and foreground
 * colour come from the configuration, while the title and subtitle are fixed strings.
 */
package com.sytevel.myiscan.gui.screensaverscreen;

import android.view.View;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.gui.base.HeaderViewModel;

public final class ScreenSaverScreenViewModel extends HeaderViewModel
{
    public ScreenSaverScreenViewModel(ControllerActivity controllerActivity, ScreenSaverScreenModel model)
    {
        super(controllerActivity, model);
    }

    @Override
    public ScreenSaverScreenModel getModel()
    {
        return (ScreenSaverScreenModel)super.getModel();
    }

    public String getBackgroundVideoFile()
    {
        return this.getModel().getVideoBackgroundFile();
    }

    public String getBackgroundImageFile()
    {
        return this.getModel().getImageBackgroundFile();
    }

    public int getVideoBackgroundTint()
    {
        return this.getModel().getVideoOverlayColor();
    }

    public boolean hasBackgroundVideo()
    {
        return this.getModel().getVideoBackgroundFile() != null;
    }

    public boolean hasBackgroundImage()
    {
        // An image counts only when no video is set. Since the model accepts one file with one
        // extension, at most one of the two has-methods returns true.
        return (this.getModel().getImageBackgroundFile() != null) && this.getModel().getVideoBackgroundFile() == null;
    }

    public int getContentVisibility()
    {
        // hideContent true maps to View.GONE, so hidden content also takes up no layout space.
        return this.getModel().isContentHidden() ? View.GONE : View.VISIBLE;
    }

    public int getForegroundColor()
    {
        return this.getModel().getForegroundColor();
    }

    public boolean isForegroundColorSet()
    {
        // A colour of 0 means unset, so a configured value of 00000000 (fully transparent black)
        // cannot be told apart from a missing one.
        return this.getModel().getForegroundColor() != 0;
    }

    /**
     * Both texts are literal strings rather than Translations lookups, so they do not change with
     * the language.
     */
    public String getSubTitle() {return  "Demo 2017";}

    public String getTitle() { return "MyiScan"; }
}
