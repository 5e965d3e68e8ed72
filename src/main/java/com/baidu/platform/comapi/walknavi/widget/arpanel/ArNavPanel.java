/*
 * Controller for the AR navigation bottom bar and its slide-in small map. The constructor reads
 * the display option first, so smallMapEnabled is settled before the views are wired. It then
 * looks up every child view inside the parent container and attaches small listener classes to
 * them; most of those classes call back into this panel's package-visible fields and methods.
 * updateVisibility shows or hides the small map from the AR mode state. closeBar leaves AR mode by
 * rewriting the mode flags and storing a preference. The static toggleCount is shared by all
 * instances and is reset whenever a panel is built.
 */
package com.baidu.platform.comapi.walknavi.widget.arpanel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bikenavi.R;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.walknavi.model.WalkNaviDisplayOption;
import com.baidu.platform.comapi.walknavi.WalkNaviManager;
import com.baidu.platform.comapi.wnplatform.WNaviModeManager;
import com.baidu.platform.comapi.wnplatform.util.BaseClickListener;
import com.baidu.platform.comapi.wnplatform.util.ScreenUtil;

/**
 * Holds references to views found in the container it was given; it owns none of them except the
 * indoor POI panel, which IndoorPoiClickListener inflates into that container.
 */
public class ArNavPanel {
    private RelativeLayout smallMapDownArrow;
    private LinearLayout smallMapUpArrow;
    private ViewGroup arBarLayout;
    private TextView remainTimeOpenView;
    private TextView remainTimeCloseView;
    private TextView clearPoiView;
    private LinearLayout searchPoiButton;
    private TextView statusText;
    private ImageView statusIcon;
    private RelativeLayout netStatusBar;
    /**
     * Package-visible so that StatusBarTouchListener, created with this panel, can reach it.
     */
    RelativeLayout arStatusBar;
    private TextView normalNavTipView;
    private LinearLayout closeButton;

    /**
     * The open and close bottom bars take turns on screen: showSmallMap animates the open bar in
     * and fades the close bar, and hideSmallMap does the reverse.
     */
    View smallMapOpenBottomBar;
    View smallMapCloseBottomBar;
    View smallMapArcLayout;
    View smallMapShadow;

    /**
     * Stays null until the first tap on the search POI button, when IndoorPoiClickListener
     * inflates it and adds it to the container.
     */
    RelativeLayout indoorPoiPanel;
    Context context;

    private View smallMapOpenButton = null;
    private View smallMapCloseButton = null;
    private ImageView statusCloseView;

    public interface PanelListener {
        void onSmallMapShown();

        void onSmallMapHidden();
    }

    /**
     * Static, so the count is shared by all panels; the constructor sets it to 0 and each
     * hideSmallMap call adds one, including calls from updateVisibility.
     */
    public static int toggleCount = 0;
    ViewGroup container;

    com.baidu.platform.comapi.walknavi.ui.WalkUiController naviController;
    private RelativeLayout smallMapContainer;
    /**
     * Starts true and is changed only by readDisplayOption, which runs in the constructor before
     * any view is bound.
     */
    private boolean smallMapEnabled = true;
    /**
     * Set through attachListener; may stay null, so every callback checks it first.
     */
    PanelListener listener;
    int currentState = -1;
    private int displayMode = 0;

    private int bottomOffset = 0;

    public ArNavPanel(Context context, ViewGroup parent, com.baidu.platform.comapi.walknavi.ui.WalkUiController naviController) {
        this.context = context;
        this.container = parent;
        this.naviController = naviController;
        readDisplayOption();
        bindViews();
        toggleCount = 0;
    }

