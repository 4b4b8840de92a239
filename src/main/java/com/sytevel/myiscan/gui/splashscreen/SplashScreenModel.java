/*
 * Holds the splash screen's status text, which starts as an initializing message.
 */
package com.sytevel.myiscan.gui.splashscreen;

import com.sytevel.myiscan.gui.base.HeaderModel;

public final class SplashScreenModel extends HeaderModel {
    public String InformationText = "Initializing…";
}
