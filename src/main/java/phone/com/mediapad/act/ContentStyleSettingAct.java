/*
 * Shows a settings screen with two groups of selectable tiles, nine list-item styles and four
 * content styles, and saves the user's pick. onCreate sizes the scroll area, the section titles
 * and every tile from Dimens, makes each tile container a click target, and paints both groups. A
 * click writes the chosen number into a static AppConfig field, writes it through SyncLocks.editor
 * and repaints only that group from AppConfig. onStart remembers the list style, and onStop sends
 * the "action.list_style_changed" broadcast when the list style differs; content-style changes
 * send no broadcast.
 */
package phone.com.mediapad.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import phone.com.mediapad.R;
import com.belvilio.mmutils.SyncLocks;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.merge.TitleBar;
import phone.com.mediapad.view.MyTextView;

/**
 * Each tile is kept as three parts: a container, which is the click target matched by reference in
 * onClick; an image, swapped between on and off drawables; and a label, recolored on selection.
 * Because this class neither disables swipe nor enables pinch, it keeps CommonAct's back-key and
 * lift-based right-swipe closing.
 */
public class ContentStyleSettingAct extends CommonAct implements View.OnClickListener {
	
	private TitleBar titleBar;
	private View scrollView;
	private View container;
	
	/**
	 * The nine itemStyle triples map to list-item styles 1 to 9 by their number; onClick and
	 * updateStyleSelection use that same number for AppConfig.listItemStyle.
	 */
	private View itemStyle1Container;
	private ImageView itemStyle1Image;
	private MyTextView itemStyle1Text;
	
	private View itemStyle2Container;
	private ImageView itemStyle2Image;
	private MyTextView itemStyle2Text;
	
	private View itemStyle3Container;
	private ImageView itemStyle3Image;
	private MyTextView itemStyle3Text;
	
	private View itemStyle4Container;
	private ImageView itemStyle4Image;
	private MyTextView itemStyle4Text;
	
	private View itemStyle5Container;
	private ImageView itemStyle5Image;
	private MyTextView itemStyle5Text;
	
	private View itemStyle6Container;
	private ImageView itemStyle6Image;
	private MyTextView itemStyle6Text;
	
	private View itemStyle7Container;
	private ImageView itemStyle7Image;
	private MyTextView itemStyle7Text;
	
	private View itemStyle8Container;
	private ImageView itemStyle8Image;
	private MyTextView itemStyle8Text;
	
	private View itemStyle9Container;
	private ImageView itemStyle9Image;
	private MyTextView itemStyle9Text;
	
	/**
	 * The four contentStyle triples map to AppConfig.contentStyle values 1 to 4 in the same way.
	 */
	private View contentStyle1Container;
	private ImageView contentStyle1Image;
	private MyTextView contentStyle1Text;
	
	private View contentStyle2Container;
	private ImageView contentStyle2Image;
	private MyTextView contentStyle2Text;
	
	private View contentStyle3Container;
	private ImageView contentStyle3Image;
	private MyTextView contentStyle3Text;
	
	private View contentStyle4Container;
	private ImageView contentStyle4Image;
	private MyTextView contentStyle4Text;
	
	/**
	 * List style as it stood at onStart; onStop compares against it to decide whether to
	 * broadcast.
	 */
	int lastListStyle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, which looks up views only in the
		// inflated layout.
		setContentView(R.layout.content_style_setting);
		
		titleBar = (TitleBar) findViewById(R.id.title);
		titleBar.refreshLayout();
		titleBar.setOnTitleBarClickListener(new TitleBarBackListener(this));
		
		// titleBarShadow is declared in neither this class nor CommonAct, so it is inherited from
		// BaseAct; it is looked up before updateShadowHeight is called.
		titleBarShadow = findViewById(R.id.titlebar_shadow);
		updateShadowHeight();
		
