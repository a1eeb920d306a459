/*
 * Feeds a ListView with article rows and up to four ad rows placed at fixed positions. Articles
 * arrive through addDatas or addData and share one backing list with the ads. addAD1 to addAD4
 * each turn an AdData into an ArticleDomain and insert it once, guarded by its own flag. clear
 * empties the list and resets every flag. getView picks one of two layouts from the row's type
 * field: article rows (types 0 and 1) show title, intro, category and an optional image, and ad
 * rows (types 2 and 3) show a title and an image.
 */
package alvotor.phone.com.belvilio.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.domain.ArticleDomain;
import alvotor.phone.com.belvilio.model.AdData;
import alvotor.phone.com.belvilio.util.Utils;
import alvotor.phone.com.belvilio.util.image.ImageDisplayOptions;

public class ChoiceAdapter extends BaseAdapter{
	/**
	 * Each flag is set once the matching addADn has inserted its ad, so repeat calls do nothing
	 * until clear resets it.
	 */
	private boolean ad1;
	private boolean ad2;
	private boolean ad3;
	private boolean ad4;
	List<ArticleDomain> list = new ArrayList<ArticleDomain>();
	Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mOptions;
	/**
	 * Built once in the constructor and set on every row image, so all images share the same
	 * height and margins.
	 */
	LinearLayout.LayoutParams params;
	
	public ChoiceAdapter(Context context){
		this.context = context;
		mOptions = ImageDisplayOptions.getImageOptions(R.drawable.jiazai1);
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		int w = dm.widthPixels;
		// Height keeps a 330:186 ratio to the full screen width, using integer division; a 1080 px
		// wide screen gives 1080*186/330 = 608 px.
		int h = w*186/330;
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
		params.leftMargin = Utils.dip2px(context, 15);
		params.rightMargin = Utils.dip2px(context, 15);
		params.topMargin = Utils.dip2px(context, 8);
		params.gravity = Gravity.TOP;
	}
	
	public void clear(){
		// Resetting the flags lets the next load insert all four ads again.
		ad1 = false;
		ad2 = false;
		ad3 = false;
		ad4 = false;
		list.clear();
		notifyDataSetChanged();
	}
	
	public void addAD1(AdData adData){
		if(!ad1){
			ArticleDomain domain = new ArticleDomain();
			// AdData type 1 becomes TYPE_AD_NORMAL and type 3 becomes TYPE_AD_ARTICLE; any other
			// type leaves the domain's type unset here.
			if(adData.getType()==1){
				domain.setType(TYPE_AD_NORMAL);
			}else if(adData.getType()==3){
				domain.setType(TYPE_AD_ARTICLE);
			}
			domain.setAdId(adData.getId());
			domain.setTitle(adData.getTitle());
			domain.setTargetUrl(adData.getTargetUrl());
			domain.setId(adData.getArticleId());
			String url = adData.getAdapterMediaUrl();
			// Prefers the adapter-specific media URL and falls back to the general media URL when
			// that is null or empty.
			if(TextUtils.isEmpty(url)){
				url = adData.getMediaUrl();
			}
			domain.setImgUrl(url);
			domain.setShareUrl(adData.getUrl());
			domain.setSharePath(adData.getPath());
			domain.setShareTitle(adData.getShareTitle());
			domain.setShareDesc(adData.getShareDesc());
			// Index 2 counts the rows already in the list, ads included, and List.add throws
			// IndexOutOfBoundsException if fewer than 2 rows exist. Nothing is notified here, so
			// the ad appears on the next refresh, such as one from addDatas.
			list.add(2, domain);
			ad1=true;
		}
		
	}
	
	public void addAD2(AdData adData){
		if(!ad2){
			ArticleDomain domain = new ArticleDomain();
			if(adData.getType()==1){
				domain.setType(TYPE_AD_NORMAL);
			}else if(adData.getType()==3){
				domain.setType(TYPE_AD_ARTICLE);
			}
			domain.setAdId(adData.getId());
			domain.setTitle(adData.getTitle());
			domain.setTargetUrl(adData.getTargetUrl());
			domain.setId(adData.getArticleId());
			String url = adData.getAdapterMediaUrl();
			if(TextUtils.isEmpty(url)){
				url = adData.getMediaUrl();
			}
			domain.setImgUrl(url);
			domain.setShareUrl(adData.getUrl());
			domain.setSharePath(adData.getPath());
			domain.setShareTitle(adData.getShareTitle());
			domain.setShareDesc(adData.getShareDesc());
			// Index 6 is counted after earlier inserts. If addAD1 ran first, this ad lands after
			// five articles and one ad. The list must hold at least 6 rows.
			list.add(6, domain);
			ad2=true;
		}
	}
	
	public void addAD3(AdData adData){
		if(!ad3){
			ArticleDomain domain = new ArticleDomain();
			if(adData.getType()==1){
				domain.setType(TYPE_AD_NORMAL);
			}else if(adData.getType()==3){
				domain.setType(TYPE_AD_ARTICLE);
			}
			domain.setAdId(adData.getId());
			domain.setTitle(adData.getTitle());
			domain.setTargetUrl(adData.getTargetUrl());
			domain.setId(adData.getArticleId());
			String url = adData.getAdapterMediaUrl();
			if(TextUtils.isEmpty(url)){
				url = adData.getMediaUrl();
			}
			domain.setImgUrl(url);
			domain.setShareUrl(adData.getUrl());
			domain.setSharePath(adData.getPath());
			domain.setShareTitle(adData.getShareTitle());
			domain.setShareDesc(adData.getShareDesc());
			// Needs at least 11 rows at call time, and like the other inserts it does not refresh
			// the view.
			list.add(11, domain);
			ad3=true;
		}
	}
	
