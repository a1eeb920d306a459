/*
 * Shows a scrolling article page built inside one vertical LinearLayout, the single child a
 * ScrollView allows. setText(ArticleDomain) clears that layout and rebuilds it from top to bottom:
 * first a header with title, author, intro and cover image, then the HTML body rendered by one
 * reused LayoutEngine, then a flow of tag labels. addAdView appends an ad block below whatever is
 * already present, so it must run after setText(ArticleDomain), which would otherwise wipe the ad.
 * updateFontSize forwards to the same engine and redraws.
 */
package alvotor.phone.com.belvilio.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.activity.ADWebActivity;
import alvotor.phone.com.belvilio.activity.ArticleDetailsActivity;
import alvotor.phone.com.belvilio.domain.ArticleDomain;
import alvotor.phone.com.belvilio.layoutengine.LayoutEngine;
import alvotor.phone.com.belvilio.layoutengine.TypefaceLoader;
import alvotor.phone.com.belvilio.layoutengine.domain.LayoutEngineContent;
import alvotor.phone.com.belvilio.layoutengine.parse.Html;
import alvotor.phone.com.belvilio.model.AdData;
import alvotor.phone.com.belvilio.model.ArticleMedia;
import alvotor.phone.com.belvilio.util.ScreenUtils;
import alvotor.phone.com.belvilio.util.Utils;

/**
 * 一个支持垂直方向滚动的View
 */
public class VerticalViewNew extends ScrollView {
	private LayoutEngineContent layoutEngineContent;
	private LayoutEngine layoutEngine;
	private static final String STYLE_REGX = "<style[^>]*?>[\\s\\S]*?<\\/style>";
	private LinearLayout mContentLayout;
	private Context mContext;
	private Typeface mTypeface = null;

	public VerticalViewNew(Context context) {
		super(context);
		init(context);
	}

	public VerticalViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// The tag typeface is read from the loader's cache by name. If it is absent, mTypeface
		// stays null and the tags keep the default typeface.
		TypefaceLoader mTFLoader =TypefaceLoader.getInstance(context);
		mTypeface = mTFLoader.getTypefaceCache().get("微软雅黑");
		mContentLayout = new LinearLayout(context);
		mContentLayout.setOrientation(LinearLayout.VERTICAL);
		this.addView(mContentLayout);
		this.setBackgroundColor(getResources().getColor(R.color.white));
		// One engine and one content holder are created here and reused for every article; the
		// 15dp margins on all sides inset the body text.
		layoutEngine = new LayoutEngine(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(Utils.dip2px(context, 15), Utils.dip2px(context, 15), Utils.dip2px(context, 15), Utils.dip2px(context, 15));
		layoutEngine.setLayoutParams(lp);
		layoutEngineContent = new LayoutEngineContent();
	}

	public void onStop() {

	}

	public void onDestroy() {

	}

	/**
	 * Parses the HTML into the shared content holder and attaches the engine. A view can have only
	 * one parent, so the engine must not already be attached; setText(ArticleDomain) ensures this
	 * by clearing the layout first.
	 */
	public void setText(String mSrc, List<ArticleMedia> medias) {
		layoutEngineContent.setList(Html.fromHtml(mSrc));
		layoutEngineContent.setMedias(medias);
		layoutEngine.setContent(layoutEngineContent);
		mContentLayout.addView(layoutEngine);
	}

	public void updateFontSize() {
		layoutEngine.updateFontSize();
		invalidate();
	}

