/*
 * Grid adapter for one page of module shortcuts, built on DataListAdapter's item list. The
 * constructor derives icon size, title style and cell size from the list style config and the row
 * times column page size. appendData records whether the latest batch fills a page. getView
 * inflates a cell per call and labels it from a ChannelItem. For the icon it prefers a fixed icon
 * for full first-page positions, uses a "more" drawable for the "life" entry, and otherwise uses
 * the icon of the module found in Variable.mCusAppMap. The "life" entry also shows a mark until
 * the isMoreClick preference is set.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.Map;

public class CustomizationAdapter extends DataListAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private int titleFontColor, titleFontSize, titleTopHeight, titleFootHeight, itemLayoutWidth, itemLayoutHeight, itemWidth;
    private Map<String, String> listStyleSet;
    private RelativeLayout.LayoutParams iconpar;
    private boolean isFirstPage = false;
    private boolean hasFullPage = false;
    private int pageSize;
    /**
     * Recomputed for each position in getView; -1 means no fixed icon applies.
     */
    private int curIndex = -1;
    /**
     * Preference key; while it is false the "life" cell shows its mark.
     */
    public static final String isMoreClick = "isMoreClick";
    /**
     * Read from the global config once per adapter; the "life" entry is given this id so it
     * matches the "more" icon branch.
     */
    private String MORE_LINK_SIGN = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/modularCustomizationLink", "");
    private SharedPreferenceService mSharedPreferenceService;

    public CustomizationAdapter(Context mContext, Map<String, String> moduleData, int row, int column, int listWidth, float moduleIconPercent, int cssid, boolean isFirstPage) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        // Icon size is 70% of the scaled column width, e.g. listWidth 1080, 4 columns and percent
        // 1.0 give (1080/4)*1.0*0.7 = 189.
        itemWidth = (int) (listWidth / column * moduleIconPercent * 0.7);
        listStyleSet = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(moduleData, "attrs/_listStyleSet", ""));
        titleFontColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/titleFontColor", "titleFontColor", "#222222");
        // Title size comes from the cssid-specific key, falling back to the main config and then
        // 18, scaled by the icon percent and truncated.
        titleFontSize = (int) (ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/titleFontSize", "titleFontSize", 18) * moduleIconPercent);
        titleTopHeight = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/titleTopHeight", "titleTopHeight", 5));
        titleFootHeight = Util.toDip(ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/titleFootHeight", "titleFootHeight", 3));
        // Cell width divides the screen width, not listWidth, by the column count.
        itemLayoutWidth = Variable.WIDTH / column;
        // Cell height stacks icon, one title line (font size plus 5, passed through Util.toDip)
        // and the top and bottom title padding.
        itemLayoutHeight = itemWidth + Util.toDip(titleFontSize + 5) + titleTopHeight + titleFootHeight;
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        this.isFirstPage = isFirstPage;
        // Items per page, e.g. 2 rows of 4 gives 8.
        pageSize = column * row;
    }

    @Override
    public void appendData(ArrayList data) {
        super.appendData(data);
        // Reflects only the most recent batch: with pageSize 8, a batch of 8 or more sets it true
        // and a smaller batch sets it false.
        hasFullPage = data.size() >= pageSize;
    }

    /**
     * Lets the caller size the grid from the same height every cell is given.
     */
    public int getItemLayoutHeight() {
        return itemLayoutHeight;
    }

    static class GridViewHolder {
        ImageView grid_icon;
        ImageView grid_mark;
        TextView grid_name;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder and view are built on every call; convertView is not reused, so the holder
        // is never stored as a tag.
        GridViewHolder holder = new GridViewHolder();
        convertView = mInflater.inflate(R.layout.customization_griditem, null);
        holder.grid_icon = (ImageView) convertView.findViewById(R.id.grid_icon);
        holder.grid_name = (TextView) convertView.findViewById(R.id.grid_name);
        holder.grid_mark = (ImageView) convertView.findViewById(R.id.grid_mark);
        holder.grid_name.setTextColor(titleFontColor);
        holder.grid_name.setTextSize(titleFontSize);
        holder.grid_name.setPadding(0, titleTopHeight, 0, titleFootHeight);
        iconpar = (RelativeLayout.LayoutParams) holder.grid_icon.getLayoutParams();
        iconpar.height = itemWidth;
        iconpar.width = itemWidth;
        holder.grid_icon.setLayoutParams(iconpar);
        Object data = getItem(position);
        if (data instanceof ChannelItem) {
            ChannelItem item = (ChannelItem) data;
            holder.grid_name.setText(item.getName());
            ModuleBean bean = null;

            // Fixed icons apply only on the first page, when the batch filled a page, and only to
            // positions inside that page.
            if (isFirstPage && hasFullPage && position < pageSize) {
                curIndex = position;
            } else {
                curIndex = -1;
            }

            // The "life" entry gets a synthetic bean carrying MORE_LINK_SIGN; other ids are looked
            // up, and a missing module leaves the icon as inflated.
            if (TextUtils.equals("life", item.getModule_id())) {
                bean = new ModuleBean();
                bean.setModule_id(MORE_LINK_SIGN);
            } else {
                bean = Variable.mCusAppMap.get(item.getModule_id());
            }

            if (bean != null) {
                // A fixed icon wins only if the fixed list has an entry at this position;
                // otherwise the "more" check and then the module's own icon follow.
                if (curIndex != -1 && Variable.mFixedAppIconList.size() > curIndex) {
                    ImageLoaderUtil.loadingImg(mContext, Variable.mFixedAppIconList.get(curIndex), holder.grid_icon, Util.toDip(51.0F), Util.toDip(51.0F));
                } else if (TextUtils.equals(bean.getModule_id(), MORE_LINK_SIGN)) {
                    ThemeUtil.setImageResource(mContext, holder.grid_icon, R.drawable.customize_icon_more);
                } else {
                    ImageLoaderUtil.loadingImg(mContext, bean.getIcon(), holder.grid_icon,
                            Util.toDip(51.0F), Util.toDip(51.0F));
                }
            }
            if (TextUtils.equals("life", item.getModule_id())) {
                // The mark stays visible until the preference is true; cells other than "life"
                // keep the mark as inflated.
                if (mSharedPreferenceService.get(isMoreClick, false)) {
                    Util.setVisibility(holder.grid_mark, View.GONE);
                } else {
                    Util.setVisibility(holder.grid_mark, View.VISIBLE);
                }
            }
        }
        // Gives every cell the same fixed width and height computed in the constructor.
        convertView.setLayoutParams(new AbsListView.LayoutParams(itemLayoutWidth, itemLayoutHeight));
        return convertView;
    }
}
