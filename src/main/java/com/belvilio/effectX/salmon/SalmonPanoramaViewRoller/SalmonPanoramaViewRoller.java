/*
 * Shows a panorama as numbered frame images from basePath/panoramaName/foreImages, with optional
 * backgrounds from backgroundImages. onReset gathers the frame paths and shows the first frame,
 * and rollTo maps a pixel position across the view's width to a frame. Mode 388 starts rolling by
 * posting scrollTask, while other modes put a touch listener on panoramaView. An optional hotspot
 * view is placed in the parent once this view is attached.
 */
package com.belvilio.effectX.salmon.SalmonPanoramaViewRoller;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.belvilio.effectX.AppGlobals;
import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.salmon.views.salmonviews.Bounds;

import java.io.File;
import java.util.ArrayList;

public class SalmonPanoramaViewRoller extends UIView
{
	public int mode;
	
	public String panoramaName;
	
	public ArrayList items;
	
	public Bounds rollerConfig;
	
	public boolean hasBackground;
	
	public ImageView panoramaView;

	private GestureDetector gestureDetector;
	
	private String foreImageDir;

	private String backgroundImageDir;

	private ArrayList foreImagePaths;

	/**
	 * The current roll position in pixels. rollTo keeps it within 0 to width-1, and
	 * startAnimation2 sets it back to 0.
	 */
	protected int scrollX;
	
	protected int foreImageCount;
	
	private ArrayList backgroundImagePaths;
	
	private View hotspotView;
	
	private int hotspotCount;

    Handler scrollHandler;
    
    private Runnable scrollTask;

	@Override
	public final void startAnimation2()
	{
		super.startAnimation2();
		// mode 388 rolls by itself instead of following touches
		if(mode==388)
		{
			// Resetting scrollX means each start begins from position 0, not from where the last
			// run stopped.
			scrollX=0;
			scrollHandler.postDelayed(scrollTask, 100);
		}
	}

	protected boolean handleTouch(MotionEvent event)
	{
        return gestureDetector.onTouchEvent(event);
	}

	@Override
	public final void onReset()
	{
		if(panoramaName!=null&&!"".equals(panoramaName))
		{
			panoramaView=new ImageView(context);
			this.addView(panoramaView,new AbsoluteLayout.LayoutParams(getLayoutParams().width,getLayoutParams().height,0,0));
			panoramaView.setLongClickable(true);
			if(mode!=388)
			{
				panoramaView.setOnTouchListener(new AnimationEndListener(this));
			}
			if(new File(basePath+File.separator+panoramaName).exists())
			{
				foreImageDir=basePath+File.separator+panoramaName+File.separator+"foreImages";
				backgroundImageDir=basePath+File.separator+panoramaName+File.separator+"backgroundImages";
				File f=new File(backgroundImageDir);
				hasBackground=f.exists();
				String[] fimgs=f.list();
				if(fimgs!=null&&fimgs.length>0)
				{
					// Paths are rebuilt as image1 to imageN using the extension of whichever file
					// the listing returns first, so the files must be named that way; 3 files
					// ending in .jpg give image1.jpg, image2.jpg and image3.jpg.
					String suffix=fimgs[0].substring(fimgs[0].lastIndexOf("."));
					backgroundImagePaths=new ArrayList();
					if(!TextUtils.isEmpty("image")&&!TextUtils.isEmpty(suffix))
					{
						for(int i=1;i<=fimgs.length;i++)
						{
							backgroundImagePaths.add(backgroundImageDir+File.separator+"image"+i+suffix);
						}
					}
				}
				f=new File(foreImageDir);
				fimgs=f.list();
				if(fimgs!=null)
				{
					foreImageCount=fimgs.length;
					foreImagePaths=new ArrayList();
					if(fimgs.length>0)
					{
						String suffix=fimgs[0].substring(fimgs[0].lastIndexOf("."));
						if(!TextUtils.isEmpty("image")&&!TextUtils.isEmpty(suffix))
						{
							ImageView imageView;
							boolean hasBg=hasBackground;
							for(int i=1;i<=fimgs.length;i++)
							{
								foreImagePaths.add(foreImageDir+File.separator+"image"+i+suffix);
								imageView=new ImageView(context);
								hasBg=hasBackground;
								if(foreImagePaths!=null&&i<foreImagePaths.size())
								{
									Bitmap bitmap= AppGlobals.imageLoader.loadBitmap((String)foreImagePaths.get(i),imageView, 
											new StartFrameClickListener(this));
									if(bitmap!=null&&!bitmap.isRecycled())
									{
										imageView.setImageBitmap(bitmap);
									}
								}
								if(hasBg)
								{
									if(backgroundImagePaths!=null&&i<backgroundImagePaths.size())
									{
										loadImage(imageView,(String)backgroundImagePaths.get(i));
									}
								}
							}
						}
					}
					Bitmap bitmap;
					if(foreImagePaths!=null&&foreImagePaths.size()>0)
					{
						bitmap= AppGlobals.imageLoader.loadBitmap((String)foreImagePaths.get(0),panoramaView, new ItemClickListener(this));
						if(bitmap!=null&&!bitmap.isRecycled())
						{
							panoramaView.setImageBitmap(bitmap);
						}
					}
					if(hasBackground)
					{
						if(backgroundImagePaths!=null&&backgroundImagePaths.size()>0)
						{
							loadImage(panoramaView,(String)backgroundImagePaths.get(0));
						}
					}
					else
					{
						panoramaView.setBackgroundResource(android.R.color.transparent);
					}
				}
			}
			if(rollerConfig!=null)
			{
				if(items!=null&&!items.isEmpty())
				{
					// The hotspot view is only created here; onAttachedToWindow adds it to the
					// parent, offset from this view's position.
					hotspotCount=items.size();
					hotspotView=new View(context);
					loadImage(hotspotView,((ItemAdapter) items.get(0)).image.path);
				}
			}
		}
	}
	
