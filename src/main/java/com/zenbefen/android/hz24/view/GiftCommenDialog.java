/*
 * Shows six fixed gifts in a paged grid of three-column pages at the bottom of the screen, and
 * turns a tap on any gift into a background "like" request for one news item. The constructor
 * fills dataList and gridViewCount; the pager Adapter then reads both. For each page, Adapter
 * takes a slice of dataList and hands it to a Gridadapter. A tap plays a short float-and-fade
 * effect on the item and starts a ZanTask. ZanTask reports the server's answer to the optional
 * GiftSendListener on the UI thread.
 */
package com.zenbefen.android.hz24.view;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.GiftCommenContentVo;
import com.zenbefen.android.hz24.net.data.ZanParam;
import com.zenbefen.android.hz24.net.data.ZanResult;

import java.util.ArrayList;
import java.util.List;

public class GiftCommenDialog extends BaseDialog{
    private ViewPager mViewpage;
    private Button cancleBtn;
    /**
     * Page size used to slice dataList. With the three columns set on each GridView, a full page
     * is two rows.
     */
    private int GRIDVIEW_ITEM_COUNTS = 6;//网格中图标的数量
    /**
     * Number of pager pages, computed once in getData by ceiling division.
     */
    private int gridViewCount;
    /**
     * Sent as the newsid of every like request.
     */
    private String mNewsid;

    private java.util.List<GiftCommenContentVo> dataList;

    /**
     * May stay null. Results are then dropped without notice.
     */
    private GiftSendListener giftSendListener;

    /**
     * sendSuccess receives the server's like count when the response code is 1. sendFail receives
     * the server message for any other code, or a fixed network-error text when no result came
     * back.
     */
    public interface GiftSendListener {

        void sendSuccess(long likeNum);

        void sendFail(String message);
    }

    public GiftCommenDialog(@NonNull Context context, String mNewsid) {
        super(context, R.style.dim_dialog);
        this.mNewsid = mNewsid;
        this.setCanceledOnTouchOutside(true);
        // Must run before the pager adapter is asked for getCount, since the page count is derived
        // from the list built here.
        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.commen_gift_dialog_layout;
    }

    @Override
    protected void setWindowParam() {
        setWindowParams(Gravity.BOTTOM);
    }


    @Override
    protected void findViews() {
        mViewpage = findViewById(R.id.commen_dialog_vp);
        cancleBtn = findViewById(R.id.cancle_btn);
        // The adapter holds no copy of the data. It reads dataList and gridViewCount from the
        // dialog each time it is asked.
        mViewpage.setAdapter(new Adapter());

    }

