/*
 * Shows user messages as title and time rows in a list, with a darker title for unread ones. A tap
 * opens the message detail page under the module sign given to the constructor. On a later handler
 * pass it then records the message as read in the FinalDb and refreshes the list, so the title
 * color updates.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.MessageDetailActivity;
import com.zenbefen.android.factory.bean.UserMessageBean;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.db.FinalDb;

public class MessageAdapter extends DataListAdapter{
	
	class ViewHolder {
		TextView mTitle;
		TextView mTime;
	}
	
	private ArrayList<UserMessageBean> list;
	private Context mContext;
	private FinalDb fdb;
     private String sign;
	 
	public MessageAdapter(Context context,FinalDb fd,ArrayList<UserMessageBean> mlist,String sign){
		this.mContext = context;
		this.fdb = fd;
		this.list = mlist;
		this.sign =sign;
	}
	
	@Override
	public void appendData(ArrayList data) {
		// Appends to the same list object the caller passed in, so the caller's list grows too.
		list.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a new view gets its holder stored as the tag, and a reused view hands
		// it back.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.message_list_item, null);
			holder.mTitle = (TextView)convertView.findViewById(R.id.message_title);
			holder.mTime = (TextView) convertView.findViewById(R.id.message_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		final UserMessageBean bean = list.get(position);
		
		// A row counts as unread only if the bean is unread and its id is not in
		// Variable.READED_ITEM_IDS.
		if(!bean.isRead() && !Variable.READED_ITEM_IDS.contains(bean.getId())){
			holder.mTitle.setTextColor(0xff333333);//文字颜色
		}else {
			holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.list_item_after_click));//已读颜色
		}
		
		if(bean!=null){
			holder.mTitle.setText(bean.getTitle());
			String rtime="";
			try {
			    // The time is read as epoch seconds and multiplied by 1000 for Date. Any failure,
			    // such as a non-numeric string, falls back to showing the raw text.
			    SimpleDateFormat sf= new SimpleDateFormat("yyyy-MM-dd HH:mm");
			    String time ="";
			  
			      time = bean.getTime();
			      rtime=sf.format(new Date(Long.parseLong(time)*1000));
			} catch (Exception e) {
				rtime=bean.getTime();
			}
		    holder.mTime.setText(rtime);
		}
		
		
		convertView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable(MessageDetailActivity.MSGBEAN, bean);
				Go2Util.goTo(mContext, Go2Util.join(sign, "MessageDetail", null), "", "", bundle);
				// Posting defers the read-state save and the refresh until the click that launched
				// the detail page has returned.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						ReadedUtil.saveReaded(fdb, "usermessage", bean.getId());
						MessageAdapter.this.notifyDataSetChanged();
					}
				});

               
				
			}});
		return convertView;
	}
}
