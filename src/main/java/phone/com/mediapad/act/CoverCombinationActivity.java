/*
 * Shows a front image over a back image inside a view sized from Dimens, and in preview mode lets
 * the user drag the back image under the front one. Confirming captures that view's drawing cache
 * and passes the bitmap to a CombineTask on a new thread, with CombineCallback and
 * ProgressListener attached. Save and share then work on the file path held in imagePath. The
 * fields previewMode, busy and imagePath are shared by the touch, click and mode-switching code,
 * and setMode decides which buttons are visible.
 */
package phone.com.mediapad.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.File;

import phone.com.mediapad.R;
import com.belvilio.mmutils.FileUtils;
import com.belvilio.mmutils.ImageLoader;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.share.ShareActivity;
import phone.com.mediapad.share.ShareDialog;
import phone.com.mediapad.view.MessageToast;
import phone.com.mediapad.view.MyTextView;

public class CoverCombinationActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener{
	
	View mainView;
	
	ImageView backImage;
	ImageView frontImage;
	ProgressBar progressBar;
	ImageView cancelButton;// 取消按钮
	MyTextView previewTip;// 预览字
	ImageView okButton;// 确定按钮
	ImageView shareButton;// 分享按钮
	ImageView saveButton;// 保存按钮
	
	String backUrl;// 背面url
	String frontUrl;// 正面url
	String title;// 标题
	
	ImageLoader imageLoader;// 图片加载
	
	String imagePath;// 合成图片地址
	
	ProgressDialog loadingDialog;// 合成等待对话框
	
	/**
	 * Changed only by setMode; while false, onTouch ignores drags.
	 */
	boolean previewMode = true;// 默认为预览模式
	/**
	 * Set when a combine starts, so further taps on OK are ignored while this stays true.
	 */
	boolean busy = false;
	
	/**
	 * A value of -1 means no gesture is in progress; ACTION_DOWN sets these three values and
	 * ACTION_UP resets them.
	 */
	float lastTouchX = -1f;
	float lastTouchY = -1f;
	long lastTouchTime = -1L;
	
