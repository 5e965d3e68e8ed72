/*
 * Supplies grid cells for a list of ChannelItem entries and applies reorder, insert and removal
 * requests to that list. getView inflates a new cell on every call, sizes the square icon to width
 * and the cell to Variable.WIDTH divided by appLines, and shows either a fixed more icon or an
 * icon loaded from the module in Variable.mCusAppMap. exchange, addItem and remove change
 * channelList and redraw; the constructor, addItem and remove also keep DragGrid.lastpoition equal
 * to the list size. Flags such as isChanged, isVisible and remove_position make getView blank one
 * cell's title.
 */
package com.zenbefen.android.factory.views.draggrid;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.apps.R;
import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;

import java.util.List;

public class DragAdapter extends BaseAdapter {
    private static final String TAG = "DragAdapter";
    /**
     * 是否可见
     */
    boolean isVisible = true;
    /**
     * 是否显示放下的item
     */
    private boolean isItemShow = false;
    /**
     * 要删除的position
     */
    public int remove_position = -1;

    /**
     * item数据
     */
    public List<ChannelItem> channelList;
    private Context context;

    /**
     * 是否刚发生位置交换
     */
    private boolean isChanged = false;
    /**
     * 交换后的目标位置
     */

    private int holdPosition;

    /**
     * Pixel side of the square icon, used for both layout dimensions and the image loader size.
     */
    private int width;

    /**
     * Cells per row; getView divides Variable.WIDTH by it, so it must not be 0.
     */
    private int appLines;

    /**
     * This and the next two margins go through Util.dip2px in getView before use.
     */
    private int titleMarginBottom;

    private int itemVerticalSpace;

    private int imageMarginTop;

