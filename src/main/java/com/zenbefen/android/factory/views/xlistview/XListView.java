/*
 * A ListView with a pull-down refresh header and a pull-up load-more footer. init must run first,
 * because it creates mScroller, the header and the footer. setAdapter then attaches the footer
 * views once. During a drag, onTouchEvent divides raw Y changes by OFFSET_RADIO and uses them to
 * open the header or grow the footer's bottom margin. On release it decides whether to refresh or
 * load more, and starts mScroller to settle the view. computeScroll then writes each scroller
 * value to the header height or the footer margin, as chosen by mScrollBack. The list registers
 * itself as its own scroll listener and forwards each event to the listener the caller supplies.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * -1 means no gesture is in progress. Any action other than down or move resets it to -1, and
	 * the next event seeds it from its raw Y.
	 */
	public float mLastY = -1; // save event y
	public Scroller mScroller; // used for scroll back
	/**
	 * Holds the listener given to setOnScrollListener. The base list keeps this view as its real
	 * listener and forwards both callbacks here.
	 */
	public OnScrollListener mScrollListener; // user's scroll listener

	// the interface to trigger refresh and load more.
	public IXListViewListener mListViewListener;

	// -- header view
	public IXListViewHeader mHeaderView;
	public IXListViewFooter mFooterView;
	public RelativeLayout mExtraHeaderView;
	public View mHeaderViewContent;
	public TextView topSpace;

	public boolean mEnablePullRefresh = true;
	public boolean mPullRefreshing = false; // is refreashing.

	// -- footer view
	public boolean mEnablePullLoad;
	public boolean mPullLoading;
	/**
	 * Set once setAdapter has added the footer views, so later setAdapter calls don't add them
	 * again. setFooterReady can change it.
	 */
	public boolean mIsFooterReady = false;

	/**
	 * True while load-more is disabled but the footer is showing its no-more-data state.
	 * updateFooterHeight ignores drags while it is set.
	 */
	private boolean isShow = false;
	/**
	 * True during down and move events, false after any other action. onScroll only collapses
	 * extra header height when this is false.
	 */
	private boolean isTouched = false;

	// total list items, used to detect is at the bottom of listview.
	public int mTotalItemCount;

	// for mScroller, scroll back from header or footer.
	public int mScrollBack;
	/**
	 * Values of mScrollBack. They tell computeScroll whether the running mScroller animation
	 * drives the header height or the footer bottom margin.
	 */
	public final static int SCROLLBACK_HEADER = 0;
	public final static int SCROLLBACK_FOOTER = 1;

	public final static int PULL_LOAD_MORE_DELTA = 50; // when pull up > 50px
													// at bottom, trigger
													// load more.
	public final static float OFFSET_RADIO = 1.8f; // support iOS like pull
													// feature.

	public String refresh_time;
	private Context mContext;
	private int topMargin, bottomMargin;
	private ListTapClickListener tapListener;
	private ListStopListener stopListener;

	private RemoveColumnListener removeHeaderListener;

	public TextView mFooterClickTv;

	private OnExtraHeaderSmoothScrollListener smoothScrollListener;

	private ResetListHeaderListener resetListHeaderListener;
	/**
	 * Raw Y change of the latest move, positive when the finger moves down. computeFooter reuses
	 * it after scrolling stops.
	 */
	private float scrollDeltaY;
	/**
	 * Height of the view set through setExtraHeaderView. Header thresholds and the header's
	 * resting height are shifted up by this amount.
	 */
	private int topExtraMargin = 0;

	private String mNoMoreDataType;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void init(int topMargin, int bottomMargin) {
		init(topMargin, bottomMargin,"0");
	}

	/**
	 * Style "0" falls back to Variable.HGRefreshStyle. Then "1" or "2" give XListViewHeader, "3"
	 * gives XListViewHeader3, "-1" gives the empty header, and any other value gives
	 * XListViewMXUHeader. topSpace is added first, so it sits above the refresh header. A
	 * noMoreDataType of "1" selects XListViewFooterStyle3.
	 */
	public void init(int topMargin, int bottomMargin,String style) {
		this.topMargin = topMargin;
		this.bottomMargin = bottomMargin;
		mScroller = new Scroller(mContext, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);

		// init header view
		topSpace = Util.getNewTextView(mContext);
		topSpace.setHeight(topMargin);
		addHeaderView(topSpace);
		if (TextUtils.equals(style, "0")) {
			style = Variable.HGRefreshStyle;// 默认使用预先定义的
		}
		if (TextUtils.equals("1", style) || TextUtils.equals("2", style)) {
			mHeaderView = new XListViewHeader(mContext);
		} else if (TextUtils.equals("3", style)) {
			mHeaderView = new XListViewHeader3(mContext);
		} else if (TextUtils.equals("-1", style)) {
			mHeaderView = new XListViewEmptyHeader(mContext);
		} else {
			mHeaderView = new XListViewMXUHeader(mContext);
		}
		mExtraHeaderView = (RelativeLayout) mHeaderView.getView().findViewById(R.id.xlistview_header_extra);
		mHeaderViewContent = mHeaderView.getView().findViewById(R.id.xlistview_header_content);
		addHeaderView(mHeaderView.getView());

		mHeaderView.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		
		// 禁用越界滚动效果
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);

		mNoMoreDataType = ConfigureUtils.getMultiValue(ConfigureUtils.attrs_map, "noMoreDataType", "0");

		// init footer view
		if (TextUtils.equals("1", mNoMoreDataType)) {
			mFooterView = new XListViewFooterStyle3(mContext);
		} else {
			mFooterView = new XListViewFooterStyle2(mContext);
		}

		// Click target in the footer. setPullLoadEnable attaches or clears its click listener.
		mFooterClickTv = (TextView) mFooterView.getView().findViewById(R.id.xrefreshview_footer_click);

	}

	/**
	 * Sets the spacer to topMargin plus addHight. Calls replace each other rather than adding up.
	 */
	public void addTopMargin(int addHight) {
		topSpace.setHeight(topMargin + addHight);
	}

	/**
	 * Puts view into the header's extra slot at the given height and opens the header to that
	 * height, so the view shows without pulling. That height becomes the resting height that
	 * resetHeaderHeight scrolls back to.
	 */
	public void setExtraHeaderView(View view, int height) {
		topExtraMargin = height;
		mHeaderView.setTopExtraMargin(height);
		mExtraHeaderView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height));
		mExtraHeaderView.addView(view);
		mHeaderView.setVisiableHeight(height);
	}

	/**
	 * Collapses the extra slot to zero height and zeroes topExtraMargin, so later header resets
	 * end at zero.
	 */
	public void removeExtraHeaderView(View view) {
		topExtraMargin = 0;
		mExtraHeaderView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mExtraHeaderView.removeView(view);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView.getView());
			TextView footerTv = Util.getNewTextView(mContext);
			footerTv.setHeight(bottomMargin);
			addFooterView(footerTv);
		}

		super.setAdapter(adapter);
		// Every adapter change re-enables load-more and snaps any leftover footer margin back.
		setPullLoadEnable(true);
		resetFooterHeight();
	}

	public void setFooterReady(boolean isReady) {
		mIsFooterReady = isReady;
	}

	/**
	 * enable or disable pull down refresh feature.
	 * 
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!mEnablePullRefresh) { // disable, hide the content
			mHeaderViewContent.setVisibility(View.INVISIBLE);
		} else {
			mHeaderViewContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * enable or disable pull up load more feature.
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		setPullLoadEnable(enable, false);
	}

	/**
	 * Disabling with isList while the adapter holds items beyond the two headers and two footers
	 * keeps the footer visible in its no-more-data state, and isShow then blocks footer drags. For
	 * example, a count of 7 leaves 3 items, so the footer is shown. Otherwise disabling hides the
	 * footer. Enabling clears mPullLoading, restores the normal hint, and makes a footer click
	 * start loading.
	 */
	public void setPullLoadEnable(boolean enable, boolean isList) {
		mEnablePullLoad = enable;

		isShow = false;
		if (!mEnablePullLoad) {
			if (isList && this.getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount() > 0) {
				mFooterView.getView().setVisibility(View.VISIBLE);
				isShow = true;
				mFooterView.showState(true);
			} else {
				mFooterView.getView().setVisibility(View.GONE);
			}
			mFooterClickTv.setOnClickListener(null);
		} else {
			mPullLoading = false;
			mFooterView.showState(false);
			mFooterView.getView().setVisibility(View.VISIBLE);
			mFooterView.setState(0);

			// both "pull up" and "click" will invoke load more.
			mFooterClickTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {
		// Acts only while refreshing. It runs the header's finish animation, then after 500 ms
		// scrolls the header back over 500 ms. The smooth-scroll listener is notified either way.
		if (mPullRefreshing == true) {
			mPullRefreshing = false;
			mHeaderView.finishAnimation(mHeaderViewContent.getHeight());
			Util.getHandler(mContext).postDelayed(new Runnable() {
				@Override
				public void run() {
					resetHeaderHeight(500);
				}
			}, 500);
		}
		if (smoothScrollListener != null)
			smoothScrollListener.SmoothScroll();
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		if (mPullLoading == true) {
			mPullLoading = false;
			mFooterView.setState(0);
		}
	}

	public String getRefreshTime() {
		return refresh_time;
	}

	public void setRefreshTime(String time) {
		refresh_time = time;
	}

	/**
	 * Runs after each header drag update and each scroller step. Only listeners that implement
	 * OnXScrollListener receive it.
	 */
	public void invokeOnScrolling() {
		if (mScrollListener instanceof OnXScrollListener) {
			OnXScrollListener l = (OnXScrollListener) mScrollListener;
			l.onXScrolling(this);
		}
	}

	/**
	 * Adds delta to the header's visible height. While refresh is enabled and idle, the header
	 * enters state 1 once it is taller than its content plus topExtraMargin, and state 0
	 * otherwise. Example: content 60, extra 0, height 50, delta 15 gives 65, which is over 60, so
	 * state 1. setSelection(0) keeps the list pinned to the top while pulling.
	 */
	public void updateHeaderHeight(float delta) {
		if (delta == 0)
			return;
		int visiableHeight = mHeaderViewContent.getHeight();
		mHeaderView.setVisiableHeight((int) delta + getHeaderViewHeight());
		if (mEnablePullRefresh && !mPullRefreshing) { // 未处于刷新状态，更新头部状态
			if (getHeaderViewHeight() > mHeaderViewContent.getHeight() + topExtraMargin) {
				mHeaderView.setState(1, visiableHeight, visiableHeight);
			} else {
				mHeaderView.setState(0, visiableHeight, (int) delta + getHeaderViewHeight()
						- topExtraMargin);
			}
		}
		setSelection(0); // scroll to top each time
	}

	/**
	 * reset header view's height.
	 */
	public void resetHeaderHeight(int time) {
		int height = getHeaderViewHeight();
		if (mPullRefreshing && height <= mHeaderViewContent.getHeight()) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (mPullRefreshing && height > mHeaderViewContent.getHeight()) {
			finalHeight = mHeaderViewContent.getHeight() + mHeaderView.getAd_Height();
		} 
		mScrollBack = SCROLLBACK_HEADER;
		mScroller.startScroll(0, height, 0, topExtraMargin + (finalHeight - height), time);
		// trigger computeScroll
		if (resetListHeaderListener != null)
			resetListHeaderListener.resetHeader();
		invalidate();
	}

	/**
	 * Called when scrolling goes idle. It repeats the move-time footer test with touch false, so
	 * reaching the bottom by fling can also start loading.
	 */
	public void computeFooter() {
		if (this.getLastVisiblePosition() == mTotalItemCount - 1
				&& (mFooterView.getBottomMargin() > 0 || scrollDeltaY < 0)) {
			updateFooterHeight(-scrollDeltaY / OFFSET_RADIO, false);
		}
	}

	/**
	 * Ignored in the no-more-data state. With touch false, or when the new margin exceeds
	 * PULL_LOAD_MORE_DELTA, it starts loading and snaps the footer back; otherwise the footer
	 * returns to state 0. Example: margin 40 plus delta 15 gives 55, which is over 50, so it
	 * loads. Only touch calls apply the margin and keep the last item selected.
	 */
	public void updateFooterHeight(float delta, boolean touch) {
		if (isShow)
			return;
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			if (height > PULL_LOAD_MORE_DELTA || !touch) { // height enough to
														// invoke load more.
				startLoadMore();
				resetFooterHeight();
			} else {
				mFooterView.setState(0);
			}
		}
		if (touch) {
			mFooterView.setBottomMargin(height);
			this.setSelection(mTotalItemCount - 1);
		}

	}

	/**
	 * Uses a zero-length scroll, so the next computeScroll sets the margin to 0 in one step. A
	 * margin of 0 starts nothing.
	 */
	public void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, 0);
			invalidate();
		}
	}

	/**
	 * Shows the loading state on every call. onLoadMore fires only when not already loading, so
	 * repeat triggers are ignored until stopLoadMore or setPullLoadEnable(true) clears
	 * mPullLoading.
	 */
	public void startLoadMore() {
		mFooterView.setState(2);
		if (mListViewListener != null && !mPullLoading) {

			mListViewListener.onLoadMore();
		}
		mPullLoading = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds mLastY on the first event after a reset, so the first move isn't measured from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isTouched = true;
			mLastY = ev.getRawY();
			if (tapListener != null)
				tapListener.onTapClick();
			break;
		case MotionEvent.ACTION_MOVE:
			isTouched = true;
			// Example: a move from raw Y 300 to 336 gives +36, which grows the header by 20 after
			// division by 1.8.
			scrollDeltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header branch runs at the top when the header is already open or the finger
			// moves down. The footer branch runs at the last item when the footer has margin or
			// the finger moves up.
			if (getFirstVisiblePosition() == 0 && (getHeaderViewHeight() > 0 || scrollDeltaY > 0)) {
				// the first item is showing, header has shown or pull down.
				updateHeaderHeight(scrollDeltaY / OFFSET_RADIO);
				invokeOnScrolling();
			} else if (this.getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterView.getBottomMargin() > 0 || scrollDeltaY < 0)) {
				updateFooterHeight(-scrollDeltaY / OFFSET_RADIO, true);
			}
			removeColumnHeader();
			break;
		// Any other action ends the gesture. A header taller than its content plus topExtraMargin
		// starts a refresh; onRefresh fires only if not already refreshing. The header then
		// collapses. At the bottom, a margin over PULL_LOAD_MORE_DELTA starts loading and the
		// footer snaps back.
		default:
			isTouched = false;
			mLastY = -1;
			if (this.getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (mEnablePullRefresh && getHeaderViewHeight() > mHeaderViewContent.getHeight() + topExtraMargin) {
					mHeaderView.setState(2, mHeaderViewContent.getHeight(),
							mHeaderViewContent.getHeight()+topExtraMargin);
					if (mListViewListener != null && !mPullRefreshing) {
						mListViewListener.onRefresh();
					}
					mPullRefreshing = true;
				}
				if (getHeaderViewHeight() > topExtraMargin) {
					resetHeaderHeight(0);
				}

			} else if (this.getLastVisiblePosition() == mTotalItemCount - 1) {

				if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();

			}
			break;
		}
		// An exception from the base handling is logged, and the event is reported as unhandled.
		try {
			return super.onTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	public void setTapListener(ListTapClickListener tapListener) {
		this.tapListener = tapListener;
	}

	public void setStopListener(ListStopListener stopListener) {
		this.stopListener = stopListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (stopListener != null)
				stopListener.stop();
			computeFooter();

		}
		if (scrollState == SCROLL_STATE_FLING) {
			try {
				Method method = this.getClass().getMethod("setOverScrollMode", int.class);
				Field field = this.getClass().getField("OVER_SCROLL_ALWAYS");
				if (method != null && field != null) { // 表示高版本
					method.invoke(this, field.getInt(View.class));
				}
			} catch (Exception e) { // 表示 低版本
				e.printStackTrace();
			}

		} else {
			try {
				Method method = this.getClass().getMethod("setOverScrollMode", int.class);
				Field field = this.getClass().getField("OVER_SCROLL_IF_CONTENT_SCROLLS");
				if (method != null && field != null) { // 表示高版本
					method.invoke(this, field.getInt(View.class));
				}
			} catch (Exception e) { // 表示 低版本
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mTotalItemCount = totalItemCount;

		removeColumnHeader();

		// send to user's listener
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (mHeaderView == null)
			return;

		// 非触摸状态下收回多余的头部高度
		if (getHeaderViewHeight() > topExtraMargin && !isTouched)
			resetHeaderHeight(0);

	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onXScrolling when header/footer scroll back.
	 */
	public interface OnXScrollListener extends OnScrollListener {
		public void onXScrolling(View view);
	}

	/**
	 * Opens the header to 80 times Variable.DESITY plus topExtraMargin, marks the list as
	 * refreshing, and passes progress plus topExtraMargin to setState(2).
	 */
	public void showRefreshProgress(int progress) {
		mHeaderView.setVisiableHeight((int) (80 * Variable.DESITY) + topExtraMargin);
		mPullRefreshing = true;
		mHeaderView.setState(2, mHeaderViewContent.getHeight(),progress + topExtraMargin);
	}


	/**
	 * Fires when the header is closed or the first visible position is past 2, and also sets the
	 * header's extra margin to 0. It can fire on every move and scroll while that holds.
	 */
	private void removeColumnHeader() {
		// 滑动到一定距离时上滑分类导航fixed到顶部
		if (removeHeaderListener != null && (getHeaderViewHeight() <= 0 || getFirstVisiblePosition() > 2)) {
			removeHeaderListener.removeColumnHeader();
			mHeaderView.setTopExtraMargin(0);
		}
	}

	public interface RemoveColumnListener {
		void removeColumnHeader();
	}

	public void setRemoveColumnHeaderListener(RemoveColumnListener listener) {
		this.removeHeaderListener = listener;
	}

	public void setFooterClickTv(String text) {
		if (mFooterClickTv != null)
			mFooterClickTv.setText(text);
	}

	public interface ListTapClickListener {
		void onTapClick();
	}

	public interface ListStopListener {
		void stop();
	}

	public void setSmoothScroll(OnExtraHeaderSmoothScrollListener smoothScrollListener) {
		this.smoothScrollListener = smoothScrollListener;
	}

	public interface OnExtraHeaderSmoothScrollListener {
		void SmoothScroll();
	}

	public void setResetListHeaderListener(ResetListHeaderListener listener) {
		this.resetListHeaderListener = listener;
	}

	public interface ResetListHeaderListener {
		void resetHeader();
	}

	public int getHeaderViewHeight() {
		return mHeaderView.getVisiableHeight();
	}

	public void setHeaderMoveListener(IXListViewMoveListener moveListener) {
		mHeaderView.setHeaderMoveListener(moveListener);
	}

}
