package com.sytevel.myiscan.gui.movieplayerscreen;

import android.content.pm.ActivityInfo;
import android.databinding.Bindable;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.view.View;

import com.sytevel.myiscan.BR;
import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.gui.base.HeaderViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;

/**
 * This is the Movie Player Screen View Model
 *
 **/
public class MoviePlayerViewModel extends HeaderViewModel implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
	
	/**
	 * Starts true so the loading indicator shows until onPrepared clears it.
	 */
	private boolean isLoading = true;
	
	/** Constructor **/
	public MoviePlayerViewModel(ControllerActivity controllerActivity, @NonNull MoviePlayerModel model) {
		super(controllerActivity, model);
	}
	
	/** {@inheritDoc} **/
	@Override
	public void onStart() {
		super.onStart();
		
		// When the activity starts, we tell Android that it should be a landscape activity.
		controllerActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}

	/** {@inheritDoc} **/
	@Override
	public void onStop() {
		super.onStop();
		
		// When this activity stops, we set the orientation back to portrait
		controllerActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
	}
	
	/** {@inheritDoc} **/
	@Override
	public MoviePlayerModel getModel() {
		return (MoviePlayerModel) super.getModel();
	}
	
	/**
	 * Reads the URL stored under this key; a missing key becomes an unchecked RuntimeException, so
	 * the player cannot be shown without it.
	 */
	public String getMovieURL() {
		try {
			return (String) TransientData.getOrThrow("selected-media-video-url");
		} catch (TransientData.KeyNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
	
	public void onCloseButtonPressed() {
		// noop
	}

	@Bindable
	public boolean isLoading() {
		return isLoading;
	}
	
	/**
	 * Clicking on the movie quits the player.
	 */
	public void onMovieClicked(View v) {
		controllerActivity.executeAction(Event.EVENT_QUIT_BUTTON_PRESSED);
	}

	/**
	 * Reaching the end of the movie dismisses the screen, the same way an error does.
	 */
	@Override
	public void onCompletion(MediaPlayer player) {
		controllerActivity.executeAction(Event.EVENT_DISMISSED);
	}

	/**
	 * Returning true tells MediaPlayer the error is handled, so onCompletion is not called as well
	 * and EVENT_DISMISSED fires only once.
	 */
	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		controllerActivity.executeAction(Event.EVENT_DISMISSED);
		
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		this.isLoading = false;
		this.notifyPropertyChanged(BR.loading);
	}
}
