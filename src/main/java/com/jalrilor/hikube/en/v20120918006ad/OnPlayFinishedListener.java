/*
 * Callback told when playback reaches its end or has nothing to play.
 */
package com.jalrilor.hikube.en.v20120918006ad;

public interface OnPlayFinishedListener {

	public void onPlayFinished(EventManager eventManager);
}
