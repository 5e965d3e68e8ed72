/*
 * Builds grid cells for a drag-sortable tab list, drawing on DragBaseAdapter's shared tabsList and
 * drag fields. getView inflates a fresh cell on each call and styles the first two positions as
 * fixed. It then blanks any cell that the base class's drag state points at. setShowDelete toggles
 * the delete icons and redraws the grid, while addItem appends a tab and records the new size in
 * DragGridView.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.drag.DragBaseAdapter;
import com.zenbefen.android.factory.views.drag.DragGridView;

import java.util.List;

public class TabDragAdapter extends DragBaseAdapter {
	/**
	 * Each cell spans a quarter of Variable.WIDTH using integer division, so a width of 1080 gives
	 * 270.
	 */
	private AbsListView.LayoutParams grid_par = new AbsListView.LayoutParams(Variable.WIDTH / 4,
			AbsListView.LayoutParams.WRAP_CONTENT);
	private boolean showDelete;

	public void setShowDelete(boolean showDelete){
		this.showDelete=showDelete;
		notifyDataSetChanged();
	}

	public TabDragAdapter(Context context, List<TagBean> tabs) {
		super(context, tabs);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The cell is inflated without a parent, so it has no layout params until grid_par is
		// applied near the end of getView.
		View view = LayoutInflater.from(context).inflate(
				R.layout.tag_sort_drag_item, null);
		TextView title = (TextView) view
				.findViewById(R.id.life_sort_drag_item_title);
		ImageView deleteImg=(ImageView) view.findViewById(R.id.life_sort_drag_item_delete);
		title.setText(((TagBean)getItem(position)).getName());
		if (position == 0) {
			title.setBackgroundColor(Color.TRANSPARENT);
			title.setTextColor(ConfigureUtils.getMultiColor(
					ConfigureUtils.config_map, "attrs/colorScheme",
					"#666666"));

		}
		if (position == 0 || position == 1) {
			title.setEnabled(false);
		}
		// isChanged is cleared here so that only the first bind of holdPosition after a change
		// comes out blank.
		if (isChanged && (position == holdPosition) && !isItemShow) {
			title.setText("");
			title.setBackgroundColor(Color.TRANSPARENT);
			title.setSelected(true);
			title.setEnabled(true);
			isChanged = false;
		}
		if (!isVisible && (position == tabsList.size() - 2)) {
			title.setText("");
			title.setBackgroundColor(Color.TRANSPARENT);
			title.setSelected(true);
			title.setEnabled(true);
		}
		if (remove_position == position) {
			title.setText("");
			title.setBackgroundColor(Color.TRANSPARENT);
		}
		view.setLayoutParams(grid_par);
		// Position 0 never shows the delete icon, whatever showDelete says.
		Util.setVisibility(deleteImg,  position==0 || !showDelete ? View.GONE : View.VISIBLE);
		return view;
	}


	@Override
	public void addItem(Object item) {
		tabsList.add(item);
		DragGridView.lastpoition = tabsList.size();
	}
}
