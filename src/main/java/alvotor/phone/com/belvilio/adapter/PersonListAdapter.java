/*
 * Fills a ListView with article rows and marks each row as locked or already read. Read state
 * comes from a '#'-separated id string in SharedPreferences; the constructor loads it and
 * changeIsread reloads it. The adapter-wide status from setStatus decides whether each item's own
 * status matters. With status 0, items whose own status is 0 show a lock and never the read badge.
 * With any other value no row is locked and only the read state shows.
 */
package alvotor.phone.com.belvilio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.domain.PersonListDomain;
import alvotor.phone.com.belvilio.util.Utils;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;

public class PersonListAdapter extends BaseAdapter{
	/**
	 * A value of 0 turns on the per-item lock check in getView; any other value turns it off.
	 */
	int status;
	List<PersonListDomain> list = new ArrayList<PersonListDomain>();
	Context context;
	private String[] haveReadArticleIds;//已读文章ids
	
	public PersonListAdapter(Context context){
		this.context = context;
		String readIds = SharePreferenceUtils.getString(context, "key_article_list_isread");
		if (!TextUtils.isEmpty(readIds)) {
			// Stays null when the preference is empty, and getView passes it as is to
			// Utils.isReadArticle.
			haveReadArticleIds = readIds.split("#");
		}
	}
	
	public void setStatus(int status){
		this.status = status;
		notifyDataSetChanged();
	}
	
	public void addDatas(List<PersonListDomain> datas){
		list.addAll(datas);
		notifyDataSetChanged();
	}
	
	public void changeIsread(){
		String readIds = SharePreferenceUtils.getString(context, "key_article_list_isread");
		// An empty preference keeps the previously loaded ids and skips the refresh.
		if (!TextUtils.isEmpty(readIds)) {
			haveReadArticleIds = readIds.split("#");
			notifyDataSetChanged();
		}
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
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		ViewHolder holder = null;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_person_list, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvIntro = (TextView) convertView.findViewById(R.id.tv_intro);
			holder.tvGroupTitle = (TextView) convertView.findViewById(R.id.tv_group_title);
			holder.layoutGroupTitle = (RelativeLayout) convertView.findViewById(R.id.layout_group_title);
			holder.layoutYidu = (LinearLayout) convertView.findViewById(R.id.layout_yidu);
			holder.imageBukedu = (ImageView) convertView.findViewById(R.id.image_suo);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		PersonListDomain domain = list.get(position);
		holder.tvTitle.setText(domain.getTitle());
		holder.tvIntro.setText(domain.getIntro());
        // Rows with a group title show the title bar, and rows without one hide it explicitly,
        // since a recycled view may still be showing it.
        if(TextUtils.isEmpty(domain.getGroupTitle())){
        	holder.layoutGroupTitle.setVisibility(View.GONE);
        }else{
        	holder.layoutGroupTitle.setVisibility(View.VISIBLE);
        	holder.tvGroupTitle.setText(domain.getGroupTitle());
        }
        if(status==0){
        	if(domain.getStatus()==0){//未订阅
    			holder.layoutYidu.setVisibility(View.GONE);
        		holder.imageBukedu.setVisibility(View.VISIBLE);
    		}else{
    			holder.imageBukedu.setVisibility(View.GONE);
        		if(Utils.isReadArticle(haveReadArticleIds, domain.getArticleId())){
        			holder.layoutYidu.setVisibility(View.VISIBLE);
        		}else{
        			holder.layoutYidu.setVisibility(View.GONE);
        		}
    		}
        }else{
        	// The lock is hidden explicitly because a recycled view may still show it from a
        	// locked row.
        	holder.imageBukedu.setVisibility(View.GONE);
    		if(Utils.isReadArticle(haveReadArticleIds, domain.getArticleId())){
    			holder.layoutYidu.setVisibility(View.VISIBLE);
    		}else{
    			holder.layoutYidu.setVisibility(View.GONE);
    		}
        }
		
		return convertView;
	}


	class ViewHolder{
		TextView tvTitle;
		TextView tvIntro;
		TextView tvGroupTitle;
		RelativeLayout layoutGroupTitle;
		LinearLayout layoutYidu;
		ImageView imageBukedu;
	}
}
