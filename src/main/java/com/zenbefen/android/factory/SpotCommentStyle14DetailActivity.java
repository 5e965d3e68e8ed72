/*
 * Detail page for a spot comment that adds an optional "编辑" edit menu to its parent page and uses
 * a 27 dp avatar. The steps run in order: getModuleData reads the config switch, initActionBar
 * adds the menu hidden, and onDetailDataSet shows it only when the switch is on and the loaded
 * post passes the edit-permission check. A click opens the SpotReportStyle14 page in edit mode
 * with the current post. A "ReportSuccess" event with a true payload closes this page.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Spot14AuthorityUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;

public class SpotCommentStyle14DetailActivity extends SpotCommentDetailActivity{

	private boolean isShowEditMenu = false;
	private TextView editMenu;

	@Override
	public 	void setImage(ImageData imageData, ImageView imageView) {
		// Avatars load at 27 x 27 dp, with the style-14 user icon as placeholder.
		SpotUtil.loadImage(mContext, imageData, imageView, Util.dip2px(27), Util.dip2px(27), R.drawable.spot14_user_icon_2x);
	}


	@Override
	protected void getModuleData() {
		super.getModuleData();
		// attrs/isShowEditButton defaults to "0", which keeps the edit menu off.
		isShowEditMenu = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowEditButton", "0"));
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();

		editMenu = Util.getNewTextView(mContext);
		// The height matches the 45 dp action bar, and the width wraps the text.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.dip2px(45));
		editMenu.setLayoutParams(params);
		editMenu.setText("编辑");
		editMenu.setTextSize(15);
		editMenu.setPadding(Util.dip2px(8), 0, Util.dip2px(8), 0);
		editMenu.setGravity(Gravity.CENTER);
		editMenu.setTextColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/navBarTitleColor", "attrs/navBarTitleColor", "#ffffff"));

		// Menu id 7 must match the check in onMenuClick.
		actionBar.addMenu(7,editMenu,false);
		// Hidden until onDetailDataSet knows whether the loaded post may be edited.
		editMenu.setVisibility(View.GONE);
	}

	@Override
	public void onMenuClick(int menuID, View view) {
		super.onMenuClick(menuID, view);
		// Requires both id 7 and the config switch, so the click does nothing when the feature is
		// off.
		if (menuID == 7 && isShowEditMenu){
			Bundle bundle = new Bundle();
			// Reads spotBean directly, so it must be loaded by the time the menu is clicked; the
			// menu only becomes visible after a non-null spotBean passes the permission check.
			bundle.putString("tid",spotBean.getId());
			bundle.putString("title",spotBean.getTitle());
			// The post title is sent under both "title" and "t_title".
			bundle.putString("t_title",spotBean.getTitle());
			bundle.putString("prefx",spotBean.getTopic_prefix());
			// "1" marks the report page as editing this post rather than creating a new one.
			bundle.putString("editMode","1");
			bundle.putSerializable(Constants.DATA,spotBean);
			Go2Util.goTo(mContext, Go2Util.join(sign, "SpotReportStyle14", null), "", "", bundle);
		}
	}

	@Override
	protected void onDetailDataSet() {
		// When the feature is off, visibility is not touched and the menu stays GONE from
		// initActionBar.
		if (isShowEditMenu){
			if (spotBean != null) {
			    editMenu.setVisibility(Spot14AuthorityUtil.canEditPost(spotBean) ? View.VISIBLE : View.GONE);
            } else {
				editMenu.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onEventMainThread(EventBean event) {
		super.onEventMainThread(event);
		if (EventUtil.isEvent(event, sign, "ReportSuccess")) {
			// The event payload must be a Boolean; only true closes the page.
			if ((boolean) event.object) {
				finish();
			}
		}
	}

}
