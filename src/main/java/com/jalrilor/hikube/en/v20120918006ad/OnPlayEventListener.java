/*
 * Callback receiving each replayed event, including the synthetic finger-up events.
 */
package com.jalrilor.hikube.en.v20120918006ad;

public interface OnPlayEventListener {

	public void onPlayEvent(EventData ed);
}