	public void addAD4(AdData adData){
		if(!ad4){
			ArticleDomain domain = new ArticleDomain();
			if(adData.getType()==1){
				domain.setType(TYPE_AD_NORMAL);
			}else if(adData.getType()==3){
				domain.setType(TYPE_AD_ARTICLE);
			}
			domain.setAdId(adData.getId());
			domain.setTitle(adData.getTitle());
			domain.setTargetUrl(adData.getTargetUrl());
			domain.setId(adData.getArticleId());
			String url = adData.getAdapterMediaUrl();
			if(TextUtils.isEmpty(url)){
				url = adData.getMediaUrl();
			}
			domain.setImgUrl(url);
			domain.setShareUrl(adData.getUrl());
			domain.setSharePath(adData.getPath());
			domain.setShareTitle(adData.getShareTitle());
			domain.setShareDesc(adData.getShareDesc());
			// Needs at least 17 rows at call time, counting any ads already inserted.
			list.add(17, domain);
			ad4=true;
		}
	}
	
	/**
	 * Returns the backing list itself, so edits made through it are not followed by
	 * notifyDataSetChanged.
	 */
	public List<ArticleDomain> getList(){
		return list;
	}

	
	public void addDatas(List<ArticleDomain> datas){
		list.addAll(datas);
		notifyDataSetChanged();
	}
	
	/**
	 * Appends without notifying, so the row shows only after a later notifyDataSetChanged.
	 */
	public void addData(ArticleDomain data){
		list.add(data);
	}
	
	/**
	 * Row types are stored on each ArticleDomain and returned as is by getItemViewType, so each
	 * must stay within 0..3 to match getViewTypeCount.
	 */
	public final static int TYPE_NORMAL = 0;
	public final static int TYPE_CHOISE = 1;
	public final static int TYPE_AD_NORMAL = 2;
	public final static int TYPE_AD_ARTICLE = 3;
	
	@Override
	public int getViewTypeCount() {
		return 4;
	}
	
	@Override
	public int getItemViewType(int position) {
		return list.get(position).getType();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Uses the position as the id, so ids shift when ads are inserted.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		ViewHolder holder = null;
		ADViewHolder adHolder = null;
		int type = getItemViewType(position);
		// ListView recycles views per view type, so a non-null convertView was built for this same
		// type and the tag casts below match it.
		if(convertView==null){
			switch (type) {
			case TYPE_NORMAL:
			case TYPE_CHOISE:
				convertView = LayoutInflater.from(context).inflate(R.layout.item_choice, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tvIntro = (TextView) convertView.findViewById(R.id.tv_intro);
				holder.tvCategoryName = (TextView) convertView.findViewById(R.id.tv_category_name);
				convertView.setTag(holder);
				break;
			case TYPE_AD_NORMAL:
			case TYPE_AD_ARTICLE:
				convertView = LayoutInflater.from(context).inflate(R.layout.item_choise_ad, null);
				adHolder = new ADViewHolder();
				adHolder.image = (ImageView) convertView.findViewById(R.id.image);
				adHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(adHolder);
				break;
			}
		}else{
			switch (type) {
			case TYPE_NORMAL:
			case TYPE_CHOISE:
				holder = (ViewHolder) convertView.getTag();
				break;
			case TYPE_AD_NORMAL:
			case TYPE_AD_ARTICLE:
				adHolder = (ADViewHolder) convertView.getTag();
				break;
			}
			
		}
		ArticleDomain domain = list.get(position);
		switch (type) {
		case TYPE_NORMAL:
		case TYPE_CHOISE:
			holder.tvTitle.setText(domain.getTitle());
			holder.tvIntro.setText(domain.getIntro());
			holder.tvCategoryName.setText(domain.getCategoryName());
			holder.image.setLayoutParams(params);
			if(TextUtils.isEmpty(domain.getImgUrl())){//应该从详情中去找图片
				// Without an image URL, the first media path is appended to the media host; with
				// no media at all, the image is hidden.
				if(domain.medias.size()>0){
					holder.image.setVisibility(View.VISIBLE);
					imageLoader.displayImage("http://media.example/"+domain.medias.get(0).getPath(), holder.image, mOptions);
				}else{
					holder.image.setVisibility(View.GONE);
				}
			}else{
				holder.image.setVisibility(View.VISIBLE);
				imageLoader.displayImage(domain.getImgUrl(), holder.image, mOptions);
			}
			break;

		case TYPE_AD_NORMAL:
		case TYPE_AD_ARTICLE:
			adHolder.tvTitle.setText(domain.getTitle());
			adHolder.image.setLayoutParams(params);
			// Ad rows always show the image, without the empty-URL fallback used for article rows.
			imageLoader.displayImage(domain.getImgUrl(), adHolder.image, mOptions);
			break;
		}
		
		return convertView;
	}

	class ViewHolder{
		TextView tvTitle;
		TextView tvIntro;
		TextView tvCategoryName;
		ImageView image;
	}
	
	class ADViewHolder{
		TextView tvTitle;
		ImageView image;
	}
}
