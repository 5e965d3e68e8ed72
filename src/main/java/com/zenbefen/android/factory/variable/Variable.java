package com.zenbefen.android.factory.variable;

import android.content.Intent;
import android.graphics.Color;
import android.media.projection.MediaProjectionManager;
import android.view.View;

import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.LauncherAdBean;
import com.zenbefen.android.factory.bean.ModuleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's global settings and session values, set at start from the configuration and the
 * system properties, and while running (login, location, screen size).
 */
public class Variable {

    // screen
    public static int WIDTH = 720;
    public static int HEIGHT = 1280;
    public static float DESITY = 2.0f;
    public static int BARHEIGHT = 0;
    public static int VIRTUAL_HEIGHT = 0;
    public static float ACTIONBAR_ALPHA = 1.0f;
    public static int LEFT_RIGHT_DISTANCE = 50;

    // app
    public static boolean IS_DEBUG = false;
    public static boolean IS_MXU_DEBUG = false;
    public static boolean CRASH_2_FILE = false;
    public static boolean IS_APK_CONFIG = false;
    public static String PACKAGE_NAME = "com.zenbefen.android.hz24";
    public static String COMP_PACKAGE_NAME = "com.zenbefen.android.factory.comp.";
    public static String GENERAL_PACKAGE_NAME = "com.zenbefen.android.factory.";
    public static String PLAYER_PACKAGE_NAME = "com.zenbefen.android.factory.player.";
    public static String APP_NAME = "";
    public static String APP_ID = "";
    public static String APP_KEY = "";
    public static String APP_SECRIET = "";
    public static String APP_PROPERT = "";
    public static String APP_VERSION_CODE = "";
    public static String APP_VERSION_NAME = "";
    public static String APP_LANGUAGE = "";
    public static String ANDROID_ID = "";
    public static String ANDROID_KEY = "";
    public static String API_KEY = "";
    public static String API_IS_PLUS = "";
    public static String MODULE_API_KEY = "";
    public static String CUSTOMER_ID = "";
    public static String CUSTOMER_KEY = "";
    public static String CHILD_CUSTOMER_ID = "";
    public static String MULTI_APP_ID = "";
    public static String DEVICE_TOKEN = "";
    public static String TUISONG_INSTALLATIONID = "";
    public static String RELEASE_CONFIGURE_URL = "";
    public static String CLOUDSTATISTICURL = "";
    public static String STATCOLLECT_DOMAIN = "";
    public static String aihoge_store_host = "";
    public static String MainModuleSign = "";
    public static int MODULE_FIXED = 0;
    public static int DEFAULT_COUNT = 20;
    public static int DEFAULT_VIDEO_RATIO = 0;
    public static int MAIN_COLOR = Color.parseColor("#e94a41");
    public static String DividerColor = "#eeeeee";
    public static String HGRefreshStyle = "1";
    public static boolean STATUSBAR_ALLOCHROMASIA = true;
    public static boolean OPEN_PRIVACY_UPLOAD = false;
    public static boolean USE_XY_MEMBER = false;
    public static boolean HAS_INVITATIONCODE = false;
    public static boolean HAS_NEW_FONT = false;
    public static boolean HAS_REFRESH_AD = false;
    public static String PULL_DOWN_AD = "";
    public static boolean NO_WIFI_NO_PIC = false;
    public static boolean BROWSEHISTORY_SHOW_CURRENTTIME = false;
    public static boolean ListScroll2TopAction = false;
    public static boolean InterceptSystemBackAction = false;
    public static String InterceptSystemBackSign = "";
    public static boolean hgMemberBehaviorCollection = false;
    public static boolean closeCreditUpdate = false;
    public static boolean showStatusBarInVideo = false;
    public static boolean showFloatPermissionDialog = false;
    public static boolean useEasyPermission = false;
    public static int openTranslationAnimation = 0;
    public static int videoPlayEffectiveTime = 10;
    public static String OPENSHOWQUICKENTRY = "";
    public static String isShowLocationChangeView = "";
    public static String moviePlayerShowScreenshot = "";
    public static String SortEd = "sorted";

    // paths
    public static String FILE_PATH = "";
    public static String CONFIG_PATH = "";
    public static String IMAGE_PATH = "";
    public static String IMAGE_EDIT = "";
    public static String VIDEO_EDIT = "";
    public static String LOG_PATH = "";
    public static String DATABASE_NAME = "";
    public static int DATABASE_VERSION = 1;

