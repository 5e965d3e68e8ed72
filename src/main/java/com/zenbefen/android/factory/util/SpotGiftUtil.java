/*
 * Drives a shake-to-win shortcut button over a topic page. getSpotShake loads the shortcut config,
 * shows the button and starts an optional countdown that hides it. A device shake or a tap then
 * requests a prize, and the first prize returned is shown in a full-screen popup. A shake first
 * zooms the button toward the screen centre while the request goes out, and reverseAnim hides the
 * button when the answer arrives. isShake blocks further shakes once one has fired, and
 * isEixstGift tells callers whether the button is still live.
 */
package com.zenbefen.android.factory.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.bean.SpotShakeBean;
import com.zenbefen.android.factory.bean.SpotShakePrize;
import com.zenbefen.android.factory.listeners.ShakeListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SpotGiftUtil {

    private Context mContext;

    private ImageView spot_shake_btn;

    /**
     * 摇一摇快捷方式配置
     */
    private SpotShakeBean shakeBean;

    private DataRequestUtil mDataRequestUtil;

    private Map<String, String> api_data;

    /**
     * 开始摇一摇动画
     */
    private final static int SHAKE_START = 1;

    /**
     * 倒计时结束
     */
    private final static int SHAKE_SHOW = 2;

    /**
     * 监听器
     */
    private ShakeListener mShakeListener = null;

    /**
     * set zooms the button over 3000 ms. retset returns it to rest in 10 ms once the zoom's
     * translationX part ends.
     */
    private AnimatorSet set, retset;

    /**
     * Set when a shake or tap has fired, and reset to false only by a fresh config in
     * getSpotShake. So at most one shake per loaded config triggers a prize request.
     */
    private boolean isShake = false;

    private String sign;

    private ObjectAnimator animator;
    private ObjectAnimator animator1;
    private ObjectAnimator animator2;
    private ObjectAnimator animator3;
    /**
     * Centre offsets of the button, computed in initAinm.
     */
    private int x, y;
    private Timer timer;
    private TimerTask task;
    /**
     * Seconds left before the button is hidden. It is decremented on the Timer thread and checked
     * in the handler.
     */
    private int time_out;
    /**
     * True while the button is offered. Cleared on timeout, tap, request error or prize answer.
     */
    private boolean isEixstGift;

    private int sort_text_color;

    private View root_layout;

    /**
     * Bound to the looper of the thread that builds this object, so Timer ticks become view
     * changes on that thread.
     */
    private Handler shakehandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SpotGiftUtil.SHAKE_START:
                    isShake = true;
                    set.start();
                    // The prize request starts 1500 ms into the 3000 ms zoom, so the answer may
                    // arrive while the button is still growing.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            getShakePrize();
                        }
                    }, 1500);
                    break;
                case SHAKE_SHOW:
                    // Stops the countdown and hides the button once time_out reaches zero. From
                    // then on isEixstGift reports false.
                    if (time_out == 0) {
                        timer.cancel();
                        spot_shake_btn.setVisibility(View.GONE);
                        isEixstGift = false;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public SpotGiftUtil(Context mContext, DataRequestUtil mDataRequestUtil,
                        Map<String, String> api_data, String sign,
                        int sort_text_color, View root_layout, ImageView spot_shake_btn) {
        this.mContext = mContext;
        this.mDataRequestUtil = mDataRequestUtil;
        this.api_data = api_data;
        this.spot_shake_btn = spot_shake_btn;
        this.sort_text_color = sort_text_color;
        this.root_layout = root_layout;
        this.sign = sign;
        initAinm();
        // initAinm must run before resetAnim: both reassign the animator fields, and reverseAnim
        // later ends the reset ones.
        resetAnim();
    }

    private void resetAnim() {
        int x1 = Variable.WIDTH / 2 - Util.dip2px(20.0f);
        int y1 = Variable.HEIGHT / 2 - Util.dip2px(20.0f);
        animator = ObjectAnimator.ofFloat(spot_shake_btn, "translationX",
                x1 - Util.dip2px(15.0f), 0);
        animator1 = ObjectAnimator.ofFloat(spot_shake_btn, "translationY",
                y1 - Util.dip2px(60.0f), 0);
        animator2 = ObjectAnimator.ofFloat(spot_shake_btn, "scaleX", 4.0f, 1.0f);

        animator3 = ObjectAnimator.ofFloat(spot_shake_btn, "scaleY", 4.0f, 1.0f);
        retset = new AnimatorSet();
        List<Animator> list = new ArrayList<>();
        list.add(animator);
        list.add(animator1);
        list.add(animator2);
        list.add(animator3);
        // All four properties run together back to translation 0 and scale 1 over 10 ms, which
        // reads as a snap.
        retset.playTogether(list);
        retset.setDuration(10);
    }

    private void initAinm() {
        // Half the screen less 20 dp gives the travel toward the centre. For WIDTH 1080 at a
        // density where 20 dp is 60 px, x is 480, and with 15 dp as 45 px the button ends 435 px
        // left of its start.
        x = Variable.WIDTH / 2 - Util.dip2px(20.0f);
        y = Variable.HEIGHT / 2 - Util.dip2px(20.0f);
        animator = ObjectAnimator.ofFloat(spot_shake_btn, "translationX", 0,
                -(x - Util.dip2px(15.0f)));
        animator1 = ObjectAnimator.ofFloat(spot_shake_btn, "translationY",
                0, -(y - Util.dip2px(60.0f)));
        animator2 = ObjectAnimator.ofFloat(spot_shake_btn, "scaleX", 1.0f, 4.0f);

        animator3 = ObjectAnimator.ofFloat(spot_shake_btn, "scaleY", 1.0f, 4.0f);
        set = new AnimatorSet();
        List<Animator> list = new ArrayList<>();
        list.add(animator);
        list.add(animator1);
        list.add(animator2);
        list.add(animator3);
        set.playTogether(list);
        // The zoom moves the button and scales it fourfold over 3000 ms.
        set.setDuration(3000);

        // The listener sits on this translationX animator, which belongs to set. When the zoom
        // ends, it starts retset.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                retset.start();

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        mShakeListener = new ShakeListener(mContext);
        mShakeListener
                .setOnShakeListener(new ShakeListener.OnShakeListener() {
                    public void onShakeOver() {
                    }

                    public void onShake() {
                        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. Shakes are ignored
                        // in landscape, where the popup is not shown either.
                        if (mContext.getResources().getConfiguration().orientation == 2) {
                            return;
                        }
                        if (shakeBean != null && TextUtils.equals("yao", shakeBean.getAction())) {
                            // Only the first shake after a config load acts, because SHAKE_START
                            // sets isShake and nothing in this path resets it.
                            if (!isShake) {
                                // Without a token the user gets a toast and is sent to login 2000
                                // ms later. No prize is requested.
                                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                                    CustomToast.showToast(mContext, "请登录",
                                            Toast.LENGTH_SHORT);
                                    new Handler() {
                                        public void handleMessage(Message msg) {
                                            LoginUtil.getInstance(mContext).goLogin(sign, null);
                                        }
                                    }.sendEmptyMessageDelayed(0, 2000);
                                    return;
                                }
                                shakehandler.sendEmptyMessage(SHAKE_START);
                            }
                        }
                    }
                });
        // A tap skips the zoom. For "yao" it hides the button and requests the prize directly; for
        // any other action with a config it opens the configured link.
        spot_shake_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (shakeBean != null && TextUtils.equals("yao", shakeBean.getAction())) {
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        CustomToast.showToast(mContext, "请登录",
                                Toast.LENGTH_SHORT);
                        new Handler() {
                            public void handleMessage(Message msg) {
                                LoginUtil.getInstance(mContext).goLogin(sign, null);
                            }
                        }.sendEmptyMessageDelayed(0, 2000);
                        return;
                    }
                    // Setting isShake here also stops a later shake from requesting a second
                    // prize.
                    isShake = true;
                    isEixstGift = false;
                    Util.setVisibility(spot_shake_btn, View.GONE);
                    getShakePrize();
                } else if (shakeBean != null) {
                    Go2Util.goTo(mContext, "", shakeBean.getLink(), "", null);
                }
            }
        });
    }

    public void getSpotShake(String topic_id) {
        String spot_shake_url = ConfigureUtils.getUrl(api_data, "graphic_shortcut") + "&id=" + topic_id;
        mDataRequestUtil.request(spot_shake_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonData) {
                // Data that fails validation leaves the button and both flags as they were.
                if (ValidateHelper.isHogeValidData(mContext, jsonData, false)) {
                    shakeBean = SpotJsonUtil.getSpotShakeBean(jsonData);
                    if (shakeBean != null) {
                        // A new config re-arms shaking and marks the button as live.
                        isShake = false;
                        isEixstGift = true;
                        spot_shake_btn.setVisibility(View.VISIBLE);
                        ImageLoaderUtil.loadingImg(mContext, shakeBean.getImage(), spot_shake_btn);

                        // Without time_out the button stays until it is used or a request fails.
                        if (!TextUtils.isEmpty(shakeBean.getTime_out())) {
                            time_out = ConvertUtils.toInt(shakeBean.getTime_out());
                            startTime();
                        }
                    } else {
                        isEixstGift = false;
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                spot_shake_btn.setVisibility(View.GONE);
                isEixstGift = false;
            }
        });
    }

    public boolean isEixstGift() {
        return isEixstGift;
    }

    private void startTime() {
        // Cancelling the previous Timer keeps a single countdown when the config is reloaded.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                time_out--;
                if (time_out == 0) {
                    Message message = new Message();
                    message.what = SHAKE_SHOW;
                    shakehandler.sendMessage(message);
                }
            }
        };
        // The first tick runs at once. time_out 5 becomes 4 at 0 s and hits 0 at about 4 s, when
        // SHAKE_SHOW is posted.
        timer.schedule(task, 0, 1000);
    }

    private void getShakePrize() {
        // Needs a config with a link. Otherwise no request is made and reverseAnim is not reached.
        if (shakeBean != null && !TextUtils.isEmpty(shakeBean.getLink())) {
            String duihuan_url = SpotUtil.getUrl(mContext, shakeBean.getLink())
                    + "&sort_id=" + shakeBean.getSort_id();
            mDataRequestUtil.request(duihuan_url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String jsonData) {
                    // Success and error both call reverseAnim first, so the button is hidden even
                    // when the data is invalid or holds no prize.
                    reverseAnim();
                    if (!ValidateHelper.isHogeValidData(mContext, jsonData, false)) {
                        return;
                    }
                    ArrayList<SpotShakePrize> ticket_data = SpotJsonUtil
                            .getSpotPrizeList(jsonData);
                    // Only the first prize in the list is shown.
                    if (ticket_data != null && ticket_data.size() > 0) {
                        initPopWindows(ticket_data.get(0));
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    reverseAnim();
                }
            });
        }
    }

    private void reverseAnim() {
        Util.setVisibility(spot_shake_btn, View.GONE);
        isEixstGift = false;
        animator.end();
        animator1.end();
        animator2.end();
        animator3.end();
    }

    /**
     * Latest prize popup. It is replaced on each prize and is null until the first one.
     */
    private PopupWindow moreOperatePop;


    private void initPopWindows(final SpotShakePrize bean) {
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.spotbase_shake_prize_layout, null);
        RelativeLayout spotbase_getprize_layout = (RelativeLayout) contentView.findViewById(R.id.spotbase_getprize_layout);
        ImageView spotbase_getprize_del = (ImageView) contentView.findViewById(R.id.spotbase_getprize_del);
        ImageView spotbase_getprize_pic = (ImageView) contentView.findViewById(R.id.spotbase_getprize_pic);
        TextView spotbase_getprize_infomation = (TextView) contentView.findViewById(R.id.spotbase_getprize_infomation);
        TextView spotbase_order_commit_but = (TextView) contentView.findViewById(R.id.spotbase_order_commit_but);

        // The popup is created focusable, then set non-focusable with outside touches off.
        // Dismissal is wired to the two buttons below.
        moreOperatePop = new PopupWindow(contentView, Variable.WIDTH, Variable.HEIGHT, true);
        moreOperatePop.setContentView(contentView);
        moreOperatePop.setOutsideTouchable(false);
        moreOperatePop.setFocusable(false);
        int corners = Util.toDip(5);
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(Color.parseColor("#ffffff"));
        // Eight values give each of the four corners the same x and y radius.
        myGrad.setCornerRadii(new float[]{corners, corners, corners, corners, corners, corners, corners, corners});
        spotbase_getprize_layout.setBackgroundDrawable(myGrad);
        ThemeUtil.setSolideBg(spotbase_order_commit_but, sort_text_color, 1);

        ImageLoaderUtil.loadingImg(mContext, bean.getIcon(), spotbase_getprize_pic);
        spotbase_getprize_infomation.setText(bean.getStart_tip());
        spotbase_order_commit_but.setText(bean.getWin_text());
        spotbase_order_commit_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Go2Util.goTo(mContext, "", bean.getWin_url(), "", null);
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
            }
        });
        spotbase_getprize_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (moreOperatePop != null && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
            }
        });
        // mContext must be an Activity for this cast. The popup is not shown while that Activity
        // is finishing or in landscape, but moreOperatePop still holds it.
        if (!((Activity) mContext).isFinishing() && mContext.getResources().getConfiguration().orientation != 2) {// 横屏的时候不显示
            moreOperatePop.showAtLocation(root_layout, Gravity.TOP, 0, 0);
        }
    }

    public PopupWindow getMoreOperatePop() {
        return moreOperatePop;
    }
}
