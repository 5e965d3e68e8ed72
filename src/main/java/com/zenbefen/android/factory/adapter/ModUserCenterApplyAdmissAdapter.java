/*
 * Runs a single-choice list of ApplyEnterBean entries, each shown with an image, title, optional
 * brief and a radio button. Choice state is shared between the adapter fields checkedPosition and
 * lastRbt and every holder's radio listener. A row tap only checks that row's radio button, and
 * the radio listener then unchecks the previous one, records the new position and reports it to
 * the optional OnItemClickListener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ApplyEnterBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.SizeUtils;

public class ModUserCenterApplyAdmissAdapter extends BaseSimpleRecycleAdapter<ModUserCenterApplyAdmissAdapter.ModUserCenterApplyAdmissViewHolder> {

    /**
     * The radio button view that currently shows as checked, so it can be unchecked directly when
     * another row is picked without a rebind.
     */
    private RadioButton lastRbt;
    /**
     * -1 means nothing is chosen yet, so no bound row matches it.
     */
    private int checkedPosition = -1;
    /**
     * Optional, and receives the position of each newly checked row.
     */
    private OnItemClickListener itemClickListener;

    public ModUserCenterApplyAdmissAdapter(Context mContext) {
        super(mContext);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ModUserCenterApplyAdmissViewHolder getViewHolder(View view) {
        return new ModUserCenterApplyAdmissViewHolder(view);
    }

    @Override
    public ModUserCenterApplyAdmissViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.usercenter0_enterapply2_item, parent, false);
        return getViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ModUserCenterApplyAdmissViewHolder holder, final int position, boolean isItem) {
        // The cast assumes that items holds ApplyEnterBean objects at every position.
        ApplyEnterBean applyEnterBean = (ApplyEnterBean) items.get(position);
        holder.setData(applyEnterBean, position);
    }

    class ModUserCenterApplyAdmissViewHolder extends RVBaseViewHolder {
        private ImageView mApply_img;
        private TextView mApply_title, mApply_brief;
        private RadioButton mApply_rbt;

        public ModUserCenterApplyAdmissViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            mApply_img = retrieveView(R.id.apply_img);
            mApply_title = retrieveView(R.id.apply_title);
            mApply_brief = retrieveView(R.id.apply_brief);
            mApply_rbt = retrieveView(R.id.apply_rbt);
        }

        /**
         * Rebinds all row state for one position, including listeners, because holders are reused
         * across positions.
         */
        public void setData(ApplyEnterBean bean, final int position) {
            mApply_title.setText(bean.getName());

            // TextUtils.isEmpty treats null as empty, so a missing brief hides its line instead of
            // showing blank space.
            if (!TextUtils.isEmpty(bean.getBrief())) {
                Util.setVisibility(mApply_brief, View.VISIBLE);
                mApply_brief.setText(bean.getBrief());
            } else {
                Util.setVisibility(mApply_brief, View.GONE);
            }
            // The image is loaded at a 60dp square with the loading_50 placeholder.
            ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), mApply_img, ImageLoaderUtil.loading_50, SizeUtils.dp2px(60), SizeUtils.dp2px(60));

            // Tapping the row only checks the radio button. If it is already checked,
            // CompoundButton does not fire its listener again, so the listener is not called a
            // second time.
            itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    mApply_rbt.setChecked(true);
                }
            });

            // The old listener is detached before the checked state is restored. Otherwise the
            // listener from this holder's previous binding would fire with a stale position and
            // overwrite checkedPosition and lastRbt.
            mApply_rbt.setOnCheckedChangeListener(null);
            mApply_rbt.setChecked(position == checkedPosition);
            // A recycled row that shows the chosen position becomes lastRbt again, so a later pick
            // can uncheck it.
            if (position == checkedPosition) {
                lastRbt = mApply_rbt;
            }

            mApply_rbt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking also fires this listener with false, and that call is ignored.
                    if(isChecked){
                        // Example: row 2 is checked and row 5 is tapped. Row 2's button is set to
                        // false, and its listener ignores that call. checkedPosition then becomes
                        // 5, lastRbt points to row 5's button, and the listener receives 5. The
                        // identity check keeps the button that was just checked from being
                        // unchecked.
                        if (lastRbt != null && lastRbt != mApply_rbt) {
                            lastRbt.setChecked(false);
                        }
                        checkedPosition = position;
                        lastRbt = mApply_rbt;

                        if (itemClickListener != null) {
                            itemClickListener.setOnItemClickListener(position);
                        }
                    }
                }
            });

        }
    }
}
