/*
 * Renders the subscribe footer at the end of a content list. initView sets the button text from
 * Variable.subscribe_button_title and tints the text and outline with a scheme color read from the
 * configuration. initData attaches a click handler that posts a subscribe event through EventUtil
 * for other parts of the app to handle. The item and position are ignored, so every bind looks the
 * same.
 */
package com.zenbefen.android.factory.viewholders;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Harvest10ItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.SizeUtils;

public class Harvest10ContentFooterViewHolder extends Harvest10BaseHolder {

    public Harvest10ContentFooterViewHolder(Context context, ViewGroup rootView) {
        super(context, LayoutInflater.from(context).inflate(R.layout.harvest10_content_footer_layout,
                rootView, false));
    }

    @Override
    public void initView() {
        // "#FD5056" is passed as the default in case the configuration gives no colorScheme; the
        // result is stored in the inherited field and reused for both the text and the border.
        colorScheme = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#FD5056");
        setTextView(R.id.harvest5_content_footer_subscribe_tv, Variable.subscribe_button_title);
        setTexColor(R.id.harvest5_content_footer_subscribe_tv, colorScheme);
        TextView tvSubscribe = retrieveView(R.id.harvest5_content_footer_subscribe_tv);
        // The background is a white shape built from two dp-to-pixel sizes and the scheme color,
        // and it is rebuilt each time initView runs.
        tvSubscribe.setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f), Color.parseColor("#FFFFFF"), SizeUtils.dp2px(1f), colorScheme));
    }

    @Override
    public void initData(Harvest10ItemBean indexAdapterData, int position) {
        // The listener is attached here rather than in the empty initListener, so each bind
        // replaces the previous one.
        setListener();
    }

    public void setListener() {
        retrieveView(R.id.harvest5_content_footer_subscribe_tv).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                EventUtil.getInstance().post("content_footer_subscribe_sign", "content_footer_subscribe_action", "");
            }
        });
    }

    @Override
    public void initListener() {

    }
}
