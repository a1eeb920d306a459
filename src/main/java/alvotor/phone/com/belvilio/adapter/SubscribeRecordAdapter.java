/*
 * Shows subscription records, each with its subscription period and a formatted time. Records are
 * appended one at a time through addData, which does not notify, so they appear only after a later
 * notifyDataSetChanged. getView binds just two texts: the period and the time.
 */
package alvotor.phone.com.belvilio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.domain.SubscribeRecordDomain;
import alvotor.phone.com.belvilio.util.time.TimeUtils;

public class SubscribeRecordAdapter extends BaseAdapter{
	List<SubscribeRecordDomain> list = new ArrayList<SubscribeRecordDomain>();
	Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	public SubscribeRecordAdapter(Context context){
		this.context = context;
	}
	
	public void addData(SubscribeRecordDomain domain){
		list.add(domain);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only tvTime and tvStartExpireTime are looked up and bound; the other holder fields stay
		// null.
		ViewHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_subscribe_record, null);
			holder = new ViewHolder();
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvStartExpireTime = (TextView) convertView.findViewById(R.id.tv_startexpire_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		SubscribeRecordDomain domain = list.get(position);
		// Start and expire times must each begin with a yyyy-MM-dd date. Each is cut to ten
		// characters and split on '-', so the row reads the start date, a dash, then the expire
		// date, both shown with the Chinese year, month and day characters.
		String startTime = domain.getStartTime().substring(0, 10);
		String startTimes[] = startTime.split("-");
		
		String expireTime = domain.getExpireTime().substring(0, 10);
		String expireTimes[] = expireTime.split("-");
		
		holder.tvStartExpireTime.setText(startTimes[0]+"年"+startTimes[1]+"月"+startTimes[2]+"日"+"-"+expireTimes[0]+"年"+expireTimes[1]+"月"+expireTimes[2]+"日");
		
		// The record's own time is formatted by TimeUtils.articleTimeLogic.
		holder.tvTime.setText(TimeUtils.articleTimeLogic(domain.getTime()));
		return convertView;
	}

	
	class ViewHolder{
		TextView tvTime;
		ImageView image;
		TextView tvContain;
		TextView tvStartExpireTime;
		TextView tvPeroid;
		TextView tvMoney;
	}
}
