/*
 * A centered dialog for rating a feedback item on a five-star strip and writing a comment. A touch
 * released over the strip is turned into a ten-point score by getScoreByTouchPos, and addFiveStar
 * redraws the stars from half that score. OK checks the 500-character limit and sends the score,
 * the encoded comment and the assist id to the "evaluation" URL taken from the API data. On
 * success, the host activity shows a toast and finishes. Only the first constructor sets the
 * activity, API data and id that submission needs.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.ModAssistStyle1DetailActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modassiststyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.view.base.BaseAssistDialog;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.Map;

public class AssistCommentDialog extends BaseAssistDialog {

    private Context mContext;
    private ModAssistStyle1DetailActivity mActivity;
    private Map<String, String> mApiData;
    private String mAssistId;
    private EditText editText;
    /**
     * Starts at 0.5, and after a touch on the strip holds a ten-point value from 1 to 10. This
     * value is what gets sent, so submitting without touching sends 0.5.
     */
    private float score = 0.5f;
    private static final String TAG = "AssistCommentDialog";
    private Rect starRect;

    public AssistCommentDialog(Context context, int layoutId, Map<String, String> apiData, String assistId, boolean hasTitlebar) {
        super(context, layoutId, hasTitlebar);
        mContext = context;
        // This cast makes the constructor fail unless the context is a
        // ModAssistStyle1DetailActivity.
        mActivity = (ModAssistStyle1DetailActivity) context;
        mAssistId = assistId;
        mApiData = apiData;

    }

    public AssistCommentDialog(Context context, int layoutId, boolean hasTitlebar) {
        super(context, layoutId, hasTitlebar);
        mContext = context;

    }

    @Override
    protected void onCreate() {
        setContentView(layoutResID);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        if (wl != null) {
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            wl.gravity = Gravity.CENTER;
        }
        setCanceledOnTouchOutside(true);

        editText = (EditText) findViewById(R.id.assist_comment_edittext);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0 || editable.toString().trim().equals("")) {
                } else {
                }
            }
        });
        ((Button) findViewById(R.id.assist_comment_cancel)).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "cancel");
                dismiss();
            }
        });
        ((Button) findViewById(R.id.assist_comment_ok)).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "ok");
                submitData();
            }
        });

        // The strip starts as five gray stars, since floor and ceil of 0 are both 0.
        addFiveStar(0);
    }

    private void submitData() {
        String comment_des = editText.getText().toString();
        // Text over 500 characters is not sent; the limit toast appears only when an activity was
        // set.
        if (comment_des.length() > 500) {
            if (mActivity != null) {
                mActivity.showToast(R.string.assist_comment_des_limit);
            }
            return;
        }
        submitCommentData(comment_des);

    }

    //提交评论
    private void submitCommentData(String comment_des) {
        // With no API data, as after the second constructor, submitting silently does nothing.
        if (null == mApiData) {
            return;
        }

        String commentUrl = ConfigureUtils.getUrl(mApiData, "evaluation");
        // Comment text is URL encoded before it is added to the query.
        String url = commentUrl + "&score=" + score + "&content=" + Uri.encode(comment_des) + "&feedback_id=" + mAssistId;
        LogUtil.i(TAG, "submitCommentData url:" + url);
        DataRequestUtil.getInstance(mContext).request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        LogUtil.i(TAG, "submitCommentData successResponse:" + result);
                        // Success is shown and the activity closed once the server answers.
                        mActivity.showToast(R.string.assist_ask_submit_success);
                        mActivity.finish();
                        dismiss();
                    }
                },
                new HGLNet.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String error) {
                        // Errors are only logged; the dialog stays open so the user can press OK
                        // again.
                        LogUtil.i(TAG, "errorResponse:" + error);
                    }
                });
    }


    private void initView() {
    }


    @Override
    protected void onCloseDialog() {
    }

    /**
     * 根据触摸的位置返回满意度分数  score
     *
     * @param x -- getX
     * @param y -- getY
     * @return 满意度分数（10分制）
     */
    private float getScoreByTouchPos(float x, float y) {
        // The strip spans 0 to 289 dp across and 53 to 81 dp down, in the dialog's touch
        // coordinates. A touch outside it returns the previous score unchanged.
        starRect = new Rect();
        starRect.top = Util.dip2px(53);
        starRect.bottom = Util.dip2px(81);
        starRect.left = 0;
        starRect.right = Util.dip2px(289);
        LogUtil.i(TAG, "L,R, T, B: " + starRect.left + "," + starRect.right + " ," + starRect.top + "," + starRect.bottom);
        boolean isIncl = starRect.contains((int) x, (int) y);
        LogUtil.i(TAG, "x = " + x + ",  y = " + y + " 是否包含： " + isIncl);
        if (!isIncl) {
            return score;
        }
        //从x=20dp开始

        float half = Util.dip2px(14); //一半的距离
        float holeGrid = Util.dip2px(37);  //一个格子的距离
        float realX = x - Util.dip2px(20) -half;  //去掉左边边界20dp及半格

        LogUtil.i(TAG, "xSpace = " + realX + ",  half = " + half + " holeCell： " + holeGrid);
        if (realX <= 0) {
            score = 0.5f;
        } else if (realX >= 0 && realX <= half) {
            score = 0.5f;
        } else if (realX > half && realX < holeGrid) {
            score = 1;
        } else if (realX >= holeGrid && realX <= holeGrid + half) {
            score = 1.5f;
        } else if (realX > holeGrid + half && realX < holeGrid * 2) {
            score = 2;
        } else if (realX >= holeGrid * 2 && realX <= holeGrid * 2 + half) {
            score = 2.5f;
        } else if (realX > holeGrid * 2 + half && realX < holeGrid * 3) {
            score = 3;
        } else if (realX >= holeGrid * 3 && realX <= holeGrid * 3 + half) {
            score = 3.5f;
        } else if (realX > holeGrid * 3 + half && realX < holeGrid * 4) {
            score = 4.0f;
        } else if (realX >= holeGrid * 4 && realX <= holeGrid * 4 + half) {
            score = 4.5f;
        }else{
            score = 5.0f;
        }
        //上面区间内转换为5分制的满意度
        int grid = (int) (realX / holeGrid) + 1;//第几格
        float empty = realX - (grid - 1) * 1.0f * holeGrid; //格内的偏移距离
        if (empty > Util.dip2px(6) && empty < Util.dip2px(14)) {
            score = grid * 1.0f;
        } else if (empty >= Util.dip2px(14)) {
            score = grid * 1.0f + 0.5f;
        }

        // Doubling moves to the ten-point scale, so 2.5 becomes 5.
        score = score * 2;

        // Touches far to the right can pass 5 before doubling. realX 200 gives grid 6 with offset
        // 15, so 6.5, then 13, which is clamped to 10.
        if (score > 10) {
            score = 10;
        }
        LogUtil.i(TAG, " score:" + score);
        return score;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP rescores, so dragging changes nothing until the finger lifts. The event
        // is still passed on to the Dialog's own handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            score = getScoreByTouchPos(x, y);
            addFiveStar(score * 0.5f);
        }
        return super.onTouchEvent(event);
    }

    //根据给定的分数绘制不同的星星
    private void addFiveStar(float fiveScore) {
        RelativeLayout satisfactionLayout = (RelativeLayout) findViewById(R.id.assist_comment_satisfaction_layout);
        // Old stars are removed first so repeated calls don't stack images.
        satisfactionLayout.removeAllViews();
        // floor counts the full red stars and ceil marks where a half star ends. For 2.5, redCnt 2
        // and grayCnt 3 give two red, one half and two gray. A whole number such as 3 gives no
        // half star.
        int redCnt = (int) Math.floor(fiveScore);
        int grayCnt = (int) Math.ceil(fiveScore);
        for (int i = 0; i < 5; i++) {  //绘制5颗星
            ImageView rateStar = new ImageView(mContext);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Util.dip2px(28), Util.dip2px(28));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Stars sit 37 dp apart (a 28 dp icon plus a 9 dp gap), matching the 37 dp cell used
            // for scoring.
            layoutParams.setMargins((Util.dip2px(28 + 9) * i), 0, 0, 0);
            rateStar.setLayoutParams(layoutParams);
            if (i < redCnt) {
                rateStar.setImageResource(R.drawable.assist_rank_five_red);
            } else if (i >= redCnt && i < grayCnt) {
                rateStar.setImageResource(R.drawable.assist_rank_five_half);
            } else {
                rateStar.setImageResource(R.drawable.assist_rank_five_gray);
            }
            satisfactionLayout.addView(rateStar);
        }


    }
}
