/*
 * Decides whether a module's guide image should be shown, and shows it. Most variants use this
 * full-screen dialog of tapped-through pages with optional audio; the click-driven variant
 * launches GuideDialogActivity instead. Each checkNeedGuide variant needs the module's
 * "attrs/moduleGuideFirstShow" attribute to be true and looks the image up by resource name. It
 * then records in SharedPreferences that the guide was shown, as a plain flag or as JSON mapping
 * guide keys to the app version (plus the user token for the login variant). The
 * isFirstShowGuideForNewVersion helpers compare that JSON with current values, so a guide comes
 * back after a version change.
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.ui.util.ReflectResourceUtil;
import com.zenbefen.android.factory.util.AudioPlaySimpleManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floattigerview.TigerFloatViewUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideDialog extends Dialog {

    private Context mContext;
    /**
     * Position of the page shown by setContent; starts at 0 and only moves forward.
     */
    private int index = 0;
    /**
     * Show-once variant: a preference flag keyed by the image name makes the guide appear a single
     * time, whatever the app version. The flag is set only when the drawable exists, and the image
     * name is also stored under SP_APP_GUIDE_NAME.
     */
    public static void checkNeedGuide(Map<String, String> module_data, Context mContext,String vpn_activity_guide) {
        if (module_data != null && ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/moduleGuideFirstShow", "0"))) {
            boolean bool =SharedPreferenceService.getInstance(mContext).get(vpn_activity_guide, false);
            if (bool) {
                return;
            }
            int drawableId = ReflectResourceUtil.getDrawableId(mContext, vpn_activity_guide);
            if (drawableId != 0) {
                new GuideDialog(mContext, drawableId);
                SharedPreferenceService.getInstance(mContext).put(vpn_activity_guide,true);
                SharedPreferenceService.getInstance(mContext).put(Constants.SP_APP_GUIDE_NAME, vpn_activity_guide);
            }
        }
    }

    /**
     * Click-driven variant: the module data comes from the sign, and clickData supplies the image
     * name plus the position values GuideDialogActivity reads. Every clickData entry is copied
     * into the "extra" bundle as a string. The version record's key is the literal prefix "sign_"
     * plus the image name, so it does not change with the sign.
     */
    public static void checkNeedGuide(Context mContext, String sign, Map<String, String> clickData) {
        Map<String, String> module_data= ConfigureUtils.getModuleData(sign);
        if(clickData==null || module_data==null){
            return;
        }
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/moduleGuideFirstShow", "0"))) {
            String vpn_activity_guide = clickData.get("imgName");
            if(TextUtils.isEmpty(vpn_activity_guide)){
                return;
            }
            String spJson = SharedPreferenceService.getInstance(mContext).get(Constants.SP_VERSION_FOR_GUIDE, "");
            String guideSPName="sign_"+vpn_activity_guide;
            if(!isFirstShowGuideForNewVersion(guideSPName,spJson)){
                return;
            }
            int drawableId=ReflectResourceUtil.getDrawableId(mContext,vpn_activity_guide);
            if(drawableId==0){
                return;
            }
            Intent intent = new Intent(mContext, GuideDialogActivity.class);
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : clickData.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            intent.putExtra("extra", bundle);
            mContext.startActivity(intent);

            // The version is recorded after the activity starts; a stored value that is not valid
            // JSON throws here, and then nothing is written.
            try {
                JSONObject jsonObject;
                if (TextUtils.isEmpty(spJson)) {
                    jsonObject = new JSONObject();
                } else {
                    jsonObject = new JSONObject(spJson);
                }
                jsonObject.put(guideSPName, Variable.APP_VERSION_NAME);
                SharedPreferenceService.getInstance(mContext).put(Constants.SP_VERSION_FOR_GUIDE, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 是否用新版的页面引导图
     * 增加imgName的唯一性的判断（适用于客户端详情页换肤的形式）
     * @param vpn_activity_guide
     */
    public static void checkNeedGuide(String sign, Map<String, String> module_data, Context mContext,String vpn_activity_guide){
        // Passes false, so the dialog gets an empty sign and shows only the base image.
        checkNeedGuide(sign,module_data,mContext,vpn_activity_guide,false);
    }

    /**
     * The record key joins sign and image name, e.g. sign "home" and image "guide_a" give
     * "home_guide_a". With isNewGuideStyle the sign goes to the dialog so it looks for numbered
     * pages; otherwise the empty sign gives just the base image. The version is written only when
     * the drawable was found.
     */
    public static void checkNeedGuide(String sign, Map<String, String> module_data, Context mContext,String vpn_activity_guide,boolean isNewGuideStyle){
        String guideSPName=sign+"_"+vpn_activity_guide;
        if (module_data != null && ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/moduleGuideFirstShow", "0"))) {

            String spJson = SharedPreferenceService.getInstance(mContext).get(Constants.SP_VERSION_FOR_GUIDE, "");
            if(!isFirstShowGuideForNewVersion(guideSPName,spJson)){
                return;
            }

            int drawableId = ReflectResourceUtil.getDrawableId(mContext, vpn_activity_guide);
            if (drawableId != 0) {
                new GuideDialog(mContext,isNewGuideStyle ? sign : "" , drawableId);

                try {
                    JSONObject jsonObject;
                    if(TextUtils.isEmpty(spJson)){
                        jsonObject=new JSONObject();
                    }else{
                        jsonObject=new JSONObject(spJson);
                    }
                    jsonObject.put(guideSPName, Variable.APP_VERSION_NAME);
                    SharedPreferenceService.getInstance(mContext).put(Constants.SP_VERSION_FOR_GUIDE, jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /***
     * 是否用新版的页面引导图
     * 增加imgName的唯一性的判断（适用于客户端详情页换肤的形式）
     * @param vpn_activity_guide
     * @param isFirstLogin // 必须在第一次登录的登录页面才可以使用第一个默认引导图
     */
    public static void checkNeedGuide(String sign, Map<String, String> module_data, Context mContext,String vpn_activity_guide,String isFirstLogin){
            /** 判断（TOKEN）是否需要引导以来两个依据：
             *  一：Variable.APP_VERSION_NAME   第三方 thirdLogin （vua登录）sign_thirdLogin:Variable.APP_VERSION_NAME
             *  二：Variable.SETTING_USER_TOKEN SP : sign_token_thirdLogin:Variable.SETTING_USER_TOKEN.
             * */
        String guideSPName=sign+"_"+vpn_activity_guide;
        String token="_token";
        String guideTokenName=sign+token+"_"+vpn_activity_guide;
        // Requires the module flag to be on and isFirstLogin to convert to true; the next line
        // also needs a non-empty user token.
        if (module_data != null && ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/moduleGuideFirstShow", "0"))&& ConvertUtils.toBoolean(isFirstLogin)) {
            String sp_token_json = SharedPreferenceService.getInstance(mContext).get(Constants.SP_VERSION_TOKEN_FOR_GUIDE, "");
            // Shows the guide when the stored version or token for it is missing or differs, so a
            // new version or another logged-in user brings it back. This record lives under
            // SP_VERSION_TOKEN_FOR_GUIDE, apart from the version-only record.
            boolean isFirstGuide = !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && isFirstShowGuideForNewVersion(guideSPName, guideTokenName, sp_token_json);
            if (isFirstGuide) {
                int drawableId = ReflectResourceUtil.getDrawableId(mContext, vpn_activity_guide);
                if (drawableId != 0) {
                    // This variant always passes the sign, so the numbered-page lookup applies.
                    new GuideDialog(mContext, sign, drawableId);
                    try {
                        JSONObject jsonObject;
                        if(TextUtils.isEmpty(sp_token_json)){
                            jsonObject=new JSONObject();
                        }else{
                            jsonObject=new JSONObject(sp_token_json);
                        }
                        jsonObject.put(guideSPName, Variable.APP_VERSION_NAME);
                        // Version and token go into the same JSON object, so the next check
                        // compares both.
                        jsonObject.put(guideTokenName, Variable.SETTING_USER_TOKEN);
                        SharedPreferenceService.getInstance(mContext).put(Constants.SP_VERSION_TOKEN_FOR_GUIDE, jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /***
     * 每个module的引导页面第一次加载时和每个版本，重新覆盖安装后的第一次加载
     * @param spGuideKey  key
     * @param guideNameString    value
     * @return
     */
    private static boolean isFirstShowGuideForNewVersion(String spGuideKey, String guideNameString) {
        /**sp为空就取不到value,就认为是第一次显示引导 或者SP里边key的value和集合中的value不相等 也认为是第一次显示引导**/
        if (TextUtils.isEmpty(guideNameString)) {
            return true;
        }
        // Returns true when there is no stored JSON, the key is absent, or its version differs
        // from APP_VERSION_NAME. Unparsable JSON leaves appVersion empty and also yields true.
        // Example: stored {"home_guide_a":"2.0"} returns true with current version "2.1" and false
        // with "2.0".
        String appVersion="";
        try {
            JSONObject jsonObject = new JSONObject(guideNameString);
            appVersion = jsonObject.optString(spGuideKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(appVersion) || !TextUtils.equals(Variable.APP_VERSION_NAME, appVersion);
    }

    /***
     * 每个module的引导页面第一次登陆时加载，重新覆盖安装后的第一次加载
     * @param spGuideKey  key
     * @param guideNameString    value
     * @return
     */
    private static boolean isFirstShowGuideForNewVersion(String spGuideKey, String spGuideTokenKey, String guideNameString) {
        /**sp为空就取不到value,就认为是第一次显示引导 或者SP里边key的value和集合中的value不相等 也认为是第一次显示引导**/
        if (TextUtils.isEmpty(guideNameString)) {
            return true;
        }
        // Same rule as the version-only check, plus the token: a missing stored version or token,
        // or either one differing from the current value, returns true.
        String tokenString="";
        String appVersion="";
        try {
            JSONObject jsonObject = new JSONObject(guideNameString);
            appVersion = jsonObject.optString(spGuideKey);
            tokenString = jsonObject.optString(spGuideTokenKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(appVersion) || !TextUtils.equals(Variable.APP_VERSION_NAME, appVersion) || TextUtils.isEmpty(tokenString) || !TextUtils.equals(Variable.SETTING_USER_TOKEN, tokenString);
    }
    /**
     * Builds a single-page dialog; the empty sign skips the numbered-page lookup.
     */
    public GuideDialog(Context context,int drawableId) {
        this(context, "",drawableId);
    }

    /**
     * Style, window flags and attributes are applied before setContent, which calls show(), so the
     * window is set up by the time it appears.
     */
    public GuideDialog(Context context,String sign, int drawableId) {
        super(context, R.style.MyDialogStyle);
        mContext=context;
        Window window = getWindow();
        // From Lollipop on, the window is drawn edge to edge with transparent status and
        // navigation bars, so the guide image covers the whole screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        WindowManager.LayoutParams wl = window.getAttributes();
        // Size comes from the stored screen dimensions, and gravity right and bottom anchors the
        // window to that corner.
        wl.width = Variable.WIDTH;
        wl.height = Variable.HEIGHT;
        wl.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //设置可以延伸到耳朵区
            wl.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.setAttributes(wl);

        // Hides the floating view while the guide is open; the dismiss listener set in setContent
        // shows it again.
        TigerFloatViewUtil.isHideTigerFloatView = true;
        TigerFloatViewUtil.setFloatViewVisibility(mContext,false);
        if(!TextUtils.isEmpty(sign)){
            List<Integer> densityArray=new ArrayList<>();
            List<Uri> urlList=new ArrayList<>();

            // Looks up numbered pages 1, 2 and so on by names built from the sign and number. It
            // stops at the first missing drawable, and after number 19 at most, because the
            // counter breaks once it reaches 20. A page's audio is optional; when present, its raw
            // id becomes an android.resource URI built from the package name.
            int density = 1;
            while (true) {
                int drawable=ReflectResourceUtil.getDrawableId(context, ConfigureUtils.getGuideDensityName(sign, density));
                int audio=ReflectResourceUtil.getRawId(context,ConfigureUtils.getGuideAudioName(sign, density));
                if(drawable==0){
                    break;
                }
                densityArray.add(drawable);
                if(audio!=0){
                    Uri audioUri=Uri.parse("android.resource://"+mContext.getPackageName()+"/"+audio);
                    urlList.add(audioUri);
                }

                if (++density >=20) {
                    break;
                }
            }
            // If page 1 does not exist, the base image is shown as the only page.
            if(densityArray.isEmpty()){
                densityArray.add(drawableId);
            }
            setContent(densityArray,urlList);
        }else{
            List<Integer> densityArray=new ArrayList<>();
            densityArray.add(drawableId);
            // The audio list is empty, so no sound plays.
            setContent(densityArray,new ArrayList<Uri>());
        }
    }

    /**
     * Does nothing for a null or empty page list, and then the dialog is not shown. Otherwise it
     * shows the page at index, plays the first URI if there is one, and calls show().
     */
    public void setContent(final List<Integer> densityList,List<Uri> urlList){
        if(densityList==null || densityList.size()==0){
            return;
        }
        final AudioPlaySimpleManager audioPlaySimpleManager= AudioPlaySimpleManager.getInstance(BaseApplication.getInstance());
        setContentView(R.layout.guide_layout);
        final ImageView iv_guide= (ImageView) findViewById(R.id.iv_guide);
        final TextView skipView = (TextView) findViewById(R.id.tv_skip);
        iv_guide.setImageResource(densityList.get(index));
        iv_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap moves on one page and plays the audio at the same position in urlList,
                // if there is one; a tap on the last page closes the dialog. With three pages,
                // taps go from 0 to 1, 1 to 2, then dismiss.
                if(index<densityList.size()-1){
                    index++;
                    iv_guide.setImageResource(densityList.get(index));
                    if(urlList!=null && index<urlList.size() && urlList.get(index)!=null){
                        audioPlaySimpleManager.openAndPlay(mContext,urlList.get(index));
                    }
                }else{
                    dismiss();
                }

            }
        });

        // Skip closes the dialog at once from any page.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if(urlList!=null && urlList.size()>0){
            if(urlList.get(0)!=null){
                audioPlaySimpleManager.openAndPlay(mContext,urlList.get(0));
            }
        }

        // Every dismissal, by last tap, skip or otherwise, stops the audio and makes the floating
        // view visible again.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                audioPlaySimpleManager.stop();
                TigerFloatViewUtil.isHideTigerFloatView = false;
                TigerFloatViewUtil.setFloatViewVisibility(mContext,true);
            }
        });
        show();
    }
}
