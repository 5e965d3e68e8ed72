/*
 * Shows the profile page of one subscribed site: its header details, a horizontal list of other
 * recommended sites, and a tabbed pager of the site's columns. onCreate reads the site id, finds
 * the views, wires the listeners and requests the site detail. That response fills the header and
 * issues the column request when it parses into a bean, and it always issues the recommendation
 * request afterwards. The subscribe state lives in subscribeBean and is changed by the subscribe
 * flow's callback, by EventUtil events and, after login, by SubscribeActionUtil.subscribeMap. The
 * action bar stays transparent until the app bar collapses past the header, then it shows a title,
 * an avatar and a subscribe button.
 */
package com.zenbefen.android.factory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.zenbefen.android.factory.adapter.Harvest10FragmentAdapter;
import com.zenbefen.android.factory.adapter.Harvest10RecommendSubscribeListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Harvest10ColumnBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.fragment.ModHarvestStyle10ContentFragment;
import com.zenbefen.android.factory.fragment.ModHarvestStyle10MatrixFragment;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle10.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.Harvest10JsonUtils;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.Harvest10PopWindowDismissLisener;
import com.zenbefen.android.factory.views.Harvest10SmartPopupWindow;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ModHarvestStyle10UserCenterActivity extends BaseSimpleActivity {

    /**
     * Menu ids passed to actionBar.addMenu in initActionBar and handed back as mid in onMenuClick;
     * only SHARE_MENU is handled there, because the subscribe menu view gets its own click
     * listener in setListener.
     */
    public static final int SHARE_MENU = 100;
    public static final int SUBSCRIBE_MENU = 101;

    private CoordinatorLayout content_layout;
    private AppBarLayout harvest5_user_center_appbarlayout;
    private ImageView harvest5_user_center_header_bg;
    private CircleImageView harvest5_user_center_civ;
    private TextView harvest5_user_center_name_tv;
    private TextView harvest5_user_center_subscribe_tv;
    private TextView harvest5_user_center_brief_tv;
    /**
     * The number fields below are filled from subscribeBean in setDataToView and are coloured with
     * darkColor in initView.
     */
    private TextView harvest6_user_center_fans_num;//订阅数
    private TextView harvest6_user_center_watch_num;//阅读量
    private TextView harvest6_user_center_zan_num;//点赞数
    private TextView harvest6_user_center_place;//地点
    private ImageView harvest6_user_center_titlebg;//标题背景图
    private ImageView mImgLookMore;
    private RelativeLayout rlTop;

    /**
     * Container of the recommended-site list; its height is animated between 0 and recommendHeight
     * by expandRecommend and closeRecommend, and its visibility is set by getRecommendList.
     */
    private LinearLayout harvest5_user_center_recommend_layout;
    private ImageView harvest5_user_center_expand_recommend_iv;
    private RecyclerView harvest5_user_center_recommend_subscribe_rv;
    private Harvest10RecommendSubscribeListAdapter recommendSubscribeListAdapter;

    private RelativeLayout harvest5_user_center_tab_layout;
    private View harvest5_user_center_magic_indicator_line_view;
    private ViewPager harvest5_user_center_view_pager;
    private Toolbar harvest5_user_center_toolbar;

    private TextView actionBarTitle;
    private CircleImageView actionBarAvatar;
    private TextView subscribeMenu;
    private View actionBarView;
    private CompColumnBarBaseOfTabLayout mCompColumnBarBase;
    /**
     * Held so the close button and onDestroy can dismiss the brief-text popup created in
     * showTextDialog.
     */
    private Harvest10SmartPopupWindow harvest10SmartPopupWindow;

    // 用户中心
    private int headerHeight = SizeUtils.dp2px(250);
    /**
     * Full height the recommendation layout is animated to when expanded.
     */
    private int recommendHeight = SizeUtils.dp2px(230);
    /**
     * Tracks which way the expand icon toggles; it is flipped at the start of each animation, not
     * at its end.
     */
    private boolean isExpandRecommend = false;

    //配置颜色
    private String darkColor = "#ffffff";
    private String lightColor = "#a6ffffff";
    private String subscribeColor = "#ffffff";

    /**
     * Site id from the launching bundle, defaulting to "". It is used in the detail URL, the share
     * link, the column and recommendation queries, and to match incoming subscribe events.
     */
    private String id_2;
    /**
     * Copied from the detail response in setDataToView and passed only to matrix-type column
     * fragments.
     */
    private String type_id;
    /**
     * Detail of the shown site; it stays null until getSubscribeDetail succeeds, and the guarded
     * methods return early while it is null.
     */
    private SubscribeBean subscribeBean;
    /**
     * Passed in by the caller and posted once per detail load as the "harvest6_cur_pos" event.
     */
    private int cur_position;
    /**
     * Ensures the page-start report in setDataToView is sent only for the first detail that
     * reaches the view.
     */
    private boolean mFirstIn = true;

    /**
     * Value of Variable.Mix12SubscribeRefreshTime recorded by the last refreshAllData run, so a
     * repeat with the same value is skipped.
     */
    private long lastLoadTimestamp;
    /**
     * Read from the "attrs/shareShowBusinessCard" setting (default "0") in initView and passed to
     * the share screen as "showIdCard".
     */
    private boolean shareShowBusinessCard;//是否分享显示申请名片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.harvest10_user_center_layout, false);
        // The order matters: id_2 must be read before getSubscribeDetail builds its URL, and the
        // views must be found in initView before setListener attaches listeners to them.
        getDataFromBundle();
        initView();
        initBaseViews();
        setListener();
        getSubscribeDetail();
        // Registers for onEventMainThread; onDestroy unregisters the same instance.
        EventUtil.getInstance().register(this);
    }

    /**
     * Overridden with an empty body, so the base class's version of this hook does nothing on this
     * screen.
     */
    @Override
    protected void left2Right() {

    }

    @Override
    protected void initActionBar() {
        // Parses the colour overrides first, so the title text, subscribe menu and its border
        // below use the configured colours instead of the defaults.
        initConfiguration();
        try {
            super.initActionBar();
            actionBar.setHide_actionBar(true);
            //通过这些属性设置actionbar的样式
            actionBar.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
            actionBar.setDividerColor(ResourceUtils.getColor(R.color.transparent));
            actionBar.setClickable(true);
            // The custom title view (title and avatar) is centred in the action bar and stays
            // hidden until onOffsetChanged shows it.
            actionBarView = getActionBarView();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            actionBarView.setLayoutParams(layoutParams);
            actionBar.setTitleView(actionBarView);

            // Compact subscribe button for the collapsed bar: 50x23 dp with the same rounded
            // outline as the header button. It starts INVISIBLE and is revealed together with the
            // title on collapse.
            subscribeMenu = Util.getNewTextView(mContext);
            subscribeMenu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            subscribeMenu.setTextColor(ConfigureUtils.parseColor(subscribeColor));
            subscribeMenu.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(SizeUtils.dp2px(50), SizeUtils.dp2px(23));
            subscribeMenu.setLayoutParams(layoutParams1);
            subscribeMenu.setBackground(getSubscribeDrawable());
            actionBar.addMenu(SUBSCRIBE_MENU, subscribeMenu, false);
            Util.setVisibility(subscribeMenu, View.INVISIBLE);

            // Share/more button; a tap arrives in onMenuClick as SHARE_MENU.
            ImageView shareMenu = new ImageView(mContext);
            shareMenu.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(15), SizeUtils.dp2px(15), SizeUtils.dp2px(15));
            ThemeUtil.setImageResource(mContext, shareMenu, R.drawable.harvest10_user_center_more_icon);
            shareMenu.setLayoutParams(new LinearLayout.LayoutParams(SizeUtils.dp2px(45), SizeUtils.dp2px(34)));
            actionBar.addMenu(SHARE_MENU, shareMenu, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case SHARE_MENU:
                goShareAction();
                break;
        }
    }

    /**
     * Inflates the title layout and keeps references to its title and avatar views, which
     * onOffsetChanged fills from subscribeBean.
     */
    private View getActionBarView() {
        View actionBarView = LayoutInflater.from(mContext).inflate(R.layout.harvest10_title_layout, null);
        actionBarTitle = actionBarView.findViewById(R.id.tv_title);
        actionBarTitle.setTextColor(ConfigureUtils.parseColor(darkColor));
        actionBarAvatar = actionBarView.findViewById(R.id.title_avatar);
        return actionBarView;
    }

    /**
     * Builds the share bundle from subscribeBean and opens the share screen, returning early if
     * the detail has not loaded yet. A link from ShareUtils is tried only when a share prefix is
     * configured, and subscribeBean's content_url is used whenever that link is missing or empty.
     */
    private void goShareAction() {
        if (subscribeBean == null) {
            return;
        }
        String shareUrl = "";
        if (!TextUtils.isEmpty(ShareVariable.share_url_prefix)) {
            shareUrl = ShareUtils.getShareLink("harvest", id_2, null, null);
        }
        if (Util.isEmpty(shareUrl)) {
            shareUrl = subscribeBean.getContent_url();
        }
        Bundle bundle = new Bundle();
        bundle.putString("content", Variable.briefPrefix + subscribeBean.getBrief());
        bundle.putString("content_url", shareUrl);
        bundle.putString("title", subscribeBean.getName() + Variable.titlePostfix);
        // The share picture URL asks for a 640x480 size converted through Util.toDip.
        bundle.putString("pic_url", Util.getImageUrlByWidthHeight(subscribeBean.getIndexpic(), Util.toDip(640), Util.toDip(480)));
        bundle.putString("id", subscribeBean.getSite_id());
        bundle.putBoolean("showCopyLink", true);
        bundle.putBoolean("showIdCard", shareShowBusinessCard);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    /**
     * Reads the launch arguments; a missing id becomes "" and a missing position becomes 0.
     */
    private void getDataFromBundle() {
        id_2 = bundle.getString("id", "");
        cur_position = bundle.getInt("cur_position");
    }

    private void initView() {
        shareShowBusinessCard = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/shareShowBusinessCard", "0"));
        harvest5_user_center_toolbar = findViewById(R.id.harvest10_user_center_toolbar);
        // Keeps the collapsing toolbar exactly as tall as the custom action bar, so the pinned
        // area matches the bar that becomes opaque on collapse.
        harvest5_user_center_toolbar.getLayoutParams().height = actionBar.getActionBarHeight();

        content_layout = findViewById(R.id.harvest10_content_layout);
        harvest5_user_center_appbarlayout = findViewById(R.id.harvest10_user_center_appbarlayout);
        harvest5_user_center_header_bg = findViewById(R.id.harvest10_user_center_header_bg);
        harvest5_user_center_civ = findViewById(R.id.harvest10_user_center_civ);
        harvest5_user_center_name_tv = findViewById(R.id.harvest10_user_center_name_tv);
        harvest5_user_center_brief_tv = findViewById(R.id.harvest10_user_center_brief_tv);
        harvest5_user_center_subscribe_tv = findViewById(R.id.harvest10_user_center_subscribe_tv);
        harvest6_user_center_fans_num = findViewById(R.id.harvest10_user_center_fans_num);
        harvest6_user_center_watch_num = findViewById(R.id.harvest10_user_center_watch_num);
        harvest6_user_center_zan_num = findViewById(R.id.harvest10_user_center_zan_num);
        harvest6_user_center_place = findViewById(R.id.harvest10_user_center_place);
        harvest6_user_center_titlebg = findViewById(R.id.harvest10_user_center_titlebg);
        mImgLookMore = findViewById(R.id.iv_harvest10_arrrow_closed);
        rlTop = findViewById(R.id.harvest10_rl_top);

        harvest5_user_center_name_tv.setTextColor(ConfigureUtils.parseColor(darkColor));
        harvest5_user_center_brief_tv.setTextColor(ConfigureUtils.parseColor(lightColor));
        harvest5_user_center_subscribe_tv.setTextColor(ConfigureUtils.parseColor(subscribeColor));
        harvest5_user_center_subscribe_tv.setBackground(getSubscribeDrawable());

        harvest6_user_center_fans_num.setTextColor(ConfigureUtils.parseColor(darkColor));
        ((TextView) findViewById(R.id.harvest10_user_center_fans_num_tv)).setTextColor(ConfigureUtils.parseColor(darkColor));
        harvest6_user_center_watch_num.setTextColor(ConfigureUtils.parseColor(darkColor));
        ((TextView) findViewById(R.id.harvest10_user_center_watch_num_tv)).setTextColor(ConfigureUtils.parseColor(darkColor));
        harvest6_user_center_zan_num.setTextColor(ConfigureUtils.parseColor(darkColor));
        ((TextView) findViewById(R.id.harvest10_user_center_zan_num_tv)).setTextColor(ConfigureUtils.parseColor(darkColor));
        harvest6_user_center_place.setTextColor(ConfigureUtils.parseColor(darkColor));
        ((TextView) findViewById(R.id.harvest10_user_center_place_tv)).setTextColor(ConfigureUtils.parseColor(darkColor));

        harvest5_user_center_recommend_layout = findViewById(R.id.harvest10_user_center_recommend_layout);
        harvest5_user_center_expand_recommend_iv = findViewById(R.id.harvest10_user_center_expand_recommend_iv);
        harvest5_user_center_recommend_subscribe_rv = findViewById(R.id.harvest10_user_center_recommend_subscribe_rv);
        // The recommendation list scrolls horizontally and passes sign and this class name to its
        // adapter.
        recommendSubscribeListAdapter = new Harvest10RecommendSubscribeListAdapter(mContext, sign, getClass().getName());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        harvest5_user_center_recommend_subscribe_rv.setLayoutManager(linearLayoutManager);
        harvest5_user_center_recommend_subscribe_rv.setAdapter(recommendSubscribeListAdapter);
        harvest5_user_center_recommend_subscribe_rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    outRect.left = SizeUtils.dp2px(15);
                } else if (pos == parent.getAdapter().getItemCount() - 1) {
                    outRect.left = SizeUtils.dp2px(12);
                    outRect.right = SizeUtils.dp2px(15);
                } else {
                    outRect.left = SizeUtils.dp2px(12);
                }
            }
        });

        harvest5_user_center_tab_layout = findViewById(R.id.harvest10_user_center_tab_layout);
        harvest5_user_center_magic_indicator_line_view = findViewById(R.id.harvest10_user_center_magic_indicator_line_view);
        harvest5_user_center_view_pager = findViewById(R.id.harvest10_user_center_view_pager);
        // Posts an initial "not at top" state before the app bar listener reports real offsets.
        EventUtil.getInstance().post("scroll_to_top_sign", "scroll_to_top_action", false);
    }

    /**
     * Parses "attrs/userCenterAttrs" as semicolon-separated key:value pairs, for example
     * "darkColor:#333333;subscribeColor:#ff0000". Unknown keys, empty entries and entries without
     * a colon are skipped. Since the split is on every colon, only the text between the first and
     * second colon is kept as the value.
     */
    private void initConfiguration() {
        String userCenterConfig = ConfigureUtils.getMultiValue(module_data, "attrs/userCenterAttrs", "");
        String[] configs = userCenterConfig.split(";");
        for (String itemStr : configs) {
            String[] config = itemStr.split(":");
            if (config.length >= 2) {
                switch (config[0]) {
                    case "darkColor":
                        darkColor = config[1];
                        break;
                    case "lightColor":
                        lightColor = config[1];
                        break;
                    case "subscribeColor":
                        subscribeColor = config[1];
                        break;
                }
            }
        }
    }

    /**
     * Rounded outline in subscribeColor with no fill, 1 dp thick and an 11.5 dp radius. That is
     * half of the 23 dp menu height, which makes the compact button pill-shaped.
     */
    private Drawable getSubscribeDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(SizeUtils.dp2px(11.5f));
        drawable.setStroke(SizeUtils.dp2px(1), ConfigureUtils.parseColor(subscribeColor));
        return drawable;
    }

    /**
     * Replaces whatever is in the tab container with a fresh column bar built from module_data. It
     * gives the bar one TagBean per column and binds it to the pager. The page listener forwards
     * every pager callback to the bar's tab layout, so the indicator follows swipes. Any failure
     * is caught and printed, which leaves the tab area empty.
     */
    private void initTabMagicIndicator(final ArrayList<Harvest10ColumnBean> columnBeans) {
        try {
            mCompColumnBarBase = CompUtil.getColumnBarOfTabLayout(mContext, module_data);
            harvest5_user_center_tab_layout.removeAllViews();
            harvest5_user_center_tab_layout.addView(mCompColumnBarBase);

            ArrayList<TagBean> tagBeanList = initTagBeans(columnBeans);
            mCompColumnBarBase.setTagBeanList(tagBeanList);
            mCompColumnBarBase.setModuleData(module_data);
            mCompColumnBarBase.setCompBar(harvest5_user_center_view_pager, null);
            harvest5_user_center_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    mCompColumnBarBase.getTabLayout().onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    mCompColumnBarBase.getTabLayout().onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    mCompColumnBarBase.getTabLayout().onPageScrollStateChanged(state);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies only the id and name of each column into a TagBean, keeping the columns' order so
     * each tab index matches its page index in initFragment.
     */
    private ArrayList<TagBean> initTagBeans(final ArrayList<Harvest10ColumnBean> newItems) {
        ArrayList<TagBean> tagBeanList = new ArrayList<>();
        for (int i = 0; i < newItems.size(); i++) {
            TagBean bean = new TagBean();
            Harvest10ColumnBean dataBean = newItems.get(i);
            bean.setId(dataBean.getId());
            bean.setName(dataBean.getName());
            tagBeanList.add(bean);
        }
        return tagBeanList;
    }

    private void setListener() {

        // verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
        // collapses. At a density of 3, headerHeight is 750 px; with a 150 px action bar the
        // compact title appears once the offset reaches -600. Each call on the collapsed side
        // reloads the avatar and resets the title and background.
        harvest5_user_center_appbarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (-verticalOffset >= headerHeight - actionBar.getActionBarHeight()) {
                    Util.setVisibility(subscribeMenu, View.VISIBLE);
                    Util.setVisibility(actionBarView, View.VISIBLE);
                    actionBar.setBackground(getResources().getDrawable(R.drawable.harvest10_actionbar_bg));
                    if (subscribeBean != null) {
                        actionBarTitle.setText(subscribeBean.getName());
                        ImageLoaderUtil.loadingImg(mContext, subscribeBean.getIndexpic(), actionBarAvatar,
                                ImageLoaderUtil.default_avatar, Util.toDip(21), Util.toDip(21));
                    }
                } else {
                    actionBar.setBackground(null);
                    Util.setVisibility(subscribeMenu, View.INVISIBLE);
                    Util.setVisibility(actionBarView, View.INVISIBLE);
                }
                // Tells listeners whether the header is fully expanded (offset exactly 0), on
                // every offset change.
                if (verticalOffset == 0) {
                    EventUtil.getInstance().post("scroll_to_top_sign", "scroll_to_top_action", true);
                } else {
                    EventUtil.getInstance().post("scroll_to_top_sign", "scroll_to_top_action", false);
                }
            }
        });

        // Toggles the recommendation panel; isExpandRecommend decides the direction.
        harvest5_user_center_expand_recommend_iv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (isExpandRecommend) {
                    closeRecommend();
                } else {
                    expandRecommend();
                }
            }
        });

        // Sends the tracking report for the opposite of the current state (unsubscribe when
        // already subscribed), then starts the subscribe flow. Only this header button reports;
        // the compact menu button starts the flow without a report.
        harvest5_user_center_subscribe_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (ConvertUtils.toBoolean(subscribeBean.getIs_subscribe())) {
                    reportUnsubscribe();
                } else {
                    reportSubscribe();
                }
                goSubscribeAction(false);
            }
        });

        subscribeMenu.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goSubscribeAction(false);
            }
        });
    }

    /**
     * Common tracking fields for subscribe reports, taken from the given bean; the callers add
     * op_type.
     */
    private HashMap<String, Object> getSubscribeParams(SubscribeBean subscribeBean) {
        HashMap<String, Object> paramsMap = new HashMap<>();

        paramsMap.put("data_module_sign", sign);
        paramsMap.put("event_page_tag", getEventTrackingPageTag());
        paramsMap.put("data_title", subscribeBean.getName());
        paramsMap.put("data_content_id", subscribeBean.getSite_id());

        paramsMap.put("site_id", subscribeBean.getSite_id());
        paramsMap.put("fans_num", subscribeBean.getFans_num());
        paramsMap.put("click_num", subscribeBean.getArticle_click_num());
        paramsMap.put("praise_num", subscribeBean.getArticle_praise_num());
        paramsMap.put("area", subscribeBean.getArea_name());
        return paramsMap;
    }

    private void reportSubscribe() {
        HashMap<String, Object> paramsMap = getSubscribeParams(subscribeBean);

        paramsMap.put("op_type", EventTrackNameUtil.EventTrackOpType.subscribe.name());
        HGLNewsReport.sendNewsReportWithDict(paramsMap);
    }

    private void reportUnsubscribe() {
        HashMap<String, Object> paramsMap = getSubscribeParams(subscribeBean);

        paramsMap.put("op_type", EventTrackNameUtil.EventTrackOpType.unsubscribe.name());
        HGLNewsReport.sendNewsReportWithDict(paramsMap);
    }

    /**
     * Hands the current state to SubscribeActionUtil, which does the subscribe or unsubscribe. On
     * success the callback stores "1" or "0" in subscribeBean and broadcasts the change with the
     * current tab position. isSubscribeFooterRefresh is true only when a content footer asked for
     * the action through an event. This method does not redraw the buttons itself.
     */
    private void goSubscribeAction(final boolean isSubscribeFooterRefresh) {
        if (subscribeBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("className", getClass().getName());
        bundle.putString("id", id_2);
        bundle.putBoolean("isSubsbried", ConvertUtils.toBoolean(subscribeBean.getIs_subscribe()));
        bundle.putBoolean("subscribeNeedSendEvent", false);
        SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
            @Override
            public void startSubscribe(boolean hasLogin) {

            }

            @Override
            public void subscribeSuccess(boolean isSubscribe, String msg) {
                if (isSubscribe) {
                    subscribeBean.setIs_subscribe("1");
                } else {
                    subscribeBean.setIs_subscribe("0");
                }
                Bundle bundle = new Bundle();

                if (mCompColumnBarBase != null) {
                    bundle.putInt("columnPosition", mCompColumnBarBase.getPosition());
                }
                SubscribeActionUtil.setSubscribeEvent(bundle, isSubscribeFooterRefresh, ConvertUtils.toBoolean(subscribeBean.getIs_subscribe()), id_2);
            }

            @Override
            public void subscribeError(boolean isSubscribe, String msg) {

            }
        });
    }

    /**
     * Animates the recommendation layout height from 0 to recommendHeight over 350 ms by rewriting
     * its LinearLayout params on every frame, while rotating the arrow icon.
     */
    private void expandRecommend() {
        isExpandRecommend = true;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, recommendHeight);
        valueAnimator.setDuration(350);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (int) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) harvest5_user_center_recommend_layout.getLayoutParams();
                layoutParams.height = h;
                harvest5_user_center_recommend_layout.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.start();
        openRecommendIcon(true);
    }

    /**
     * Mirror of expandRecommend: animates the height from recommendHeight back to 0 and rotates
     * the icon.
     */
    private void closeRecommend() {
        isExpandRecommend = false;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(recommendHeight, 0);
        valueAnimator.setDuration(350);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (int) animation.getAnimatedValue();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) harvest5_user_center_recommend_layout.getLayoutParams();
                layoutParams.height = h;
                harvest5_user_center_recommend_layout.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.start();
        openRecommendIcon(false);
    }

    /**
     * Rotates the icon from 0 to 180 degrees in both directions, then swaps in the expand or close
     * drawable when the animation ends, so the final image carries the direction.
     */
    private void openRecommendIcon(final boolean isExpand) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(harvest5_user_center_expand_recommend_iv, "rotation", 0, 180f);
        objectAnimator.setDuration(350);
        objectAnimator.setRepeatCount(0);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isExpand) {
                    ThemeUtil.setImageResource(harvest5_user_center_expand_recommend_iv, R.drawable.harvest10_expand_icon);
                } else {
                    ThemeUtil.setImageResource(harvest5_user_center_expand_recommend_iv, R.drawable.harvest10_close_icon);
                }
            }
        });
        objectAnimator.start();
    }

    /**
     * Requests the site detail at the configured getSecondSubscribe API plus "/" plus id_2. A
     * parse failure is caught, but the recommendation request still runs after it; a network error
     * shows the failure view instead.
     */
    private void getSubscribeDetail() {
        String api = ConfigureUtils.getMultiValue(api_data, "getSecondSubscribe", "");
        String target = ConfigureUtils.getUrl(api + "/" + id_2);

        mDataRequestUtil.request(target, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    subscribeBean = Harvest10JsonUtils.getSubscribe(jsonObject.optJSONObject("data"));
                    setDataToView(subscribeBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                getRecommendList();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                showLoadingFailureContainer(false,content_layout);
            }
        });
    }

    /**
     * Fills the header from the detail and triggers the follow-up work. It shows the content,
     * starts the column request, stores type_id, loads the avatar and background, and sets the
     * counters and brief text. A null bean does nothing, and the failure container stays as it is.
     */
    private void setDataToView(SubscribeBean subscribeBean) {
        if (subscribeBean == null) {
            return;
        }
        EventUtil.getInstance().post(sign, "harvest6_cur_pos", cur_position);
        showContentView(false,content_layout);
        getColumnList();
        type_id = subscribeBean.getType_id();
        ImageLoaderUtil.loadingImg(mContext, subscribeBean.getIndexpic(), harvest5_user_center_civ, ImageLoaderUtil.default_avatar,
                SizeUtils.dp2px(70), SizeUtils.dp2px(70));
        // Without a background URL, or when loading it fails, the bundled header drawable is used.
        // A loaded bitmap also reveals the title background image.
        if (Util.isEmpty(subscribeBean.getBackground())) {
            harvest5_user_center_header_bg.setBackgroundResource(R.drawable.harvest10_user_center_bg);
        } else {
            HGLImageLoader.loadingImg(mContext, subscribeBean.getBackground(), new LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T resource) {
                    Bitmap bitmap = (Bitmap) resource;
                    harvest6_user_center_titlebg.setVisibility(View.VISIBLE);
                    harvest5_user_center_header_bg.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFailed() {
                    harvest5_user_center_header_bg.setBackgroundResource(R.drawable.harvest10_user_center_bg);
                }
            });
        }
        Util.setTextView(harvest5_user_center_name_tv, subscribeBean.getName());
        Util.setTextView(harvest6_user_center_fans_num, subscribeBean.getFans_num());
        Util.setTextView(harvest6_user_center_watch_num, subscribeBean.getArticle_click_num());
        Util.setTextView(harvest6_user_center_zan_num, subscribeBean.getArticle_praise_num());
        Util.setTextView(harvest6_user_center_place, subscribeBean.getArea_name());
        Util.setTextView(harvest5_user_center_brief_tv, subscribeBean.getBrief());
        // The line count is known only after layout, so it is checked just before the first draw.
        // Briefs longer than two lines are clamped with an ellipsis and open the full text in a
        // popup when tapped. The listener removes itself so the check runs once, and returning
        // false skips this frame so it is redrawn with the new line limit.
        harvest5_user_center_brief_tv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (harvest5_user_center_brief_tv.getLineCount() <= 2) {
                    mImgLookMore.setVisibility(View.GONE);
                    harvest5_user_center_brief_tv.setClickable(false);
                } else {
                    harvest5_user_center_brief_tv.setMaxLines(2);
                    harvest5_user_center_brief_tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                    mImgLookMore.setVisibility(View.VISIBLE);
                    harvest5_user_center_brief_tv.setClickable(true);
                    harvest5_user_center_brief_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mImgLookMore.setVisibility(View.GONE);
                            showTextDialog(harvest5_user_center_brief_tv.getText().toString());
                        }
                    });
                }
                harvest5_user_center_brief_tv.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        // Guarded so that a second detail load, such as the one started from refreshAllData, does
        // not report page start again.
        if (mFirstIn) {
            mFirstIn = false;
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageStartParams(sign, null, getEventMap(subscribeBean)));
        }
        showSubscribeView(subscribeBean);
    }

    /**
     * Page-start tracking fields from the bean; unlike getSubscribeParams it has no module sign,
     * page tag or site_id key.
     */
    private HashMap<String, Object> getEventMap(SubscribeBean bean) {
        HashMap<String, Object> paramsMap = new HashMap<>();

        paramsMap.put("data_content_id", bean.getSite_id());
        paramsMap.put("data_title", bean.getName());
        paramsMap.put("fans_num", bean.getFans_num());
        paramsMap.put("click_num", bean.getArticle_click_num());
        paramsMap.put("praise_num", bean.getArticle_praise_num());
        paramsMap.put("area", bean.getArea_name());
        return paramsMap;
    }

    /**
     * Shows the full brief in a popup anchored to the top area, two screen-dips narrower than...
     * no: sized to the screen width minus 50 dp. The look-more arrow, hidden when the brief is
     * tapped, comes back when the popup is dismissed by an outside touch or by its close button.
     */
    private void showTextDialog(String briefContent) {
        View view = getLayoutInflater().inflate(R.layout.harvest10_layout_popup, null);
        harvest10SmartPopupWindow = Harvest10SmartPopupWindow.Builder
                .build(this, view)
                .setSize(Variable.WIDTH - Util.dip2px(50f),
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutsideTouchDismissLisener(new Harvest10PopWindowDismissLisener() {
                    @Override
                    public void disMisss() {
                        if (mImgLookMore != null) {
                            mImgLookMore.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .createPopupWindow()
                .showAtAnchorView(rlTop, 2, 0);

        ImageView imgClose = view.findViewById(R.id.iv_close);
        TextView txtContent = view.findViewById(R.id.tv_content);
        txtContent.setText(briefContent);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (harvest10SmartPopupWindow != null) {
                    harvest10SmartPopupWindow.dismiss();
                }
                if (mImgLookMore != null) {
                    mImgLookMore.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Turns a layout size into a measure spec: WRAP_CONTENT gets UNSPECIFIED mode, and any other
     * value gets EXACTLY with its size bits.
     */
    private static int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    /**
     * Formats a count for display. Values above 10000 are divided by 10000, rounded to one decimal
     * by ConvertUtils.round and suffixed with 万, so "25000" gives 2.5 and then 万. Values from 0 to
     * 10000 are kept as plain integers, negatives give "", and an exception returns the input
     * unchanged.
     */
    private String getNum(String input) {
        String num = "";
        try {
            int number = ConvertUtils.toInt(input);
            if (number > 10000) {
                double n = number * 1.0 / 10000;
                num = ConvertUtils.round((float) n, 1) + "万";
            } else if (number >= 0) {
                num = number + "";
            }
        } catch (Exception e) {
            num = input;
        }
        return num;
    }

    /**
     * "0" or an empty value shows the subscribe title on both buttons; any other value, such as
     * "1", shows the subscribed title.
     */
    private void showSubscribeView(SubscribeBean subscribeBean) {
        if (TextUtils.equals("0", subscribeBean.getIs_subscribe()) || Util.isEmpty(subscribeBean.getIs_subscribe())) {
            Util.setTextView(harvest5_user_center_subscribe_tv, Variable.subscribe_button_title);
            Util.setTextView(subscribeMenu, Variable.subscribe_button_title);
        } else {
            Util.setTextView(harvest5_user_center_subscribe_tv, Variable.subscribed_button_title);
            Util.setTextView(subscribeMenu, Variable.subscribed_button_title);
        }
    }

    /**
     * Asks for sites in the same sort_id while excluding this one. Any copy cached under the same
     * URL is shown first, then the network result replaces it. That result is saved to fdb under
     * the URL and clears the list even when it is empty. The expand icon is hidden in every
     * branch, so the panel's visibility is decided here, not by the toggle.
     */
    private void getRecommendList() {
        Map<String, String> params = new HashMap<>();
        if (subscribeBean != null && !Util.isEmpty(subscribeBean.getSort_id())) {
            params.put("sort_id", subscribeBean.getSort_id());
        }
        if (!Util.isEmpty(id_2)) {
            params.put("except_site_id", id_2);
        }


        final String finalUrl = ModHarvestApi.getSubscribeIndex(api_data, params);

        try {
            DBListBean dbBean = Util.find(fdb, DBListBean.class, finalUrl);
            if (dbBean != null) {
                ArrayList<SubscribeBean> recommendList = Harvest10JsonUtils.parseSubscribeList(dbBean.getData(), id_2);
                if (recommendList != null && recommendList.size() > 0) {
                    recommendSubscribeListAdapter.clearData();
                    recommendSubscribeListAdapter.appendData(recommendList);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        mDataRequestUtil.request(finalUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    ArrayList<SubscribeBean> recommendList = Harvest10JsonUtils.parseSubscribeList(result, id_2);
                    Util.save(fdb, DBListBean.class, result, finalUrl);
                    recommendSubscribeListAdapter.clearData();

                    if (recommendList != null && recommendList.size() > 0) {
                        Util.setVisibility(harvest5_user_center_recommend_layout, View.VISIBLE);
                        Util.setVisibility(harvest5_user_center_expand_recommend_iv, View.GONE);
                        recommendSubscribeListAdapter.appendData(recommendList);
                    } else {
                        Util.setVisibility(harvest5_user_center_recommend_layout, View.GONE);
                        Util.setVisibility(harvest5_user_center_expand_recommend_iv, View.GONE);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                Util.setVisibility(harvest5_user_center_recommend_layout, View.GONE);
                Util.setVisibility(harvest5_user_center_expand_recommend_iv, View.GONE);
            }
        });
    }

    /**
     * Loads this site's child columns and saves the raw response to fdb under the request URL.
     * With at least one column the pager and indicator line are shown; the tab bar needs more than
     * one. For example, one column shows its page without tabs, and zero columns or a network
     * error hide all three.
     */
    private void getColumnList() {
        Map<String, String> map = new HashMap<>();
        if (!Util.isEmpty(id_2)) {
            map.put("site_id", id_2);
        }


        final String url = ModHarvestApi.getSubscribeChildColumns(api_data, map);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    ArrayList<Harvest10ColumnBean> beanList = Harvest10JsonUtils.getColumnBeanList(result);
                    Util.save(fdb, DBListBean.class, result, url);
                    if (beanList != null && beanList.size() > 0) {
                        initTabMagicIndicator(beanList);
                        initFragment(beanList);
                        Util.setVisibility(harvest5_user_center_view_pager, View.VISIBLE);
                        Util.setVisibility(harvest5_user_center_magic_indicator_line_view, View.VISIBLE);
                    } else {
                        Util.setVisibility(harvest5_user_center_view_pager, View.GONE);
                        Util.setVisibility(harvest5_user_center_magic_indicator_line_view, View.GONE);
                    }

                    if (beanList != null && beanList.size() > 1) {
                        Util.setVisibility(harvest5_user_center_tab_layout, View.VISIBLE);
                    } else {
                        Util.setVisibility(harvest5_user_center_tab_layout, View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                Util.setVisibility(harvest5_user_center_tab_layout, View.GONE);
                Util.setVisibility(harvest5_user_center_view_pager, View.GONE);
                Util.setVisibility(harvest5_user_center_magic_indicator_line_view, View.GONE);
            }
        });

    }

    /**
     * Builds one fragment per column, in column order. Columns whose ext_type is "matrix" get the
     * matrix fragment with type_id; all others get the content fragment with their column_id and
     * the current subscribe state. columnPosition is the index shared with the tab bar. The
     * offscreen limit equals the page count, so every page is kept alive once created.
     */
    private void initFragment(ArrayList<Harvest10ColumnBean> columnBeans) {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < columnBeans.size(); i++) {
            Harvest10ColumnBean bean = columnBeans.get(i);
            Fragment fragment = null;
            if (TextUtils.equals("matrix", bean.getExt_type())) {
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                bundle.putString("site_id", id_2);
                bundle.putString("type_id", type_id);
                bundle.putInt("columnPosition", i);
                fragment = new ModHarvestStyle10MatrixFragment();
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                bundle.putString("column_id", bean.getId());
                bundle.putString("site_id", id_2);
                bundle.putBoolean("is_subscribe", ConvertUtils.toBoolean(subscribeBean.getIs_subscribe()));
                bundle.putInt("columnPosition", i);
                fragment = new ModHarvestStyle10ContentFragment();
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }
        Harvest10FragmentAdapter adapter = new Harvest10FragmentAdapter(getSupportFragmentManager(), fragments);
        harvest5_user_center_view_pager.setAdapter(adapter);
        harvest5_user_center_view_pager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // The refresh event carries a Bundle with the site "id" and the "isSubsbried" flag. A
        // matching id updates the header buttons, and every recommended item with that site id is
        // updated too. The range is then rebound with a "notifyChange" payload. Any failure while
        // reading the bundle is caught and printed.
        if (EventUtil.isEvent(eventBean, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            try {
                Bundle bundle = (Bundle) eventBean.object;
                String site_id = bundle.getString("id", "");
                boolean isSubscribe = bundle.getBoolean("isSubsbried");

                if (TextUtils.equals(site_id, id_2)) {
                    subscribeBean.setIs_subscribe(isSubscribe ? "1" : "0");
                    showSubscribeView(subscribeBean);
                }
                if (recommendSubscribeListAdapter != null && recommendSubscribeListAdapter.getItems() != null) {
                    for (int i = 0; i < recommendSubscribeListAdapter.getItems().size(); i++) {
                        SubscribeBean bean = (SubscribeBean) recommendSubscribeListAdapter.getItems().get(i);
                        if (TextUtils.equals(site_id, bean.getSite_id())) {
                            bean.setIs_subscribe(isSubscribe ? "1" : "0");
                        }
                    }
                    recommendSubscribeListAdapter.notifyItemRangeChanged(0, recommendSubscribeListAdapter.getItemCount(), "notifyChange");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (EventUtil.isEvent(eventBean, "content_footer_subscribe_sign", "content_footer_subscribe_action")) {
            goSubscribeAction(true);
        } else if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", eventBean.action) || TextUtils.equals("AUTHORITY_PRMS_FAIL", eventBean.action)) {
            refreshAllData();
        }
    }

    /**
     * Syncs the header and recommended items with SubscribeActionUtil.subscribeMap, treating a
     * missing entry as "0". It is skipped when lastLoadTimestamp already equals
     * Variable.Mix12SubscribeRefreshTime. The timestamp is recorded only once the adapter has
     * items. Any exception, such as subscribeBean still being null, makes it request the detail
     * again instead.
     */
    private void refreshAllData() {
        if (lastLoadTimestamp == Variable.Mix12SubscribeRefreshTime) {
            return;
        }
        try {
            Boolean isSubscribe = SubscribeActionUtil.subscribeMap.get(id_2);
            subscribeBean.setIs_subscribe(isSubscribe != null && isSubscribe ? "1" : "0");
            showSubscribeView(subscribeBean);

            if (recommendSubscribeListAdapter != null && recommendSubscribeListAdapter.getItems() != null) {
                lastLoadTimestamp = Variable.Mix12SubscribeRefreshTime;
                int size = recommendSubscribeListAdapter.getItems().size();
                for (int i = 0; i < size; i++) {
                    SubscribeBean bean = (SubscribeBean) recommendSubscribeListAdapter.getItems().get(i);
                    if (!TextUtils.isEmpty(bean.getSite_id())) {
                        Boolean isSubsbiredRec = SubscribeActionUtil.subscribeMap.get(bean.getSite_id());
                        bean.setIs_subscribe(isSubsbiredRec != null && isSubsbiredRec ? "1" : "0");
                    }
                }
                recommendSubscribeListAdapter.notifyItemRangeChanged(0, recommendSubscribeListAdapter.getItemCount(), "notifyChange");
            }
        } catch (Exception e) {
            getSubscribeDetail();
            e.printStackTrace();
        }
    }

    /**
     * Page-duration tracking fields; this reads subscribeBean directly, so it relies on the detail
     * having loaded.
     */
    @Override
    protected HashMap<String, Object> getPageDurationParams() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("data_module_sign", sign);
        paramsMap.put("event_page_tag", getEventTrackingPageTag());
        paramsMap.put("site_id", subscribeBean.getSite_id());
        paramsMap.put("data_title", subscribeBean.getName());
        return paramsMap;
    }

    @Override
    protected EventTrackNameUtil.EventTrackPageTag getEventTrackingPageTag() {
        return EventTrackNameUtil.EventTrackPageTag.userCenter;
    }

    /**
     * Unregisters from EventUtil to match the registration in onCreate, and dismisses a popup that
     * is still open so it does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        if (harvest10SmartPopupWindow != null) {
            harvest10SmartPopupWindow.dismiss();
        }
    }
}
