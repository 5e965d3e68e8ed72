/*
 * Fills one special-topic list cell from a SpecialContent bean. The constructor inflates the cell
 * layout, assignView caches the badge views and the base class's index_pic field, setImageSize
 * fixes the image frame height from the screen width, and setData passes the bean and position to
 * the base class before choosing badges from the bean's module id. setType reads the base class's
 * itemBean field, and setData calls it only after super.setData.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.modspecial7.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.makeramen.roundedimageview.RoundedImageView;

public class ModSpecialStyle7UI4 extends ModSpecialStyle7BaseUI {
    private RelativeLayout index_layout;
    private ImageView play_icon;
    private LinearLayout picnum_layout;
    private TextView pic_nums;
    private TextView type_tv;
    private TextView video_duration;

    public ModSpecialStyle7UI4(Context context, ViewGroup parent) {
        // The row is inflated with attachToRoot false so that the parent does the attaching, and
        // the inflated view is handed to the base constructor.
        super(context, LayoutInflater.from(context).inflate(R.layout.special7_detail_item4, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        this.index_layout = (RelativeLayout) retrieveView(R.id.index_layout);
        this.play_icon = (ImageView) retrieveView(R.id.play_icon);
        this.picnum_layout = (LinearLayout) retrieveView(R.id.picnum_layout);
        this.type_tv = (TextView) retrieveView(R.id.type_tv);
        this.video_duration = (TextView) retrieveView(R.id.video_duration);
        // index_pic is declared in the base class and is looked up here from this cell's own
        // layout.
        this.index_pic = (RoundedImageView) retrieveView(R.id.index_pic);
        this.pic_nums = (TextView) retrieveView(R.id.pic_nums);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // The width is the screen width minus 30 dp, and it replaces whatever super.setImageSize
        // assigned.
        this.imgWidth = Variable.WIDTH - Util.dip2px(30.0f);
        // Integer division keeps a 345:180 ratio; for example, a width of 990 px gives 178200 /
        // 345 = 516 px after truncation.
        this.imgHeight = (this.imgWidth * 180) / 345;
        // A zero width or height leaves the frame at its inflated height instead of setting it to
        // 0.
        if (!(this.imgWidth == 0 || this.imgHeight == 0)) {
            this.index_layout.getLayoutParams().height = this.imgHeight;
        }
    }

    @Override
    public void setData(SpecialContent itemBean, int position) {
        super.setData(itemBean, position);
        setType(itemBean.getModule_id());
    }

    /**
     * Every branch sets all four badge views, because recycled cells keep the visibility of the
     * previous item; an unknown type hides them all. A null type throws on the string
     * switch.
     */
    public void setType(String type) {
        switch (type) {
            case "special":
                Util.setVisibility(this.video_duration, View.GONE);
                Util.setVisibility(this.play_icon, View.GONE);
                Util.setVisibility(this.type_tv, View.VISIBLE);
                Util.setVisibility(this.picnum_layout, View.GONE);
                return;
            case "vod":
                Util.setVisibility(this.video_duration, View.VISIBLE);
                Util.setVisibility(this.play_icon, View.VISIBLE);
                Util.setVisibility(this.picnum_layout, View.GONE);
                Util.setVisibility(this.type_tv, View.GONE);
                // A null or empty duration hides the label, while the play icon made visible above
                // stays shown.
                if (TextUtils.isEmpty(this.itemBean.getDuration())) {
                    Util.setVisibility(this.video_duration, View.GONE);
                    return;
                }
                this.video_duration.setText(this.itemBean.getDuration());
                Util.setVisibility(this.video_duration, TextUtils.isEmpty(this.itemBean.getDuration()) ? View.GONE : View.VISIBLE);
                return;
            case "tuji":
                Util.setVisibility(this.video_duration, View.GONE);
                Util.setVisibility(this.play_icon, View.GONE);
                Util.setVisibility(this.picnum_layout, View.VISIBLE);
                Util.setVisibility(this.type_tv, View.GONE);
                // Concatenating with "" turns the count into a String, so setText shows it as text
                // instead of treating an int as a resource id; a null child list shows 0.
                this.pic_nums.setText("" + (this.itemBean.getChild_datas() != null ? this.itemBean.getChild_datas().size() : 0));
                return;
            default:
                Util.setVisibility(this.video_duration, View.GONE);
                Util.setVisibility(this.play_icon, View.GONE);
                Util.setVisibility(this.picnum_layout, View.GONE);
                Util.setVisibility(this.type_tv, View.GONE);
                return;
        }
    }
}
