/*
 * Chooses the app's display language and applies it to a Context. attachBaseContext first loads
 * the configured language from main.json through getLanguage, and a non-empty stored preference
 * overrides it. It then maps the name to a Locale, returns a context built with that configuration
 * and stores the choice. Stored values have the form "<MULTI_APP_ID>/<language>", which lets
 * getAppLanguage ignore a value saved under another app id.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.file.FileHelper;

import java.util.Locale;
import java.util.Map;

/**
 * 设置语言
 */
public class AppLanguageUtils {

    /**
     * Parsed main.json, replaced on every getLanguage call.
     */
    public static Map<String, String> config_map;

    public static final String APP_LANGUAGE_KEY = "app_language_key";

    private static final String APP_LANGUAGE_SP = "app_language_sp";

    public static Context attachBaseContext(Context context) {


        getLanguage(context);
        Locale locale = Locale.getDefault();
        String working_language = getAppLanguage(context);
        // An empty stored value keeps the language just read from main.json.
        Variable.APP_LANGUAGE = TextUtils.isEmpty(working_language) ? Variable.APP_LANGUAGE : working_language;
        // A name that is none of the five constants leaves the locale at Locale.getDefault().
        switch (Variable.APP_LANGUAGE) {
            case ENGLISH:
                locale = new Locale("en", "US");
                break;
            case KOREAN:
                locale = new Locale("ko", "KR");
                break;
            case TIBETAN:
                locale = new Locale("bo", "ZH");
                break;
            case CHINESE:
                locale = new Locale("zh", "CN");
                break;
            case TRADITIONAL:
                locale = new Locale("zh", "TW");
                break;

        }

        Configuration resConfiguration = context.getResources().getConfiguration();
        // 7.0 及以上同时设置 LocaleList
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resConfiguration.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            resConfiguration.setLocales(localeList);
            context = context.createConfigurationContext(resConfiguration);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            resConfiguration.setLocale(locale);
            context = context.createConfigurationContext(resConfiguration);
        }

        // Saving under the current MULTI_APP_ID lets the next getAppLanguage call accept this
        // value.
        saveAppLanguage(context, Variable.APP_LANGUAGE);

        return context;
    }

    public static void saveAppLanguage(Context context, String language) {
        SharedPreferences sp = context.getSharedPreferences(APP_LANGUAGE_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor etitor = sp.edit();
        etitor.putString(APP_LANGUAGE_KEY, Variable.MULTI_APP_ID + "/" + language);
        // commit writes synchronously, so the value is stored before attachBaseContext returns.
        etitor.commit();
    }

    public static String getAppLanguage(Context context) {
        SharedPreferences sp = context.getSharedPreferences(APP_LANGUAGE_SP, Context.MODE_PRIVATE);
        String working_language = sp.getString(APP_LANGUAGE_KEY, "");
        if (!TextUtils.isEmpty(working_language)) {
            // With MULTI_APP_ID "7", the value "7/English" yields English and "9/English" yields
            // an empty string. A value with no slash, such as "English", makes temp[1] throw, so
            // the whole stored string is returned as is.
            String[] temp = working_language.split("/");
            try {
                String language = temp[1];
                if (TextUtils.equals(Variable.MULTI_APP_ID, temp[0])) {
                    working_language = language;
                } else if (TextUtils.isEmpty(temp[0])) {
                    if (TextUtils.isEmpty(language)) {
                        working_language = working_language;
                    } else {
                        working_language = language;
                    }
                } else {
                    working_language = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return working_language;
    }


    private static String getConfigString(Context context, String config_name) {
        return ConfigureUtils.decodeJosn(FileHelper.readAssetFile(context, "android/" + config_name));
    }

    /**
     * Reads main.json from the app config directory on the SD card in multi-app mode, otherwise
     * from assets under android/. It sets Variable.APP_LANGUAGE from attrs/appLanguage, with
     * Chinese as the default. In multi-app mode the value is also saved, so the preference that
     * attachBaseContext reads afterwards matches the config.
     */
    public static void getLanguage(Context context) {
        if (ConfigureUtils.isMultiAppModle()) {
            config_map = ConfigureUtils.toMap(ConfigureUtils.decodeJosn(FileHelper.readFromSDCard(MultiAppsConfigureUtil.getAppConfigDir(context) + "main.json")));
        } else {
            config_map = ConfigureUtils.toMap(getConfigString(context, "main.json"));
        }
        Variable.APP_LANGUAGE = ConfigureUtils.getMultiValue(config_map, "attrs/appLanguage", CHINESE);
        if (ConfigureUtils.isMultiAppModle()) {
            AppLanguageUtils.saveAppLanguage(context, Variable.APP_LANGUAGE);
        }
    }


    /**
     * These are the values compared in attachBaseContext's switch; any other string gets no locale
     * mapping.
     */
    public final static String CHINESE = "Chinese";
    public final static String TRADITIONAL = "Traditional";
    public final static String ENGLISH = "English";
    public final static String KOREAN = "Korean";
    public final static String TIBETAN = "Tibetan";
}