	public void setText(ArticleDomain ad) {
		// Clearing first also detaches the reused engine and any ad block left from a previous
		// article; a null ad leaves the view empty.
		mContentLayout.removeAllViews();
		if(ad!=null){
			LinearLayout topLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_article_details_top, null);
			TextView tvTitle =(TextView) topLayout.findViewById(R.id.tv_title);
			TextView tvAuthor =(TextView) topLayout.findViewById(R.id.tv_author);
			LinearLayout layoutIntro =(LinearLayout) topLayout.findViewById(R.id.layout_intro);
			TextView tvIntro =(TextView) topLayout.findViewById(R.id.tv_intro);
			ImageView imageView =(ImageView) topLayout.findViewById(R.id.image_cover);

			tvTitle.setText(ad.getTitle());
			// A literal "null" string is treated the same as a missing author.
			if(TextUtils.isEmpty(ad.getAuthor())||"null".equals(ad.getAuthor())){
				tvAuthor.setVisibility(View.GONE);
			}else{
				tvAuthor.setText(ad.getAuthor());
			}
			if(TextUtils.isEmpty(ad.getIntro())){
				layoutIntro.setVisibility(View.GONE);
			}else{
				layoutIntro.setVisibility(View.VISIBLE);
				tvIntro.setText(ad.getIntro());
			}
			if(TextUtils.isEmpty(ad.getImgUrl())){
				imageView.setVisibility(View.GONE);
			}else{
				imageView.setVisibility(View.VISIBLE);
				// The cover is sized to keep its aspect ratio only when both dimensions are
				// present and non-zero, which also avoids a division by zero; otherwise the image
				// keeps the size from its layout.
				if(!TextUtils.isEmpty(ad.getImgWidth())&&!TextUtils.isEmpty(ad.getImgHeight())&&!ad.getImgWidth().equals("0")&&!ad.getImgHeight().equals("0")){
					// The width is the screen width minus a 15dp margin on each side. For example,
					// on a 1080px screen where the 30dp inset comes to 90px, the width is 990, and
					// a 600x400 image gets a height of 400*990/600 = 660.
					int width =  ScreenUtils.getScreenWidth(mContext)- Utils.dip2px(mContext, 30);
					int  heigt = Integer.parseInt(ad.getImgHeight())*width/Integer.parseInt(ad.getImgWidth());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,heigt);
					params.setMargins(Utils.dip2px(mContext, 15),Utils.dip2px(mContext, 15),Utils.dip2px(mContext, 15),0);
					imageView.setLayoutParams(params);
				}
				ImageLoader.getInstance().displayImage(ad.getImgUrl(), imageView);
			}
			mContentLayout.addView(topLayout);
			// When fulltext is null the body is skipped, so the tags follow the header directly.
			if(ad.getFulltext()!=null){
				setText(ad.getFulltext(), ad.medias);
			}

			//设置标签
			if(ad.tags!=null&&ad.tags.size()>0){
				LinearLayout bottomLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_article_details_bottom, null);
				FlowLayout flowLayout =(FlowLayout) bottomLayout.findViewById(R.id.flowlayout);
				// One params object is shared by every tag, giving each the same 15dp left and
				// bottom spacing inside the flow layout; tags with empty names are skipped.
				ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.bottomMargin = Utils.dip2px(mContext, 15);
				lp.leftMargin = Utils.dip2px(mContext, 15);
				for(int i=0;i<ad.tags.size();i++){
					TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_tag, null);
					String keyword = ad.tags.get(i).getName();
					if (!TextUtils.isEmpty(keyword)) {
						tv.setText(keyword);
						tv.getPaint().setAntiAlias(true);//抗锯齿
						tv.getPaint().setTypeface(mTypeface);
						flowLayout.addView(tv, lp);
					}
				}
				mContentLayout.addView(bottomLayout);
			}
		}
	}

	public void addAdView(final AdData ad){
		LinearLayout adLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_article_details_ad, null);
		TextView tvTitle =(TextView) adLayout.findViewById(R.id.tv_title);
		ImageView imageView = (ImageView) adLayout.findViewById(R.id.image);
		tvTitle.setText(ad.getTitle());
		// The adapter-specific media URL is preferred, with the general media URL used when it is
		// empty.
		String imageUrl =ad.getAdapterMediaUrl();
		if(TextUtils.isEmpty(imageUrl)){
			imageUrl =ad.getMediaUrl();
		}
		ImageLoader.getInstance().displayImage(imageUrl, imageView);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each click logs an analytics event keyed by the ad id before any navigation.
				Map<String, String> map = new HashMap<String, String>();
				map.put("广告ID", ad.getId() + "");
				MobclickAgent.onEvent(mContext, "v3.2.0_click_Ad_article_bottom", map);
				// Type 1 opens the ad's web page, type 3 opens an article by its article id, and
				// any other type only logs the click.
				if (ad.getType() == 1) {
					Intent intent = new Intent(mContext, ADWebActivity.class);
					String url = ad.getTargetUrl();
					if(!TextUtils.isEmpty(url)&&!"null".equals(url)){
						if (!url.contains("http")) {
							url = "http://" + url;
						}
						intent.putExtra("url", url);
						intent.putExtra("id", ad.getId());
						intent.putExtra("share_url", ad.getUrl());
						intent.putExtra("share_path", ad.getPath());
						intent.putExtra("share_title", ad.getShareTitle());
						intent.putExtra("share_desc", ad.getShareDesc());
						mContext.startActivity(intent);
					}
				} else if (ad.getType() == 3) {
					Intent intent = new Intent(mContext, ArticleDetailsActivity.class);
					intent.putExtra("id", ad.getArticleId());
					intent.putExtra("ad_id",ad.getId());
					intent.putExtra("share_url", ad.getUrl());
					intent.putExtra("share_path", ad.getPath());
					intent.putExtra("share_title", ad.getShareTitle());
					intent.putExtra("share_desc", ad.getShareDesc());
					mContext.startActivity(intent);
				}
			}
		});
		// The ad block is placed after every view already in the layout.
		mContentLayout.addView(adLayout);
	}


}
