/*
 * Adds an EffectHelper on supported hardware. startAnimation2 creates one shared helper if none
 * exists and starts it with an ItemAdapter for this controller. stopAnimation releases the helper
 * and clears the field, so the next start builds a fresh one.
 */
package com.belvilio.effectX.salmon.PuzzleGameViewController;

import android.annotation.TargetApi;
import android.content.Context;

import com.belvilio.effect.helper.EffectHelper;
import com.belvilio.effectX.salmon.PuzzleNewGameViewController.PuzzleNewGameViewController;
import com.belvilio.mmutils.HardwareUtils;

@TargetApi(11)
public class PuzzleGameViewController extends PuzzleNewGameViewController {
  /**
   * Static, so every controller instance uses the same helper.
   */
  public static EffectHelper effectHelper;
  public long timestamp;

	public PuzzleGameViewController(Context context) {
		super(context);
	}
  
	@Override
	public final void startAnimation2() {
	  super.startAnimation2();
	  if (HardwareUtils.isSupported()) {
	    if (effectHelper == null)
	      effectHelper = new EffectHelper(context);
	    effectHelper.start(new ItemAdapter(this));
	  }
	}
	
	@Override
	public final void stopAnimation(){
		super.stopAnimation();
		if (HardwareUtils.isSupported() && effectHelper != null) {
	    effectHelper.release();
	    effectHelper = null;
	  }
	}

}