    // user
    public static String SETTING_USER_ID = "";
    public static String ANONYMITY_SETTING_USER_ID = "";
    public static String SETTING_USER_NAME = "";
    public static String SETTING_MEMBER_NAME = "";
    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_XY_USER_TOKEN = "";
    public static String SETTING_USER_AVATAR = "";
    public static String SETTING_USER_MOBILE = "";
    public static String SETTING_USER_TYPE = "";
    public static String IDENTITY_VERIFICATION_ISVERIFY = "";
    public static String USER_IDENTIFICATION = "";
    public static String USER_REAL_NAME = "";
    public static String IS_EXIST_PASSWORD = "";
    public static String GOLD_OR_JIFEN = "0";
    public static String MEMBER_GOLD = "0";
    public static String user_name = "";
    public static String pwd = "";
    public static String YOUZAN_ACCESS_TOKEN = "";
    public static String YOUZAN_COOKIE_KEY = "";
    public static String YOUZAN_COOKIE_VALUE = "";
    public static String YOUZAN_OPEN_USER_ID = "";
    public static boolean IS_RECEIVE_NOTIFY = true;
    public static boolean IS_FIRST_INSTALL = false;
    public static boolean IS_FIRST_OPEN = false;
    public static boolean isClickTuiSong = false;

    // location
    public static String LAT = "";
    public static String LNG = "";
    public static String CITY_NAME = "";
    public static String MIX8_CITY_NAME = "";
    public static String LOCAL_COLUMN_NAME = "";
    public static String LOCATION_ADDRESS = "";
    public static String LOCATION_SHORT_ADDRESS = "";
    public static String LOCATION_PROVINCE_NAME = "";
    public static String LOCATION_CITY_NAME = "";
    public static String LOCATION_DISTRICT_NAME = "";

    // share
    public static String SHARE_Default_Link = "";
    public static String SHARE_URL_DEFAULT = "";
    public static String ShareTitleReplacementSuffix = "";
    public static String briefPrefix = "";
    public static String titlePostfix = "";
    public static String OPEN_APP_OUTLINK_FROM_WEIXIN = "";

    // ads
    public static boolean IS_OPEN_ADHUB = false;
    public static boolean ADHUB_SHOW_LAUNCH = false;
    public static String ADHUB_SPLASH_AD_ID = "";
    public static boolean IS_OPEN_CDSP = false;
    public static boolean CDSP_SHOW_LAUNCH = false;
    public static String ADCDSP_Mix_POSTID = "";
    public static CustomAdBean adBean;
    public static ArrayList<CustomAdBean> adBeanList;
    public static ArrayList<LauncherAdBean> launcherAdImageList;
    public static String adVideo = "";
    public static String adimg = "";
    public static String adtime = "";
    public static String is_over = "";
    public static String forceShowAdImage = "";

    // video
    public static int HASDANMU = 0;
    public static int DANMUDEFAULTSTATE = 0;
    public static boolean VIDEOCACHE = false;
    public static boolean VIDEO_CAN_GESTURE = true;
    public static boolean newsAudioPlay = false;
    public static int REQUEST_MEDIA_PROJECTION = 1001;
    public static Intent CAPTUREINTENT;
    public static int CAPTURERESULT;
    public static MediaProjectionManager mMediaProjectionManager;
    public static boolean IsSingleUploading = false;

    // modules
    public static String THEME_DATA = "";
    public static String MAGENT_RECOMMENT_ID = "";
    public static String TUWENOL_SORT_ID = "";
    public static String subscribe_button_title = "订阅";
    public static String subscribed_button_title = "已订阅";
    public static long Mix12SubscribeRefreshTime = 0;
    public static List<String> NAV_IDS;
    public static List<String> READED_ITEM_IDS = new ArrayList<>();
    /** The slider views shown, to stop their scrolling together. */
    public static List<View> COMP_SLIDE_LAYOUT_LIST = new ArrayList<>();
    public static List<ModuleBean> mCusAppList;
    public static Map<String, ModuleBean> mCusAppMap = new HashMap<>();
    public static List<String> mFixedAppIconList = new ArrayList<>();
}