	/**
	 * Filled in lazily on the first touch, because the view has no size until layout has run.
	 */
	int backWidth = -1;
	int backHeight = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_photo_combination);
		mainView = findViewById(R.id.mainView);
		backImage = (ImageView) findViewById(R.id.combination_back);
		frontImage = (ImageView) findViewById(R.id.combination_front);
		// The view must be clickable so it takes ACTION_DOWN and keeps getting MOVE and UP events,
		// because onTouch always returns false.
		frontImage.setClickable(true);
		frontImage.setOnTouchListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		cancelButton = (ImageView)findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(this);
		previewTip = (MyTextView)findViewById(R.id.preview_tip);
		okButton = (ImageView)findViewById(R.id.ok);
		okButton.setOnClickListener(this);
		saveButton = (ImageView)findViewById(R.id.save_button);
		saveButton.setOnClickListener(this);
		shareButton = (ImageView)findViewById(R.id.share_button);
		shareButton.setOnClickListener(this);
		
		Intent it = getIntent();
		if (it != null) {
			backUrl = it.getStringExtra("back_url");
			frontUrl = it.getStringExtra("front_url");
			title = it.getStringExtra("title");
		}
		
		imageLoader = new ImageLoader();
		
		// Both URLs must be non-empty; otherwise nothing is loaded and the progress bar stays
		// visible.
		if (backUrl != null && !"".equals(backUrl)
				&& frontUrl != null && !"".equals(frontUrl)) {
			// 加载前景图
			Bitmap bFrontImg = imageLoader.loadBitmap(frontUrl,
					this, new FrontImageCallback(this));
			// A null result leaves the progress bar showing.
			if (bFrontImg != null) {
				frontImage.setImageBitmap(bFrontImg);
				progressBar.setVisibility(View.GONE);
			}
			// 加载背景图
			Bitmap bBackImg = imageLoader.loadBitmap(backUrl, new BackImageCallback(this));
			if (bBackImg != null) {
				backImage.setImageBitmap(bBackImg);
			}
		}
		// 初始化loadingDialog
		loadingDialog = new ProgressDialog(this);
		// The window feature has to be requested before the dialog is first shown.
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setMessage("Loading...");
		
		// 动态设置布局大小
		RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) mainView.getLayoutParams();
		para.width = Dimens.coverWidth;
		para.height = Dimens.coverHeight;
		
		RelativeLayout action = (RelativeLayout) findViewById(R.id.action);
		RelativeLayout.LayoutParams para1 = (RelativeLayout.LayoutParams) action.getLayoutParams();
		para1.height = Dimens.actionBarHeight;
		
		RelativeLayout.LayoutParams para2 = (RelativeLayout.LayoutParams) cancelButton.getLayoutParams();
		para2.width = Dimens.cancelWidth;
		para2.height = Dimens.cancelHeight;
		para2.leftMargin = Dimens.cancelLeftMargin;
		
		previewTip.setTextSize(Dimens.previewTextSize);
		
		RelativeLayout.LayoutParams para3 = (RelativeLayout.LayoutParams) okButton.getLayoutParams();
		para3.width = Dimens.okWidth;
		para3.height = Dimens.okHeight;
		para3.rightMargin = Dimens.rightButtonMargin;
		
		RelativeLayout.LayoutParams para4 = (RelativeLayout.LayoutParams) saveButton.getLayoutParams();
		para4.width = Dimens.saveWidth;
		para4.height = Dimens.saveHeight;
		
		RelativeLayout.LayoutParams para5 = (RelativeLayout.LayoutParams) shareButton.getLayoutParams();
		para5.width = Dimens.shareWidth;
		para5.height = Dimens.shareHeight;
		para5.rightMargin = Dimens.rightButtonMargin;
		// The screen starts in preview mode, with save and share hidden.
		setMode(1);
	}
	
	/**
	 * If no file exists at imagePath, tries the same path with its extension doubled: "a.png"
	 * becomes "a.png.png" and "a.jpg" becomes "a.jpg.jpg". imagePath is switched only if that file
	 * exists. Any exception, such as one from a null path, is swallowed and imagePath is left
	 * unchanged.
	 */
	private void resolveImagePath(){
		try{
			File f = new File(imagePath);
			if(!f.exists()){
				// 原路径不存在时，尝试重复扩展名后的路径
				String image = imagePath;
				
				if(image.endsWith(".png")){
					image += ".png";
				}
				
				// This test sees the result of the .png step, so a ".png" path is never extended a
				// second time.
				if(image.endsWith(".jpg")){
					image += ".jpg";
				}
								
				File ff = new File(image);
				if(ff.exists()){
					imagePath = image;
				}
			}
		}catch(Exception e){
			// do nothing.
		}
	}
	
	/**
	 * 设置模式
	 * 1：预览模式 ; 2： 展示模式
	 * @param mode
	 */
	final void setMode(int mode){
		// Any mode other than 1 or 2 changes nothing.
		if(mode == 1){
			previewMode = true;
			previewTip.setVisibility(View.VISIBLE);
			okButton.setVisibility(View.VISIBLE);
			
			saveButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
		}else if(mode == 2){
			previewMode = false;
			previewTip.setVisibility(View.GONE);
			okButton.setVisibility(View.GONE);
			
			saveButton.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if(v == cancelButton){
			finish();
			overridePendingTransition(R.anim.effect_push_right_in,
					R.anim.effect_push_right_out);
		}else if(v == shareButton){
			// Save and share need a combined image, and imagePath is null from the moment a
			// combine starts.
			if(imagePath == null || "".equals(imagePath)){
				return;
			}
			resolveImagePath();
			ShareDialog shareDialog = new ShareDialog(this,ShareDialog.shareMode);
			shareDialog.show(getString(R.string.app_name),
					imagePath, imagePath, 1, "", ShareActivity.class);
		}else if(v == okButton){
			if(busy){return;}
			
			// The caching bitmap is read on the UI thread, and only the combining runs on the new
			// thread.
			loadingDialog.show();
			ProgressListener progressListener = new ProgressListener(this);
			busy = true;
			
			imagePath = null;// 重新合成图片获取新的imagePath
			CombineCallback combineImageCallback = new CombineCallback(this,
					progressListener);
			// The drawing cache must be enabled before getDrawingCache, so that the captured
			// bitmap shows the current position of the dragged back image.
			mainView.setDrawingCacheEnabled(true);
			final Bitmap bitmap = mainView.getDrawingCache();
			new Thread(new CombineTask(this, bitmap, combineImageCallback)).start();
		}else if(v == saveButton){
			if(imagePath == null || "".equals(imagePath)){
				return;
			}
			resolveImagePath();
			// Takes the text after the last separator; with no separator, lastIndexOf gives -1, so
			// substring(0) copies the whole path.
			String fileName = imagePath.substring(imagePath.lastIndexOf(File.separator) + 1);
			String targetPath = AppConfig.downloadDir + File.separator + fileName;
			boolean copied = FileUtils.copyFile(imagePath,targetPath);
			if(copied){
				MessageToast messageToast = new MessageToast(AppConfig.appContext, 4);
				messageToast.setText("图片已下载" + targetPath);
				messageToast.show();
			}else{
				MessageToast messageToast = new MessageToast(AppConfig.appContext, 4);
				messageToast.setText("下载失败,请重试");
				messageToast.show();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every branch returns false, so the front view's own touch handling still runs.
		if(!previewMode){// 只有预览模式才处理拖动
			return false;
		}
		// Both values must still be -1 for the size to be cached.
		if(backWidth == -1 && backHeight == -1){
			backWidth = backImage.getWidth();
			backHeight = backImage.getHeight();
		}
		final float curTouchX = event.getRawX();
		final float curTouchY = event.getRawY();
		long time = System.currentTimeMillis();
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			lastTouchX = curTouchX;
			lastTouchY = curTouchY;
			lastTouchTime = time;
			break;
		case MotionEvent.ACTION_UP:
			lastTouchX = -1f;
			lastTouchY = -1f;
			lastTouchTime = -1L;
			break;
		case MotionEvent.ACTION_MOVE:
			// lastTouchTime is set only on ACTION_DOWN, so moves in the first 300 ms of a press
			// are ignored and their distance builds up. Example: down at x=100, t=0; a move at
			// x=120, t=200 is skipped; a move at x=130, t=400 scrolls by 30.
			if((time - lastTouchTime) > 300){
				float deltaX = curTouchX - lastTouchX;
				float deltaY = curTouchY - lastTouchY;
				int cur_x = backImage.getLeft();
				int cur_y = backImage.getTop();
				int cur_width = backWidth;
				int cur_height = backHeight;
				// The deltas are negated because scrollBy moves the content the opposite way, so
				// the image follows the finger. The int cast drops fractions, and those fractions
				// are lost because the last touch position keeps the full float.
				backImage.scrollBy(-(int)deltaX, -(int)deltaY);
				lastTouchX = curTouchX;
				lastTouchY = curTouchY;
			}
			break;
		}
		return false;
	}
}
