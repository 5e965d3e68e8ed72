/*
 * Lists TagBean channels, each shown by name in a freshly inflated tag_sort_hide_item view. An
 * item is shown blank with a transparent background when it is the last item while isVisible is
 * false, or when it is the position marked for removal. Removal takes two steps: setRemove marks a
 * position, and remove deletes it, clears the mark and refreshes.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class TabCustomAdapter extends BaseAdapter {
    /**
     * 可见
     */
    boolean isVisible = true;
    /**
     * 要删除的position
     */
    public int remove_position = -1;
    private Context context;
    /**
     * Holds the caller's list object itself, so addItem and remove modify that list.
     */
    public List<TagBean> channelList;

	private int width;

	private LinearLayout.LayoutParams par;

    public TabCustomAdapter(Context context, List<TagBean> list) {
        this.context = context;
        channelList = list;
		// Square size of 12% of Variable.WIDTH, truncated; for a width of 1080, 129.6 becomes 129.
		width = (int) (0.12 * Variable.WIDTH);
		par = new LinearLayout.LayoutParams(width, width);
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public TagBean getItem(int position) {
        // A null or empty list yields null instead of an item.
        if (channelList != null && channelList.size() != 0) {
            return channelList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call; convertView is not reused.
        convertView = LayoutInflater.from(context).inflate( R.layout.tag_sort_hide_item, null);
        TextView title = (TextView) convertView.findViewById(R.id.sort_hide_item);
        title.setText(getItem(position).getName());
        // Color.alpha(0) returns 0, which as a color value is fully transparent.
        if(!isVisible && (position == channelList.size() - 1)){
            title.setText("");
			title.setBackgroundColor(Color.alpha(0));
        }
        // The position marked by setRemove stays blank until remove() deletes it.
        if(remove_position == position){
            title.setText("");
			title.setBackgroundColor(Color.alpha(0));
        }
        return convertView;
    }

    /** 获取频道列表 */
    public List<TagBean> getChannnelLst() {
        return channelList;
    }

    /** 添加频道列表 */
    public void addItem(TagBean channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    /** 设置删除的position */
    public void setRemove(int position) {
        remove_position = position;
    }

    /** 删除频道列表 */
    public void remove() {
        // -1 means nothing is marked, so the call does nothing.
        if (remove_position < 0) {
            return;
        }
        channelList.remove(remove_position);
        remove_position = -1;
        notifyDataSetChanged();
    }

    /** 设置频道列表 */
    public void setListDate(List<TagBean> list) {
        // Unlike addItem and remove, this does not call notifyDataSetChanged, so the caller must
        // refresh the list.
        channelList = list;
    }

    /** 获取是否可见 */
    public boolean isVisible() {
        return isVisible;
    }

    /** 设置是否可见 */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}
