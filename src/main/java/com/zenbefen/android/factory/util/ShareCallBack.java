/*
 * Reports a completed share to the server and shows the resulting points feedback as toasts or
 * dialogs. shareCallBack takes one of two routes. With Variable.USE_XY_MEMBER set, it posts a
 * signed trigger request and toasts the server's notice text. Otherwise it requests the
 * credit-rule update and, if the reply validates, shows a centred points toast, delayed 2000 ms
 * when credit was updated. The showScoreAnim* helpers build toasts from score_toast layouts, and
 * each showScoreAnimofCenterText overload first swaps a null or finishing Activity context for the
 * application instance.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.security.EncodeUtils;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareCallBack {

    /**
     * 分享成功后的回调
     */
    public static void shareCallBack(final Context context, String opration) {

        // The opration argument is never read; both routes send the share operation fixed in code.
        if (Variable.USE_XY_MEMBER) {
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                // One millisecond timestamp feeds both the platform value and the timestamp
                // parameter, so the signed string and the sent map agree.
                String s = System.currentTimeMillis() + "";
                String platform = "platform" + s;
                StringBuilder sb = new StringBuilder();
                // Fields are signed in the fixed order platform, task_key, timestamp. For example,
                // s = 1000 gives platform=platform1000&task_key=share&timestamp=1000, whose MD5
                // becomes sign. Changing a value here without changing the map below breaks the
                // match.
                sb.append(String.format(Locale.getDefault(), "platform=%s", platform));
                String task_key = "share";
                sb.append(String.format(Locale.getDefault(), "&task_key=%s", task_key));
                sb.append(String.format(Locale.getDefault(), "&timestamp=%s", s));
                String sign = EncodeUtils.md5(sb.toString());
                map.put("sign", sign);
                map.put("task_key", "share");
                map.put("timestamp", s);
                map.put("platform", platform);

                String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/xy_memberTrigger", map);

                DataRequestUtil.getInstance(BaseApplication.getInstance()).post(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            // A missing result or template object raises a NullPointerException
                            // that the empty catch swallows, so no toast appears.
                            JSONObject json = new JSONObject(response);
                            JSONObject result = json.optJSONObject("result");
                            JSONObject template = result.optJSONObject("template");
                            String notice = template.optString("template_notice");
                            ToastUtil.showToast(BaseApplication.getInstance(), notice);
                        } catch (Exception e) {
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    // Request failures are ignored on this route.
                    @Override
                    public void errorResponse(String error) {
                    }
                }, null);
            } catch (Exception e) {

            }
            // Returning here keeps the credit-rule request below from also being sent.
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member_credit_rules_update"));
        // operation=share is appended to the configured credit-rule URL and sent through request.
        sb.append("&operation=share");


        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(sb.toString(), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                String score = "";
                String lasted = "";
                String id = "";
                boolean updatecredit = false;
                // A reply that fails ValidateHelper's check ends the callback before any parsing;
                // the get_score_failure text is passed along to it.
                if (!ValidateHelper.isHogeValidData(context, json, Util.getString(R.string.get_score_failure), false)) {
                    return;
                }
                try {

                    // The reply is read as a JSON array whose first element holds the rule. Bad
                    // JSON or an empty array throws JSONException, which is caught below, so score
                    // stays empty and nothing is shown.
                    JSONArray array = new JSONArray(json);
                    JSONObject jsonObject = array.getJSONObject(0);
                    try {
                        score = jsonObject.optString("copywriting_credit");
                        id = jsonObject.optString("id");
                        updatecredit = jsonObject.optBoolean("updatecredit");
                        lasted = jsonObject.optString("lasted");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        ConvertUtils.toInt(lasted);
                    } catch (Exception e) {
                    }
                    try {
                        JSONObject credit_type = jsonObject.optJSONObject("credit_type");
                        if (credit_type != null) {
                            JSONObject credit1 = credit_type.optJSONObject("credit1");
                            if (credit1 != null) {
                                credit1.optString("title");
                                JSONObject img = credit1.optJSONObject("img");
                                if (img != null) {
                                    JsonUtil.getIndexPic(img);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // With updated credit, the toast is posted 2000 ms later through Util's handler
                // and loads no image, because url is empty. Otherwise it is shown at once, and its
                // image is hidden when id equals "suc". A duration of 0 is the value of
                // Toast.LENGTH_SHORT.
                if (updatecredit && !TextUtils.isEmpty(score)) {
                    // score is reassigned above, so the anonymous Runnable needs this final copy.
                    final String credit2 = score;
                    Util.getHandler(context).postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            showScoreAnimofCenterText(context, credit2, "", 0, true);
                        }
                    }, 2000);
                } else {
                    if (!TextUtils.isEmpty(score)) {
                        showScoreAnimofCenterText(context, score, "", 0, true, TextUtils.equals("suc", id));
                    }
                }
            }
        }, null);
    }

    /**
     * Shows "+score " in the bottom-centred score_toast layout with offsets of 12 and 40 px; the
     * image is loaded only when url is non-empty.
     */
    public static void showScoreAnim(Context context, String score, String url, int duration) {

        View scoreToast = LayoutInflater.from(context).inflate(R.layout.score_toast, null);
        ImageView imageView = (ImageView) scoreToast.findViewById(R.id.score_toast_img);
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderUtil.loadingImg(context, url, imageView);
        }
        TextView tv = (TextView) scoreToast.findViewById(R.id.score_toast_text);
        tv.setText("+" + score + " ");
        Toast scoreToastView = new Toast(context);
        scoreToastView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 12, 40);
        scoreToastView.setDuration(duration);
        scoreToastView.setView(scoreToast);
        scoreToastView.show();
    }

    /**
     * Same as showScoreAnim, but uses the centred layout and Gravity.CENTER with the same offsets.
     */
    public static void showScoreAnimofCenter(Context context, String score, String url, int duration) {

        View scoreToast = LayoutInflater.from(context).inflate(R.layout.score_toast_center, null);
        ImageView imageView = (ImageView) scoreToast.findViewById(R.id.score_toast_img);
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderUtil.loadingImg(context, url, imageView);
        }
        TextView tv = (TextView) scoreToast.findViewById(R.id.score_toast_text);
        tv.setText("+" + score + " ");
        Toast scoreToastView = new Toast(context);
        scoreToastView.setGravity(Gravity.CENTER, 12, 40);
        scoreToastView.setDuration(duration);
        scoreToastView.setView(scoreToast);
        scoreToastView.show();
    }

    /**
     * Ignores url, duration and showImg, and shows DialogUtil's score dialog with credit and
     * daynum instead of a toast.
     */
    public static void showScoreAnimofCenterText(Context context, String credit, String daynum, String url, int duration, boolean showImg) {

        if (context == null) {
            context = BaseApplication.getInstance();
        }
        // A finishing Activity is replaced by the application instance, as a null context is, so
        // the dialog does not use an Activity being torn down.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            context = BaseApplication.getInstance();
        }
        DialogUtil.showScoreDialog(context, credit, daynum);
    }

    /**
     * Differs from the overload below by the updatecredit flag, which hides the image view and
     * skips loading. The text has no "+" prefix.
     */
    public static void showScoreAnimofCenterText(Context context, String connection, String url, int duration, boolean showImg, boolean updatecredit) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            context = BaseApplication.getInstance();
        }
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        int height = metrics.heightPixels;

        View scoreToast = LayoutInflater.from(context).inflate(R.layout.score_toast_center, null);
        ImageView imageView = (ImageView) scoreToast.findViewById(R.id.score_toast_img);
        if (updatecredit) {
            Util.setVisibility(imageView, View.GONE);
        } else {
            if (!TextUtils.isEmpty(url) && showImg) {
                ImageLoaderUtil.loadingImg(context, url, imageView);
            }
        }
        TextView tv = (TextView) scoreToast.findViewById(R.id.score_toast_text);
        tv.setText(connection + " ");
        Toast scoreToastView = new Toast(context);
        scoreToastView.setDuration(duration);
        // The toast is offset by one eighth of the screen height, for example 240 px on a 1920 px
        // tall display.
        scoreToastView.setGravity(Gravity.CENTER, 0, height / 8);

        scoreToastView.setView(scoreToast);
        CustomToast.setToastAnim(scoreToastView);
        scoreToastView.show();
    }

    /**
     * The image loads only when url is non-empty and showImg is true; the offset is the same as in
     * the overload above.
     */
    public static void showScoreAnimofCenterText(Context context, String connection, String url, int duration, boolean showImg) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            context = BaseApplication.getInstance();
        }
        DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
        int height = metrics.heightPixels;


        View scoreToast = LayoutInflater.from(context).inflate(R.layout.score_toast_center, null);
        ImageView imageView = (ImageView) scoreToast.findViewById(R.id.score_toast_img);
        if (!TextUtils.isEmpty(url) && showImg) {
            ImageLoaderUtil.loadingImg(context, url, imageView);
        }
        TextView tv = (TextView) scoreToast.findViewById(R.id.score_toast_text);
        tv.setText(connection + " ");
        Toast scoreToastView = new Toast(context);
        scoreToastView.setDuration(duration);
        scoreToastView.setGravity(Gravity.CENTER, 0, height / 8);

        scoreToastView.setView(scoreToast);
        CustomToast.setToastAnim(scoreToastView);
        scoreToastView.show();
    }

    /**
     * After the same context substitution, routes to DialogUtil's sign-in dialog with credit, the
     * connecting text and updatecredit.
     */
    public static void showScoreAnimofCenterText(Context context, String credit, String connecting, boolean updatecredit) {

        if (context == null) {
            context = BaseApplication.getInstance();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            context = BaseApplication.getInstance();
        }

        DialogUtil.showSignInDialog(context, credit, connecting, updatecredit);
    }
}
