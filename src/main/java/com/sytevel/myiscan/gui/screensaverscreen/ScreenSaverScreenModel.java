/*
 * Loads screen saver settings from the ui.screensaverScreen section of configuration.json on
 * external storage, reading them once in the constructor. The background file must end in .mp4 or
 * .png. The video and image getters then split it by extension, so at most one of them returns a
 * path. Colours default to 0 and hideContent defaults to false when their keys are absent.
 */
package com.sytevel.myiscan.gui.screensaverscreen;

import android.os.Environment;

import com.sytevel.myiscan.gui.base.HeaderModel;
import com.sytevel.myiscan.util.Configuration;

import java.io.File;

/**
 * Generic screen saver screen, which can show either a video or image background. Configuration
 * is read from configuration.json.
 */
public final class ScreenSaverScreenModel extends HeaderModel
{
    /**
     * A relative backgroundFile value is resolved against this file's parent folder,
     * mdc/selfscanner, on external storage.
     */
    private static final File CONFIGURATION_FILE = new File(Environment.getExternalStorageDirectory(),
              "mdc/selfscanner/configuration.json");

    private File backgroundFile;

    private int backgroundVideoOverlayColor;

    private int foregroundColor;

    private boolean hideContent;

    public ScreenSaverScreenModel()
    {
        // These defaults apply when the configuration read throws. They also match the fallbacks
        // passed to the configuration getters below.
        this.foregroundColor = 0;
        this.backgroundVideoOverlayColor = 0;
        this.backgroundFile = null;
        this.hideContent = false;

        try
        {
            final Configuration configuration = new Configuration(CONFIGURATION_FILE, "ui.screensaverScreen");

            this.backgroundFile = configuration.getRelativeFile("backgroundFile", CONFIGURATION_FILE.getParentFile(), null);
            // The extension test uses String.endsWith, so it is case-sensitive. "intro.mp4"
            // passes, while "intro.MP4" or "intro.jpg" throws, and a null file skips the check.
            if(this.backgroundFile != null && !this.backgroundFile.getName().endsWith(".mp4") && !this.backgroundFile.getName().endsWith(".png"))
            {
                throw new RuntimeException("Invalid configuration 'ui.screensaverScreen.backgroundFile', only .png or .mp4 is supported as ncr_logo_large file!");
            }

            this.hideContent = configuration.getBoolean("hideContent", false);
            this.backgroundVideoOverlayColor = configuration.getHexColor("videoOverlayColor", 0);
            this.foregroundColor = configuration.getHexColor("foregroundColor", 0);
        }
        catch(Configuration.ConfigurationException ex)
        {
            ex.printStackTrace();
            throw new RuntimeException("Invalid screensaver.json configuration file format!", ex);
        }
    }

    public boolean isContentHidden()
    {
        return this.hideContent;
    }

    /**
     * Returns the absolute path only for a .mp4 file and null otherwise. getImageBackgroundFile
     * does the same for .png.
     */
    public String getVideoBackgroundFile()
    {
        if((this.backgroundFile != null) && (this.backgroundFile.getName().endsWith(".mp4")))
        {
            return this.backgroundFile.getAbsolutePath();
        }
        else
        {
            return null;
        }
    }

    public String getImageBackgroundFile()
    {
        if((this.backgroundFile != null) && (this.backgroundFile.getName().endsWith(".png")))
        {
            return this.backgroundFile.getAbsolutePath();
        }
        else
        {
            return null;
        }
    }

    public int getVideoOverlayColor()
    {
        return this.backgroundVideoOverlayColor;
    }

    public int getForegroundColor()
    {
        return this.foregroundColor;
    }
}