	/**
	 * Places hotspotView in the parent at this view's x and y plus rollerConfig's origin, sized by
	 * rollerConfig. Any exception, such as one from a parent or layout params of another type, is
	 * caught and the hotspot is simply not shown.
	 */
	@Override
	protected void onAttachedToWindow(){
		super.onAttachedToWindow();
		try{
			if(hotspotView!=null){
				((ViewGroup)this.getParent()).addView(hotspotView,new AbsoluteLayout.LayoutParams(
		    			rollerConfig.size.width,rollerConfig.size.height,
		    			((AbsoluteLayout.LayoutParams)this.getLayoutParams()).x+rollerConfig.origin.x,
		    			((AbsoluteLayout.LayoutParams)this.getLayoutParams()).y+rollerConfig.origin.y
		    	));
			}
		}catch(Exception e){
			
		}
	}

	/**
	 * Turns the panorama to the frame under x: one turn of all frames takes the view's width;
	 * with loop the turn goes round, else it stops at the first and last frame.
	 */
	public final void rollTo(int x, boolean loop)
	{
		// max(1, ...) keeps the modulo and division below from using a zero or negative width,
		// such as MATCH_PARENT.
		int width=Math.max(1,getLayoutParams().width);
		// With loop, x wraps into 0..width-1 even when negative: width 1000 and x -250 give (-250
		// % 1000 + 1000) % 1000 = 750. Without loop, x is clamped, so x 1200 gives 999.
		scrollX=loop?((x%width)+width)%width:Math.max(0,Math.min(width-1,x));
		if(foreImagePaths!=null&&foreImageCount>0)
		{
			// The frame index is scrollX*foreImageCount/width, rounded down: with 36 frames and
			// width 1000, 750 picks frame 27 and 999 picks frame 35, the last one.
			Bitmap bitmap=AppGlobals.imageLoader.loadBitmap((String)foreImagePaths.get(scrollX*foreImageCount/width),panoramaView,new ItemClickListener(this));
			if(bitmap!=null&&!bitmap.isRecycled())
			{
				panoramaView.setImageBitmap(bitmap);
			}
		}
	}

	public SalmonPanoramaViewRoller(Context context)
	{
		super(context);
		// The no-argument Handler binds to the constructing thread's Looper, so the view must be
		// created on a thread that has one.
		scrollHandler=new Handler();
		scrollTask=new RollTask(this);
		gestureDetector=new GestureDetector(context,new RollGestureListener(this,true));
	}
}
