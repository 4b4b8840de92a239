package com.sytevel.myiscan.gui.onlinerescanscreen;

import com.sytevel.myiscan.gui.base.HeaderModel;

/**
 * This is the Online Rescan Screen Model
 *
 **/
public final class OnlineRescanScreenModel extends HeaderModel {

}
