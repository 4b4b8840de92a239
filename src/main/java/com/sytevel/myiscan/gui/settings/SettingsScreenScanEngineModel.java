/*
 * Lists the barcode scanner engines a user may choose, skipping any engine named Zebra. The names
 * and the engine objects are kept in two parallel read-only lists. The constructor also sets the
 * screen title and a back-button text, and getSelectedScanEngine finds the stored engine's
 * position.
 */
package com.sytevel.myiscan.gui.settings;

import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.base.HeaderModel;
import com.sytevel.myiscan.scanner.BarcodeScannerEngine;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SettingsScreenScanEngineModel extends HeaderModel
{
    public final List<String> scanEngineNames;
    public final List<BarcodeScannerEngine> scanEngines;

    public SettingsScreenScanEngineModel()
    {
        title = Translations.getTranslationText(TranslationCategory.SETTINGS_SCREEN_SCAN_ENGINE, TranslationItem.HEADER);
        closeButtonText = Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.BackButtonText);

        List<String> names = new ArrayList<>();
        List<BarcodeScannerEngine> engines = new ArrayList<>();
        for (BarcodeScannerEngine scanEngine : BarcodeScannerEngine.getUserEngines())
        {
            // contentEquals matches the exact name only; a name and its engine are added together
            // so their indexes stay aligned.
            if(!scanEngine.getName().contentEquals("Zebra")) {
                names.add(scanEngine.getName());
                engines.add(scanEngine);
            }
        }
        scanEngineNames = Collections.unmodifiableList(names);
        scanEngines = Collections.unmodifiableList(engines);
    }

    public int getSelectedScanEngine()
    {
        BarcodeScannerEngine selectedScanEngine = PersistentStorage.getBarcodeScanner();
        // Returns -1 when the stored engine is the excluded one or is otherwise absent from the
        // list.
        return scanEngines.indexOf(selectedScanEngine);
    }
}
