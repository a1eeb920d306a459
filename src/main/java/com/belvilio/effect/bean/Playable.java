package com.belvilio.effect.bean;

/**
 * A view of the older effect engine that plays something (a sound, a video, a flipper). Each
 * kind names its own start and stop; the calls it does not have do nothing.
 */
public interface Playable {
	/**
	 * The empty defaults let each kind implement only the calls it has.
	 */
	default void play() {
	}

	default void start2() {
	}

	default void pause() {
	}

	default void release() {
	}
}