    /**
     * The bar and the small map are sized from the screen height rather than from the layout file;
     * on a 2000 px tall screen the bar becomes 1100 px and the small map arc 680 px, both pinned
     * to the bottom of the parent.
     */
    private void bindViews() {
        arBarLayout = container.findViewById(R.id.bnav_ar_bar_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arBarLayout.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = (int) (ScreenUtil.getScreenHeight(context) * 0.55);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        arBarLayout.setLayoutParams(params);

        searchPoiButton = container.findViewById(R.id.ar_search_poi);
        searchPoiButton.setOnClickListener(new IndoorPoiClickListener(this));

        smallMapOpenBottomBar = container.findViewById(R.id.small_map_open_bottom_bar);
        smallMapCloseBottomBar = container.findViewById(R.id.small_map_close_bottom_bar);
        smallMapContainer = (RelativeLayout) container.findViewById(R.id.small_map_container);
        smallMapArcLayout = container.findViewById(R.id.small_map_arc_layout);
        smallMapShadow = container.findViewById(R.id.small_map_shadow);
        smallMapOpenButton = container.findViewById(R.id.ar_normal_nav_small_map_open);
        smallMapCloseButton = container.findViewById(R.id.ar_normal_nav_small_map_close);
        // Both the open and the close small-map buttons get the same listener, so tapping either
        // one closes the whole AR bar.
        smallMapOpenButton.setOnClickListener(new ArCloseClickListener());
        smallMapCloseButton.setOnClickListener(new ArCloseClickListener());

        bindStatusViews();

        RelativeLayout.LayoutParams smallMapLayoutParams = (RelativeLayout.LayoutParams) smallMapArcLayout
                .getLayoutParams();
        smallMapLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        smallMapLayoutParams.height = (int) (ScreenUtil.getScreenHeight(context) * 0.34);
        smallMapLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        smallMapArcLayout.setLayoutParams(smallMapLayoutParams);

        smallMapDownArrow = (RelativeLayout) container.findViewById(R.id.small_map_down_arrow);
        smallMapUpArrow = (LinearLayout) container.findViewById(R.id.small_map_up_arrow);
        remainTimeOpenView = (TextView) container.findViewById(R.id.remain_time_small_map_open);
        remainTimeCloseView = (TextView) container.findViewById(R.id.remain_time_small_map_close);

        View smallMapOpenCloseBtn = container.findViewById(R.id.ar_close_small_map_open);
        smallMapOpenCloseBtn.setOnClickListener(new SmallMapCloseClickListener(this));

        smallMapUpArrow.setOnTouchListener(new UpArrowTouchListener(this));

        smallMapDownArrow.setOnTouchListener(new DownArrowTouchListener(this));

        closeButton = (LinearLayout) container.findViewById(R.id.ar_close);
        closeButton.setOnClickListener(new CloseButtonClickListener(this));
        normalNavTipView = (TextView) container.findViewById(R.id.normal_nav_btn_tip);
        normalNavTipView.setVisibility(View.GONE);
    }

    /**
     * Wires the status bar, the clear POI text and the status close icon; the status bar also gets
     * a touch listener.
     */
    private void bindStatusViews() {
        arStatusBar = (RelativeLayout) container.findViewById(R.id.ar_status_bar);
        arStatusBar.setOnTouchListener(new StatusBarTouchListener(this));
        clearPoiView = container.findViewById(R.id.clear_poi);
        clearPoiView.setOnClickListener(new ClearPoiClickListener(this));
        netStatusBar = (RelativeLayout) container.findViewById(R.id.net_status_bar);
        statusIcon = (ImageView) container.findViewById(R.id.status_icon);
        statusText = (TextView) container.findViewById(R.id.status_text);
        statusCloseView = (ImageView) container.findViewById(R.id.status_close);
        statusCloseView.setOnClickListener(new StatusCloseClickListener(this));
    }

    /**
     * Returns early when there is no context, because AnimationUtils needs one to load the
     * slide-out animation.
     */
    final void hideIndoorPoiPanel() {
        if (context == null) {
            return;
        }
        indoorPoiPanel.clearAnimation();
        Animation outAnim = AnimationUtils
                .loadAnimation(context, R.anim.wsdk_anim_rg_right_out);
        // Fill-after keeps the panel at the end position of the slide-out instead of snapping
        // back; IndoorPoiPanelHideListener is told when the animation ends.
        outAnim.setFillAfter(true);
        indoorPoiPanel.setAnimation(outAnim);
        outAnim.setAnimationListener(new IndoorPoiPanelHideListener(this));
    }

    /**
     * Slides the small map arc in over 400 ms; the 400 ms set in code replaces whatever duration
     * the animation resource holds.
     */
    final void showSmallMap() {
        adjustNpcMargin(true);
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.wsdk_anim_small_map_in);
        animation.setDuration(400);
        smallMapArcLayout.setAnimation(animation);
        smallMapArcLayout.setVisibility(View.VISIBLE);
        smallMapArcLayout.startAnimation(animation);
        animation.setAnimationListener(new SmallMapShowListener(this));
        // The listener hears of the map at the start of the slide-in, while the hide path only
        // notifies once the slide-out has ended.
        if (listener != null) {
            listener.onSmallMapShown();
        }
        Animation openBarIn = AnimationUtils.loadAnimation(context,
                R.anim.wsdk_anim_small_map_in);
        openBarIn.setDuration(400);
        smallMapOpenBottomBar.setVisibility(View.VISIBLE);
        smallMapOpenBottomBar.setAnimation(openBarIn);
        smallMapOpenBottomBar.startAnimation(openBarIn);
        // The close bar is faded rather than hidden at once; CloseBarFadeListener is told when the
        // fade ends.
        Animation closeBarOut = AnimationUtils.loadAnimation(context,
                R.anim.wsdk_anim_fadeaway);
        smallMapCloseBottomBar.setAnimation(closeBarOut);
        smallMapCloseBottomBar.startAnimation(closeBarOut);
        closeBarOut.setAnimationListener(new CloseBarFadeListener(this));
    }

