package com.belvilio.effectX.salmon.SlideAndSwitchImageViewController;

/** A stretch of the slider's track (pixels from start to end) and the picture shown while the slider is in it. */
class SlideSegment {
	/**
	 * Pixels along the track, with start before end.
	 */
	final int start;
	final int end;
	final String image;

	SlideSegment(int start, int end, String image) {
		this.start = start;
		this.end = end;
		this.image = image;
	}
}
