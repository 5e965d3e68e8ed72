/*
 * Feeds a history list of LiveRoomContentStyle14Bean items in which three shared sentinel beans
 * mark non-data rows: a header at the top, a hint after it in review mode, and a subscribe footer
 * at the end. Rows are told apart by object identity and mapped to private view types; their
 * holders wrap a header view and a footer view built once in the constructor. setShowFooter only
 * records the request until the first appendData call. From then on, appendData keeps the footer
 * last by lifting it out, appending the new data and putting it back. The context must be a
 * ModSpotStyle14LivePlayActivity, because both the footer click and appendData cast it.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.ModSpotStyle14LivePlayActivity;
import com.zenbefen.android.factory.beans.LiveRoomContentStyle14Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ModSpotStyle14HistoryItemHeaderView;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.Map;

public class ModSpotStyle14StarShowHistoryListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private static final String TAG = "ModSpotStyle14StarShowH";

    /** 标识列表头部的数据 */
    private static final LiveRoomContentStyle14Bean HEADER = new LiveRoomContentStyle14Bean() ;

    private static final LiveRoomContentStyle14Bean FOOTER = new LiveRoomContentStyle14Bean() ;

    /**
     * Public so other code can refer to the hint marker. Within this adapter it is added only by
     * appendData, when the activity reports review mode.
     */
    public static final LiveRoomContentStyle14Bean HINT = new LiveRoomContentStyle14Bean() ;

    /** viewtype for header ， 用来区别头部 */
    private int TYPE_HEADER = 23;

    /** viewtype for footer ， 用来区别footer */
    private int TYPE_FOOTER = 24;

    private int TYPE_HINT = 25;

    /**
     * Kept alongside the base adapter's context because it is also cast to the hosting activity.
     */
    private Context mContext;

    /**
     * Side length of the square cover, set once in the constructor and applied on every bind.
     */
    private int imgWidth = 0 ;
    private int imgHeight = 0 ;

    private String sign;
    protected Map<String, String> module_data;

    private ModSpotStyle14HistoryItemHeaderView mHeaderView ;

    private final View mFooterView ;

    private boolean showFooter ;

    /** 数据回来后，header和footer的view已经创建完成，需要延迟插入footer */
    private boolean needDelayInsertFooter = true ;

    public ModSpotStyle14StarShowHistoryListAdapter(Context context) {
        super(context);
        mContext = context ;
        sign = "spot";
        module_data = ConfigureUtils.getModuleData(sign);
        // Two covers fit per row: the screen width minus 39dp, halved with integer division. For
        // example, 1080px minus 117px (39dp at density 3) gives 481px for both sides.
        imgHeight=   imgWidth =  (Variable.WIDTH  - SizeUtils.dp2px(39)) / 2 ;


        // Built once, so every HeaderVH wraps this same view and only one header row may be on
        // screen. Callers fill it through getHeaderView.
        mHeaderView = new ModSpotStyle14HistoryItemHeaderView(mContext) ;

        mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        //footer
        mFooterView = View.inflate(mContext, R.layout.spot14_history_item_footer, null);
        TextView tv_subscription_action_in_footer = mFooterView.findViewById(R.id.tv_subscription_action_in_footer);
        //#ffff3b42  1dp
        Drawable bg = ShapeUtil.getDrawable(Util.dip2px(12), Color.TRANSPARENT, Util.dip2px(1), Color.parseColor("#FFFF3B42"));
        tv_subscription_action_in_footer.setBackground(bg);

       // The subscribe button delegates to the hosting activity. The cast throws
       // ClassCastException if the adapter was built with any other context.
       tv_subscription_action_in_footer.setOnClickListener(new OnClickEffectiveListener() {
           @Override
           public void onClickEffective(View v) {
               ((ModSpotStyle14LivePlayActivity)mContext).doSubscribe();
           }
       });
    }

    public void setShowFooter(boolean show){
        // Before the first appendData, the header and data aren't in items yet, so only the
        // requested state is stored. showFooter is written only on this path, and appendData
        // applies it later.
        if(needDelayInsertFooter){
            showFooter = show ;
            return;
        }
        if(show){
            // The contains check keeps at most one footer in the list.
            if(!items.contains(FOOTER)){
                items.add(FOOTER);
                // The new footer's index is size - 1 after adding.
                notifyItemInserted(items.size() - 1);
                LogUtil.i(TAG, "insert footer");
            }

        }else{
            if(items.contains(FOOTER)){
                // The index is taken before removal so the notification reports the position the
                // footer occupied.
                int footerIndex = items.indexOf(FOOTER);
                items.remove(FOOTER);
                LogUtil.i(TAG, "remove footer");
                // Notifies at the index the footer had before removal.
                notifyItemRemoved(footerIndex);

            }
        }
    }

    @Override
    public void appendData(ArrayList datas) {
        // From now on, setShowFooter edits items directly instead of only storing the request.
        needDelayInsertFooter = false;
        // The header, plus the hint in review mode, is added when the list is empty or index 0
        // isn't HEADER. A later page finds HEADER at index 0 and skips this.
        if(items.size() <= 0 || items.get(0) != HEADER){
            items.add(HEADER);
            if(((ModSpotStyle14LivePlayActivity)mContext).isReviewType())
                items.add(HINT);
        }
        // The footer is taken out before appending so new rows land above it, then it is put back
        // at the end. For example, [HEADER, a, b, FOOTER] plus [c] becomes [HEADER, a, b, c,
        // FOOTER].
        boolean footerShown = items.contains(FOOTER);
        if(footerShown){
            setShowFooter(false);
        }
        super.appendData(datas);
        // showFooter carries a request made before the first call, and footerShown restores a
        // footer that was already present.
        if(showFooter || footerShown){
            setShowFooter(true);
        }
    }

    @Override
    public RVBaseViewHolder getViewHolder(View convertView) {
        return new RVBaseViewHolder(convertView);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean hasFooter) {

        if (viewType == TYPE_HEADER) {
            // Reuses the single header view built in the constructor.
            return new HeaderVH(mHeaderView);
        }
        if (viewType == TYPE_FOOTER) {
            // The footer row is 95dp high with a 12dp top margin and a 15dp bottom margin. These
            // are set here because the view was inflated without a parent.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, Util.toDip(95));
            layoutParams.topMargin = Util.toDip(12);
            layoutParams.bottomMargin = Util.toDip(15);
            mFooterView.setLayoutParams(layoutParams);
            return new FooterVH(mFooterView);
        }
        if (viewType == TYPE_HINT) {
            // Unlike the header and footer, a fresh hint view is inflated for each holder.
            View view =  LayoutInflater.from(mContext).inflate(R.layout.spot14_history_item_not_home_hint, parent, false);
            return new HintVH(view);
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Every non-sentinel type shares the content item layout.
        View view = inflater.inflate(R.layout.spot14_live_conent_item_layout, parent, false);

        return new RVBaseViewHolder(view);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every element of items must be a LiveRoomContentStyle14Bean. Identity checks pick out
        // the sentinels, and everything else keeps the base adapter's type.
        LiveRoomContentStyle14Bean content = ((LiveRoomContentStyle14Bean) items.get(position));
        if(content == HEADER){
            return TYPE_HEADER ;
        }else if(content == FOOTER ){
            return TYPE_FOOTER;
        }else if(content == HINT){
            return TYPE_HINT;
        }
        return super.getAdapterItemViewType(position);
    }

    @Override
    public int getAdapterItemCount() {
        return super.getAdapterItemCount();
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean hasFooter) {
        super.onBindViewHolder(holder, position, hasFooter);
        
        LiveRoomContentStyle14Bean itemBean = (LiveRoomContentStyle14Bean) items.get(position);
        // Null items render nothing, and the three sentinel rows need no binding because their
        // views are fixed.
        if (itemBean == null)
            return;
        int viewType = getAdapterItemViewType(position) ;
        if(viewType == TYPE_HEADER)
            return ;
        if(viewType == TYPE_FOOTER)
            return ;
        if(viewType == TYPE_HINT)
            return ;

        ImageView img = holder.retrieveView(R.id.spot11_starshow_item_img);
        ImageView status = holder.retrieveView(R.id.spot11_starshow_item_status);
        TextView title = holder.retrieveView(R.id.spot11_starshow_item_title);
        TextView view_num = holder.retrieveView(R.id.spot_starshow_item_num);
        TextView spot11_starshow_item_time = holder.retrieveView(R.id.spot11_starshow_item_time);

        // The square size is reapplied on each bind. The cast requires the item layout to place
        // the image inside a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)img.getLayoutParams();
        layoutParams.width = imgWidth ;
        layoutParams.height = imgHeight ;
        img.setLayoutParams(layoutParams);

        //直播状态(1：预告，2：直播，3：回看)
        if("1".equals(itemBean.getLive_status())) {
            Util.setVisibility(status, View.VISIBLE);
            ThemeUtil.setImageResource(status, R.drawable.tag_preview);

        }else if ("2".equals(itemBean.getLive_status())){
            Util.setVisibility(status, View.VISIBLE);
            ThemeUtil.setImageResource(status, R.drawable.tag_live);
        } else if("3".equals(itemBean.getLive_status())){
            Util.setVisibility(status, View.VISIBLE);
            ThemeUtil.setImageResource(status, R.drawable.tag_review);
        }else{
            // Any other live_status, including null, hides the tag; the constant-first equals
            // calls tolerate null.
            Util.setVisibility(status, View.GONE);
        }


        Util.setText(title, itemBean.getTitle());
        // The viewer count is shortened through getTransformNum before display.
        view_num.setText("" + getTransformNum(ConvertUtils.toInt(itemBean.getNum())));
        SpotUtil.loadImage(mContext, itemBean.getIndexpic(), img, imgWidth, imgHeight, 0);

        // publish_time must be an integer string, because Integer.parseInt throws
        // NumberFormatException for null or non-numeric values.
        spot11_starshow_item_time.setText(DataConvertUtil.afterFormatDate(Integer.parseInt(itemBean.getPublish_time())));

        // Each row opens its outlink through Go2Util.goTo with openLiveType "2", the row's
        // live_status as liveType, and the detail panel turned off.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("site_id", itemBean.getSite_id());
                bundle.putString("openLiveType", "2");
                bundle.putString("liveType", itemBean.getLive_status());
                //"回看时，是否显示详情"
                bundle.putString("isShowDetail", "0");
                Go2Util.goTo(mContext, "", itemBean.getOutlink(), "", bundle);
            }
        });
    }

    /**
     * 人数数字转化
     */
    private String getTransformNum(int number) {
        // Counts of 10000 or more are shown in units of ten thousand with one decimal place plus a
        // suffix string. For example, 12345 becomes 1.2345 before ConvertUtils.round trims it to
        // one place. Counts from 0 to 9999 are shown as they are, and negatives show "0".
        if (number >= 10000) {
            return ConvertUtils.round((float) (number * 1.0 / 10000 ), 1) + ResourceUtils.getString(R.string.spot14_person_num_tv);
        } else if (number >= 0) {
            return number + "";
        } else {
            return "0";
        }
    }


    /**
     * Marker holder types that add nothing to RVBaseViewHolder beyond tagging header, footer and
     * hint holders.
     */
    class  HeaderVH extends RVBaseViewHolder{
        public HeaderVH(View itemView) {
            super(itemView);
        }
    }

    class FooterVH extends RVBaseViewHolder{

        public FooterVH(View itemView) {
            super(itemView);
        }
    }

    class  HintVH extends RVBaseViewHolder{

        public HintVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Exposes the single header view so the caller can fill it, since onBindViewHolder leaves
     * header rows untouched.
     */
    public ModSpotStyle14HistoryItemHeaderView getHeaderView() {
        return mHeaderView;
    }
}