    /**
     * @param context 上下文
     * @param channelList 数据
     * @param width 图片宽
     */
    public DragAdapter(Context context, List<ChannelItem> channelList,  int appLines,int width, int titleMarginBottom, int itemVerticalSpace, int imageMarginTop) {
        this.context = context;
        this.channelList = channelList;

        this.appLines = appLines;
        this.width = width;
        this.titleMarginBottom = titleMarginBottom;
        this.itemVerticalSpace = itemVerticalSpace;
        this.imageMarginTop = imageMarginTop;
        // Reads channelList.size(), so a null list fails here even though getCount accepts null.
        DragGrid.lastpoition = channelList.size();
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        // Returns null on an empty list; getView is then never called because getCount is 0.
        if (channelList != null && channelList.size() != 0) {
            return channelList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * 构建每个item的视图
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so state set below
        // never carries from one position to another.
        View view = LayoutInflater.from(context).inflate(R.layout.life_sort_drag_item, null);
        LinearLayout ll = view.findViewById(R.id.life_sort_drag_ll);


        TextView item_text = (TextView) view.findViewById(R.id.life_sort_drag_item_title);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item_text.getLayoutParams();
        params.height = Util.dip2px(16.0F);
        params.setMargins(0, Util.dip2px(itemVerticalSpace), 0, Util.dip2px(titleMarginBottom));

        ImageView image = view.findViewById(R.id.life_sort_drag_item_image);
        LinearLayout.LayoutParams imageParam=(LinearLayout.LayoutParams)image.getLayoutParams();
        imageParam.width = width;
        imageParam.height = width;
        imageParam.setMargins(0,Util.dip2px(imageMarginTop),0,0);
        ImageView delete_ImageView = view.findViewById(R.id.life_sort_drag_item_delete);
        ChannelItem imageItem = getItem(position);
        item_text.setText(imageItem.getName());
        String modular_customization_link=ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/modularCustomizationLink", "");
        ModuleBean moduleBean;
        // A "life" cell gets a new bean whose id is set to the configured link, so the next check
        // always gives it the more icon.
        if(TextUtils.equals("life",imageItem.getModule_id())){
            moduleBean=new ModuleBean();
            moduleBean.setModule_id(modular_customization_link);
        }else{
            moduleBean = Variable.mCusAppMap.get(imageItem.getModule_id());
        }
        if(moduleBean != null && TextUtils.equals(moduleBean.getModule_id(),modular_customization_link)){
            ThemeUtil.setImageResource(context , image  , R.drawable.customize_icon_more);
        }else{
            // With no matching bean the icon stays as inflated.
            if(moduleBean != null){
                ImageLoaderUtil.loadingImg(context , moduleBean.getIcon() ,image,width,width);
            }
        }

        if (position == 0 || position == 1) {
            item_text.setEnabled(false);
        }
        // After an exchange the cell at the target gets a blank title once, unless the dropped
        // item is shown; clearing isChanged makes later redraws normal.
        if (isChanged && (position == holdPosition) && !isItemShow) {
            item_text.setText("");
            item_text.setSelected(true);
            item_text.setEnabled(true);
            isChanged = false;
        }
        // While not visible, the second-to-last cell shows a blank title.
        if (!isVisible && (position == channelList.size() - 2)) {
            item_text.setText("");
            item_text.setSelected(true);
            item_text.setEnabled(true);
        }
        if (remove_position == position) {
            item_text.setText("");
        }
        // Delete icons appear from position MODULE_FIXED on, except on "life" cells; INVISIBLE
        // keeps their space.
        if(position >= Variable.MODULE_FIXED && !TextUtils.equals("life",imageItem.getModule_id())){
            delete_ImageView.setVisibility(View.VISIBLE);
        }else{
            delete_ImageView.setVisibility(View.INVISIBLE);
        }
        ViewGroup.LayoutParams params1 = ll.getLayoutParams();
        // Integer division, so 1080 across 4 cells gives 270 each.
        params1.width = Variable.WIDTH / appLines;

        return view;
    }

    /**
     * 添加频道
     */
    public void addItem(ChannelItem channel) {
        // Inserts before the last item so it stays last; with 5 items the new one goes to index 4,
        // and an empty list gets index 0.
        int channelIndex = channelList.size() > 0 ? channelList.size() - 1 : 0;
        channelList.add(channelIndex, channel);
        DragGrid.lastpoition=channelList.size();
        notifyDataSetChanged();
    }

    /**
     * 拖动变更频道排序
     */
    public void exchange(int startPostion, int endPosition) {
        holdPosition = endPosition;
        ChannelItem dragItem = getItem(startPostion);
        LogUtil.d(TAG, "startPostion=" + startPostion + ";endPosition=" + endPosition);
        // With [A,B,C,D,E,F], start 1 end 4 adds B at 5 then removes index 1, giving
        // [A,C,D,E,B,F]; start 4 end 1 adds E at 1 then removes index 5, giving [A,E,B,C,D,F].
        if (startPostion < endPosition) {
            channelList.add(endPosition + 1, dragItem);
            channelList.remove(startPostion);
        } else {
            channelList.add(endPosition, dragItem);
            channelList.remove(startPostion + 1);
        }
        // Read by getView, which blanks the title at holdPosition once.
        isChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 获取频道列表
     */
    public List<ChannelItem> getChannnelLst() {
        return channelList;
    }

    /**
     * 设置删除的position
     */
    public void setRemove(int position) {
        // No range check; remove() needs a valid index here.
        remove_position = position;
    }

    /**
     * 删除方法
     */
    public void remove() {
        // With remove_position still -1, List.remove throws IndexOutOfBoundsException.
        channelList.remove(remove_position);
        DragGrid.lastpoition=channelList.size();
        remove_position = -1;
        notifyDataSetChanged();
    }

    /**
     * 设置频道列表
     */
    public void setListDate(List<ChannelItem> list) {
        // Neither redraws nor updates DragGrid.lastpoition; callers must notify.
        channelList = list;
    }

    /**
     * 获取是否可见
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 设置是否可见
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * 显示放下的item
     */
    public void setShowDropItem(boolean show) {
        // While true, getView does not blank the title at holdPosition after an exchange.
        isItemShow = show;
    }
}
