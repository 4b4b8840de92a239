/*
 * Adds nothing to HeaderModel and serves as the model type for DetermineStoreViewModel.
 */
package com.sytevel.myiscan.gui.determinestorescreen;

import com.sytevel.myiscan.gui.base.HeaderModel;

public final class DetermineStoreModel extends HeaderModel {
}