    /**
     * Reverses showSmallMap: the shadow disappears at once, and the arc slides out over 400 ms.
     * SmallMapHideListener sets the arc to GONE and notifies the listener only after the slide-out
     * ends, so the animation is not cut short.
     */
    final void hideSmallMap() {
        toggleCount++;
        adjustNpcMargin(false);
        smallMapShadow.setVisibility(View.GONE);
        Animation smallMapOut = AnimationUtils.loadAnimation(context,
                R.anim.wsdk_anim_small_map_out);
        smallMapOut.setDuration(400);
        smallMapArcLayout.setAnimation(smallMapOut);
        smallMapOut.setAnimationListener(new SmallMapHideListener(this));
        smallMapArcLayout.startAnimation(smallMapOut);

        Animation openBarIn = AnimationUtils.loadAnimation(context,
                R.anim.wsdk_anim_comeout);
        smallMapCloseBottomBar.setVisibility(View.VISIBLE);
        smallMapCloseBottomBar.setAnimation(openBarIn);
        smallMapCloseBottomBar.startAnimation(openBarIn);

        // The open bar slides out with the same 400 ms animation as the map, and
        // OpenBarHideListener is told when it ends.
        Animation closeBarOut = AnimationUtils.loadAnimation(context,
                R.anim.wsdk_anim_small_map_out);
        closeBarOut.setDuration(400);
        smallMapOpenBottomBar.setAnimation(closeBarOut);
        smallMapOpenBottomBar.startAnimation(closeBarOut);
        closeBarOut.setAnimationListener(new OpenBarHideListener(this));
    }

