/*
 * Builds pluggable view components by class name through reflection. Most methods read a style id
 * from module_data, while others use a fixed or passed-in name. Each one prepends
 * Variable.COMP_PACKAGE_NAME and asks ReflectUtil for an instance created with the given Context.
 * When that yields null, debug builds show a toast naming the missing style. Only the column bar
 * getters fall back to a Style1 class, and the others return null as is. A method that configures
 * its component, such as setModule_data, initView or setAttr, does so only once an instance
 * exists.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.slider.HorizontallySliderViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.web.CompWebBase;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ReflectUtil;

import java.util.Map;

public class CompUtil {

    /**
     * With null module_data this loads "CompColumnBarBaseViewOfTabLayout". Otherwise it appends
     * "OfTabLayout" to the configured style id, so the default id gives
     * "CompColumnBarStyle1OfTabLayout". Only the static getInstance(Context) path is used here.
     */
    public static CompColumnBarBaseOfTabLayout getColumnBarOfTabLayout(Context mContext, Map<String, String> module_data) {
        CompColumnBarBaseOfTabLayout compColumnBarBase;
        if (module_data == null) {
            compColumnBarBase = (CompColumnBarBaseOfTabLayout) ReflectUtil.invokeByStaticMethod(Variable.COMP_PACKAGE_NAME + "CompColumnBarBaseViewOfTabLayout", "getInstance", new Class[]{Context.class}, new Object[]{mContext});
        } else {
            String mUniqueId = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/compUIStyleUniqueid", "CompColumnBarStyle1");
            compColumnBarBase = (CompColumnBarBaseOfTabLayout)ReflectUtil.invokeByStaticMethod(Variable.COMP_PACKAGE_NAME + mUniqueId +"OfTabLayout", "getInstance", new Class[]{Context.class}, new Object[]{mContext});
            // The fallback to Style1 sits inside the IS_DEBUG check. Outside debug builds, a
            // missing style therefore returns null to the caller.
            if (compColumnBarBase == null) {
                String index="";
                // Extracts the style suffix for the toast text. For example, "CompColumnBarStyle4"
                // gives "4", while an id without that prefix leaves index empty.
                if(mUniqueId.contains("CompColumnBarStyle")){
                    index = mUniqueId.replace("CompColumnBarStyle", "");
                }
                if (Variable.IS_DEBUG){
                    CustomToast.showToast(mContext, Util.getString(R.string.add_column_style) + index + Util.getString(R.string.assemble), 0, 0);
                    compColumnBarBase = (CompColumnBarBaseOfTabLayout)ReflectUtil.invokeByStaticMethod(Variable.COMP_PACKAGE_NAME + "CompColumnBarStyle1OfTabLayout", "getInstance", new Class[]{Context.class}, new Object[]{mContext});
                }
            }
        }
        return compColumnBarBase;
    }

    /**
     * Uses the same naming as the tab-layout variant but without a suffix. It resolves the class
     * through invokeByConstructor, supplying both a Context constructor signature and a
     * getInstance(Context) signature.
     */
    public static CompColumnBarBase getColumnBar(Context mContext, Map<String, String> module_data) {
        CompColumnBarBase compColumnBarBase;
        if (module_data == null) {
            compColumnBarBase = (CompColumnBarBase) ReflectUtil.invokeByStaticMethod(Variable.COMP_PACKAGE_NAME + "CompColumnBarBaseView", "getInstance", new Class[]{Context.class}, new Object[]{mContext});
        } else {
            String mUniqueId = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/compUIStyleUniqueid", "CompColumnBarStyle1");
            compColumnBarBase = (CompColumnBarBase) ReflectUtil.invokeByConstructor(Variable.COMP_PACKAGE_NAME + mUniqueId, new Class[]{Context.class}, new Object[]{mContext}, "getInstance", new Class[]{Context.class}, new Object[]{mContext});

            if (compColumnBarBase == null) {
                String index="";
                if(mUniqueId.contains("CompColumnBarStyle")){
                    index = mUniqueId.replace("CompColumnBarStyle", "");
                }
                if (Variable.IS_DEBUG){
                    CustomToast.showToast(mContext, Util.getString(R.string.add_column_style) + index + Util.getString(R.string.assemble), 0, 0);
                }
                // Unlike the tab-layout variant, this fallback runs in every build, and only the
                // toast is limited to debug. The result is still null if the Style1 class cannot
                // be produced either.
                compColumnBarBase=reflectDefaultColumnBar(mContext);
            }
        }
        return compColumnBarBase;
    }

    /**
     * Builds the default "CompColumnBarStyle1" bar with the same constructor and getInstance
     * signatures as getColumnBar.
     */
    private static CompColumnBarBase reflectDefaultColumnBar(Context c){
        return (CompColumnBarBase) ReflectUtil.invokeByConstructor(Variable.COMP_PACKAGE_NAME + "CompColumnBarStyle1", new Class[]{Context.class}, new Object[]{c}, "getInstance", new Class[]{Context.class}, new Object[]{c});
    }


    public static CompModuleBase getCompModule(Context mContext, Map<String, String> module_data) {
        // The style id is read from attrs/CompModule/compUIStyleUniqueid, with "CompModuleStyle1"
        // passed as the default.
        String mUniqueId = ConfigureUtils.getMultiValue(module_data, "attrs/CompModule/compUIStyleUniqueid", "CompModuleStyle1");
        CompModuleBase compModuleBase = (CompModuleBase) ReflectUtil.invokeByConstructor(Variable.COMP_PACKAGE_NAME + mUniqueId, new Class[]{Context.class}, new Object[]{mContext}, "getInstance", new Class[]{Context.class}, new Object[]{mContext});
        if (compModuleBase == null) {
            String index="";
            // For example, "CompModuleStyle3" gives index "3", which the toast places between its
            // two resource strings.
            if(mUniqueId.contains("CompModuleStyle")){
                index = mUniqueId.replace("CompModuleStyle", "");
            }
            if (Variable.IS_DEBUG)
                CustomToast.showToast(mContext, Util.getString(R.string.add_nine_gongge_style) + index + Util.getString(R.string.assemble), 0, 0);
        } else {
            // The module receives its configuration only after creation succeeds, and there is no
            // fallback class here.
            compModuleBase.setModule_data(module_data);
        }
        return compModuleBase;
    }

    public static CompGoogleAdBase getCompGoogleAd(Context mContext, String ad_unit_id, String googleAdType) {
        // googleAdType is used directly as the class name, with no configuration lookup. For
        // example, "CompGoogleAd2" loads that class and would give index "2" in the toast.
        CompGoogleAdBase compGoogleAdBase = (CompGoogleAdBase) ReflectUtil.invokeByConstructor(Variable.COMP_PACKAGE_NAME + googleAdType, new Class[]{Context.class}, new Object[]{mContext}, "getInstance", new Class[]{Context.class}, new Object[]{mContext});
        if (compGoogleAdBase == null) {
            String index="";
            if(googleAdType.contains("CompGoogleAd")){
                index = googleAdType.replace("CompGoogleAd", "");
            }
            if (Variable.IS_DEBUG)
                CustomToast.showToast(mContext, Util.getString(R.string.add_google_ad_style) + index + Util.getString(R.string.assemble), 0, 0);
        } else {
            // The ad unit id is handed over only when an instance exists; otherwise null is
            // returned untouched.
            compGoogleAdBase.initView(ad_unit_id);
        }
        return compGoogleAdBase;
    }

    public static SliderImageViewBase getSliderImage(Context mContext, Map<String, String> module_data) {
        String mUniqueId = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/compUIStyleUniqueid", "CompSliderStyle1");
        // Appends "View" to the style id, so the default resolves "CompSliderStyle1View". The
        // instance is returned without further setup.
        SliderImageViewBase compSliderBase = (SliderImageViewBase) ReflectUtil.invokeByConstructor(Variable.COMP_PACKAGE_NAME + mUniqueId + "View", new Class[]{Context.class}, new Object[]{mContext}, "getInstance", new Class[]{Context.class}, new Object[]{mContext});
        if (compSliderBase == null) {
            String index="";
            if(mUniqueId.contains("CompSliderStyle")){
                index = mUniqueId.replace("CompSliderStyle", "");
            }
            if (Variable.IS_DEBUG)
                CustomToast.showToast(mContext, Util.getString(R.string.add_lunzhuan_style) + index + Util.getString(R.string.assemble), 0, 0);
        }
        return compSliderBase;
    }

    public static CompSubscirbeBase getCompSubscribe(Context mContext, Map<String, String> module_data) {
        String mUniqueId = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/compUIStyleUniqueid", "CompSubscribeStyle1");
        CompSubscirbeBase compSubscirbeBase = (CompSubscirbeBase) ReflectUtil.invokeByConstructor(Variable.COMP_PACKAGE_NAME + mUniqueId, new Class[]{Context.class}, new Object[]{mContext}, "getInstance", new Class[]{Context.class}, new Object[]{mContext});
        if (compSubscirbeBase == null) {
            String index="";
            // The match is on the full text "CompSubscribeStyle1", so only ids containing it are
            // shortened. For example, "CompSubscribeStyle12" gives "2", and "CompSubscribeStyle1"
            // itself gives an empty index.
            if(mUniqueId.contains("CompSubscribeStyle1")){
                index = mUniqueId.replace("CompSubscribeStyle1", "");
            }
            if (Variable.IS_DEBUG)
                CustomToast.showToast(mContext, Util.getString(R.string.add_subscribe_style) + index + Util.getString(R.string.assemble), 0, 0);
        }
        return compSubscirbeBase;
    }

    public static HorizontallySliderViewBase getHorizontallySliderView(Context mContext, Map<String, String> module_data) {
        String mUniqueId = ConfigureUtils.getMultiValue(module_data, "attrs/CompHorizontalSliderView/compUIStyleUniqueid", "CompHorizontalSliderViewStyle1");
        // The style id is read from attrs/CompHorizontalSliderView/compUIStyleUniqueid, with
        // "CompHorizontalSliderViewStyle1" as the default.
        HorizontallySliderViewBase horizontallySliderViewBase = (HorizontallySliderViewBase) ReflectUtil.invokeByConstructor(Variable.COMP_PACKAGE_NAME + mUniqueId, new Class[]{Context.class}, new Object[]{mContext}, "getInstance", new Class[]{Context.class}, new Object[]{mContext});
        if (horizontallySliderViewBase == null) {
            String index="";
            if(mUniqueId.contains("CompHorizontalSliderViewStyle1")){
                index = mUniqueId.replace("CompHorizontalSliderViewStyle1", "");
            }
            if (Variable.IS_DEBUG)
                CustomToast.showToast(mContext, "请添加横向滑动" + index + Util.getString(R.string.assemble), 0, 0);
        } else {
            // Passes the whole module_data map to the new view as its attributes, only when
            // creation succeeded.
            horizontallySliderViewBase.setAttr(module_data);
        }
        return horizontallySliderViewBase;
    }

    /**
     * @return x5 web 内核
     */
    public static CompWebBase getX5WebView(Context mContext) {
        // Loads the fixed "CompWeb" class. When that yields null, the toast appears only in debug
        // builds, and null is returned in every case.
        CompWebBase compWebBase = (CompWebBase) ReflectUtil.invokeByConstructor(Variable.COMP_PACKAGE_NAME + "CompWeb", new Class[]{Context.class}, new Object[]{mContext}, "getInstance", new Class[]{Context.class}, new Object[]{mContext});
        if (compWebBase == null && Variable.IS_DEBUG) {
            CustomToast.showToast(mContext, "未配置Web模块", 0, 0);
        }
        return compWebBase;
    }

    public static CompWebBase getPopBoxWebView(Context mContext) {
        // Same pattern as getX5WebView but with the fixed "CompPopBoxWeb" class name.
        CompWebBase compWebBase = (CompWebBase) ReflectUtil.invokeByConstructor(Variable.COMP_PACKAGE_NAME + "CompPopBoxWeb", new Class[]{Context.class}, new Object[]{mContext}, "getInstance", new Class[]{Context.class}, new Object[]{mContext});
        if (compWebBase == null && Variable.IS_DEBUG) {
            CustomToast.showToast(mContext, "未配置PopBoxWeb模块", 0, 0);
        }
        return compWebBase;
    }


}
