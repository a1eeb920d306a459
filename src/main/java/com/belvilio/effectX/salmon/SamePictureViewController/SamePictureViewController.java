/*
 * Runs a picture-matching game inside a UIView: onReset reads the JSON config, groups card images
 * by their id, adds a start layout and a hidden card grid, then lays out the shuffled cards. Each
 * picture view and the cover view added under it point at each other through the
 * tag_same_picture_image tag, and a match-flag tag records state: 0 when laid out, 3 from
 * revealCard, and 1 after a mismatch or 2 after a match in checkPair. checkPair counts matched
 * pairs and, on reaching need_match, shows the finish image in a dialog and restarts the count.
 */
package com.belvilio.effectX.salmon.SamePictureViewController;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.belvilio.effect.R;
import com.belvilio.effectX.salmon.views.CommonAbsoluteLayout;
import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.salmon.views.Flip3dAnimation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SamePictureViewController extends UIView {

	/**
	 * Must be assigned before onReset, which returns without building anything while it is null.
	 */
	public JSONObject config;
	
	private String defaultImage ;

	private String startImage;
	
	private String finishImage;
	
	private int totalCount;
	private int perLine;
	
	/**
	 * Keys are the integer ids from the data entries and values are the image paths sharing that
	 * id, in data order; equal ids form one matching group.
	 */
	private Map imageGroups;
	/**
	 * Pairs matched so far in checkPair; set back to 0 once it reaches needMatch, so a new round
	 * counts from zero.
	 */
	public int matchedPairs;
	
	private int needMatch;
	
	int spareIndex;
	private Flip3dAnimation flipOut;
	private Flip3dAnimation flipIn;
	
	
	
	int beginTime;
    protected Handler handler3 ;

	CommonAbsoluteLayout startFrameLayout;
	
	CommonAbsoluteLayout cardLayout;
	
	ImageView finishImageView;
	ImageView startImageView;
	
	
	
	@Override
	public final void onReset() {
		if (config == null) {
			return;
		}
		// Any missing key or bad value jumps to the catch below, which only prints the trace, so
		// views added before the failing step stay in place.
		try {
			handler3 = new Handler();
			defaultImage = config.getString("default_image");
			perLine = config.getInt("per_line");
			beginTime = config.getInt("begin_time");
			finishImage = config.getString("finish_image");
			needMatch = config.getInt("need_match");
			startImage = config.getString("start_image");
			JSONArray data = config.getJSONArray("data");
			if(data != null){
				totalCount = data.length();
				// Entries sharing an id go into one list, e.g. ids 1,2,1 give {1:[a,c], 2:[b]},
				// while totalCount counts every entry, here 3.
				imageGroups = new HashMap<Integer, List<String>>();
				for (int i = 0; i < data.length(); i++) {
					JSONObject json = data.getJSONObject(i);
					int groupIndex = json.getInt("id");
					String image = json.getString("image");
					List<String> tempArray;
					if (imageGroups.get(groupIndex) == null) {
						tempArray = new ArrayList<String>();
						tempArray.add(image);
					} else {
						tempArray = (List<String>) imageGroups.get(groupIndex);
						tempArray.add(image);
					}
					imageGroups.put(groupIndex, tempArray);
				}
			}
			
			String startFrameString = config.getString("start_image_frame");
			startFrameLayout = new CommonAbsoluteLayout(context);
			setFrameFromString(startFrameLayout,
					startFrameString);
			
			if (startImage != null
					&& !"".equals(startImage)) {
				loadImage(startFrameLayout,
						startImage);
			}
			
			this.addView(startFrameLayout);
			
			String cardLayoutFrameString = config.getString("view_frame");
			
			cardLayout = new CommonAbsoluteLayout(context);
			setFrameFromString(cardLayout,
					cardLayoutFrameString);
			
			this.addView(cardLayout);
			// The card grid is laid out below but kept invisible; this class never makes it
			// visible.
			cardLayout.setVisibility(View.INVISIBLE);
			
			startFrameLayout.setOnClickListener(new StartFrameClickListener(this));
			
			// Runs after cardLayout exists, since openPhotoView sizes the cards from its layout
			// params.
			if (imageGroups != null) {
				this.openPhotoView();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openPhotoView() {
		// Cards split the layout into a perLine by perLine grid, e.g. a 400 by 300 layout with
		// perLine 4 gives 100 by 75 cards.
		int cardWidth = 0;
		int cardHeight = 0;
		if (perLine != 0) {
			cardWidth = cardLayout.getLayoutParams().width
					/ perLine;
			cardHeight = cardLayout.getLayoutParams().height
					/ perLine;
		}
		// random order of all card indices
		List<Integer> allKeyIndex = new ArrayList<Integer>();
		// Random indices already drawn are rejected until each of 0..totalCount-1 appears once,
		// giving a shuffled permutation used to pick from temp.
		while (allKeyIndex.size() < totalCount) {
			int currentAllKeyCount =  (int) (Math.random() * totalCount);
			boolean flag = false;
			for (int i = 0; i < allKeyIndex.size(); i++) {
				if (currentAllKeyCount ==  allKeyIndex.get(i)) {
					flag = true;
					break;
				}
			}
			if (!flag) {
				allKeyIndex.add(currentAllKeyCount);
			}
		}
		List<ImageView> imageViews = new ArrayList<ImageView>();
		List<ImageView> temp = new ArrayList<ImageView>();
		int index = 0;
		Set set = imageGroups.keySet();
		Iterator iterator = set.iterator();
		// temp gets one view per image in map iteration order, each tagged with its group id so
		// checkPair can compare cards.
		while (iterator.hasNext()) {
			int groupIndex = (Integer) iterator.next();
			List<String> tempArray = (List<String>) imageGroups.get(groupIndex);
			for (int i = 0; i < tempArray.size(); i++) {
				ImageView imageView = new ImageView(context);
				loadImage(imageView,
						tempArray.get(i));
				imageView.setTag(R.id.tag_same_picture_image_index,groupIndex );
				temp.add(index, imageView);
				index++;
			}
		}
		// Grid position i takes the view at the i-th drawn index, e.g. draws [2,0,1] put temp's
		// third view first.
		for (int i = 0; i < allKeyIndex.size(); i++) {
			imageViews.add(temp.get(allKeyIndex.get(i)));
		}
		int x = 0;
		int y = 0;
		for (int i = 0; i < imageViews.size(); i++) {
			ImageView imageView = imageViews.get(i);
			imageView
					.setLayoutParams(new AbsoluteLayout.LayoutParams(cardWidth,
							cardHeight, x, y));
			ImageView defaultView = new ImageView(context);
			defaultView.setLayoutParams(new AbsoluteLayout.LayoutParams(cardWidth,
							cardHeight, x, y));
			loadImage(defaultView,
					defaultImage);
			// Row-major placement: with perLine 4 and 100 by 75 cards, card 3 sits at (300,0),
			// then x resets and card 4 sits at (0,75).
			if ((i + 1) % perLine == 0) {
				y = y + cardHeight;
				x = 0;
			} else {
				x = x + cardWidth;
			}
			defaultView.setTag(R.id.tag_same_picture_image_match_flag, 0);
			defaultView.setTag(R.id.tag_same_picture_image, imageView);
			imageView.setTag(R.id.tag_same_picture_image, defaultView);
			// The cover is added before its picture, so the picture draws above it in the same
			// rectangle; only the cover gets a click listener.
			cardLayout.addView(defaultView);
			cardLayout.addView(imageView);
			defaultView.setOnClickListener(new ButtonStyle(this,defaultView));
		}
	}

	final void revealCard(ImageView defaultView) {
		// The view linked to the argument receives flag 3, while the argument itself is the one
		// that flips in.
		ImageView defaultImageView = (ImageView) defaultView
				.getTag(R.id.tag_same_picture_image);
		defaultImageView.setTag(
				R.id.tag_same_picture_image_match_flag, 3);
			// Pivot is one card's center, computed with integer division before widening to float,
			// e.g. width 400 and perLine 4 give 50.
			float centerX = (cardLayout.getLayoutParams().width / perLine) / 2;
		float centerY = (cardLayout.getLayoutParams().height / perLine) / 2;
		flipIn = new Flip3dAnimation(90, 0, centerX, centerY, true, true);
		flipIn.setDuration(300);
		flipIn.setFillAfter(true);
		flipIn.setInterpolator(new AccelerateDecelerateInterpolator());
		defaultView.startAnimation(flipIn);
		defaultView.setVisibility(View.VISIBLE);
	}


	final void checkPair(final ImageView card1, final ImageView defaultCard1) {
		ImageView card2 = (ImageView) card1
				.getTag(R.id.tag_same_picture_image);
		ImageView defaultCard2 = (ImageView) defaultCard1
				.getTag(R.id.tag_same_picture_image);
		float centerX = (cardLayout.getLayoutParams().width / perLine) / 2;
		float centerY = (cardLayout.getLayoutParams().height / perLine) / 2;

		flipOut = new Flip3dAnimation(0, 90, centerX, centerY, true, true);
		flipOut.setDuration(300);
		flipOut.setFillAfter(true);
		flipOut.setInterpolator(new AccelerateDecelerateInterpolator());
		// Both arguments must carry the group index tag, which openPhotoView sets only on picture
		// views; without it the unboxing throws.
		int cardIndex1 = (Integer) card1
				.getTag(R.id.tag_same_picture_image_index);
		int cardIndex2 = (Integer) defaultCard1
				.getTag(R.id.tag_same_picture_image_index);
		// Clearing leftover animations lets flipOut start from each view's current state.
		card1.clearAnimation();
		defaultCard1.clearAnimation();
		// Different ids: the linked views get flag 1, and both arguments rotate from 0 to 90
		// degrees with the same animation and are hidden.
		if (cardIndex1 != cardIndex2) {
			card2.setTag(
					R.id.tag_same_picture_image_match_flag, 1);
			defaultCard2.setTag(
					R.id.tag_same_picture_image_match_flag, 1);
			card1.startAnimation(flipOut);
			defaultCard1.startAnimation(flipOut);
			card1.setVisibility(View.INVISIBLE);
			defaultCard1.setVisibility(View.INVISIBLE);
		} else {
			card2.setTag(
					R.id.tag_same_picture_image_match_flag, 2);
			defaultCard2.setTag(
					R.id.tag_same_picture_image_match_flag, 2);
			// Equal ids leave both views as they are; e.g. with need_match 3 the third match opens
			// the finish dialog.
			matchedPairs = matchedPairs + 1;
			if (matchedPairs == needMatch) {
				ItemAdapter item = new ItemAdapter(context,R.style.effect_dialog);
				
				item.showImage(basePath + File.separator + finishImage);
				matchedPairs = 0;
				
			}
		}
	}

	public SamePictureViewController(Context context) {
		super(context);
	}

}
