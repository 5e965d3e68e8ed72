/*
 * Lays out shortcut modules three to a row in a list widget, animates each slot rising into place
 * with a staggered delay, and handles icon taps. getCount turns the flat module list into rows.
 * getView reads entries position*3 to position*3+2 and hides the unused slots in a short last row.
 * goModule passes the tapped module to Go2Util and then fires the callback. The ViewHolder keeps a
 * row's nine views, so recycled rows skip the lookups.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.List;

public class ShortCutAdapter extends BaseAdapter {

    private Context mContext;
    private List<ModuleBean> list;
    private OnShortCutClickListener mOnShortCutClickListener;
    /**
     * Overshoot with tension 7 makes each slot rise past its end point and spring back.
     */
    private Interpolator sExpandInterpolator = new OvershootInterpolator(7);

    public ShortCutAdapter(Context mContext, List<ModuleBean> list, OnShortCutClickListener mOnShortCutClickListener) {
        this.mContext = mContext;
        this.list = list;
        this.mOnShortCutClickListener = mOnShortCutClickListener;
    }

    @Override
    public int getCount() {
        // Rows are the list size divided by three, rounded up: 7 modules give 7/3 = 2, plus 1, for
        // 3 rows; 6 modules give 2 rows, and an empty list gives none.
        return list.size() % 3 == 0 ? list.size() / 3 : list.size() / 3 + 1;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shortcur_item, null);
            vh.layout_1 = convertView.findViewById(R.id.layout_1);
            vh.logo_img_1 = convertView.findViewById(R.id.logo_img_1);
            vh.title_tv_1 = convertView.findViewById(R.id.title_tv_1);

            vh.layout_2 = convertView.findViewById(R.id.layout_2);
            vh.logo_img_2 = convertView.findViewById(R.id.logo_img_2);
            vh.title_tv_2 = convertView.findViewById(R.id.title_tv_2);

            vh.layout_3 = convertView.findViewById(R.id.layout_3);
            vh.logo_img_3 = convertView.findViewById(R.id.logo_img_3);
            vh.title_tv_3 = convertView.findViewById(R.id.title_tv_3);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Animations run only on API level 14 and above; below that, the slots stay at their
        // layout position.
        if (Build.VERSION.SDK_INT >= 14) {
            // Delays stagger by slot index across the whole grid, so slot position*3+i waits that
            // index times 80ms plus 50. For example, row 1's third slot waits (3+2)*80+50 = 450ms,
            // and each move lasts 500ms.
            showAnim(vh.layout_1, (position * 3 + 0) * 80 + 50);
            showAnim(vh.layout_2, (position * 3 + 1) * 80 + 50);
            showAnim(vh.layout_3, (position * 3 + 2) * 80 + 50);
        }

        // The first slot is always filled, since any row index below getCount has a module at
        // position*3.
        ModuleBean moduleBean = list.get(position * 3);
        vh.logo_img_1.setTag(moduleBean);
        vh.title_tv_1.setText(moduleBean.getName());
        ImageLoaderUtil.loadingImg(mContext,moduleBean.getIcon(), vh.logo_img_1);
        // Each icon carries its module as its tag and the click reads it back, so the handler
        // follows whatever module the reused view now shows.
        vh.logo_img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleBean moduleBean = (ModuleBean) v.getTag();
                goModule(moduleBean, v);
            }
        });
        // 最后一行不满三个时，隐藏多余的位置
        if (position == getCount() - 1 && list.size() % 3 != 0) {
            if (list.size() % 3 == 1) {
                Util.setVisibility(vh.layout_2, View.GONE);
                Util.setVisibility(vh.layout_3, View.GONE);
            } else if (list.size() % 3 == 2) {
                Util.setVisibility(vh.layout_2, View.VISIBLE);
                Util.setVisibility(vh.layout_3, View.GONE);
                ModuleBean moduleBean2 = list.get(position * 3 + 1);
                vh.logo_img_2.setTag(moduleBean2);
                vh.title_tv_2.setText(moduleBean2.getName());
                ImageLoaderUtil.loadingImg(mContext,moduleBean2.getIcon(), vh.logo_img_2);
                vh.logo_img_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ModuleBean moduleBean = (ModuleBean) v.getTag();
                        goModule(moduleBean, v);
                    }
                });
            }
        } else {
            // Full rows reset both extra slots to visible, since the view may have come from a
            // short last row where they were gone.
            vh.layout_2.setVisibility(View.VISIBLE);
            ModuleBean moduleBean2 = list.get(position * 3 + 1);
            vh.logo_img_2.setTag(moduleBean2);
            vh.title_tv_2.setText(moduleBean2.getName());
            ImageLoaderUtil.loadingImg(mContext,moduleBean2.getIcon(), vh.logo_img_2);
            vh.logo_img_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModuleBean moduleBean = (ModuleBean) v.getTag();
                    goModule(moduleBean, v);
                }
            });

            vh.layout_3.setVisibility(View.VISIBLE);
            ModuleBean moduleBean3 = list.get(position * 3 + 2);
            vh.logo_img_3.setTag(moduleBean3);
            vh.title_tv_3.setText(moduleBean3.getName());
            ImageLoaderUtil.loadingImg(mContext,moduleBean3.getIcon(), vh.logo_img_3);
            vh.logo_img_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModuleBean moduleBean = (ModuleBean) v.getTag();
                    goModule(moduleBean, v);
                }
            });
        }
        return convertView;
    }


    private void goModule(ModuleBean moduleBean, View v) {
        // Passes the joined module id and the module's outlink to Go2Util.goTo, then calls the
        // listener with the tapped view. The listener is invoked without a null check, so the
        // constructor must receive one.
        Go2Util.goTo(mContext, Go2Util.join(moduleBean.getModule_id(), "", null), moduleBean.getOutlink(), "", null);
        mOnShortCutClickListener.onShortCutClick(v);
    }

    private void showAnim(View v, int duration) {
        // Starts the view from its layout position and moves it up 25dp, so every bind ends in the same place.
        v.animate().cancel();
        v.setTranslationY(0);
        v.animate().translationY(-Util.toDip(25))
                .setDuration(500)
                .setInterpolator(sExpandInterpolator)
                .setStartDelay(duration)
                .start();
    }


    class ViewHolder {
        LinearLayout layout_1, layout_2, layout_3;
        ImageView logo_img_1, logo_img_2, logo_img_3;
        TextView title_tv_1, title_tv_2, title_tv_3;
    }


    /**
     * Called after each shortcut navigation, with the icon that was tapped.
     */
    public interface OnShortCutClickListener {
        void onShortCutClick(View v);
    }
}