    /**
     * Moves the user NPC view up by a tenth of the screen height while the small map is shown: on
     * a 2000 px screen that is a bottom margin of 200 and a top margin of -200. Passing false sets
     * both margins back to 0. Either way the current map status is read and set back unchanged on
     * the navigation map.
     */
    private void adjustNpcMargin(boolean show) {
        if (show) {
            RelativeLayout npcLayout = (RelativeLayout) container
                    .findViewById(R.id.user_npc);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) npcLayout
                    .getLayoutParams();
            params.bottomMargin = (int) (ScreenUtil.getScreenHeight(context) * 0.1);
            params.topMargin = -(int) (ScreenUtil.getScreenHeight(context) * 0.1);
            npcLayout.setLayoutParams(params);
            MapStatus mapStatus = WalkNaviManager.getInstance()
                    .getNaviMap().getMapStatus();
            WalkNaviManager.getInstance()
                    .getNaviMap().setMapStatus(mapStatus);
        } else {
            RelativeLayout npcLayout = (RelativeLayout) container
                    .findViewById(R.id.user_npc);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) npcLayout
                    .getLayoutParams();
            params.topMargin = 0;
            params.bottomMargin = 0;
            npcLayout.setLayoutParams(params);
            MapStatus mapStatus = WalkNaviManager.getInstance()
                    .getNaviMap().getMapStatus();
            WalkNaviManager.getInstance()
                    .getNaviMap().setMapStatus(mapStatus);
        }
    }

    /**
     * Saves the callback and hands back the small map container, so the caller can place its map
     * view inside it.
     */
    public RelativeLayout attachListener(PanelListener l) {
        listener = l;
        return smallMapContainer;
    }

    public TextView getRemainTimeOpenView() {
        return remainTimeOpenView;
    }

    public TextView getRemainTimeCloseView() {
        return remainTimeCloseView;
    }

    public void setBottomOffset(int offset) {
        bottomOffset = offset;
    }

    /**
     * Closes the AR bar, then reports mode 0 to the walk UI controller.
     */
    private class ArCloseClickListener extends BaseClickListener {

        @Override
        public void onViewClick(View v) {
            closeBar();
            if (naviController instanceof com.baidu.platform.comapi.walknavi.ui.WalkUiController) {
                naviController.onModeChanged(0);
            }
        }
    }

    /**
     * A custom bar layout leaves smallMapEnabled at its default of true. It turns false only when
     * an option exists and asks for no bottom small map. A missing option also gives true.
     */
    private void readDisplayOption() {
        WalkNaviDisplayOption option = WalkNaviManager.getInstance().getDisplayOption();
        if (option != null && option.getIsCustomWNaviRgBarLayout()) {
            // custom bar layout: the small map setting stays unchanged
        } else if (option != null && !option.getIsShowBottomSmallMapUI()) {
            smallMapEnabled = false;
        } else {
            smallMapEnabled = true;
        }
    }

    /**
     * Decides only from the mode manager and smallMapEnabled. With AR on, the bar is shown and the
     * small map is shown or hidden, and the search POI button is hidden unless POI search is on.
     * With AR off, the small map is hidden and the NPC margins are reset.
     */
    public void updateVisibility(int flag) {
        if (WNaviModeManager
                .getInstance().isArEnabled()) {
            arBarLayout.setVisibility(View.VISIBLE);
            if (smallMapEnabled) {
                showSmallMap();
            } else {
                hideSmallMap();
            }
            if (!WNaviModeManager
                    .getInstance().isSearchPoiEnabled()) {
                searchPoiButton.setVisibility(View.GONE);
            }
        } else {
            // The call to hideSmallMap already resets the NPC margins; the close bottom bar is
            // then set to GONE, so neither bottom bar stays on screen.
            hideSmallMap();
            adjustNpcMargin(false);
            if (smallMapCloseBottomBar != null) {
                smallMapCloseBottomBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the bar, clears mode flag 2 and sets flag 1, then switches to that mode. For example,
     * flags 6 (binary 110) become 4 and then 5, and flags 2 become 1.
     */
    public void closeBar() {
        arBarLayout.setVisibility(View.GONE);
        int currentState = WNaviModeManager
                .getInstance().getModeFlags();
        // clear flag 2 and set flag 1
        currentState = (currentState & ~2) | 1;
        WalkNaviManager.getInstance().switchNaviMode(currentState, false);
        // Stores in preferences that the normal navigation button has been used.
        WalkNaviManager.getInstance().getPreferences().putBoolean(
                "normal_nav_btn_has_click", true);
    }
}
