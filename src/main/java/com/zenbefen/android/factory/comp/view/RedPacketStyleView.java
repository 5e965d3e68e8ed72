/*
 * Shows a full-screen red-packet pop-up: tapping its background image asks the red-packet click
 * action for a draw, and the JSON result turns the card into a win or no-win card. inflate binds
 * the views and hides the result fields. showContent loads the background and wires the tap.
 * createResultCallback supplies the callback that parses the response and switches which fields
 * are visible, and each tap builds a new callback through the base itemClick.
 */
package com.zenbefen.android.factory.comp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.comp.clickactions.RedPacketClickAction;
import com.zenbefen.android.factory.comp.compactivityput.R;
import com.zenbefen.android.factory.comp.interfaces.ClickResultCallback;
import com.zenbefen.android.factory.comp.model.ActivityPutInfo;
import com.zenbefen.android.factory.comp.model.RedPacketInfo;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;

/**
 * 红包样式View
 *
 */

public class RedPacketStyleView extends HGActivityPutView<String> {

    private static final String TAG = "RedPacketStyleView";
    private ImageView ivContent;
    private ImageView ivHeader;
    private RelativeLayout rlHeader;
    private TextView tvHeaderSubscibe;

    private TextView tvBrief;

    private ImageView ivClose;

    private LinearLayout llMoney;
    private TextView tvMoney;
    private TextView tvUnit;

    private TextView tvNoMoney;
    private TextView tvTip;

    public RedPacketStyleView(Context context) {
        this(context, (AttributeSet) null);
    }

    public RedPacketStyleView(Context context, String sign) {
        this(context);
        this.sign = sign;
        itemClickAction = new RedPacketClickAction(context, sign);
    }

