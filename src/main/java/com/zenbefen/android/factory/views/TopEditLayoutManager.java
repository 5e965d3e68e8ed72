/*
 * Adds a floating edit button to the bottom-right of a content view's parent while
 * ConfigureUtils.mAppFloatList has entries, and removes an existing button once that list is null
 * or empty. Button clicks go to the listener. The default listener opens the only entry's module
 * directly, or, when there are several entries, lazily builds a FloatingActionMenu from the list
 * and toggles it. The button, menu and dark mask are created once and cached in fields.
 * removeTopEditView clears the button and menu so that a later showTopEditView call rebuilds them.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.library.DefaultAnimationHandler2;
import com.library.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

public class TopEditLayoutManager {

    private View           contentView;
    private ViewGroup      parentLayout;
    private Context        mContext;

    private View topEditView;
    private View topEditMaskView;
    private ImageButton imageButton;
    private View menuOpenFrame;
    private FloatingActionMenu centerBottomMenu;
    private TopEditFunctionListenenr mListener;
    /**
     * With exactly one float entry this navigates straight to it, passing an empty string and null
     * as the extra arguments. With more than one entry it toggles the fan menu, and with zero
     * entries it does nothing.
     */
    TopEditFunctionListenenr mDefaultListener = new TopEditFunctionListenenr() {

        @Override
        public void onEditMainClick() {
            if (ConfigureUtils.mAppFloatList.size()==1) {
                ModuleBean bean  = ConfigureUtils.mAppFloatList.get(0);
                Go2Util.goTo(mContext, bean.getModule_id(), bean.getOutlink(), "", null);
            }else if (ConfigureUtils.mAppFloatList.size()>1) {
                toggleMenu();
            }
        }
    };
    /**
     * A caller-supplied listener takes over clicks completely; the fan menu is only built and
     * toggled from the default listener.
     */
    public TopEditLayoutManager(TopEditFunctionListenenr listener){
        mListener = listener;
    }
    public TopEditLayoutManager() {
        mListener = mDefaultListener;
    }

    /**
     * Resolves mContext and the view the button is added to: the content view's own parent if it
     * is attached, otherwise the android.R.id.content view of its root. Both cases cast to
     * ViewGroup, and parentLayout can end up null, which showTopEditView checks.
     */
    private void getContentLayoutParams() {
        mContext = contentView.getContext();
        if (contentView.getParent() != null) {
            parentLayout = (ViewGroup) contentView.getParent();
        } else {
            parentLayout = (ViewGroup) contentView.getRootView().findViewById(android.R.id.content);
        }
    }
    /**
     *
     * @param contentView
     * @param isTabMenu   是否有导航栏
     */
    public void showTopEditView(View contentView,boolean isTabMenu){
        if (ConfigureUtils.mAppFloatList != null && ConfigureUtils.mAppFloatList.size() != 0 ) {
            // Returns early if a button is already shown, so repeated calls add no second button
            // and a different contentView is ignored until the button is removed.
            if (topEditView != null) {
                return;
            }

            this.contentView = contentView;
            getContentLayoutParams();
            if (parentLayout == null) {
                return;
            }
            // The view is inflated without a parent, so its placement comes entirely from the
            // params built below.
            topEditView = LayoutInflater.from(mContext).inflate(R.layout.top_edit_layout, null);
            imageButton = (ImageButton) topEditView.findViewById(R.id.top_edit_btn);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onEditMainClick();
                }
            });
            // Pins the button to the bottom-right corner with a right margin of toDip(12).
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // With a tab bar the bottom margin is toDip(menuHeight) plus toDip(22), where
            // menuHeight comes from the config map and defaults to 50, so the button sits above
            // the bar; without one it is only toDip(22).
            if(isTabMenu){
                param.bottomMargin = Util.toDip(
                        ConfigureUtils.getMultiNum(ConfigureUtils.config_map,"attrs/menuHeight",50))+Util.toDip(22f);
            }
            else{
                param.bottomMargin = Util.toDip(22f);
            }
            param.rightMargin = Util.toDip(12f);
            parentLayout.addView(topEditView, param);
        } else {
            // The float list is now empty or null, so a button left over from an earlier call is
            // taken down.
            if (topEditView != null) {
                removeTopEditView();
            }
        }
    }


    /**
     * Inflated once and reused. Its frame gets a translucent dark background, and tapping anywhere
     * on the mask closes the menu with animation.
     */
    private View getDarkMaskView() {
        if (topEditMaskView == null) {
            topEditMaskView = LayoutInflater.from(mContext).inflate(R.layout.top_edit_mask_layout, null);
            menuOpenFrame = topEditMaskView.findViewById(R.id.top_edit_bg_frame);
            menuOpenFrame.setBackgroundColor(Color.parseColor("#70000000"));
            topEditMaskView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    closeWindow(true);
                }
            });
        }
        return topEditMaskView;
    }

    /**
     * The menu is built only on the first call, from the float list as it is at that moment; later
     * list changes are not reflected until removeTopEditView clears centerBottomMenu.
     */
    private void toggleMenu() {
        if (centerBottomMenu == null) {
            DefaultAnimationHandler2 animationHandler = new DefaultAnimationHandler2();
            List<FloatingActionMenu.Item> buttonList = new ArrayList<FloatingActionMenu.Item>();
            int count = ConfigureUtils.mAppFloatList.size();
            for (int i = 0; i < count; i++) {
                final ModuleBean bean = ConfigureUtils.mAppFloatList.get(i);
                ImageView btnView = new ImageView(mContext);
                // Falls back to getIcon1 when getIcon is empty.
                ImageLoaderUtil.loadingImg(mContext, TextUtils.isEmpty(bean.getIcon())
                        ? bean.getIcon1() : bean.getIcon(), btnView, Util.toDip(35), Util.toDip(35));
                buttonList.add(new FloatingActionMenu.Item(btnView, Util.toDip(35), Util.toDip(35)));
                btnView.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        // An item tap navigates to that entry, then closes the menu without
                        // animation.
                        Go2Util.goTo(mContext, bean.getModule_id(), bean.getOutlink(), "", null);
                        closeWindow(false);
                    }
                });
            }
            // Up to three items fan from 270 to 180 degrees. Each item beyond three widens both
            // ends by 45 and enables rotation: four items give 315 and 135, and five give 360 and
            // 90.
            int startAngle = 270, endAngle = 180;
            boolean isRoateAngle = false;
            int buttonListSize = buttonList.size();
            if (buttonListSize >= 4) {
                startAngle = 270 + (buttonList.size() - 3) * 45;
                endAngle = 180 - (buttonList.size() - 3) * 45;
                isRoateAngle = true;
            }
            // Items are laid out on a toDip(80) radius around the edit button.
            centerBottomMenu = new FloatingActionMenu(imageButton, 180, startAngle, Util.toDip(80), buttonList, animationHandler, true, null, false);
            if (isRoateAngle) {
                centerBottomMenu.setRotateEnable(endAngle, 180);
            }
            centerBottomMenu.setMaskBgView(getDarkMaskView());
            centerBottomMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
                @Override
                public void onMenuOpened(FloatingActionMenu menu) {
                    imageButton.startAnimation(getRotateAnim((float) 0, (float) 45));
                }

                @Override
                public void onMenuClosed(FloatingActionMenu menu) {
                    imageButton.startAnimation(getRotateAnim((float) 45, (float) 0));
                }
            });
        }
        // Alternates: an open menu is closed and a closed one is opened, both animated.
        if (centerBottomMenu != null && centerBottomMenu.isOpen()) {
            centerBottomMenu.close(true);
        } else if (centerBottomMenu != null) {
            centerBottomMenu.open(true);
        }
    }


    /**
     * Must only run after showTopEditView has set parentLayout. It finds the button among the
     * parent's children by identity. The fields are cleared only when the button is found; if it
     * is not there they stay set, and showTopEditView keeps returning early.
     */
    public void removeTopEditView(){
        closeWindow(false);
		int index = -1;
		int count = parentLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			if(topEditView==parentLayout.getChildAt(i)){
				index = i;
				break;
			}
		}
		if(-1!=index){
			parentLayout.removeViewAt(index);
			topEditView = null;
			centerBottomMenu = null;
		}
    }

    /**
     * Closing only when open keeps removal and mask taps harmless while the menu is already
     * closed.
     */
    private void closeWindow(boolean needAnimation) {
        if (centerBottomMenu != null && centerBottomMenu.isOpen()) {
            centerBottomMenu.close(needAnimation);
        }
    }

    /**
     * Rotates around the view's centre over 300 ms. fillAfter keeps the final angle, so the button
     * stays at 45 degrees while the menu is open.
     */
    protected RotateAnimation getRotateAnim(Float fromDegrees, Float toDegrees) {
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        rotate.setStartOffset(0);
        return rotate;
    }

    /**
     * Receives taps on the main edit button.
     */
    public interface TopEditFunctionListenenr {

        void onEditMainClick();

    }
}
