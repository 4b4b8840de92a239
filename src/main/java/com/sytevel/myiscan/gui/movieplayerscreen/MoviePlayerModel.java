package com.sytevel.myiscan.gui.movieplayerscreen;

import com.sytevel.myiscan.gui.base.HeaderModel;

/**
 * This is the Movie Player Screen Model
 *
 **/
public class MoviePlayerModel extends HeaderModel {

	/**
	 * Constructor
	 *
	 **/
	public MoviePlayerModel() {
		// Fixed header text, not looked up in Translations as other screens do.
		this.title = "MyIScan";
	}
}
