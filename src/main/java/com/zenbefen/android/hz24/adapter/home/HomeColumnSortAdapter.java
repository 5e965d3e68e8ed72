/*
 * Drag-to-reorder list of home columns (HListBean). convert always draws row 0 in gray, and both
 * animation loops skip it. The other rows follow state: 0 draws idle rows with orange borders, 1
 * draws white-text sorting rows that play the column_shake animation. The owner calls setState and
 * then refreshes, or uses startAnimate and clearAnimate to restyle the visible rows directly. It
 * reads the final order as comma-joined ids from getColumnIds.
 */
package com.zenbefen.android.hz24.adapter.home;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.fragment.home.HListBean;
import com.zenbefen.android.hz24.callback.MBaseItemDraggableAdapter;

import java.util.List;

public class HomeColumnSortAdapter extends MBaseItemDraggableAdapter<HListBean, BaseViewHolder> {

    private Animation shake;
    /**
     * 0 is idle and 1 is sorting. convert has no case for any other value, so rows 1 and up keep
     * their recycled styling.
     */
    private int state=0;
    public HomeColumnSortAdapter( int layoutResId, List<HListBean> data) {
        super(layoutResId, data);
    }

    public HomeColumnSortAdapter(List<HListBean> data) {
        super(R.layout.item_column_sort, data);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    protected void convert(BaseViewHolder helper, HListBean item) {
        helper.setText(R.id.text, item.getName());
        if(helper.getAdapterPosition()==0){
            helper.setTextColor(R.id.text, mContext.getResources().getColor(R.color.color_999999)).setBackgroundRes(R.id.text, R.drawable.bg_btn_border_dray);
        }else{
            switch (state){
                case 0:
                    helper.setTextColor(R.id.text, mContext.getResources().getColor(R.color.color_ff4f1e)).setBackgroundRes(R.id.text, R.drawable.bg_btn_border_orange);
                    helper.getView(R.id.layout).clearAnimation();
                    break;
                case 1:
                    // The animation is loaded once and then shared by every row.
                    if(shake==null){
                        initShakeAnimate();
                    }

                    helper.setTextColor(R.id.text, mContext.getResources().getColor(R.color.white)).setBackgroundRes(R.id.text, R.drawable.bg_btn_sort);

                    // The same Animation instance is started on each sorting row, so all the rows
                    // shake in step.
                    helper.getView(R.id.layout).startAnimation(shake);
                    break;
            }
        }
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // The move is passed to the base class only when neither holder position is -1.
        int from = getViewHolderPosition(source);
        int to = getViewHolderPosition(target);
        if (from == -1 || to == -1) {
            return;
        }
        super.onItemDragMoving(source, target);
    }

    private Animation rotateAnimation(){
        Animation rotate=new RotateAnimation(-2f,2f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        rotate.setRepeatMode(Animation.REVERSE);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(60);
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        return rotate;
    }

    private void initShakeAnimate() {
        shake = AnimationUtils.loadAnimation(mContext,R.anim.column_shake);  //加载动画
    }

    /**
     * getViewByPosition returns null for rows that are not on screen. Those rows are skipped here
     * and get their styling in convert when they are bound.
     */
    public void startAnimate(){
        if(shake==null){
            initShakeAnimate();
        }
        // The loop starts at 1, so row 0 keeps its gray style and does not shake.
        for (int i=1;i<getData().size();i++){
            View itemView=getViewByPosition(i, R.id.layout);
            if(itemView==null){
                continue;
            }
            TextView tv=itemView.findViewById(R.id.text);
            tv.setTextColor(mContext.getResources().getColor(R.color.white));
            tv.setBackgroundResource(R.drawable.bg_btn_sort);
            itemView.startAnimation(shake);
        }
    }

    /**
     * Stops the shake on visible rows 1 and up but leaves their white text and sort background.
     * Rebinding with state 0 brings back the orange style.
     */
    public void clearAnimate(){
        for (int i=1;i<getData().size();i++){
            View itemView=getViewByPosition(i, R.id.layout);
            if(itemView==null){
                continue;
            }
            itemView.clearAnimation();
        }
    }

    /**
     * Joins the ids in current list order, which is the order after dragging, with commas and no
     * trailing separator. For example, ids 3, 7 and 9 give "3,7,9", and an empty list gives "".
     */
    public String getColumnIds(){
        String ids="";
        for(HListBean bean:getData()){
            if(ids.length()>0){
                ids+=",";
            }
            ids+=bean.getId();
        }

        return ids;
    }
}
