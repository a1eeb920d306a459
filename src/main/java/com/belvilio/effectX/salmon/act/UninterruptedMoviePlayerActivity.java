/*
 * Plays one video from the intent's video_url extra in a centered MoviePlayer, with a close button
 * pinned top right. Playback starts from position 0 as soon as the activity is created. The issue
 * and page identifiers and titles from the intent go to prepare together with the URL. A finish
 * listener is attached only when exit_when_finish is true. A position saved while playing is
 * sought to on restore, and the back key finishes with a fixed transition.
 */
package com.belvilio.effectX.salmon.act;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.belvilio.effect.R;
import com.belvilio.effectX.salmon.views.MoviePlayer;
import com.belvilio.mmutils.HardwareUtils;

@TargetApi(11)
public class UninterruptedMoviePlayerActivity
  extends Activity
{
  MoviePlayer player;
  
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    if (HardwareUtils.isTablet()) {
      // On a tablet, every configuration change sets the rotation to an absolute 180 degrees, so
      // repeated changes keep it at 180 rather than flipping it back.
      this.player.playerView.setRotation(180.0F);
    }
    super.onConfigurationChanged(newConfig);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    String video_url = intent.getStringExtra("video_url");
    String book_id = intent.getStringExtra("magIssueID");
    String book_name = intent.getStringExtra("magTitle");
    String article_id = intent.getStringExtra("pageID");
    String article_name = intent.getStringExtra("pageTitle");
    boolean exit_when_finish = intent.getBooleanExtra("exit_when_finish", false);
    RelativeLayout root = new RelativeLayout(this);
    this.player = new MoviePlayer(this);
    // These match-parent params are replaced at addView by the wrap-content, centered params
    // below.
    RelativeLayout.LayoutParams playerLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
    this.player.playerView.setLayoutParams(playerLayoutParams);
    this.player.prepare(false, video_url, book_id, book_name, article_id, article_name, video_url);
    if (exit_when_finish) {
      this.player.setListener(new FinishListener(this));
    }
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    root.addView(this.player.playerView, layoutParams);
    // close button in the top right corner
    ImageButton closeBtn = new ImageButton(this);
    closeBtn.setBackgroundResource(R.drawable.effect_ic_menu_close_clear_cancel);
    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
    layoutParams2.topMargin = 10;
    layoutParams2.rightMargin = 10;
    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    root.addView(closeBtn, layoutParams2);
    closeBtn.setOnClickListener(new CloseClickListener(this));
    
    setContentView(root);
    this.player.seekTo(0);
    this.player.play();
  }
  
  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    // When paused nothing is stored, so a restore reads the default 0 and seeks to the start.
    if (this.player.isPlaying()) {
      outState.putInt("pause_position", this.player.getPosition());
    }
    super.onSaveInstanceState(outState);
  }
  
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    int pause_position = savedInstanceState.getInt("pause_position", 0);
    this.player.seekTo(pause_position);
    super.onRestoreInstanceState(savedInstanceState);
  }
  
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    if (keyCode == 4)
    {
      finish();
      overridePendingTransition(R.anim.effect_stand, R.anim.effect_go_top_out);
    }
    return super.onKeyUp(keyCode, event);
  }
}
