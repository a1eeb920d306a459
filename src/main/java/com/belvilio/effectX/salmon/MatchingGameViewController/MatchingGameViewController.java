/*
 * Builds a matching game from the JSON in config, one cell per entry of its "data" array. onReset
 * reads each entry's image names and frame strings, then creates four image views per cell: a
 * visible right image, a hidden right background, a select background, and a select image that
 * carries its index as a tag and has a touch listener. All select images are added only after
 * every cell's other views, so they draw above them. Last, it hides the hint and replay views,
 * attaches the button click listeners and adds both buttons and the hint on top.
 */
package com.belvilio.effectX.salmon.MatchingGameViewController;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;
import com.belvilio.effectX.salmon.views.UIView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchingGameViewController extends UIView {
	/**
	 * Static, so every instance shares it, and each onReset overwrites it with the latest data
	 * length.
	 */
	static int itemCount = 0;

	public SalmonButton replayButton;
	public SalmonButton submitButton;
	public View hintView;

	class MatchCell {
		ImageView rightImageView;
		String rightImage;
		String rightImageBg;
		ImageView rightImageBgView;
		String rightImageFrame;
		int rightLeft;
		int rightTop;
		int rightWidth;
		int rightHeight;

		ImageView selectImageView;
		String selectImage;
		String selectImageBg;
		ImageView selectImageBgView;
		String selectImageFrame;
		int selectLeft;
		int selectTop;
		int selectWidth;
		int selectHeight;
	}

	/**
	 * Holds MatchCell objects in data order, so index i here matches the tag i set on that cell's
	 * select image.
	 */
	List cells;
	boolean matched;
	public JSONObject config;

	@Override
	public final void onReset() {
		try {
			// config, hintView, replayButton and submitButton must be set before onReset; any
			// missing key or null field throws, and the catch below stops the build at that point,
			// keeping the views already added.
			JSONArray dataArray = config.getJSONArray("data");
			itemCount = dataArray.length();

			cells = new ArrayList();

			for (int i = 0; i < itemCount; i++) {
				JSONObject entry = dataArray.getJSONObject(i);

				MatchCell cell = new MatchCell();
				cell.rightImage = entry.getString("kRightImage");
				cell.rightImageBg = entry.getString("kRightImageBg");
				cell.rightImageFrame = entry.getString("kRightImageFrame");
				// A frame string such as "{{10, 20}, {30, 40}}" loses its braces to become "10,
				// 20, 30, 40", which splits into left 10, top 20, width 30, height 40; fewer than
				// four numbers throws.
				String[] arrays = cell.rightImageFrame.replaceAll("\\{", "")
						.replaceAll("\\}", "").split(",");
				cell.rightLeft = Integer.parseInt(arrays[0].trim());
				cell.rightTop = Integer.parseInt(arrays[1].trim());
				cell.rightWidth = Integer.parseInt(arrays[2].trim());
				cell.rightHeight = Integer.parseInt(arrays[3].trim());

				cell.selectImage = entry.getString("kSelectImage");
				cell.selectImageBg = entry.getString("kSelectImageBg");
				cell.selectImageFrame = entry.getString("kSelectImageFrame");

				arrays = cell.selectImageFrame.replaceAll("\\{", "")
						.replaceAll("\\}", "").split(",");
				cell.selectLeft = Integer.parseInt(arrays[0].trim());
				cell.selectTop = Integer.parseInt(arrays[1].trim());
				cell.selectWidth = Integer.parseInt(arrays[2].trim());
				cell.selectHeight = Integer.parseInt(arrays[3].trim());

				// right image
				ImageView rightImageView = new ImageView(context);
				loadImage(rightImageView, cell.rightImage);
				setFrameFromString(rightImageView, cell.rightImageFrame);
				cell.rightImageView = rightImageView;
				addView(rightImageView);

				// right bg
				ImageView rightImageBgView = new ImageView(context);
				loadImage(rightImageBgView, cell.rightImageBg);
				setFrameFromString(rightImageBgView, cell.rightImageFrame);
				// The right background starts hidden, while the right image itself stays visible.
				rightImageBgView.setVisibility(View.GONE);
				cell.rightImageBgView = rightImageBgView;
				addView(rightImageBgView);

				// select bg
				ImageView selectImageBgView = new ImageView(context);
				loadImage(selectImageBgView, cell.selectImageBg);
				setFrameFromString(selectImageBgView, cell.selectImageFrame);
				addView(selectImageBgView);
				cell.selectImageBgView = selectImageBgView;

				// select image, added on top of all cells after the loop
				ImageView selectImageView = new ImageView(context);
				loadImage(selectImageView, cell.selectImage);
				setFrameFromString(selectImageView, cell.selectImageFrame);
				// The tag lets the touch listener map the touched view back to its entry in cells.
				selectImageView.setTag(i);
				cell.selectImageView = selectImageView;
				selectImageView.setOnTouchListener(new CellTouchListener(this));

				cells.add(cell);
			}

			// Adding the select images in a second pass puts each of them above every background
			// and right image, not only above its own cell's views.
			for (int i = 0; i < itemCount; i++) {
				MatchCell cell = (MatchCell) cells.get(i);
				addView(cell.selectImageView);
			}

			// The hint and replay views start hidden; the submit button stays visible.
			hintView.setVisibility(View.GONE);
			replayButton.setVisibility(View.GONE);
			replayButton.setOnClickListener(new ReplayClickListener(this));
			submitButton.setOnClickListener(new SubmitClickListener(this));

			// These are added last so they sit above all cell views.
			addView(replayButton);
			addView(submitButton);
			addView(hintView);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public MatchingGameViewController(Context context) {
		super(context);
	}
}
