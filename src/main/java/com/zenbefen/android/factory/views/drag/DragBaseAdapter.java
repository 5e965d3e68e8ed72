/*
 * Backs a draggable grid with a raw list: items are inserted before the last entry, moved by
 * exchange, and deleted in two steps, setRemove and then remove. The constructor, addItem and
 * remove write the new list size into the static DragGridView.lastpoition. Each change calls
 * notifyDataSetChanged. getView returns null here, so subclasses must supply the item views.
 */
package com.zenbefen.android.factory.views.drag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbefen.android.util.LogUtil;

import java.util.List;

/**
 * 拖动基类
 * */
public class DragBaseAdapter extends BaseAdapter {
	@SuppressWarnings({ "rawtypes" })
	public List tabsList; // 数据集合
	protected String old_id;
	protected Context context;
	protected boolean isItemShow = false;
	protected boolean isChanged = false;
	/**
	 * The base only stores these flags for subclasses and callers.
	 */
	protected boolean isVisible = true; // 控制的item是否可见，这里用于记录和控制拖动的item
	/**
	 * -1 means no removal is pending.
	 */
	public int remove_position = -1;// 删除的position,默认无
	protected int holdPosition; // 最近一次放下的位置
	private static final String TAG = "DragAdapter";

	@SuppressWarnings({ "rawtypes" })
	public DragBaseAdapter(Context context, List tags) {
		this.context = context;
		this.tabsList = tags;
		DragGridView.lastpoition = tabsList.size();
	}

	/**
	 * 设置原有的ID
	 * */
	public void setOldId(String old_id) {
		this.old_id = old_id;

	}

	public int getCount() {
		return tabsList == null ? 0 : tabsList.size();
	}

	/**
	 * Returns null only for a null or empty list; an index outside the list's range still throws.
	 */
	public Object getItem(int position) {
		if (tabsList == null || tabsList.size() == 0) {
			return null;
		} else {
			return tabsList.get(position);
		}
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inserts just before the last entry, so the current last item stays last; on an empty list
	 * the index is -1, and add throws.
	 */
	public void addItem(Object tag) {
		tabsList.add(tabsList.size() - 1, tag);
		DragGridView.lastpoition = tabsList.size();
		notifyDataSetChanged();
	}

	/**
	 * 拖动的核心方法，把拖动的项移到放下的位置
	 * */
	public void exchange(int startPostion, int endPosition) {
		holdPosition = endPosition;
		Object tag = getItem(startPostion);
		LogUtil.d(TAG, "startPostion=" + startPostion + ";endPosition=" + endPosition);
		// Moving forward, for example exchange(1,3) on [A,B,C,D]: add(4,B) gives [A,B,C,D,B], and
		// remove(1) gives [A,C,D,B]. Moving backward, for example exchange(3,1): add(1,D) gives
		// [A,D,B,C,D], and remove(4) gives [A,D,B,C].
		if (startPostion < endPosition) {
			tabsList.add(endPosition + 1, tag);
			tabsList.remove(startPostion);
		} else {
			tabsList.add(endPosition, tag);
			tabsList.remove(startPostion + 1);
		}
		isChanged = true;
		notifyDataSetChanged();
	}

	public List getTagList() {
		return tabsList;
	}

	/**
	 * 设置删除的position
	 */
	public void setRemove(int position) {
		remove_position = position;
	}

	/**
	 * 删除remove_position处的项
	 */
	public void remove() {
		// Resetting to -1 after removal makes a second call without a new setRemove do nothing.
		if (remove_position < 0) {
			return;
		}
		tabsList.remove(remove_position);
		DragGridView.lastpoition = tabsList.size();
		remove_position = -1;
		notifyDataSetChanged();
	}

	public void setListDate(List list) {
		tabsList = list;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	public void setShowDropItem(boolean show) {
		isItemShow = show;

	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		return null;
	}

}
