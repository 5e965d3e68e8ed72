/*
 * Renders a full-width large-image list row. The constructor inflates the layout and sets base
 * style fields: loading placeholder, zero outer distance, corner picture position 3 and comment
 * count mode 1. setData fills a missing image from the first child entry before the base binding
 * runs. resetView applies the configured list background, and setImageSize sizes the image to the
 * screen width.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

/**
 * Description：横版大图
 */
public class ItemView38 extends BaseItemView {

    public static ItemView38 getInstance(Context context){
        return new ItemView38(context);
    }

    public ItemView38(Context context) {
        super(context);
        init();
    }

    private void init(){
        View content = LayoutInflater.from(context).inflate(R.layout.view_38,null,false);
        addView(content);

        placeIndexpic= R.drawable.default_logo_loading_400;
        default_out_sideDiatance = 0;
        cornerPicLocationInt = 3;
        commentNumDisplayMode=1;
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean data) {
        // The first child entry becomes the image only when the bean has no image URL of its own.
        // The bean itself is changed, so later binds see the filled URL.
        if(TextUtils.isEmpty(data.getImgUrl())&&data.getChild_datas()!= null && data.getChild_datas().size()>0){
            data.setImgUrl(data.getChild_datas().get(0));
        }
        super.setData(holder, data);
    }


    @Override
    public void resetView(ListViewHolder holder, BaseItemView data) {
        // Background colour comes from attrs/listBackground in the module config, white when
        // unset, and is assigned before super.resetView runs.
        contentColor = ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff");
        super.resetView(holder, data);
    }
    @Override
    public void setImageSize() {
        index_pic_width = Variable.WIDTH;
        // Height is 0.552 of the width, truncated: a width of 1080 gives 596.
        index_pic_height = (int) (index_pic_width*0.552);
    }
}
