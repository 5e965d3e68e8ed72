/*
 * Feeds the grid of unchosen apps, building each cell anew as a vertical column of icon and name.
 * The icon comes from the module found in Variable.mCusAppMap under the item's module id and is
 * loaded with Glide. The list is shared with the caller through getChannnelLst and is edited in
 * place by addItem and remove. Moving an item out takes two calls in order: setRemove blanks its
 * cell, then remove() deletes the item and clears the mark.
 */
package com.zenbefen.android.factory.views.draggrid;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbefen.android.factory.apps.R;
import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

/**
 * The grid of apps not yet chosen: icon and name of each. An item being moved to the chosen grid
 * keeps its place, blank, until remove() takes it out; while setVisible(false) the last item is
 * blank too (the one just added and still flying in).
 */
public class OtherAdapter extends BaseAdapter {

    private final Context context;
    private final List<ChannelItem> channelList;
    /**
     * This is the number of columns; each cell is Variable.WIDTH divided by it.
     */
    private final int appLines;
    /**
     * Side of the square icon, in pixels.
     */
    private final int width;
    private boolean isVisible = true;
    /**
     * The value is -1 while no item is marked.
     */
    private int remove_position = -1;

    public OtherAdapter(Context context, List<ChannelItem> channelList, int appLines, int width) {
        this.context = context;
        this.channelList = channelList;
        this.appLines = appLines;
        this.width = width;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        // A null or empty list gives null here instead of throwing.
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
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        // Math.max keeps a zero column count from dividing by zero: WIDTH 1080 with appLines 4
        // gives 270 px cells, and appLines 0 gives the full 1080.
        cell.setLayoutParams(new AbsListView.LayoutParams(Variable.WIDTH / Math.max(appLines, 1),
                AbsListView.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(context);
        cell.addView(image, new LinearLayout.LayoutParams(width, width));
        TextView title = new TextView(context);
        // The id lets a caller find the title view inside a cell.
        title.setId(R.id.life_sort_other_item_title);
        title.setGravity(Gravity.CENTER);
        cell.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ChannelItem item = getItem(position);
        // A blank cell keeps its size but shows no text or icon: with five items and isVisible
        // false, position 4 is blank.
        boolean blank = remove_position == position || (!isVisible && position == getCount() - 1);
        if (item != null && !blank) {
            title.setText(item.getName());
            ModuleBean moduleBean = Variable.mCusAppMap.get(item.getModule_id());
            // An item whose module is not in the map keeps its title but gets no icon.
            if (moduleBean != null) {
                Glide.with(context).load(moduleBean.getIcon()).override(width, width).into(image);
            }
        }
        return cell;
    }

    public void addItem(ChannelItem channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    /**
     * Takes out the item given to setRemove.
     */
    public void remove() {
        // The bounds check means a call with no earlier setRemove, or after the list shrank, only
        // clears the mark.
        if (remove_position >= 0 && remove_position < channelList.size()) {
            channelList.remove(remove_position);
        }
        remove_position = -1;
        notifyDataSetChanged();
    }

    public void setVisible(boolean visible) {
        // The view is not refreshed here; the blank last cell appears or goes at the next
        // notifyDataSetChanged.
        isVisible = visible;
    }

    public List<ChannelItem> getChannnelLst() {
        return channelList;
    }
}
