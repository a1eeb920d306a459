/*
 * Plays audio from a URL inside an absolute layout through the Playable interface. setUrl must
 * come before play. play creates one MediaPlayer on first use and reuses it after that. release
 * frees the player, so the next play builds a fresh one.
 */
package com.belvilio.effect.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

import com.belvilio.effect.bean.Playable;

import java.io.IOException;

public class SalmonViewWithaSound extends AbsoluteLayout implements Playable{
	MediaPlayer player;
	String url;
	public SalmonViewWithaSound(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public final void play() {
		if(url!=null){
		if (player == null) {
			player =new MediaPlayer();
		}
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			// Reset puts a reused player back to idle so a new data source can be set. prepare
			// then blocks until playback can start. Any failure is only printed, so play returns
			// quietly.
			player.reset();
			url.indexOf("http://");
			player.setDataSource(url);
			player.prepare();
			player.start();
		} catch (IllegalArgumentException e) {
				e.printStackTrace();
		}catch (IllegalStateException e) {
				e.printStackTrace();
		} catch (IOException e) {
				e.printStackTrace();
		}
		}
	}
	public final void setUrl(String url) {
		this.url = url;
	}
	@Override
	public final void release() {
		// Nulling the field after release keeps a later play from touching a freed player.
		if (player != null) {
			player.release();
			player = null;
		}
		
	}
	
	

}
