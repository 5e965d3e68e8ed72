/*
 * Hosts fragment pages in a tab-layout pager and decides, on each page selection, whether the page
 * stays shown or the selection is turned into a jump elsewhere. onPageSelected parses a column_id
 * from the tab's link and sends a column statistics report once per newly selected position. It
 * then either opens the "MAgent" activity or an external link, or keeps the page. After a jump,
 * the pager is moved back one second later to lastPosition, the last position that was kept. views
 * and tagBeanList must be set before a page is selected. setViewPagerAdapter sets both, creates
 * the SimpleFragmentPagerAdapter once, and afterwards feeds new lists into it.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsPageType;
import com.zenbefen.android.util.ReflectUtil;

import java.util.List;
import java.util.Map;

public class FragmentStatePagerViewOfTabLayout extends TabPagerViewOfTabLayout {

	/**
	 * Fragments shown by the pager, indexed like tagBeanList; onPageSelected reads both lists at
	 * the same position.
	 */
	private List<Fragment> views;

	protected Handler handler;

	protected List<TagBean> tagBeanList;

	public boolean isSubListContainer;

	/**
	 * Last position the user stayed on; it is not updated when a selection leads to a jump, so the
	 * delayed setCurrentIndex returns there.
	 */
	private int lastPosition = 0;
	/**
	 * Position of the last statistics report; starting at -1 lets the first selection, even of
	 * position 0, be reported.
	 */
	private int lastPositionForReport = -1;
	/**
	 * 跳转到外部链接后置为 true；为 true 时不再发送栏目统计
	 */
	public boolean needReselectLastPosition = false;

	public FragmentStatePagerViewOfTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = Util.getHandler(context);
	}

	public FragmentStatePagerViewOfTabLayout(Context context, int tagPagerLayoutId, Map<String, String> map, BaseActionBar actionBar) {
		super(context, map, actionBar);
		handler = Util.getHandler(mContext);
	}

	public FragmentStatePagerViewOfTabLayout(Context context, Map<String, String> map) {
		super(context, map);
		handler = Util.getHandler(mContext);
	}

	/**
	 * Passed to the adapter only when it is first created in setViewPagerAdapter, so it must be
	 * set before that call to take effect.
	 */
	private boolean openColumnSort;

	public void openColumnSort(boolean openColumnSort) {
		this.openColumnSort = openColumnSort;
	}

	public void onPageSelected(final int position) {
		super.onPageSelected(position);
		// Both lists are indexed by position, so they are expected to have matching sizes; an
		// empty list ends handling here.
		if(views.size() == 0 || tagBeanList.size() == 0){
			return;
		}
		final Fragment view = views.get(position);
		TagBean tagBean = tagBeanList.get(position);
		String columnId = null;
		try {
			// Extracts column_id from the query. For "h/p?x=1&column_id=42", splitting on "?"
			// gives "x=1&column_id=42", splitting that on "&" gives the parameters, and the first
			// one containing "column_id" yields "42". The query must contain "&", so
			// "h/p?column_id=42" leaves columnId null.
			if(!Util.isEmpty(tagBean.getLinkUrl()) && tagBean.getLinkUrl().contains("column_id") && tagBean.getLinkUrl()
					.contains("?")){
				String[] urlArray = tagBean.getLinkUrl().split("\\?");
				if(urlArray != null && urlArray.length > 1 && urlArray[1].contains("&")){
					String[] paramArrray = urlArray[1].split("&");
					int i;
					for(i = 0; i < paramArrray.length; i++){
						if(paramArrray[i].contains("column_id")){
							String[] idArray = paramArrray[i].split("=");
							if(idArray != null && idArray.length > 1){
								columnId = idArray[1];
								break;
							}
						}
					}
				}
			}
			// Reports only when the position differs from the last reported one, so reselecting
			// the same tab sends nothing. After a jump, or in a sub list container, the report is
			// skipped but the position is still recorded.
			if(lastPositionForReport != position){
				if(!needReselectLastPosition && !isSubListContainer){
					HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getColumnParams(mContext, tagBean.getId(), tagBean.getName(), tagBean.getTitle()));
				}
				lastPositionForReport = position;
			}
			// The configured recommend id is compared with the tab's own id and with the parsed
			// columnId. Both checks require the configured id to be non-empty, so an empty
			// configured id never triggers the branch below.
			boolean isRecommendId = !Util.isEmpty(Variable.MAGENT_RECOMMENT_ID) && !Util
					.isEmpty(tagBeanList.get(position).getId());
			boolean isRecommend = (position < tagBeanList.size() && TextUtils.equals(Variable.MAGENT_RECOMMENT_ID,
					tagBeanList.get(position).getId()) && isRecommendId);
			boolean isRecommendColumnId = !Util.isEmpty(Variable.MAGENT_RECOMMENT_ID) && !Util.isEmpty(columnId);
			boolean isRecommendColumn = TextUtils.equals(Variable.MAGENT_RECOMMENT_ID, columnId) && isRecommendColumnId;
			if(isRecommend || isRecommendColumn){
				// If the activity class cannot be resolved, this returns without touching
				// lastPosition and without reaching the link handling below.
				Class pathClass = ReflectUtil.getClass(Go2Util.getActivityName("MAgent"));
				if(pathClass == null){
					return;
				}
				Intent intent = new Intent(mContext, pathClass);
				Bundle bundle = new Bundle();
				bundle.putString("title", tagBeanList.get(position).getName());
				intent.putExtra("extra", bundle);
				mContext.startActivity(intent);
				// lastPosition stays unchanged, so one second later the pager moves off the
				// recommend tab back to the page shown before.
				postDelayed(new Runnable() {
					@Override
					public void run() {
						setCurrentIndex(lastPosition);
					}
				}, 1000L);
				return;
			}
		} catch (Exception e) {
			// Exceptions from parsing, reporting or launching are printed, and handling continues
			// with the link check below.
			e.printStackTrace();
		}
		if(!TextUtils.isEmpty(tagBean.getLinkUrl()) && !tagBean.getLinkUrl().startsWith("mxuinner://")){
			String link = tagBean.getLinkUrl();
			if(link.contains("?") && !link.endsWith("?")){
				Bundle bundle = getLinkBundle(link);
				String params = bundle.getString("mxu_params");
				if(!Util.isEmpty(params) && params.contains("mxuinner=1")){
					if(view != null){
						// setUserVisibleHint(true) is called only on a fragment whose hint is
						// already true; a fragment not marked visible is left unchanged.
						if(view.getUserVisibleHint()){
							view.setUserVisibleHint(true);
						}
					}
				} else {
					goToLink(tagBean);
					// From here on, later selections no longer send column reports. Returning
					// skips the update of lastPosition, so the delayed return in goToLink goes to
					// the earlier page.
					needReselectLastPosition = true;
					return;
				}
			} else {
				goToLink(tagBean);
				needReselectLastPosition = true;
				return;
			}
		} else {
			if(view != null){
				if(view.getUserVisibleHint()){
					view.setUserVisibleHint(true);
				}
			}
		}
		// Only positions whose page stays shown become the target of later delayed returns.
		lastPosition = position;
	}

	/**
	 * Opens the tab's link through Go2Util.goTo with statistics extras: tag id, column name, the
	 * module's "uniqueid", and list_container as the source page. It then schedules the pager back
	 * to lastPosition after one second, as the recommend branch does.
	 */
	private void goToLink(TagBean tagBean) {
		Bundle tempBundle = new Bundle();
		tempBundle.putString("statistics_tag_id", tagBean.getId());
		tempBundle.putString("Statistics_Column_Name", tagBean.getName());
		tempBundle.putString("sign_of_listcontainer", ConfigureUtils.getMultiValue(module_data, "uniqueid", ""));
		tempBundle.putString(Constants.H5_FROM_PAGE_FLAG, String.valueOf(StatsPageType.list_container));
		Go2Util.goTo(mContext, "", tagBean.getLinkUrl(), "", tempBundle);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setCurrentIndex(lastPosition);
			}
		}, 1000L);
	}

	/**
	 * 拆分链接中 ? 前后的部分，生成跳转用的 Bundle
	 */
	public Bundle getLinkBundle(String link) {
		Bundle bundle = new Bundle();
		String sign = "";
		if(!TextUtils.isEmpty(link) && link.contains("?")){
			String[] link_temp = link.split("\\?");
			if(link_temp.length > 1 && !TextUtils.isEmpty(link_temp[1])){
				bundle.putString("mxu_params", link_temp[1]);
			}
			sign = link_temp[0];
		}
		bundle.putString("HIDE_ACTIONBAR", "1");
		bundle.putString("sign", sign);
		return bundle;
	}

	@Override
	public void enableTabBar(boolean enable) {
		// GONE removes the bar from layout entirely instead of only hiding it.
		mCompColumnBarBase.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setCanScroll(boolean canScroll) {
		mViewPager.setCanScroll(canScroll);
	}

	public boolean isCanScroll() {
		return mViewPager.isCanScroll();
	}

	public void setViews(List<Fragment> views) {
		this.views = views;
	}

	public MyViewPager getViewPager() {
		return mViewPager;
	}

	public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
		return mCompColumnBarBase;
	}

	public void setViewPagerAdapter(List<Fragment> views, List<TagBean> tagBeanList, boolean justAddData,
									FragmentManager fm) {
		// isChangeTag is false here, so the adapter's destroyItem keeps old pages when it is
		// refreshed.
		setViewPagerAdapter(views, tagBeanList, justAddData, false, fm);
	}

	public void setViewPagerAdapter(List<Fragment> views, List<TagBean> tagBeanList, boolean justAddData,
									boolean isChangeTag, FragmentManager fm) {
		this.views = views;
		this.tagBeanList = tagBeanList;
		setTagBeans(tagBeanList);
		// The first call builds the adapter with fm and applies openColumnSort. Later calls ignore
		// fm and push the new lists into the existing adapter after updateViewPagerAdapter.
		if(mPagerAdapter == null){
			mPagerAdapter = new SimpleFragmentPagerAdapter(fm, views, tagBeanList);
			((SimpleFragmentPagerAdapter) mPagerAdapter).openColumnSort(openColumnSort);
			setViewPagerAdapter(mPagerAdapter);
		} else {
			updateViewPagerAdapter(justAddData);
			((SimpleFragmentPagerAdapter) mPagerAdapter).updateViews(isChangeTag, views, tagBeanList);
		}
	}

	public void setSubListContainer(boolean isSubListContainer) {
		// When true, onPageSelected records positions but sends no column reports.
		this.isSubListContainer = isSubListContainer;
	}
}
