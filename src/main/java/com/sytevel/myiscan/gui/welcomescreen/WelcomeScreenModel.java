/*
 * Builds the welcome screen's state. It loads translated texts, creates a side navigation model
 * and disables the navigation bar. It also reads optional styling from the ui.welcomeScreen
 * section of a JSON configuration file on external storage. The configuration is read once in the
 * constructor and any failure there throws, so a model either has all of its values or is never
 * created. The getters expose the background video path and colours, where zero means no colour
 * was configured.
 */
package com.sytevel.myiscan.gui.welcomescreen;

import android.os.Environment;

import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderWithNavigationModel;
import com.sytevel.myiscan.gui.sidenavigation.SideNavigationModel;
import com.sytevel.myiscan.util.Configuration;

import java.io.File;

public final class WelcomeScreenModel extends HeaderWithNavigationModel {
    // constants
    private final static File CONFIGURATION_FILE = new File(
            Environment.getExternalStorageDirectory(),
            "mdc/selfscanner/configuration.json");

    // members
    private final SideNavigationModel sideNavigationModel;

    public String InformationText;
    public String InformationText2;
    public String ScanHintText;

    /**
     * Zero means not configured; WelcomeScreenViewModel treats a zero foreground colour as unset.
     */
    private int foregroundColor = 0;
    private int backgroundVideoOverlayColor = 0;
    /**
     * Stays null unless the configuration names a file, and any named file must end in .mp4.
     */
    private File backgroundFile = null;

    public WelcomeScreenModel() {
        this.sideNavigationModel = new SideNavigationModel();
        this.title = Translations.getTranslationText(TranslationCategory.WelcomeScreenModel,
                TranslationItem.HeaderText);

        this.InformationText = Translations.getTranslationText(
                TranslationCategory.WelcomeScreenModel, TranslationItem.InformationText);
        this.InformationText2 = Translations.getTranslationText(
                TranslationCategory.WelcomeScreenModel, TranslationItem.InformationText2);
        this.ScanHintText = Translations.getTranslationText(
                TranslationCategory.WelcomeScreenModel, TranslationItem.ScanHintText);
        this.isNavigationBarDisabled = true;

        try {
            Configuration configuration = new Configuration(CONFIGURATION_FILE, "ui.welcomeScreen");
            // The configuration file's own directory is passed as the base for the relative path,
            // and null is the fallback value passed.
            backgroundFile = configuration.getRelativeFile("backgroundFile", CONFIGURATION_FILE.getParentFile(), null);
            // A non-.mp4 file aborts construction with a RuntimeException. That exception is not a
            // ConfigurationException, so it passes straight through the catch below.
            if (backgroundFile != null && !backgroundFile.getName().endsWith(".mp4")) {
                throw new RuntimeException("Invalid configuration 'ui.welcomeScreen.backgroundFile', only .mp4 is supported as ncr_logo_large file!");
            }
            // 0 is passed as the default for both colours, the same value the fields start with
            // and the one callers read as unset.
            backgroundVideoOverlayColor = configuration.getHexColor("videoOverlayColor", 0);
            foregroundColor = configuration.getHexColor("foregroundColor", 0);
        } catch (Configuration.ConfigurationException e) {
            // Configuration errors are printed and then rethrown unchecked, so the constructor
            // never finishes with half-read settings.
            e.printStackTrace();
            throw new RuntimeException("Invalid screensaver.json configuration file format!", e);
        }
    }

    public SideNavigationModel getSideNavigationModel() {
        return this.sideNavigationModel;
    }

    public String getVideoBackgroundFile() {
        // Repeats the .mp4 check and returns the absolute path, or null when no background file is
        // set.
        if (this.backgroundFile != null && this.backgroundFile.getName().endsWith(".mp4")) {
            return this.backgroundFile.getAbsolutePath();
        }
        return null;
    }
    public int getVideoOverlayColor() {
        return this.backgroundVideoOverlayColor;
    }

    public int getForegroundColor() {
        return this.foregroundColor;
    }

    /**
     * Returns a fixed file name regardless of configuration and never reads backgroundFile.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public String getVideoBackgroundUri() {
        return "background_screensaver.mp4";
    }
}