    public RedPacketStyleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs after inflate, which the base constructor calls, while sign is still null; the
     * constructor that takes a sign replaces this action with one built with it.
     */
    public RedPacketStyleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemClickAction = new RedPacketClickAction(context,sign);
    }

    @Override
    public void inflate() {
        if (mContext == null) {
            return;
        }

        View root = LayoutInflater.from(mContext).inflate(R.layout.comp_activity_put_red_packet_layout, this);

        rlHeader = root.findViewById(R.id.rl_header);
        ivHeader = root.findViewById(R.id.iv_content_header);
        ivContent = root.findViewById(R.id.iv_content_bg);

        tvHeaderSubscibe = root.findViewById(R.id.tv_header_subscibe);
        tvBrief = root.findViewById(R.id.tv_brief);

        llMoney = root.findViewById(R.id.ll_money);
        tvMoney = root.findViewById(R.id.tv_money);
        tvUnit = root.findViewById(R.id.tv_unit);

        tvNoMoney = root.findViewById(R.id.tv_no_money);
        tvTip = root.findViewById(R.id.tv_tip);

        ivClose = root.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                closeClick(RedPacketStyleView.this, (ViewGroup) getParent());
            }
        });

        // Hides the header and the result fields until a draw result decides which of them to
        // show.
        initVisibility();
    }

    @Override
    public void showContent(final ActivityPutInfo putInfo) {
        if (mContext == null) {
            return;
        }

        // The size is fixed from the screen rather than from the info: screen width less 80dp by
        // 320dp, so at density 3 on a 1080px-wide screen that is 840 by 960. With no image info
        // the URL is empty and both sizes are 0.
        ActivityPutInfo.ImgInfo imgInfo = putInfo.getImage();
        String imgUrl = "";
        int width = 0;
        int height = 0;
        if (imgInfo != null) {
            imgUrl = imgInfo.toString();
            width = ScreenUtil.getScreenWidth(mContext) - Util.dip2px(80);
            height = Util.dip2px(320);
        }
        ImageLoaderUtil.loadingImg(mContext, imgUrl, ivContent, width, height);
        ivContent.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                itemClick(putInfo);
            }
        });
    }

    @Override
    public void setLocation() {
    }

    @Override
    public RelativeLayout.LayoutParams getPutLayoutParams() {
        return new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ClickResultCallback<String> createResultCallback() {
        return new ClickResultCallback<String>() {
            @Override
            public void success(String result) {
                // An invalid response is only logged; the background stays clickable, so the user
                // can tap again.
                if (!ValidateHelper.isValidData(mContext, result, false)) {
                    LogUtil.i(TAG, "getLottery response is invalid");
                    return;
                }
                RedPacketInfo redPacketInfo = JSON.parseObject(result, RedPacketInfo.class);
                if (redPacketInfo == null) {
                    LogUtil.i(TAG, "redPacketInfo is null");
                    return;
                }
                // A missing prize means no win: the no-win header is shown and the server message
                // goes into the no-money text.
                RedPacketInfo.Prize prize = redPacketInfo.getPrize();
                if (prize == null) {
                    ThemeUtil.setImageResource(ivHeader, R.drawable.activity_put_red_packet_header_2);
                    ThemeUtil.setImageResource(ivContent, R.drawable.activity_put_red_packet_bg);
                    tvNoMoney.setText(redPacketInfo.getMsg());
                    showHasnotPrize();
                } else {
                    ThemeUtil.setImageResource(ivHeader, R.drawable.activity_put_red_packet_header_1);
                    ThemeUtil.setImageResource(ivContent, R.drawable.activity_put_red_packet_bg);
                    // The brief text falls back from the prize brief to the response message and
                    // then to a fixed default line.
                    if (!TextUtils.isEmpty(prize.getBrief())) {
                        tvBrief.setText(prize.getBrief());
                    } else if (!TextUtils.isEmpty(redPacketInfo.getMsg())) {
                        tvBrief.setText(redPacketInfo.getMsg());
                    } else {
                        tvBrief.setText("哇哦，抢到红包了");
                    }
                    // The amount comes from the prize's win value, and the text beside it comes
                    // from the prize title.
                    tvMoney.setText(prize.getWinValue());
                    tvUnit.setText(prize.getTitle());
                    showHasPrize();
                }
                // Once a result is shown the background stops taking taps, so each view gets one
                // draw.
                ivContent.setClickable(false);
            }

            @Override
            public void failed(String response) {
                // Failure only shows a retry toast; the visible fields and clickability stay as
                // they were.
                CustomToast.showToast(mContext, "请求异常，请重试");
            }
        };
    }

    /**
     * tvHeaderSubscibe, the background and the close button are left untouched here.
     */
    private void initVisibility() {
        rlHeader.setVisibility(GONE);
        ivHeader.setVisibility(GONE);
        tvBrief.setVisibility(GONE);
        llMoney.setVisibility(GONE);
        tvMoney.setVisibility(GONE);
        tvUnit.setVisibility(GONE);
        tvNoMoney.setVisibility(GONE);
        tvTip.setVisibility(GONE);
    }

    /**
     * Win layout: the header, brief, amount with its unit and tip are shown, while the
     * subscription text and no-money text are hidden.
     */
    private void showHasPrize() {
        rlHeader.setVisibility(VISIBLE);
        ivHeader.setVisibility(VISIBLE);
        tvHeaderSubscibe.setVisibility(GONE);
        tvBrief.setVisibility(VISIBLE);
        llMoney.setVisibility(VISIBLE);
        tvMoney.setVisibility(VISIBLE);
        tvUnit.setVisibility(VISIBLE);
        tvNoMoney.setVisibility(GONE);
        tvTip.setVisibility(VISIBLE);
    }

    /**
     * No-win layout: the header with its subscription text, the money row and the no-money text
     * are shown, while the brief, amount, unit and tip are hidden.
     */
    private void showHasnotPrize() {
        rlHeader.setVisibility(VISIBLE);
        ivHeader.setVisibility(VISIBLE);
        tvHeaderSubscibe.setVisibility(VISIBLE);
        tvBrief.setVisibility(GONE);
        llMoney.setVisibility(VISIBLE);
        tvMoney.setVisibility(GONE);
        tvUnit.setVisibility(GONE);
        tvNoMoney.setVisibility(VISIBLE);
        tvTip.setVisibility(GONE);
    }
}
