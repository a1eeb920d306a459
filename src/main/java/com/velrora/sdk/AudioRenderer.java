/*
 * Plays PCM audio delivered through IAudioCallback. The constructor builds a streaming AudioTrack
 * and a sample queue that all callbacks share; onAudioSample queues each incoming buffer and
 * writes the oldest one to the track. The pause, restart and stop callbacks drive the track's
 * playback state, and release frees it.
 */
package com.velrora.sdk;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.velrora.sdk.jni.ByteBuffer;
import com.velrora.sdk.jni.IAudioCallback;

import java.util.Vector;

/**
 * Audio renderer
 * 
 * A very simple audio renderer: it queues 22.05 kHz stereo 16-bit PCM samples
 * and writes them to a streaming AudioTrack.
 * 
 */
public final class AudioRenderer extends IAudioCallback
{
	private AudioTrack mAudioTrack = null;
	private Vector mAudioSamples = null;

	public AudioRenderer()
	{
		try
		{
			int bufferSize = AudioTrack.getMinBufferSize(22050, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
			// The track buffer is four times the platform minimum for this format; in MODE_STREAM,
			// data arrives through repeated write calls.
			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 22050, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize*4, AudioTrack.MODE_STREAM);
			mAudioSamples = new Vector();
		}
		catch (Exception e)
		{
			VelroraDebug.log(Log.ERROR, "UnifeyeAudioRenderer: Error creating audio track");
			
			// On failure both fields stay null, so every later callback throws
			// NullPointerException, which its own catch block logs or swallows.
			mAudioTrack = null;
			mAudioSamples = null;
		}
	}

	@Override
	public final void onAudioPause()
	{
		VelroraDebug.log("onAudioPause called");
		try
		{
			mAudioTrack.pause();
		}
		catch(Exception e)
		{
			VelroraDebug.log(e.getMessage());
		}
	}

	@Override
	public final void onAudioRestart()
	{
		VelroraDebug.log("onAudioRestart called");
		try
		{
			mAudioTrack.play();
		}
		catch (Exception e)
		{
			VelroraDebug.log(e.getMessage());
		}
	}

	@Override
	public final void onAudioSample(ByteBuffer sample)
	{
		try
		{
			byte [] data = sample.getBuffer();

			// A null buffer is not queued, but the oldest queued sample is still written below.
			if (data != null)
				mAudioSamples.add( data );

			// play!
			if (mAudioSamples.size() > 0)
			{
				// Each call writes and removes only the oldest entry, so the queue drains first
				// in, first out, one buffer per call.
				mAudioTrack.write( (byte[])mAudioSamples.firstElement(), 0, ((byte[])mAudioSamples.firstElement()).length);
				mAudioSamples.remove( 0 );

				if (mAudioTrack.getState() != 3)
				{
					mAudioTrack.play();
				}
			}
			else
			{
				// Reached only when the incoming buffer was null and nothing was queued.
				mAudioTrack.stop();
			}			
		}
		catch (Exception e)
		{
			VelroraDebug.log(Log.ERROR, "onAudioSample: " + e.getMessage());
		}

	}

	@Override
	public final void onAudioStop()
	{
		VelroraDebug.log("onAudioStop called");
		try
		{
			mAudioSamples.clear();
			mAudioTrack.stop();
			
			// queue an empty sample as end marker
			byte [] endMarker = new byte[0];
			// The next onAudioSample writes this zero-length array as zero bytes and removes it.
			mAudioSamples.add( endMarker );
		}
		catch (Exception e)
		{
			VelroraDebug.log(e.getMessage());
		}
	}

	public final void release()
	{
		try
		{
			mAudioTrack.release();
			mAudioSamples.clear();
		}
		catch (Exception e)
		{

		}
	}
}