    @Override
    protected void addLinstenr() {
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    private void getData() {
        dataList = new ArrayList<>();
        dataList.add(new GiftCommenContentVo(R.drawable.gift_shousi, "扔寿司"));
        dataList.add(new GiftCommenContentVo(R.drawable.gift_xigua, "扔西瓜"));
        dataList.add(new GiftCommenContentVo(R.drawable.gift_miantiao, "扔面条"));
        dataList.add(new GiftCommenContentVo(R.drawable.gift_kiss, "扔香吻"));
        dataList.add(new GiftCommenContentVo(R.drawable.gift_beer, "扔啤酒"));
        dataList.add(new GiftCommenContentVo(R.drawable.gift_flower, "扔鲜花"));

        // Rounds up so a partial last page still gets a page. For example, 6 items give (6+5)/6 =
        // 1 page, and 7 items would give 12/6 = 2.
        gridViewCount = (dataList.size() + GRIDVIEW_ITEM_COUNTS - 1) / GRIDVIEW_ITEM_COUNTS;

    }


    private class Adapter extends PagerAdapter {


        @Override
        public int getCount() {
            return gridViewCount;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Clamps the end of the slice to the list size. For example, with 7 items, page 1
            // gives (1+1)*6 = 12 > 7, so lastIndex = 7 and the slice is [6, 7).
            int lastIndex = ((position + 1) * GRIDVIEW_ITEM_COUNTS > dataList.size() ? dataList.size() : (position + 1) *
                    GRIDVIEW_ITEM_COUNTS);
            // subList returns a view backed by dataList, so the list must not change structurally
            // while pages are shown.
            java.util.List subBaseActions = dataList.subList(position * GRIDVIEW_ITEM_COUNTS, lastIndex);
            GridView view = new GridView(getContext());
            Gridadapter adapter = new Gridadapter(subBaseActions);
            view.setAdapter(adapter);
            view.setNumColumns(3);
            // Sets the pager height from a dimension resource. This runs on every page
            // instantiation, writing the same value each time.
            ViewGroup.LayoutParams params = mViewpage.getLayoutParams();
            params.height = getContext().getResources().getDimensionPixelOffset(R.dimen.message_bottom_function_viewpager_height);
            mViewpage.setLayoutParams(params);
            view.setSelector(R.color.transparent);
            view.setHorizontalSpacing(0);
            view.setVerticalSpacing(0);
            view.setGravity(Gravity.CENTER);
            view.setTag(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        }

    }


    private class Gridadapter extends BaseAdapter {

        private java.util.List<GiftCommenContentVo> subBaseActions;

        public Gridadapter(List<GiftCommenContentVo> subBaseActions) {
            this.subBaseActions = subBaseActions;

        }

        @Override
        public int getCount() {
            return subBaseActions.size();
        }

        @Override
        public Object getItem(int position) {
            return subBaseActions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.gift_commen_dialog_gridview_item_layout, null);
            View right_line = convertView.findViewById(R.id.right_line);
            ImageView icon = convertView.findViewById(R.id.imageView);
            View add_once_zan = convertView.findViewById(R.id.add_once_zan);
            GiftCommenContentVo vo = subBaseActions.get(position);
            // With a null name, both the text and the icon keep whatever the item layout defines.
            if (vo.getName()!= null){
                TextView content = convertView.findViewById(R.id.textView);
                content.setText(vo.getName());
                icon.setImageResource(vo.getDrawable());
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The overlay is made visible, then moved 80 px up while fading from opaque to
                    // transparent over 600 ms. AnimationSet(true) makes both parts share one
                    // interpolator.
                    add_once_zan.setVisibility(View.VISIBLE);
                    TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f
                            , -80f);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    AnimationSet set = new AnimationSet(true);
                    set.addAnimation(translateAnimation);
                    set.addAnimation(alphaAnimation);
                    set.setDuration(600);

                    set.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Hides the overlay once the fade ends. Without this, it would snap
                            // back to full opacity in its start position.
                            add_once_zan.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    add_once_zan.startAnimation(set);

                    // Each tap starts its own request, independent of whether an earlier one or
                    // the animation has finished.
                    new ZanTask().execute();
                }
            });
            return convertView;
        }
    }

    /**
     * Request parameters are built inside doInBackground from the current user and mNewsid rather
     * than passed through execute().
     */
    private class ZanTask extends AsyncTask<ZanParam,Void,ZanResult>{
        /**
         * A new accessor per task, stopped in onPostExecute once the single request is done.
         */
        JSONAccessor accessor = new JSONAccessor(getContext(), 1);
        @Override
        protected ZanResult doInBackground(ZanParam... zanParams) {
            ZanParam param = new ZanParam();
            param.setAction("clickOnLike");
            param.setUserid(AppApplication.mUserInfo.getUserid());
            param.setNewsid(mNewsid);
            // A null return is treated in onPostExecute as a network failure.
            return accessor.execute("https://api.example/ihangzhou/news", param, ZanResult.class);
        }

        @Override
        protected void onPostExecute(ZanResult zanResult) {
            super.onPostExecute(zanResult);
            accessor.stop();
            // Three outcomes. Code 1 reports the like count. Any other code forwards the server
            // message. A null result sends the fixed "network connection error, please try again
            // later" text.
            if (zanResult != null){
                if (zanResult.getCode() == 1){
                   if (giftSendListener != null){
                       giftSendListener.sendSuccess(zanResult.getLikenum());
                    }

                }else{
                    if (giftSendListener != null){
                        giftSendListener.sendFail(zanResult.getMessage());
                    }
                }
            }else{
                if (giftSendListener != null){
                    giftSendListener.sendFail("网络连接错误，请稍后再试");
                }
            }

        }
    }

    public void setGiftSendLisenter(GiftSendListener giftSendListener){
        this.giftSendListener = giftSendListener;
    }


}
