/*
 * Builds the overlay shown over the video player when playback needs a membership, purchase, login
 * or replay. The five-argument constructor stores its visibility flags, fee and configured button
 * colour before calling init, because init reads them to choose which buttons appear and to paint
 * them. init inflates the layout, styles the text with inline icons, and then attaches click
 * handlers. Each handler forwards to whatever VideoPayListener is set when the click happens.
 */
package com.zenbefen.android.factory.player.vip;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.impl.VideoPayListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ShapeUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.Map;

/**
 * 基础类型:未开通会员
 * 1.开通会员
 * 2.影片购买；
 * 3.登录
 * 4.重播：
 */

public class BaseVideoPlayerOpenVipLayout extends ConstraintLayout {
    /**
     * 开通会员
     */
    private Button video_player_open_vip_btn;

    /**
     * 影片购买
     */
    private Button video_player_buy_btn;
    /**
     * 重播
     */
    private TextView video_player_replay_tv;
    /**
     * 已是会员去登录
     */
    private TextView video_player_already_member_login_tv;

    /**
     * These flags, the fee and button_color are set only by the five-argument constructor; the XML
     * constructors leave them at false, null and 0, so both buttons end up GONE there.
     */
    private boolean vip_visible;
    private boolean buy_visible;
    private String fee;
    private Map<String, String> module_data;
    private int button_color;

    private VideoPayListener videoPayListener;

    /**
     * Can be set after construction, because each click handler reads the field when it fires, not
     * when it is attached.
     */
    public void setVideoPayListener(VideoPayListener videoPayListener) {
        this.videoPayListener = videoPayListener;
    }

    public BaseVideoPlayerOpenVipLayout(Context context, Map<String, String> module_data, boolean vip_visible, boolean buy_visible, String fee) {
        super(context);
        this.vip_visible = vip_visible;
        this.buy_visible = buy_visible;
        this.fee = fee;
        this.module_data = module_data;
        // The button colour comes from the module's "attrs/button_backgroundcolor" entry, with the
        // given hex value as the fallback when the entry is missing.
        button_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#0d132d");
        // init must run after the fields above are assigned, since it branches on vip_visible and
        // buy_visible and uses fee and button_color.
        init(context);
    }

    public BaseVideoPlayerOpenVipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseVideoPlayerOpenVipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.video_player_open_vip_layout, this);
        video_player_open_vip_btn = findViewById(R.id.video_player_open_vip_btn);
        video_player_buy_btn = findViewById(R.id.video_player_buy_btn);
        video_player_replay_tv = findViewById(R.id.video_player_replay_tv);
        video_player_already_member_login_tv = findViewById(R.id.video_player_already_member_login_tv);

        if (vip_visible) {
            video_player_open_vip_btn.setVisibility(VISIBLE);
        } else {
            video_player_open_vip_btn.setVisibility(GONE);
        }
        if (buy_visible) {
            video_player_buy_btn.setVisibility(VISIBLE);
            // The fee is formatted into the video_player_buy string resource, so the button label
            // shows the price.
            video_player_buy_btn.setText(context.getResources().getString(R.string.video_player_buy, fee));
        } else {
            video_player_buy_btn.setVisibility(GONE);
        }

        // Both buttons get the same ShapeUtil drawable, built from a 20dp size and the configured
        // colour.
        video_player_open_vip_btn.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(20), button_color));
        video_player_buy_btn.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(20), button_color));

        SpannableString video_player_replay_ss = VideoPlayerUtil.getImageSpannableString(ResourceUtils.getString(R.string.video_player_replay), SizeUtils.dp2px(16), SizeUtils.dp2px(16), getResources().getDrawable(R.drawable.video_player_replay), 0, 3);
        video_player_replay_tv.setText(video_player_replay_ss);
        String video_player_already_member_login = ResourceUtils.getString(R.string.video_player_already_member_login);
        // The icon covers the last two characters of the login string, at 10x10 dp; with a
        // 10-character string that is indices 8 to 10.
        SpannableString video_player_already_member_login_ss = VideoPlayerUtil.getImageSpannableString(video_player_already_member_login, SizeUtils.dp2px(10), SizeUtils.dp2px(10), getResources().getDrawable(R.drawable.video_player_already_member_login), video_player_already_member_login.length() - 2, video_player_already_member_login.length());
        // The colour span runs from index 5 to the end, so the string must have at least 5
        // characters or setSpan throws.
        video_player_already_member_login_ss.setSpan(new ForegroundColorSpan(ColorUtil.getColor("#6b6447")), 5, video_player_already_member_login_ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        video_player_already_member_login_tv.setText(video_player_already_member_login_ss);
        // The "already a member, log in" prompt appears only when no user token is stored, that
        // is, when the user is logged out.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            Util.setVisibility(video_player_already_member_login_tv, View.VISIBLE);
        } else {
            Util.setVisibility(video_player_already_member_login_tv, View.GONE);
        }
        // Listeners are attached last, after findViewById has filled every view field they use.
        setListener();
    }

    /**
     * Each of the four views maps to one VideoPayListener callback. Clicks made while no listener
     * is set are silently dropped.
     */
    private void setListener() {
        video_player_replay_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (videoPayListener != null) {
                    videoPayListener.replayClick();
                }
            }
        });
        video_player_open_vip_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (videoPayListener != null) {
                    videoPayListener.vipOnClick();
                }
            }
        });
        video_player_already_member_login_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (videoPayListener != null) {
                    videoPayListener.goLoginOnClick();
                }
            }
        });
        video_player_buy_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (videoPayListener != null) {
                    videoPayListener.movieOnClick();
                }
            }
        });
    }
}