		scrollView = findViewById(R.id.scrollview);
		// The cast requires the scroll view to sit in a RelativeLayout, since any other parent
		// type would throw ClassCastException. Only the top margin is set, moving the list down by
		// Dimens.settingScrollTopMargin.
		RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) scrollView.getLayoutParams();
		layoutParams.setMargins(0, Dimens.settingScrollTopMargin, 0, 0);
		scrollView.setLayoutParams(layoutParams);
		
		container = findViewById(R.id.container);
		ViewGroup.LayoutParams container_layoutParams = container.getLayoutParams();
		container.setPadding(Dimens.settingContainerPadding, 0, Dimens.settingContainerPadding, 0); //左右两边都各有 padding
		container.setLayoutParams(container_layoutParams);
		
		MyTextView listStyleText = (MyTextView) findViewById(R.id.list_style_text);
		// The casts require both section titles to sit in a LinearLayout. The list title gets only
		// a bottom margin, the content title gets top and bottom margins, and both use
		// sectionTitleTextSize.
		LinearLayout.LayoutParams listItemStyle_params = (LinearLayout.LayoutParams) listStyleText.getLayoutParams();
		listItemStyle_params.setMargins(0, 0, 0, Dimens.listStyleTitleBottomMargin);
		listStyleText.setLayoutParams(listItemStyle_params);
		listStyleText.setTextSize(Dimens.sectionTitleTextSize);
		
		MyTextView contentStyleText = (MyTextView) findViewById(R.id.content_style_text);
		LinearLayout.LayoutParams contentStyle_params = (LinearLayout.LayoutParams) contentStyleText.getLayoutParams();
		contentStyle_params.setMargins(0, Dimens.contentStyleTitleTopMargin, 0, Dimens.contentStyleTitleBottomMargin);
		contentStyleText.setLayoutParams(contentStyle_params);
		contentStyleText.setTextSize(Dimens.sectionTitleTextSize);
		
		// Every tile goes through the same three steps: pad the container, size the image, size
		// the label text. The container, not the image or the text, gets the click listener, so a
		// tap anywhere in the padded tile selects it.
		itemStyle1Container = findViewById(R.id.item_style_1_rl);
		applyItemPadding(itemStyle1Container);
		itemStyle1Container.setOnClickListener(this);
		itemStyle1Image = (ImageView) findViewById(R.id.item_style_1);
		// applyLayoutSize casts to RelativeLayout.LayoutParams, so each tile image must sit in a
		// RelativeLayout.
		applyLayoutSize(itemStyle1Image);
		itemStyle1Text = (MyTextView) findViewById(R.id.item_style_1_text);
		applyDefaultTextSize(itemStyle1Text);
		
		itemStyle2Container = findViewById(R.id.item_style_2_rl);
		applyItemPadding(itemStyle2Container);
		itemStyle2Container.setOnClickListener(this);
		// Each numbered tile repeats this pattern, with ids item_style_N_rl for the container,
		// item_style_N for the image and item_style_N_text for the label.
		itemStyle2Image = (ImageView) findViewById(R.id.item_style_2);
		applyLayoutSize(itemStyle2Image);
		itemStyle2Text = (MyTextView) findViewById(R.id.item_style_2_text);
		applyDefaultTextSize(itemStyle2Text);
		
		itemStyle3Container = findViewById(R.id.item_style_3_rl);
		applyItemPadding(itemStyle3Container);
		itemStyle3Container.setOnClickListener(this);
		itemStyle3Image = (ImageView) findViewById(R.id.item_style_3);
		applyLayoutSize(itemStyle3Image);
		itemStyle3Text = (MyTextView) findViewById(R.id.item_style_3_text);
		applyDefaultTextSize(itemStyle3Text);
		
		itemStyle4Container = findViewById(R.id.item_style_4_rl);
		applyItemPadding(itemStyle4Container);
		itemStyle4Container.setOnClickListener(this);
		itemStyle4Image = (ImageView) findViewById(R.id.item_style_4);
		applyLayoutSize(itemStyle4Image);
		itemStyle4Text = (MyTextView) findViewById(R.id.item_style_4_text);
		applyDefaultTextSize(itemStyle4Text);
		
		itemStyle5Container = findViewById(R.id.item_style_5_rl);
		applyItemPadding(itemStyle5Container);
		itemStyle5Container.setOnClickListener(this);
		itemStyle5Image = (ImageView) findViewById(R.id.item_style_5);
		applyLayoutSize(itemStyle5Image);
		itemStyle5Text = (MyTextView) findViewById(R.id.item_style_5_text);
		applyDefaultTextSize(itemStyle5Text);
		
		itemStyle6Container = findViewById(R.id.item_style_6_rl);
		applyItemPadding(itemStyle6Container);
		itemStyle6Container.setOnClickListener(this);
		itemStyle6Image = (ImageView) findViewById(R.id.item_style_6);
		applyLayoutSize(itemStyle6Image);
		itemStyle6Text = (MyTextView) findViewById(R.id.item_style_6_text);
		applyDefaultTextSize(itemStyle6Text);
		
		itemStyle7Container = findViewById(R.id.item_style_7_rl);
		applyItemPadding(itemStyle7Container);
		itemStyle7Container.setOnClickListener(this);
		itemStyle7Image = (ImageView) findViewById(R.id.item_style_7);
		applyLayoutSize(itemStyle7Image);
		itemStyle7Text = (MyTextView) findViewById(R.id.item_style_7_text);
		applyDefaultTextSize(itemStyle7Text);
		
		itemStyle8Container = findViewById(R.id.item_style_8_rl);
		applyItemPadding(itemStyle8Container);
		itemStyle8Container.setOnClickListener(this);
		itemStyle8Image = (ImageView) findViewById(R.id.item_style_8);
		applyLayoutSize(itemStyle8Image);
		itemStyle8Text = (MyTextView) findViewById(R.id.item_style_8_text);
		applyDefaultTextSize(itemStyle8Text);
		
		itemStyle9Container = findViewById(R.id.item_style_9_rl);
		applyItemPadding(itemStyle9Container);
		itemStyle9Container.setOnClickListener(this);
		itemStyle9Image = (ImageView) findViewById(R.id.item_style_9);
		applyLayoutSize(itemStyle9Image);
		itemStyle9Text = (MyTextView) findViewById(R.id.item_style_9_text);
		applyDefaultTextSize(itemStyle9Text);
		
		// Content-style tiles reuse the same padding, image size and text size as the list-style
		// tiles, with content_style_N ids.
		contentStyle1Container = findViewById(R.id.content_style_1_rl);
		applyItemPadding(contentStyle1Container);
		contentStyle1Container.setOnClickListener(this);
		contentStyle1Image = (ImageView) findViewById(R.id.content_style_1);
		applyLayoutSize(contentStyle1Image);
		contentStyle1Text = (MyTextView) findViewById(R.id.content_style_1_text);
		applyDefaultTextSize(contentStyle1Text);
		
		contentStyle2Container = findViewById(R.id.content_style_2_rl);
		applyItemPadding(contentStyle2Container);
		contentStyle2Container.setOnClickListener(this);
		contentStyle2Image = (ImageView) findViewById(R.id.content_style_2);
		applyLayoutSize(contentStyle2Image);
		contentStyle2Text = (MyTextView) findViewById(R.id.content_style_2_text);
		applyDefaultTextSize(contentStyle2Text);
		
		contentStyle3Container = findViewById(R.id.content_style_3_rl);
		applyItemPadding(contentStyle3Container);
		contentStyle3Container.setOnClickListener(this);
		contentStyle3Image = (ImageView) findViewById(R.id.content_style_3);
		applyLayoutSize(contentStyle3Image);
		contentStyle3Text = (MyTextView) findViewById(R.id.content_style_3_text);
		applyDefaultTextSize(contentStyle3Text);
		
		contentStyle4Container = findViewById(R.id.content_style_4_rl);
		applyItemPadding(contentStyle4Container);
		contentStyle4Container.setOnClickListener(this);
		contentStyle4Image = (ImageView) findViewById(R.id.content_style_4);
		applyLayoutSize(contentStyle4Image);
		contentStyle4Text = (MyTextView) findViewById(R.id.content_style_4_text);
		applyDefaultTextSize(contentStyle4Text);
		
		// Both groups are painted once here: true paints the content group and false paints the
		// list group, each from the current AppConfig values.
		updateStyleSelection(true);
		updateStyleSelection(false);
	}
	
	@Override
	protected void onStart() {
		// The snapshot is taken each time the screen starts, so a change is measured against the
		// value on entry to the screen, not against the value at creation.
		lastListStyle = AppConfig.listItemStyle;
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		// Example: the style is 2 on entry, and the user taps 5 and then 2 again; on stop the
		// values match, so no broadcast is sent. Tapping 5 alone would send it. Only listItemStyle
		// is compared.
		if (lastListStyle != AppConfig.listItemStyle) {
			sendBroadcast(new Intent("action.list_style_changed"));
		}
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		// Tiles are matched by reference against the thirteen stored containers; any other view
		// falls through with no effect. In each branch the AppConfig field is set first, because
		// both the saved value and updateStyleSelection read it.
		if (v == itemStyle1Container) {
			AppConfig.listItemStyle = 1;
			// The new value is written through SyncLocks.editor under the key "listitemstyle" and
			// committed.
			SyncLocks.editor.putInt("listitemstyle", AppConfig.listItemStyle).commit();
			// Only the list group is repainted; the content group is untouched by a list-style
			// click.
			updateStyleSelection(false);
		} else if (v == itemStyle2Container) {
			AppConfig.listItemStyle = 2;
			SyncLocks.editor.putInt("listitemstyle", AppConfig.listItemStyle).commit();
			updateStyleSelection(false);
		} else if (v == itemStyle3Container) {
			AppConfig.listItemStyle = 3;
			SyncLocks.editor.putInt("listitemstyle", AppConfig.listItemStyle).commit();
			updateStyleSelection(false);
		} else if (v == itemStyle4Container) {
			AppConfig.listItemStyle = 4;
			SyncLocks.editor.putInt("listitemstyle", AppConfig.listItemStyle).commit();
			updateStyleSelection(false);
		} else if (v == itemStyle5Container) {
			AppConfig.listItemStyle = 5;
			SyncLocks.editor.putInt("listitemstyle", AppConfig.listItemStyle).commit();
			updateStyleSelection(false);
		} else if (v == itemStyle6Container) {
			AppConfig.listItemStyle = 6;
			SyncLocks.editor.putInt("listitemstyle", AppConfig.listItemStyle).commit();
			updateStyleSelection(false);
		} else if (v == itemStyle7Container) {
			AppConfig.listItemStyle = 7;
			SyncLocks.editor.putInt("listitemstyle", AppConfig.listItemStyle).commit();
			updateStyleSelection(false);
		} else if (v == itemStyle8Container) {
			AppConfig.listItemStyle = 8;
			SyncLocks.editor.putInt("listitemstyle", AppConfig.listItemStyle).commit();
			updateStyleSelection(false);
		} else if (v == itemStyle9Container) {
			AppConfig.listItemStyle = 9;
			SyncLocks.editor.putInt("listitemstyle", AppConfig.listItemStyle).commit();
			updateStyleSelection(false);
		} else if (v == contentStyle1Container) {
			// Content styles are written under the key "contentstyle", and only the content group
			// is repainted.
			AppConfig.contentStyle = 1;
			SyncLocks.editor.putInt("contentstyle", AppConfig.contentStyle).commit();
			updateStyleSelection(true);
		} else if (v == contentStyle2Container) {
			AppConfig.contentStyle = 2;
			SyncLocks.editor.putInt("contentstyle", AppConfig.contentStyle).commit();
			updateStyleSelection(true);
		} else if (v == contentStyle3Container) {
			AppConfig.contentStyle = 3;
			SyncLocks.editor.putInt("contentstyle", AppConfig.contentStyle).commit();
			updateStyleSelection(true);
		} else if (v == contentStyle4Container) {
			AppConfig.contentStyle = 4;
			SyncLocks.editor.putInt("contentstyle", AppConfig.contentStyle).commit();
			updateStyleSelection(true);
		}
	}         

	/**
	 * The same padding from Dimens.styleItemPadding is applied on all four sides of the tile.
	 */
	private static void applyItemPadding(View container) {
		container.setPadding(Dimens.styleItemPadding, Dimens.styleItemPadding, Dimens.styleItemPadding, Dimens.styleItemPadding);
	}

	/**
	 * Overwrites the width and height with the fixed Dimens.styleImageWidth and
	 * Dimens.styleImageHeight; the setLayoutParams call makes the view take up the new size.
	 */
	private static void applyLayoutSize(View container) {
		RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) container
				.getLayoutParams();
		layoutParams.width = Dimens.styleImageWidth;
		layoutParams.height = Dimens.styleImageHeight;
		container.setLayoutParams(layoutParams);
	}
	
	/**
	 * Every tile label shares Dimens.styleItemTextSize.
	 */
	private static void applyDefaultTextSize(MyTextView textView) {
		textView.setTextSize(Dimens.styleItemTextSize);
	}

	/**
	 * Repaints one group in two steps: first every tile is set to its off drawable, the default
	 * background and the default text color, then the one tile matching AppConfig is turned on.
	 * This reset-then-select order clears the old highlight without knowing which tile had it. A
	 * value outside 1 to 4 for content, or 1 to 9 for list, leaves every tile in the group off.
	 */
	private void updateStyleSelection(boolean updateContentStyle) {
		if (updateContentStyle) {
			contentStyle1Image.setImageResource(R.drawable.setting_content_style_1_off);
			contentStyle1Container.setBackgroundResource(R.color.setting_content_style_default_bg);
			contentStyle1Text.setTextColor(getResources().getColor(R.color.setting_content_style_textColor_default));
			
			contentStyle2Image.setImageResource(R.drawable.setting_content_style_2_off);
			contentStyle2Container.setBackgroundResource(R.color.setting_content_style_default_bg);
			contentStyle2Text.setTextColor(getResources().getColor(R.color.setting_content_style_textColor_default));
			
			contentStyle3Image.setImageResource(R.drawable.setting_content_style_3_off);
			contentStyle3Container.setBackgroundResource(R.color.setting_content_style_default_bg);
			contentStyle3Text.setTextColor(getResources().getColor(R.color.setting_content_style_textColor_default));
			
			contentStyle4Image.setImageResource(R.drawable.setting_content_style_4_off);
			contentStyle4Container.setBackgroundResource(R.color.setting_content_style_default_bg);
			contentStyle4Text.setTextColor(getResources().getColor(R.color.setting_content_style_textColor_default));
			
			// Example: with contentStyle 3, all four tiles are reset, then tile 3 gets its _on
			// drawable, the selected background and white text.
			if (AppConfig.contentStyle == 1) {
				contentStyle1Image.setImageResource(R.drawable.setting_content_style_1_on);
				contentStyle1Container.setBackgroundResource(R.color.setting_content_style_seleted_bg);
				// -1 as an ARGB int is 0xFFFFFFFF, opaque white, used for the selected label on
				// the selected background.
				contentStyle1Text.setTextColor(-1);
			} else if (AppConfig.contentStyle == 2) {
				contentStyle2Image.setImageResource(R.drawable.setting_content_style_2_on);
				contentStyle2Container.setBackgroundResource(R.color.setting_content_style_seleted_bg);
				contentStyle2Text.setTextColor(-1);
			} else if (AppConfig.contentStyle == 3) {
				contentStyle3Image.setImageResource(R.drawable.setting_content_style_3_on);
				contentStyle3Container.setBackgroundResource(R.color.setting_content_style_seleted_bg);
				contentStyle3Text.setTextColor(-1);
			} else if (AppConfig.contentStyle == 4) {
				contentStyle4Image.setImageResource(R.drawable.setting_content_style_4_on);
				contentStyle4Container.setBackgroundResource(R.color.setting_content_style_seleted_bg);
				contentStyle4Text.setTextColor(-1);
			}
		} else {
			// List tiles use the same default background and text-color resources as the content
			// tiles.
			itemStyle1Image.setImageResource(R.drawable.setting_item_style_1_off);
			itemStyle1Container.setBackgroundResource(R.color.setting_content_style_default_bg);
			itemStyle1Text.setTextColor(getResources().getColor(R.color.setting_content_style_textColor_default));
			
			itemStyle2Image.setImageResource(R.drawable.setting_item_style_2_off);
			itemStyle2Container.setBackgroundResource(R.color.setting_content_style_default_bg);
			itemStyle2Text.setTextColor(getResources().getColor(R.color.setting_content_style_textColor_default));
			
			itemStyle3Image.setImageResource(R.drawable.setting_item_style_3_off);
			itemStyle3Container.setBackgroundResource(R.color.setting_content_style_default_bg);
			itemStyle3Text.setTextColor(getResources().getColor(R.color.setting_content_style_textColor_default));
			
			itemStyle4Image.setImageResource(R.drawable.setting_item_style_4_off);
			itemStyle4Container.setBackgroundResource(R.color.setting_content_style_default_bg);
			itemStyle4Text.setTextColor(getResources().getColor(R.color.setting_content_style_textColor_default));
			
			itemStyle5Image.setImageResource(R.drawable.setting_item_style_5_off);
			itemStyle5Container.setBackgroundResource(R.color.setting_content_style_default_bg);
			itemStyle5Text.setTextColor(getResources().getColor(R.color.setting_content_style_textColor_default));
			
			itemStyle6Image.setImageResource(R.drawable.setting_item_style_6_off);
			itemStyle6Container.setBackgroundResource(R.color.setting_content_style_default_bg);
			itemStyle6Text.setTextColor(getResources().getColor(R.color.setting_content_style_textColor_default));
			
			itemStyle7Image.setImageResource(R.drawable.setting_item_style_7_off);
			itemStyle7Container.setBackgroundResource(R.color.setting_content_style_default_bg);
			itemStyle7Text.setTextColor(getResources().getColor(R.color.setting_content_style_textColor_default));
			
			itemStyle8Image.setImageResource(R.drawable.setting_item_style_8_off);
			itemStyle8Container.setBackgroundResource(R.color.setting_content_style_default_bg);
			itemStyle8Text.setTextColor(getResources().getColor(R.color.setting_content_style_textColor_default));
			
			itemStyle9Image.setImageResource(R.drawable.setting_item_style_9_off);
			itemStyle9Container.setBackgroundResource(R.color.setting_content_style_default_bg);
			itemStyle9Text.setTextColor(getResources().getColor(R.color.setting_content_style_textColor_default));
			
			// The same selection rule applies to listItemStyle: at most one tile from 1 to 9 is
			// highlighted, and any other value highlights none.
			if (AppConfig.listItemStyle == 1) {
				itemStyle1Image.setImageResource(R.drawable.setting_item_style_1_on);
				itemStyle1Container.setBackgroundResource(R.color.setting_content_style_seleted_bg);
				itemStyle1Text.setTextColor(-1);
			} else if(AppConfig.listItemStyle == 2) {
				itemStyle2Image.setImageResource(R.drawable.setting_item_style_2_on);
				itemStyle2Container.setBackgroundResource(R.color.setting_content_style_seleted_bg);
				itemStyle2Text.setTextColor(-1);
			} else if(AppConfig.listItemStyle == 3) {
				itemStyle3Image.setImageResource(R.drawable.setting_item_style_3_on);
				itemStyle3Container.setBackgroundResource(R.color.setting_content_style_seleted_bg);
				itemStyle3Text.setTextColor(-1);
			} else if(AppConfig.listItemStyle == 4) {
				itemStyle4Image.setImageResource(R.drawable.setting_item_style_4_on);
				itemStyle4Container.setBackgroundResource(R.color.setting_content_style_seleted_bg);
				itemStyle4Text.setTextColor(-1);
			} else if(AppConfig.listItemStyle == 5) {
				itemStyle5Image.setImageResource(R.drawable.setting_item_style_5_on);
				itemStyle5Container.setBackgroundResource(R.color.setting_content_style_seleted_bg);
				itemStyle5Text.setTextColor(-1);
			} else if(AppConfig.listItemStyle == 6) {
				itemStyle6Image.setImageResource(R.drawable.setting_item_style_6_on);
				itemStyle6Container.setBackgroundResource(R.color.setting_content_style_seleted_bg);
				itemStyle6Text.setTextColor(-1);
			} else if(AppConfig.listItemStyle == 7) {
				itemStyle7Image.setImageResource(R.drawable.setting_item_style_7_on);
				itemStyle7Container.setBackgroundResource(R.color.setting_content_style_seleted_bg);
				itemStyle7Text.setTextColor(-1);
			} else if(AppConfig.listItemStyle == 8) {
				itemStyle8Image.setImageResource(R.drawable.setting_item_style_8_on);
				itemStyle8Container.setBackgroundResource(R.color.setting_content_style_seleted_bg);
				itemStyle8Text.setTextColor(-1);
			} else if(AppConfig.listItemStyle == 9) {
				itemStyle9Image.setImageResource(R.drawable.setting_item_style_9_on);
				itemStyle9Container.setBackgroundResource(R.color.setting_content_style_seleted_bg);
				itemStyle9Text.setTextColor(-1);
			}
		}
	}

}
