/*
 * Adapter that shows a list of time slots, one row per slot, with the slot's time text and a label
 * for how many places remain. Slots marked not choosable are drawn in brown and relabelled as full
 * or timed out. Chosen slots show a check mark. Rows are recycled through a ViewHold kept in the
 * view tag, which also remembers the layout's own text colours so a recycled row can be restored.
 */
package com.zenbefen.android.hz24.activity.civiccenter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.AffairsOrderTimeVo;

import java.util.List;

/**
 * 预约时间段适配器
 */
public class OrderTimeAdapter extends BaseAdapter {
    /**
     * The list is held by reference, not copied, and a null list counts as zero rows.
     */
    private List<AffairsOrderTimeVo> dataList;
    private Context ctx;

    public OrderTimeAdapter(Context ctx, List<AffairsOrderTimeVo> dataList) {

        this.ctx = ctx;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public AffairsOrderTimeVo getItem(int position) {
        // Reads straight from the list with no null or bounds check.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's views and their colour lists as inflated, so colours can be put back after
     * a slot was drawn in brown.
     */
    class ViewHold {
        private TextView time;
        private TextView count;
        private LinearLayout clickLayout;
        private ImageView choiseGou;
        private ColorStateList timeColor;
        private ColorStateList countColor;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = View.inflate(ctx, R.layout.eva_choisetime_listview_layout, null);
            hold.clickLayout = (LinearLayout) convertView.findViewById(R.id.listview_linearlayout);
            hold.time = (TextView) convertView.findViewById(R.id.time_view);
            hold.count = (TextView) convertView.findViewById(R.id.rest_count);
            hold.choiseGou = (ImageView) convertView.findViewById(R.id.listview_gou_imagebutton);
            // Captured right after inflation, before any setTextColor, so these are the layout's
            // default colours.
            hold.timeColor = hold.time.getTextColors();
            hold.countColor = hold.count.getTextColors();
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        // A null entry leaves the row showing whatever a recycled view last held.
        if (dataList.get(position) != null) {
            hold.time.setText(dataList.get(position).getTimeSection());
            // Count 0 reads "已约满"; otherwise, for example, count 3 reads "剩余3".
            hold.count.setText(dataList.get(position).getCount() == 0 ? "已约满" : "剩余" + dataList.get(position).getCount());
            // 不可预约的颜色
            if (dataList.get(position).getChooseful() == 0) {
                // A chooseful value of 0 also overrides the label: "已约满" when the count is 0,
                // otherwise "已超时".
                hold.time.setTextColor(ctx.getResources().getColor(R.color.brown));
                hold.count.setTextColor(ctx.getResources().getColor(R.color.brown));
                hold.count.setText(dataList.get(position).getCount() == 0 ? "已约满" : "已超时");
            } else {
                hold.time.setTextColor(hold.timeColor);
                hold.count.setTextColor(hold.countColor);
            }
            // 是否被选择
            if (dataList.get(position).isChosen()) {
                hold.choiseGou.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the check mark's space, so the row layout does
                // not shift when the selection changes.
                hold.choiseGou.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

}
