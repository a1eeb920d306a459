/*
 * Full-screen MoviePlayer activity. onCreate reads the orientation, content URL, play flag and
 * start position from the launching intent, and it prepares the player only when the URL is
 * non-empty. The play state and position are saved to the instance bundle. On restore they are
 * pushed back into the player before init, and playback then resumes or pauses to match.
 */
package com.belvilio.effectX.salmon.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.views.MoviePlayer;

public class MediaPlayerAct
  extends Activity
{
  MoviePlayer player;
  private Intent intent;
  int position = 0;
  private boolean landscape = false;
  private String contentUrl = "";
  private boolean playing = false;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.player = new MoviePlayer(this);
    AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(-1, -1, 0, 0);
    this.player.playerView.setLayoutParams(layoutParams);
    this.intent = getIntent();
    if (this.intent != null)
    {
      this.landscape = this.intent.getBooleanExtra("Landscape", false);
      if (this.landscape == true) {
        // 0 is the landscape screen-orientation constant.
        setRequestedOrientation(0);
      }
      this.contentUrl = this.intent.getStringExtra("contentURL");
      this.playing = this.intent.getBooleanExtra("isPlaying", false);
      this.position = this.intent.getIntExtra("currentPosition", 0);
      if ((this.contentUrl != null) && (!this.contentUrl.equals("")))
      {
        this.player.fullScreen = false;
        // Only the play flag and the URL carry data; the five remaining text arguments are left
        // empty.
        this.player.prepare(this.playing, this.contentUrl, "", "", "", "", "");
        this.player.setListener(new ItemAdapter(this));
      }
    }
    setContentView(this.player.playerView);
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
  }
  
  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    outState.putBoolean("isPlaying", this.player.isPlaying());
    outState.putInt("currentPosition", this.player.getPosition());
    super.onSaveInstanceState(outState);
  }
  
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    // Each value falls back to the one read from the intent when the bundle lacks its key.
    this.playing = savedInstanceState.getBoolean("isPlaying", this.playing);
    this.position = savedInstanceState.getInt("currentPosition", this.position);
    this.player.setPlaying(this.playing);
    this.player.seekTo(this.position);
    this.player.init();
    if (this.playing) {
      this.player.play();
    } else {
      this.player.pause();
    }
    super.onRestoreInstanceState(savedInstanceState);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // 4 is the back key code. The player gets it first, and the default Activity handling still
    // follows.
    if (keyCode == 4) {
      this.player.handleBack();
    }
    return super.onKeyDown(keyCode, event);
  }
}
