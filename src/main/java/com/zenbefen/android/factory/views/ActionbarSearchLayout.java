/*
 * Builds a navigation-bar search widget from a module configuration map. setModuleData stores the
 * map and an optional width, then initModuleData parses the "attrs/navigationSearchLink" string
 * into navigation_columns. If showRadioTV is on, it inflates a row of TV/radio (and optionally
 * newspaper) shortcut icons instead. Otherwise setView builds a rounded bar with a search icon,
 * hint text or a flipping list of hot words, and an optional scan icon. setView fills the text
 * from an asynchronous hot-search request and publishes the search and scan links to
 * MultiAppsConfigureUtil. The public getters read sizes, margins, links and a search Bundle from
 * state set up by those calls.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ShapeUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionbarSearchLayout extends LinearLayout {

    /**
     * Pixel width computed in setView; it stays 0 on the radio/TV path, where setView never runs.
     */
    private int widgetWidth;
    private int widgetHeight;
    private Map<String,String> module_data;
    /**
     * Width supplied by the parent; any value above 0 overrides the configured scale.
     */
    private int specWidth;
    /**
     * Key/value pairs parsed from navigationSearchLink; the map is never cleared, so repeated
     * parsing adds to it and overwrites duplicate keys.
     */
    private Map<String,String> navigation_columns = new HashMap<>();
    private boolean showRadioTV;
    private boolean navWatchTVStyle;
    private Context mContext;
    /**
     * Static hint from config at first; getParamBundle may later overwrite it with the hot word
     * currently shown.
     */
    private String searchText;
    private MyViewFlipper viewFlipper;
    /**
     * Static, so one view is shared by every instance for the shared-element transition.
     */
    private static View cachedView;
    /**
     * Time in ms of the last scan click that was let through by isFastDoubleClick.
     */
    private long lastClickTime;

    public ActionbarSearchLayout(Context context) {
        super(context);
        mContext = context;
    }

    public ActionbarSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ActionbarSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Passes width 0, so setView sizes the widget from the configured scale or the 200dp default.
     */
    public void setModuleData(Map<String,String> module_data) {
        setModuleData(module_data,0);
    }

    /**
     * Meant to be called once per instance: each call parses again and adds child views without
     * removing earlier ones.
     */
    public void setModuleData(Map<String, String> module_data, int width) {
        this.module_data = module_data;
        this.specWidth = width;
        initModuleData();
    }

    /**
     * 缓存view,用于SharedElement切换动画
     */
    public static void setCachedView(View cachedView) {
        // The shared-element transition pairs views by this "search" name; passing null throws
        // here.
        ActionbarSearchLayout.cachedView = cachedView;
        cachedView.setTransitionName("search");
    }

    public static View getCachedView() {
        return cachedView;
    }

    /**
     * 初始化module数据
     */
    private void initModuleData() {
        // Format is "key:value" entries joined by ";". Missing attributes default to "" for the
        // link and "0" for both flags.
        String navigationSearchLink = ConfigureUtils.getMultiValue(module_data, "attrs/navigationSearchLink", "");
        showRadioTV = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showRadioTV", "0"));
        navWatchTVStyle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/navWatchTVStyle", "0"));

        if (!TextUtils.isEmpty(navigationSearchLink)) {
            String[] navigation_link = navigationSearchLink.split(";");
            if (navigation_link != null && navigation_link.length > 0) {
                for (String link : navigation_link) {
                    String[] column = link.split(":");
                    if (column == null) {
                        return;
                    }
                    // Rebuilds values that contain ":". For example, "searchText:Find:news" splits
                    // into three parts, and removing "searchText:" leaves "Find:news" as the
                    // value.
                    if (column.length > 2) {
                        column[1] = link.replace(column[0] + ":", "");
                    }
                    // Entries without a ":" are skipped; a later entry with the same key replaces
                    // an earlier one.
                    if (column.length > 1) {
                        navigation_columns.put(column[0], column[1]);
                    }
                }
            }
        }

        // This branch replaces the search bar completely: no bar is built, no hot-search request
        // is made and the widget size stays 0.
        if (showRadioTV) {
            if(navWatchTVStyle){
                // The watch-TV style adds a third newspaper icon; each icon opens its own
                // configured outlink through Go2Util, or an empty link if none is set.
                View view = LayoutInflater.from(mContext).inflate(R.layout.actionbar_search_jlrm2, null);
                ImageView tv = (ImageView) view
                        .findViewById(R.id.actionbar_search_tv_img);
                ImageView radio = (ImageView) view
                        .findViewById(R.id.actionbar_search_radio_img);
                ImageView newspaper = (ImageView) view
                        .findViewById(R.id.actionbar_search_page_img);

                final String watch_tv = ConfigureUtils.getMultiValue(module_data, "attrs/watch_tv", "");
                final String listen_radio = ConfigureUtils.getMultiValue(module_data, "attrs/listen_radio", "");
                final String readNewspaper = ConfigureUtils.getMultiValue(module_data, "attrs/readNewspaper", "");
                tv.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        Go2Util.goTo(mContext, "", watch_tv, "", null);
                    }
                });
                radio.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        Go2Util.goTo(mContext, "", listen_radio, "", null);
                    }
                });
                newspaper.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        Go2Util.goTo(mContext, "", readNewspaper, "", null);
                    }
                });
                // The shortcut layout fills this LinearLayout in both dimensions.
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
            }else{
                // Two-icon variant with only the TV and radio shortcuts.
                View view = LayoutInflater.from(mContext).inflate(R.layout.actionbar_search_jlrm, null);
                ImageView tv = (ImageView) view
                        .findViewById(R.id.actionbar_search_tv_ll);
                ImageView radio = (ImageView) view
                        .findViewById(R.id.actionbar_search_radio_ll);

                final String watch_tv = ConfigureUtils.getMultiValue(module_data, "attrs/watch_tv", "");
                final String listen_radio = ConfigureUtils.getMultiValue(module_data, "attrs/listen_radio", "");

                tv.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        Go2Util.goTo(mContext, "", watch_tv, "", null);
                    }
                });
                radio.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        Go2Util.goTo(mContext, "", listen_radio, "", null);
                    }
                });
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
            }
        } else {
            setView();
        }
    }

    private void setView() {
        // With no parsed columns nothing is built, so the widget stays empty and its size stays 0.
        if (navigation_columns == null || navigation_columns.size() <= 0) {
            return;
        }
        String width = navigation_columns.get("scale");
        String height = navigation_columns.get("searchHeight");
        String text_size = navigation_columns.get("searchTextFont");
        String text_color = navigation_columns.get("searchTextColor");
        String iconSize = navigation_columns.get("searchIconSize");
        String rightIconWidth = navigation_columns.get("rightIconWidth");
        String rightIconHeight = navigation_columns.get("rightIconHeight");
        String searchLocation = navigation_columns.get("searchLocation");
        String searchColor = navigation_columns.get("searchColor");
        String searchCorner = navigation_columns.get("searchCorner");
        searchText = navigation_columns.get("searchText");
        String isHotSearchScroll = navigation_columns.get("isHotSearchScroll");
        boolean showScanCode=ConvertUtils.toBoolean(navigation_columns.get("showScanCode"),false);
        String searchBarImageType = navigation_columns.get("searchBarImageType");

        int defaultLeftIconSize;
        int defaultRightIconWidth;
        int defaultRightIconHeight;
        int defaultCornerSize;
        final float defaultSearchTextSize;
        final int defaultSearchTextColor;

        // Size settings are read as dp and converted to px. Absent keys fall back to 20dp icons, a
        // 15dp corner and a 30dp height.
        if (!Util.isEmpty(iconSize)) {
            defaultLeftIconSize = SizeUtils.dp2px(ConvertUtils.toFloat(iconSize));
        } else {
            defaultLeftIconSize = SizeUtils.dp2px(20);
        }

        if (!Util.isEmpty(rightIconWidth)) {
            defaultRightIconWidth = SizeUtils.dp2px(ConvertUtils.toFloat(rightIconWidth));
        } else {
            defaultRightIconWidth = SizeUtils.dp2px(20);
        }

        if (!Util.isEmpty(rightIconHeight)) {
            defaultRightIconHeight = SizeUtils.dp2px(ConvertUtils.toFloat(rightIconHeight));
        } else {
            defaultRightIconHeight = SizeUtils.dp2px(20);
        }

        if (!Util.isEmpty(searchCorner)) {
            defaultCornerSize = SizeUtils.dp2px(ConvertUtils.toFloat(searchCorner));
        } else {
            defaultCornerSize = SizeUtils.dp2px(15);
        }

        // Width priority is the parent width, then scale × Variable.WIDTH, then 200dp. For
        // example, scale "0.6" with Variable.WIDTH 1080 gives 648 px.
        if (specWidth > 0) {
            // 当前父view指定宽度,则使用指定宽度
            widgetWidth = specWidth;
        } else {
            if (!Util.isEmpty(width)) {
                widgetWidth = (int) (ConvertUtils.toFloat(width) * Variable.WIDTH);
            } else {
                widgetWidth = SizeUtils.dp2px(200);
            }
        }

        if (!Util.isEmpty(height)) {
            widgetHeight = SizeUtils.dp2px(ConvertUtils.toFloat(height));
        } else {
            widgetHeight = SizeUtils.dp2px(30);
        }

        // Kept as a raw number because setTextSize below applies it in sp units.
        if (!Util.isEmpty(text_size)) {
            defaultSearchTextSize = ConvertUtils.toFloat(text_size);
        } else {
            defaultSearchTextSize = 14;
        }

        if (!Util.isEmpty(text_color)) {
            defaultSearchTextColor = ColorUtil.getColor(text_color);
        } else {
            defaultSearchTextColor = ColorUtil.getColor("#333333");
        }

        setOrientation(HORIZONTAL);
        // RelativeLayout params, so the parent is expected to be a RelativeLayout; "centered" =
        // "1" centers the bar in it.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(widgetWidth, widgetHeight);
        if (getCentered()) {
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        setLayoutParams(titleParams);

        // Zero width with weight 1 makes the text take the space left beside the icons and
        // ellipsize at its end.
        final LayoutParams searchTvParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        final TextView search_tv = Util.getNewTextView(mContext);
        search_tv.setMaxLines(1);
        search_tv.setEllipsize(TextUtils.TruncateAt.END);
        search_tv.setGravity(Gravity.CENTER_VERTICAL);
        search_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultSearchTextSize);
        search_tv.setTextColor(defaultSearchTextColor);
        if (!Util.isEmpty(searchText)) {//静态搜索元素
            search_tv.setText(searchText);
        }

        final ImageView searchIcon = new ImageView(mContext);
        final LayoutParams iconLayoutParams = new LayoutParams(defaultLeftIconSize, defaultLeftIconSize);
        // searchBarImageType "1" selects the alternate search drawable; any other value, including
        // absent, selects the default one.
        if (TextUtils.equals("1", searchBarImageType)) {
            ThemeUtil.setImageResource(searchIcon, R.drawable.navbar_center_search_white_2x);
        } else {
            ThemeUtil.setImageResource(searchIcon, R.drawable.navbar_center_search_2x);
        }

        // Always created, but only added and made clickable when showScanCode is on.
        final ImageView scanIcon = new ImageView(mContext);;
        final LayoutParams scanIvLayoutParams = new LayoutParams(defaultRightIconWidth, defaultRightIconHeight);
        scanIcon.setImageResource(R.drawable.navbar_center_search_scan);

        viewFlipper = new MyViewFlipper(mContext);
        viewFlipper.setFlipInterval(3000);
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.view_flipper_in_animation));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.view_flipper_out_animation));
        // The flipper width leaves room for the left icon, the scan icon when shown, and two
        // corner radii. With 648 px, density 3 (60 px icons, 45 px corner) and scan shown:
        // 648−60−60−90 = 438 px.
        final LayoutParams vfParams = new LayoutParams(widgetWidth - defaultLeftIconSize - (showScanCode ? defaultRightIconWidth : 0) - 2 * defaultCornerSize, widgetHeight);

        //设置背景
        try {
            // If building the configured color background throws, the catch falls back to a white
            // shape with the same corner radius.
            setBackground(ShapeUtil.getDrawable(defaultCornerSize, ColorUtil.getColor(searchColor)));
        } catch (Exception e) {
            setBackground(ShapeUtil.getDrawable(defaultCornerSize, ConfigureUtils.parseColor("#ffffff")));
        }

        // searchLocation sets the child order: "0" gives icon, text, scan; "1" gives scan, text,
        // icon; "2" gives icon, flipper, scan. Other values add no children.
        if (!Util.isEmpty(searchLocation)) {
            int defaultMargin = SizeUtils.dp2px(8);
            switch (searchLocation) {
                case "0":
                    setGravity(Gravity.CENTER_VERTICAL);
                    iconLayoutParams.leftMargin = defaultMargin;
                    addView(searchIcon, iconLayoutParams);

                    searchTvParams.leftMargin = SizeUtils.dp2px(5);
                    searchTvParams.rightMargin = SizeUtils.dp2px(5);
                    addView(search_tv, searchTvParams);

                    if(showScanCode){
                        scanIvLayoutParams.rightMargin = defaultMargin;
                        addView(scanIcon, scanIvLayoutParams);
                    }
                    break;
                case "1":
                    setGravity(Gravity.CENTER_VERTICAL);
                    if(showScanCode){
                        scanIvLayoutParams.leftMargin = defaultMargin;
                        addView(scanIcon, scanIvLayoutParams);
                    }
                    searchTvParams.leftMargin = SizeUtils.dp2px(10);
                    searchTvParams.rightMargin = SizeUtils.dp2px(5);
                    addView(search_tv, searchTvParams);

                    iconLayoutParams.rightMargin = defaultMargin;
                    addView(searchIcon, iconLayoutParams);
                    break;
                case "2":
                    setGravity(Gravity.CENTER_VERTICAL);
                    iconLayoutParams.leftMargin = defaultMargin;
                    addView(searchIcon, iconLayoutParams);

                    vfParams.leftMargin = SizeUtils.dp2px(5);
                    vfParams.rightMargin = SizeUtils.dp2px(5);
                    addView(viewFlipper, vfParams);

                    if(showScanCode){
                        scanIvLayoutParams.rightMargin = defaultMargin;
                        addView(scanIcon, scanIvLayoutParams);
                    }
                    break;
                default:
                    break;
            }
        }

        // Taps within a second of the last accepted tap are dropped; the target comes from
        // getScanLink.
        if(showScanCode){
            scanIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isFastDoubleClick()){
                        return;
                    }
                    Go2Util.goTo(mContext, "",getScanLink(), "", null);
                }
            });
        }

        //静态搜索文案隐藏:拿热词如果有热词默认展示,没有热词则将搜索文案添加到search_tv
        getSearchText(new ISearchCallBack() {
            // Runs when the request finishes, or at once if no hot_search API is configured. A
            // null list means no data, so in location "2" the plain text view becomes the
            // flipper's only child.
            @Override
            public void onNext(List<NewsBean> searchList) {
                if(searchList == null){
                    if (TextUtils.equals("2", searchLocation)) {
                        viewFlipper.addView(search_tv);
                    }
                    if (!Util.isEmpty(searchText)) {//静态搜索元素
                        search_tv.setText(searchText);
                    }
                    return;
                }
                // Scrolling only happens in location "2" with isHotSearchScroll on. Flipping
                // starts only when there are at least two words, switching every 3000 ms.
                if (TextUtils.equals("2", searchLocation) && ConvertUtils.toBoolean(isHotSearchScroll)) {
                    if(searchList.size() > 1){
                        viewFlipper.startFlipping();
                    }
                    for (NewsBean bean : searchList) {
                        View viewFlipperLayout = LayoutInflater.from(mContext).inflate(R.layout.actionbar_search_view_flipper_layout, null);
                        // The title tag is what getParamBundle reads back to learn which word is
                        // showing.
                        viewFlipperLayout.setTag(bean.getTitle());
                        TextView search_tv = (TextView) viewFlipperLayout.findViewById(R.id.search_tv);
                        search_tv.setMaxLines(1);
                        search_tv.setGravity(Gravity.CENTER_VERTICAL);
                        search_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultSearchTextSize);
                        search_tv.setTextColor(defaultSearchTextColor);
                        search_tv.setText(bean.getTitle());

                        ImageView imageView = (ImageView) viewFlipperLayout.findViewById(R.id.search_iv);
                        LayoutParams layoutParams = new LayoutParams(defaultLeftIconSize, defaultLeftIconSize);
                        // Row icons always use the default drawable, whatever searchBarImageType
                        // says.
                        imageView.setBackgroundResource(R.drawable.navbar_center_search_2x);
                        imageView.setLayoutParams(layoutParams);

                        viewFlipper.addView(viewFlipperLayout);
                    }
                }else{//默认优先拿后台配置的搜索元素
                    // Without scrolling, only the first hot word is shown; an empty title falls
                    // back to the static searchText.
                    if (TextUtils.equals("2", searchLocation)) {
                        viewFlipper.addView(search_tv);
                    }
                    NewsBean bean = searchList.get(0);
                    if(!Util.isEmpty(bean.getTitle())){
                        search_tv.setText(bean.getTitle());
                    }else{
                        if (!Util.isEmpty(searchText)) {
                            search_tv.setText(searchText);
                        }
                    }
                }
            }
        });
        // These run right after the request is started, not after it completes, so the links are
        // published even if no response ever arrives.
        MultiAppsConfigureUtil.setSearchOutlink(getLink());
        MultiAppsConfigureUtil.setVoiceOutlink(getScanLink());
    }

    /**
     * Returns true within 1000 ms of the last accepted call and only updates the timestamp when
     * accepting. Taps at 0, 600 and 1100 ms give false, true, false.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public MyViewFlipper getViewFlipper() {
        return viewFlipper;
    }

    /**
     * 获取跳转链接
     */
    public String getLink() {
        // Returns null when "link" is absent but other columns exist; it returns "" only when the
        // map is empty.
        if (navigation_columns != null && navigation_columns.size() > 0) {
            return navigation_columns.get("link");
        }
        return "";
    }

    /**
     * 获取样式是否居中显示
     */
    public boolean getCentered() {
        // Only the exact string "1" counts as centered.
        if (navigation_columns != null && navigation_columns.size() > 0) {
            return TextUtils.equals("1", navigation_columns.get("centered"));
        }
        return false;
    }

    /**
     * 获取左侧间距
     */
    public int getLeftMargin() {
        int pixelValue = 0;
        if (navigation_columns != null && navigation_columns.size() > 0) {
            // leftMarginSize is read in dp and converted to px; 0 is the default passed to toInt.
            pixelValue = SizeUtils.dp2px(ConvertUtils.toInt(navigation_columns.get("leftMarginSize"), 0));
        }
        return pixelValue;
    }

    /**
     * 获取右侧间距
     */
    public int getRightMargin() {
        int pixelValue = 0;
        if (navigation_columns != null && navigation_columns.size() > 0) {
            // Same dp-to-px conversion as getLeftMargin, using rightMarginSize.
            pixelValue = SizeUtils.dp2px(ConvertUtils.toInt(navigation_columns.get("rightMarginSize"), 0));
        }
        return pixelValue;
    }

    /**
     * 获取宽度
     */
    public int getWidgetWidth() {
        // Only meaningful after setView has run; otherwise it is 0.
        return widgetWidth;
    }

    /**
     * 获取高度
     */
    public int getWidgetHeight() {
        return widgetHeight;
    }

    /**
     * 获取跳转到search时传递的Bundle，如果是scroll的text则传递当前显示的搜索文本
     */
    public Bundle getParamBundle() {
        // Returns three possible results. Scroll mode gives a "searchHint" Bundle.
        // useSearchAnimation gives a flag Bundle. Otherwise the result is null, and any exception
        // is printed before null is returned.
        try {
            String searchLocation = navigation_columns.get("searchLocation");
            String isHotSearchScroll = navigation_columns.get("isHotSearchScroll");
            Bundle extras;
            if (TextUtils.equals("2", searchLocation) && ConvertUtils.toBoolean(isHotSearchScroll)) {
                if(viewFlipper != null){//使用viewFlipper 的Tag保存搜索文本
                    // Reads the title tag of the word showing now. With no child in the flipper,
                    // getCurrentView gives null; the resulting exception is caught and null is
                    // returned.
                    searchText = (String) viewFlipper.getCurrentView().getTag();
                }
                // An empty hint in scroll mode returns null, even when search animation is
                // enabled.
                if(Util.isEmpty(searchText)){
                    return null;
                }
                extras = new Bundle();
                extras.putString("searchHint", searchText);
                return extras;
            }

            boolean useSearchAnimation = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/useSearchAnimation", "0"));
            if(useSearchAnimation){
                extras = new Bundle();
                extras.putBoolean("useSearchAnimation",useSearchAnimation);
                return extras;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取扫码跳转链接
     */
    public String getScanLink(){
        String qrCodeText = "";
        // A missing or empty scanLink falls back to the fixed "qrScanList" target.
        if(!Util.isEmpty(navigation_columns.get("scanLink"))){
            qrCodeText = navigation_columns.get("scanLink");
        } else {
            qrCodeText = "qrScanList";

        }
        return qrCodeText;
    }

    /**
     * onNext receives either a non-empty list or null, never an empty list.
     */
    interface ISearchCallBack{
        public void onNext(List<NewsBean> newsBeanList);
    }

    private void getSearchText(final ISearchCallBack listener) {
        // The hot-search endpoint comes from the global baseset_map, not from module_data.
        String hotSearchApi = ConfigureUtils.getMultiValue(ConfigureUtils.baseset_map, "hot_search", "");
        if (!TextUtils.isEmpty(hotSearchApi)) {
            String url = ConfigureUtils.getUrl(hotSearchApi);
            // Every path calls the listener exactly once. A failed validation, an empty parse
            // result or a network error all report null, the same as when no API is configured.
            DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                        listener.onNext(null);
                        return;
                    }
                    // JsonUtil turns the validated response into NewsBean items whose titles
                    // become the hot words.
                    List<NewsBean> list = JsonUtil.getSearchTextList(response);
                    if (list != null && list.size() > 0) {
                        listener.onNext(list);
                        return;
                    }
                    listener.onNext(null);
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    listener.onNext(null);
                }
            });
        } else {
            listener.onNext(null);
        }
    }
}
