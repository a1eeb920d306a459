/*
 * Shows issues with a cover image, a date and a subscribe or read button on each row. The button
 * depends on the row's status (0 not subscribed, 1 subscribed, 2 gifted, per the inline comments)
 * and on whether the row is first. Only row 0 offers the wide subscribe button when not
 * subscribed; later rows that are not subscribed show a single-issue price button instead. Taps on
 * either button go to the listener set through setSubscribeOnClickListener, with the row position
 * and domain. changeStatus finds one issue by id, marks it subscribed and refreshes.
 */
package alvotor.phone.com.belvilio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.domain.PersonWeekDomain;
import alvotor.phone.com.belvilio.util.Utils;
import alvotor.phone.com.belvilio.util.image.ImageDisplayOptions;

public class PersonWeekAdapter extends BaseAdapter{
	List<PersonWeekDomain> list = new ArrayList<PersonWeekDomain>();
	Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mOptions;
	/**
	 * Null until setSubscribeOnClickListener is called, and taps are ignored while it is null.
	 */
	SubscribeOnClickListener subscribeOnClickListener;
	
	public PersonWeekAdapter(Context context){
		this.context = context;
		mOptions = ImageDisplayOptions.getImageOptions(R.drawable.jiazai2);
	}
	
	public void addDatas(List<PersonWeekDomain> datas){
		list.addAll(datas);
		notifyDataSetChanged();
	}
	
	public void clear(){
		// Empties the list without notifying, so the view keeps showing old rows until the next
		// addDatas.
		list.clear();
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
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewgroup) {
		ViewHolder holder = null;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_person, null);
			holder = new ViewHolder();
			holder.layoutImage = (RelativeLayout) convertView.findViewById(R.id.layout_image);
			holder.layoutSubscribe = (RelativeLayout) convertView.findViewById(R.id.layout_subscribe);
			holder.layoutSubscribeSigngle = (LinearLayout) convertView.findViewById(R.id.layout_subscribe_single);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.subscribe = (TextView) convertView.findViewById(R.id.tv_subscribe);
			holder.subscribeSingle = (TextView) convertView.findViewById(R.id.tv_subscribe_single);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final PersonWeekDomain domain = list.get(position);
		holder.title.setText(domain.getTitleTime());
		// getTime must start with a yyyy-MM-dd date. Its first ten characters are split on '-'
		// into year, month and day, which are shown with the Chinese year, month and day
		// characters. A string shorter than ten characters throws StringIndexOutOfBoundsException.
		String time = domain.getTime().substring(0, 10);
		String[] times = time.split("-");
		holder.time.setText(times[0]+"年"+times[1]+"月"+times[2]+"日");
		imageLoader.displayImage(domain.getImgUrl(), holder.image, mOptions);
		//订阅
		
		if(position==0){
			// The first row always uses the wide button and hides the price button. It shows a
			// filled 订阅 button when not subscribed, and an outlined 阅读 or 赠阅 button when
			// subscribed or gifted.
			holder.layoutSubscribeSigngle.setVisibility(View.GONE);
			holder.layoutSubscribe.setVisibility(View.VISIBLE);
			if(domain.getStatus() == 0){//未订阅
				holder.subscribe.setText("订阅");
				holder.subscribe.setTextColor(context.getResources().getColor(R.color.white));
				holder.layoutSubscribe.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_main_blue_corner));
			}else if(domain.getStatus() == 1){//已订阅
				holder.subscribe.setText("阅读");
				holder.subscribe.setTextColor(context.getResources().getColor(R.color.main_blue));
				holder.layoutSubscribe.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_blueline_corner_nosolid));
			}else if(domain.getStatus() == 2){//赠订
				holder.subscribe.setText("赠阅");
				holder.subscribe.setTextColor(context.getResources().getColor(R.color.main_blue));
				holder.layoutSubscribe.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_blueline_corner_nosolid));
			}
		}else{
			if(domain.getStatus()==0){//未订阅
				// Later rows that are not subscribed show the price from Utils.getSinglePaperPrice
				// instead of the wide button. A status outside 0 to 2 changes neither button, in
				// either branch, so a recycled view keeps its previous state.
				holder.layoutSubscribeSigngle.setVisibility(View.VISIBLE);
				holder.layoutSubscribe.setVisibility(View.GONE);
				holder.subscribeSingle.setText(Utils.getSinglePaperPrice(context));
			}else if(domain.getStatus()==1){//已订阅
				holder.layoutSubscribeSigngle.setVisibility(View.GONE);
				holder.layoutSubscribe.setVisibility(View.VISIBLE);
				holder.subscribe.setText("阅读");
				holder.subscribe.setTextColor(context.getResources().getColor(R.color.main_blue));
				holder.layoutSubscribe.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_blueline_corner_nosolid));
			}else if(domain.getStatus()==2){//赠订
				holder.layoutSubscribeSigngle.setVisibility(View.GONE);
				holder.layoutSubscribe.setVisibility(View.VISIBLE);
				holder.subscribe.setText("赠阅");
				holder.subscribe.setTextColor(context.getResources().getColor(R.color.main_blue));
				holder.layoutSubscribe.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_blueline_corner_nosolid));
			}
		}
		// Uses position % 3, so position 4 gives 1. Every case sets a full-width image box 150 dp
		// tall with 2.5 dp left and right margins.
		int a = position%3;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(context, 150));
		switch (a) {
		case 0:
			params.leftMargin = Utils.dip2px(context, 2.5f);
			params.rightMargin = Utils.dip2px(context, 2.5f);
			holder.layoutImage.setLayoutParams(params);
			break;
		case 1:
			params.rightMargin = Utils.dip2px(context, 2.5f);
			params.leftMargin = Utils.dip2px(context, 2.5f);
			holder.layoutImage.setLayoutParams(params);
			break;
		case 2:
			params.leftMargin = Utils.dip2px(context, 2.5f);
			params.rightMargin = Utils.dip2px(context, 2.5f);
			holder.layoutImage.setLayoutParams(params);
			break;
		}
		
		// Listeners are set again on every bind so that the captured position and domain follow
		// the row a recycled view now shows.
		holder.layoutSubscribe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(subscribeOnClickListener!=null){
					subscribeOnClickListener.onClick(position,domain);
				}
			}
		});
		
		holder.layoutSubscribeSigngle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(subscribeOnClickListener!=null){
					subscribeOnClickListener.onClick(position,domain);
				}
			}
		});
		
		return convertView;
	}
	

	class ViewHolder{
		ImageView image;
		RelativeLayout layoutImage;
		RelativeLayout layoutSubscribe;
		LinearLayout layoutSubscribeSigngle;
		TextView time;
		TextView title;
		TextView subscribe;
		TextView subscribeSingle;
		View line;
	}
	
	/**
	 * Marks only the first issue whose id equals magazeid as subscribed (status 1) and refreshes.
	 * No match changes nothing, and a null magazeid throws NullPointerException.
	 */
	public void changeStatus(String magazeid){
		for (int i = 0; i < list.size(); i++) {
			if(magazeid.equals(list.get(i).getId())){
				list.get(i).setStatus(1);//已订阅
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	public void setSubscribeOnClickListener(SubscribeOnClickListener onClickListener){
		subscribeOnClickListener = onClickListener;
	}
	
	
	/**
	 * Receives taps from both buttons; the domain's status shows which button state the user saw.
	 */
	public interface SubscribeOnClickListener{
		void onClick(int position, PersonWeekDomain domain);
	}
}
