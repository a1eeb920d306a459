/*
 * Drives a slider that, dragged along a track, swaps the picture of a frame layout according to
 * which segment of the track it sits in. onReset builds the frame from config, places the track
 * from rectString, turns each data entry into a pixel segment, stacks the back, end and slider
 * images, and rotates the track by rotationDegrees while deriving the drag axis and direction from
 * the angle. onTouch moves the slider along the track's own x, clamps it to the track, and loads
 * the image of the first segment that holds it. The public string fields are not read from config
 * and must be set before onReset.
 */
package com.belvilio.effectX.salmon.SlideAndSwitchImageViewController;

import android.content.Context;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvilio.effectX.salmon.views.CommonAbsoluteLayout;
import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.mmutils.HardwareUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SlideAndSwitchImageViewController extends UIView implements View.OnTouchListener {

	/**
	 * Required before onReset; with it null, or when HardwareUtils.isSupported() is false, nothing
	 * is built.
	 */
	public JSONObject config;
	
	private CommonAbsoluteLayout scrollLayout;
	private CommonAbsoluteLayout sliderLayout;
	
	private ImageView sliderView;
	private int sliderIndex;
	
	private int segmentWidth;

	float downX ;
	float moveX;
	
	float downY;
	float moveY;

	public String rotationDegrees;
	
	/**
	 * Parsed in onReset as left, top, width, height with braces stripped, e.g. "{10, 20, 300, 40}"
	 * gives a 300 by 40 track at (10,20); a null or empty value leaves only the frame layout.
	 */
	public String rectString;
	private int rectLeft;
	private int rectTop;
	private int rectWidth;
	private int rectHeight;
	
	public String startIndexText;
	public String sliderImage;
	public String frameImage;
	public String backImage;
	public String endImage;
	
	/**
	 * Both are derived from the rotation in onReset; onTouch uses them to pick the raw screen axis
	 * (x when horizontal) and the sign of the drag distance.
	 */
	private boolean horizontal;
	private boolean forward;
	
	/**
	 * Holds SlideSegment items with pixel bounds on the track, checked in list order by onTouch.
	 */
	public ArrayList segments;
	
	long downTime;
	long moveTime;
	
	@Override
	public final void onReset(){
		if (!HardwareUtils.isSupported() || config == null) {
			return;
		}
		try {
			
			if (!config.isNull("scrollViewFrame")) {
				scrollLayout = new CommonAbsoluteLayout(context);
				String frame = config.getString("scrollViewFrame");
				setFrameFromString(scrollLayout, frame);
				this.addView(scrollLayout);
				
				if (rectString == null
						|| "".equals(rectString)) {
				} else {
					sliderLayout = new CommonAbsoluteLayout(context);
					rectString = rectString.replaceAll("\\{", "");
					rectString = rectString.replaceAll("\\}", "");
					String[] rectArray = rectString.split(",");
					rectLeft = Integer.parseInt(rectArray[0].trim());
					rectTop = Integer.parseInt(rectArray[1].trim());
					rectWidth = Integer.parseInt(rectArray[2].trim());
					rectHeight = Integer.parseInt(rectArray[3].trim());
					sliderLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
							rectWidth, rectHeight, rectLeft, rectTop));
					this.addView(sliderLayout);

					
					if (!config.isNull("data")) {
						JSONArray segmentsArray = config.getJSONArray("data");
						segments = new ArrayList();
						for (int i = 0; i < segmentsArray.length(); i++) {
							JSONObject json = segmentsArray.getJSONObject(i);
							double lt = json.getJSONObject("control").getDouble("lt");
							double rt = json.getJSONObject("control").getDouble("rt");
							String image = json.getString("image");
							// Control bounds are fractions of the track width truncated to pixels,
							// e.g. lt 0.25 and rt 0.5 on a 300 px track give 75..150.
							SlideSegment segment = new SlideSegment((int) (lt * rectWidth), (int) (rt * rectWidth), image);
							segments.add(segment);
						}
					}
					
					if (frameImage != null
									&& !"".equals(frameImage)) {
									// Gives scrollLayout its first picture; onTouch later reloads
									// it with segment images.
									loadImage(scrollLayout,frameImage);
								}
					if (sliderImage != null
							&& !"".equals(sliderImage)) {
							
						sliderView = new ImageView(context);
						loadImage(sliderView,sliderImage);
						
						// This layout fills the track and is added before the slider, so the back
						// and end images draw beneath it; the end image is pinned to the right
						// edge.
						RelativeLayout slideImageLayout = new RelativeLayout(context);
						sliderLayout.addView(slideImageLayout,
								new AbsoluteLayout.LayoutParams(
										AbsoluteLayout.LayoutParams.MATCH_PARENT,
										AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
						
						
						if (backImage != null
								 && !"".equals(backImage)) {
							ImageView backImageView = new ImageView(context);
							loadImage(backImageView,backImage);
							slideImageLayout.addView(backImageView);
						}
                        
						if (endImage != null
								 && !"".equals(endImage)) {
							ImageView endImageView = new ImageView(context);
							loadImage(endImageView,endImage);
							
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							
							slideImageLayout.addView(endImageView, params);
						}
				
						// segment the slider starts on
						if (startIndexText != null
								&& !"".equals(startIndexText)) {
							sliderIndex = Integer.parseInt(startIndexText);
						}
						// Even spacing used only for the start position, e.g. a 300 px track with
						// 4 segments gives 75, so start index 2 places the slider at x 150.
						segmentWidth = rectWidth / segments.size();
						
						sliderLayout.addView(sliderView, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, sliderIndex * segmentWidth, 0));
						sliderLayout.setOnTouchListener(this);
						sliderView.setOnTouchListener(this);
						
						float degrees = Float.parseFloat(rotationDegrees);
						// Rotating the whole track lets onTouch move the slider along its local x
						// alone, while the drag is measured on the screen axis chosen below.
						sliderLayout.setRotation(degrees);
						
						// The rotation maps to the screen axis and direction along which a drag
						// moves the slider forward. Negative angles map their 90 and 270 ranges to
						// the opposite directions. An exact multiple of 360 maps to horizontal
						// and forward.
						float circle = degrees % 360;
						if (circle >= 0) {
							if (circle <= 45) {
								horizontal = true;
								forward = true;
							}else if (circle > 45 && circle < 135) {
								horizontal = false;
								forward = true;
							}else if (circle >= 135 && circle < 225) {
								horizontal = true;
								forward = false;
							}else if (circle >= 225 && circle < 315) {
								horizontal = false;
								forward = false;
							}else {
								horizontal = true;
								forward = true;
							}
						}else {
							if (circle < 0) {
								// Java's % keeps the dividend's sign, so -100 stays -100 and
								// selects the vertical axis backward, whereas +100 selects it
								// forward; 400 becomes 40, which is horizontal and forward.
								float abs = Math.abs(circle);
								if (abs <= 45) {
									horizontal = true;
									forward = true;
								}else if (abs > 45 && abs < 135) {
									horizontal = false;
									forward = false;
								}else if (abs >= 135 && abs < 225) {
									horizontal = true;
									forward = false;
								}else if (abs >= 225 && abs < 315) {
									horizontal = false;
									forward = true;
								}else {
									horizontal = true;
									forward = true;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    // Every touch on the track or the slider is reported to the controller and consumed by
	    // returning true below; only touches on sliderView move anything.
	    controller.setTouching(true);
	    
	    if (v == sliderView) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// start a new drag from the next move event
				downX = -1;
				downY = -1;
				break;
			case MotionEvent.ACTION_MOVE:
				
				// -1 in both coordinates means no baseline yet: the first move only records the
				// raw position, so the slider does not jump when the finger lands.
				if (downX == -1 && downY == -1) {
					downX = event.getRawX();
					downY = event.getRawY();
					downTime = System.currentTimeMillis();
				} else {
					
					moveX = event.getRawX();
					moveY = event.getRawY();
					moveTime = System.currentTimeMillis();
					if (moveX != downX || moveY != downY) {
						float moved;
						// Distance along the chosen axis, negated when backward, e.g. horizontal
						// backward with a drag from raw x 200 to 170 gives +30.
						if (horizontal) {
							if (forward) {
								moved = moveX - downX;
							}else {
								moved = downX - moveX;
							}
						}else {
							if (forward) {
								moved = moveY - downY;
							}else {
								moved = downY - moveY;
							}
						}
						
						AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)v.getLayoutParams();
						
						// Always applied to x, the track's own axis after rotation, then clamped
						// between 0 and track width minus slider width, e.g. 300 and 40 give
						// 0..260.
						params.x = (int) moved+params.x;
						
						if (params.x < 0) {
							params.x = 0;
						}else if (params.x > rectWidth - v.getWidth()) {
							params.x = rectWidth - v.getWidth();
						}
		
						
						v.setLayoutParams(params);
						
						// Moving the baseline makes each move add only the change since the
						// previous event.
						downX = moveX;
						downY = moveY;
						downTime = moveTime;
						
						// The first segment whose range holds both the slider's left edge and that
						// edge plus half its width has its image loaded, e.g. x 80 with a 40 px
						// slider fits 75..150, since 80 >= 75 and 100 < 150; if none fits, the
						// picture stays.
						int sliderLeft = params.x;
						int sliderWidth = v.getWidth() / 2;
						for(int index = 0 ; index < segments.size() ; index++) {
							SlideSegment segment = (SlideSegment) segments.get(index);
							if (sliderLeft >= segment.start 
									&& sliderLeft + sliderWidth < segment.end) {
								loadImage(scrollLayout, segment.image);
								break;
							}
						}
					}
				}
				
				break;
			case MotionEvent.ACTION_UP:
				
				// Resetting to the sentinel makes the next drag record a fresh baseline on its
				// first move.
				downX = -1;
				downY = -1;
				
				moveX = -1;
				moveY = -1;
				downTime = -1;
				moveTime = -1;
				
				break;
			default:
				break;
			}
		}
	    
		return true;
	}

	public SlideAndSwitchImageViewController(Context context) {
		super(context);
	}

}
