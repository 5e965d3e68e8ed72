/*
 * Lists a video's angle variants as rows, each showing one PlayBean's angle label and a trimmed
 * title. The selected row gets a dot and a stroked background in the configured scheme color.
 * Tapping a row hands its bean to the player and makes that row the selection. The selection index
 * and the items list come from DataListAdapter.
 */
package com.zenbefen.android.factory.player.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewHolder;
import com.zenbefen.android.factory.util.ui.ShapeUtil;

public class VisualAngleAdapter extends DataListAdapter {
    private Context context;
    private VideoPlayerBase player;
    private int mainColor;
    private int bgColor;

    public VisualAngleAdapter(Context context, VideoPlayerBase player, int viewModleType) {
        this.context = context;
        this.player = player;
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff6192");
        // Type 101 fills the selected row with the visualanglebg color; any other type leaves the
        // fill transparent, so only the stroke shows.
        if (viewModleType == 101) {
            bgColor = context.getResources().getColor(R.color.visualanglebg);
        } else {
            bgColor = context.getResources().getColor(R.color.transparent);
        }
    }

    /**
     * Returns a StateListDrawable whose only entry is a rectangle filled with btncolor and stroked
     * with color at strokewidth pixels. round is used for all eight radii (x and y of each
     * corner), so 0 gives square corners.
     */
    public static Drawable getDrawable(int color, int btncolor, int strokewidth, int round) {
        StateListDrawable bg = new StateListDrawable();
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(btncolor);
        normal.setCornerRadii(new float[]{round, round, round, round, round, round, round, round});
        normal.setStroke(strokewidth, color);
        // The empty state set matches every view state, so this shape is shown whether the row is
        // pressed or not.
        bg.addState(new int[]{}, normal);

        return bg;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.visual_angle_item, parent, false);
        }
        // The cast assumes every item in the list is a PlayBean.
        final PlayBean bean = (PlayBean) items.get(position);
        TextView tv_visual_angle = (TextView) ViewHolder.getView(convertView, R.id.visual_angle);
        TextView tv_visual_angle_title = (TextView) ViewHolder.getView(convertView, R.id.visual_angle_title);
        View view_dot = ViewHolder.getView(convertView, R.id.dot);
        view_dot.setBackgroundDrawable(ShapeUtil.getShapeBg(mainColor, Util.dip2px(3)));
        final LinearLayout listitem = (LinearLayout) ViewHolder.getView(convertView, R.id.listitem);
        // Both branches reset the dot and the background because convertView may be a recycled row
        // that still carries another row's selection look.
        if (position == getSelected()) {//当前选中的
            view_dot.setVisibility(View.VISIBLE);
            listitem.setBackgroundDrawable(getDrawable(mainColor, bgColor, Util.dip2px(1), 0));
        } else {
            view_dot.setVisibility(View.GONE);
            listitem.setBackgroundDrawable(null);
        }

        tv_visual_angle.setText(bean.getAngle());
        String title = bean.getTitle();
        // Keeps only the text before the first marker, so "Cam A&setTitleextra" becomes "Cam A". A
        // title that is just the marker splits to an empty array, because Java drops trailing
        // empty strings; that is why the empty-title branch exists.
        if (title.contains("&setTitle")) {
            String[] split = title.split("&setTitle");
            if (split.length > 0) {
                title = split[0];
            } else {
                title = "";
            }
        }
        tv_visual_angle_title.setText(title);
        // A click flags the bean with setAvoidStatits(true) before passing it to the player,
        // records the position as selected, and redraws this row with a 2 px stroke, wider than
        // the 1 px used when binding.
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                bean.setAvoidStatits(true);
                player.setPlayBean(bean);
                setSelected(position);
                listitem.setBackgroundDrawable(getDrawable(mainColor, bgColor, Util.dip2px(2), 0));
            }
        });
        return convertView;
    }
}
