/*
 * An audio button that, when audioSource has a path, gets a click handler and a per-reset session
 * id. On stop it calls ItemAdapter.stop and removes that session id from ItemAdapter.
 */
package com.belvilio.effectX.salmon.SalmonMultipleAudiosButton;

import android.content.Context;

import android.text.TextUtils;

import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;

public class SalmonMultipleAudiosButton extends SalmonButton
{
	public ButtonStyle audioSource;
	
	public boolean playing;
	
	String sessionId;

	@Override
	public final void startAnimation2()
	{
		super.startAnimation2();
	}

	@Override
	public final void stopAnimation()
	{
		super.stopAnimation();
		if(audioSource!=null&&!TextUtils.isEmpty(audioSource.path))
		{
			ItemAdapter.stop();
			ItemAdapter.remove(sessionId);
		}
		applyNormalStyle();
	}

	@Override
	public final void onReset()
	{
		super.onReset();
		if(audioSource!=null&&!TextUtils.isEmpty(audioSource.path))
		{
			// The id is the nanosecond clock as a decimal string, taken fresh on each reset.
			sessionId=System.nanoTime()+"";
			this.setOnClickListener(new ItemClickListener(this));
		}
	}

	public SalmonMultipleAudiosButton(Context context) {
		super(context);
	}
}
