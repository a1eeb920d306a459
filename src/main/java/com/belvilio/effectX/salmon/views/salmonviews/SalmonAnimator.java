package com.belvilio.effectX.salmon.views.salmonviews;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.util.ScaleFactors;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Runs the animations that a page's JSON gives a view ("animations": an array of dictionaries).
 * Each dictionary: "type" alpha, translate (design pixels, scaled like the page), scale or rotate
 * (degrees, about the centre); "from" and "to" (for translate "fromX", "fromY", "toX", "toY");
 * "duration" and "delay" in seconds; "repeat" (a count, -1 for ever) and "reverse" (play back and
 * forth). Entries of other kinds, or with an unknown type, are skipped.
 */
public class SalmonAnimator {
	/** Builds the view's animation set from the list; no list or no usable entry leaves none. */
	public static void applyAnimations(UIView view, ArrayList animations) {
		// Cleared first, so a missing or unusable list never leaves the previous set behind.
		view.animationSet = null;
		if (animations == null) {
			return;
		}
		// Orientation 1 takes the portrait factor; any other orientation, or no controller, takes
		// the landscape factor.
		float scale = view.controller != null && view.controller.getOrientation() == 1 ? ScaleFactors.portrait : ScaleFactors.landscape;
		// false means each animation keeps its own interpolator.
		AnimationSet set = new AnimationSet(false);
		for (Object item : animations) {
			// Entries that are not objects are skipped.
			if (!(item instanceof JSONObject)) {
				continue;
			}
			JSONObject spec = (JSONObject) item;
			String type = spec.optString("type");
			// A missing value is 0. The translate type reads its own four keys instead.
			float from = (float) spec.optDouble("from", 0);
			float to = (float) spec.optDouble("to", 0);
			Animation animation;
			if ("alpha".equals(type)) {
				animation = new AlphaAnimation(from, to);
			} else if ("translate".equals(type)) {
				// With toX 100 and a portrait factor of 0.75, the view moves 75 screen pixels.
				animation = new TranslateAnimation((float) spec.optDouble("fromX", 0) * scale, (float) spec.optDouble("toX", 0) * scale,
						(float) spec.optDouble("fromY", 0) * scale, (float) spec.optDouble("toY", 0) * scale);
			} else if ("scale".equals(type)) {
				animation = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			} else if ("rotate".equals(type)) {
				animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			} else {
				continue;
			}
			// Seconds to milliseconds: 0.4 gives 400. A missing duration is 1 second.
			animation.setDuration((long) (spec.optDouble("duration", 1) * 1000));
			animation.setStartOffset((long) (spec.optDouble("delay", 0) * 1000));
			// -1 is Animation.INFINITE, so the animation repeats for ever.
			animation.setRepeatCount(spec.optInt("repeat", 0));
			animation.setRepeatMode(spec.optBoolean("reverse") ? Animation.REVERSE : Animation.RESTART);
			// Each animation and the whole set keep their end state instead of snapping back.
			animation.setFillAfter(true);
			set.addAnimation(animation);
		}
		// A set is kept only when it holds at least one animation, so runAnimations does nothing
		// otherwise.
		if (!set.getAnimations().isEmpty()) {
			set.setFillAfter(true);
			view.animationSet = set;
		}
	}

	/** Starts the view's animation set, if it has one. */
	public static void runAnimations(UIView view) {
		if (view.animationSet != null) {
			view.startAnimation(view.animationSet);
		}
	}
}
