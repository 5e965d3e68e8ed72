/*
 * Builds and holds one gift cell for a present picker. The constructor inflates the layout, fixes
 * the picture to a 36dp square, tags the root view with this holder, and wires the send button to
 * an optional listener. setData fills the cell from a PresentBean and then applies the bean's
 * selection state through setSelected. A selected cell swaps the name label for the send button.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.IListener.OnSendGiftListener;
import com.zenbefen.android.factory.bean.PresentBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.present.R;
import com.zenbefen.android.factory.util.PresentApiUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * Description：礼物 item
 *
 */
public class GiftViewHolder implements BaseItemHolder {

    private Context mContext;
    private View viewRoot;
    private RelativeLayout itemLayout;
    private ImageView ivItemPic;
    private TextView tvItemName;
    private TextView tvItemMoney;
    private TextView tvItemSend;
    /**
     * Last bound gift; it is replaced only when setData receives a PresentBean.
     */
    private PresentBean dataBean;
    private OnSendGiftListener mOnSendGiftListener;

    public GiftViewHolder(Context context) {
        this.mContext = context;
        viewRoot = LayoutInflater.from(context).inflate(R.layout.present_item_gift, null);
        itemLayout = (RelativeLayout) viewRoot.findViewById(R.id.gift_item_layout);
        ivItemPic = (ImageView) viewRoot.findViewById(R.id.gift_item_pic);
        tvItemName = (TextView) viewRoot.findViewById(R.id.gift_item_name);
        tvItemMoney = (TextView) viewRoot.findViewById(R.id.gift_item_money);
        tvItemSend = (TextView) viewRoot.findViewById(R.id.gift_item_send);
        ViewGroup.LayoutParams layoutParams = ivItemPic.getLayoutParams();
        // The view was inflated without a parent, so it may have no layout params yet. In that
        // case new 36dp params are created; otherwise the existing width and height are
        // overwritten.
        if (null == layoutParams) {
            layoutParams = new ViewGroup.LayoutParams(Util.dip2px(36), Util.dip2px(36));
            ivItemPic.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = Util.dip2px(36);
            layoutParams.height = Util.dip2px(36);
            ivItemPic.setLayoutParams(layoutParams);
        }
        // Tagging the root view lets code that only has the view get this holder back through
        // getTag.
        viewRoot.setTag(this);
        tvItemSend.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Taps on send are ignored until setmOnSendGiftListener supplies a listener.
                if (mOnSendGiftListener != null) {
                    mOnSendGiftListener.sendGift();
                }
            }
        });
    }

    @Override
    public View getViewRoot() {
        return viewRoot;
    }

    /**
     * 设置 item 的数据
     *
     * @param data item 数据
     */
    @Override
    public void setData(Object data) {
        // Null data, or any object that is not a PresentBean, leaves the cell showing whatever it
        // showed before.
        if (data == null) {
            return;
        }
        if (data instanceof PresentBean) {
            dataBean = (PresentBean) data;
            // The old bitmap is cleared first, so a reused cell does not keep the previous gift's
            // icon while loading or when the new icon is empty.
            ivItemPic.setImageBitmap(null);
            if (!Util.isEmpty(dataBean.getIcon())) {
                ImageLoaderUtil.loadingImg(mContext, dataBean.getIcon(), ivItemPic, R.drawable.present_icon_gift_default, Util.dip2px(45), Util.dip2px(45));
            }
            tvItemName.setText(dataBean.getName());
            // The unit label depends on the slug. When the slug equals the name of the credit1
            // constant, the value is labelled 积分; any other slug, including an empty one, gives
            // 金币. For example, value 10 with slug "credit1" shows "10积分".
            if (!Util.isEmpty(dataBean.getSlug()) && PresentApiUtils.CURRENCY_TYPE.credit1.name().equals(dataBean.getSlug())) {
                tvItemMoney.setText(dataBean.getValue() + "积分");
            } else {
                tvItemMoney.setText(dataBean.getValue() + "金币");
            }
            setSelected(dataBean.isSelected());
        }
    }

    /**
     * 设置是否选中，选中后按钮显示，未选中隐藏
     */
    public void setSelected(boolean isSelected) {
        // Selected: highlighted background, name hidden, send button shown. Unselected:
        // transparent background, name shown, send button hidden.
        if (isSelected) {
            itemLayout.setBackgroundResource(R.drawable.present_item_selected_bg);
            tvItemName.setVisibility(View.GONE);
            tvItemSend.setVisibility(View.VISIBLE);
        } else {
            itemLayout.setBackground(new ColorDrawable(Color.TRANSPARENT));
            tvItemName.setVisibility(View.VISIBLE);
            tvItemSend.setVisibility(View.GONE);
        }
    }

    public void setmOnSendGiftListener(OnSendGiftListener mOnSendGiftListener) {
        this.mOnSendGiftListener = mOnSendGiftListener;
    }

}
