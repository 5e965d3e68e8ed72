/*
 * Builds a paged grid of module shortcuts. The item list is split into pages of rows × columns,
 * and each page is inflated as a NoScrollGridView with its own CustomizationAdapter. The pages go
 * into a ViewPager whose height is fixed from the first page's item height. A row of indicator
 * dots is built for the page count, and the pager's page-change callback updates it. The same
 * mPointViews list is shared by initModulePoint and scrollModulePoint. A click on an item resolves
 * a ModuleBean and navigates with Go2Util.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.CustomizationAdapter;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.slider.SliderIndicatorDrawable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MixCustomizationUtil {
    /**
     * Index 0 is the dot for inactive pages and index 1 the dot for the current page; these static
     * instances are shared by every dot view.
     */
    private static Drawable[] custom_page_indicatorId = new Drawable[]{
            SliderIndicatorDrawable.getCircleDrawable(Color.parseColor("#d9d9d9")),
            SliderIndicatorDrawable.getDotDrawable(Color.parseColor("#d5d5d5"))};

    /**
     * 综合分类初始化
     */
    public  static  void initModulePagerGridViews(final Context mContext, final Map<String, String> module_data, int cardWidth,
                                                         ViewPager item_pagerview, final LinearLayout item_indicator_layout,
                                                         List data_list, final int cssid){
        List<View> pageViews = new ArrayList<View>();
        final ArrayList<ImageView> mPointViews = new ArrayList<ImageView>();
        // The expected format is "rows,columns"; a value with no comma is replaced by "2,4" below.
        String moudle_style = ConfigureUtils.getMultiValue(module_data,
                "attrs/modulePagerStyle", "2,4");
        float icon_percent = 0;
        try{
            // A non-numeric percent gives 0, not the default of 1.
            icon_percent = Float.valueOf(ConfigureUtils.getMultiValue(module_data,"attrs/moduleIconPercent","1"));
        }catch (Exception e){
            icon_percent = 0;
        }
        int rows, columns;
        if(!moudle_style.contains(",")){
            moudle_style = "2,4";
        }
        // Non-positive or unparseable parts fall back to 2 rows and 4 columns; for example "3,0"
        // gives 3 rows and 4 columns.
        rows = ConvertUtils.toInt(moudle_style.split(",")[0],2) <= 0 ? 2 : ConvertUtils.toInt(moudle_style.split(",")[0],2);
        columns = ConvertUtils.toInt(moudle_style.split(",")[1],4) <= 0 ? 4 : ConvertUtils.toInt(moudle_style.split(",")[1],4);
        // For example, 10 items with a 2x4 layout give two pages, of 8 and 2 items.
        List<List> list_splite = Util.splitList(data_list, rows * columns);

        int totle_count = 0;

        if (list_splite != null) {
            totle_count = list_splite.size();
        }

        //如果分页数据只有一页，需要重计算行数。
        if (totle_count == 1) {
            // With only one page, rows shrinks to the item count divided by columns, rounded up,
            // so the pager is no taller than its content. For example, 5 items in 4 columns give 2
            // rows, and 3 items give 1 row.
            rows = list_splite.get(0).size() % columns == 0 ? list_splite.get(0).size() / columns : list_splite.get(0).size() / columns + 1;
        }
        CustomizationAdapter mCardModuleAdapter;
        int pagers_height = 0;
        final String MORE_LINK_SIGN = ConfigureUtils.getMultiValue(module_data, "attrs/modularCustomizationLink", "");
        for (int i = 0; i < list_splite.size(); i++) {
            final ArrayList item_list = (ArrayList) list_splite.get(i);
            View item_view = LayoutInflater.from(mContext).inflate(R.layout.item_modulegrid_pager, null);
            final NoScrollGridView item_modulegrid_grid = (NoScrollGridView) item_view.findViewById(R.id.item_modulegrid_grid);
            item_modulegrid_grid.setNumColumns(columns);
            // The last argument marks whether this is the first page.
            mCardModuleAdapter = new CustomizationAdapter(mContext, module_data, rows, columns, cardWidth, icon_percent,cssid,i == 0);
            mCardModuleAdapter.appendData(item_list);
            item_modulegrid_grid.setAdapter(mCardModuleAdapter);
            final CustomizationAdapter finalMCardModuleAdapter1 = mCardModuleAdapter;
            // Only the first page's adapter sets the height, so every page shares the height of
            // rows × item height.
            if(pagers_height == 0){
                pagers_height = finalMCardModuleAdapter1.getItemLayoutHeight()*rows;
            }

            item_modulegrid_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // item_list is this page's sublist, so position is counted from the start of
                    // the page.
                    Object object = item_list.get(position);
                    if (object instanceof ChannelItem) {
                        ChannelItem itemData = (ChannelItem) object;
                    ModuleBean bean;
                    // The "life" entry acts as the "more" item and opens the configured
                    // modularCustomizationLink. Other ids are looked up in Variable.mCusAppMap,
                    // and an unknown id does nothing.
                    if(TextUtils.equals("life",itemData.getModule_id())){
                        bean = new ModuleBean();
                        bean.setModule_id(MORE_LINK_SIGN);
                    }else {
                        bean = Variable.mCusAppMap.get(itemData.getModule_id());
                    }
                    if(bean != null){
                        Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", null), bean.getOutlink(), "", null);
                        //点击"更多"后记录并刷新
                        if(TextUtils.equals(MORE_LINK_SIGN,bean.getModule_id())){
                            // The flag is written, and this page's adapter refreshed, through the
                            // handler after the navigation call has been made.
                            Util.getHandler(mContext).post(new Runnable() {
                                @Override
                                public void run() {
                                    SharedPreferenceService.getInstance(mContext).put("isMoreClick",true);
                                    finalMCardModuleAdapter1.notifyDataSetChanged();
                                    finalMCardModuleAdapter1.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                    }


                }
            });
            pageViews.add(item_view);
        }
        // The pager's layout params must be RelativeLayout.LayoutParams, or this cast throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item_pagerview.getLayoutParams();
        layoutParams.height = pagers_height;
        item_pagerview.setLayoutParams(layoutParams);
        item_pagerview.setAdapter(new MyPagerAdapter(pageViews));
        item_pagerview.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int i, float v, int i1) {

            }

            @Override public void onPageSelected(int i) {
                scrollModulePoint(i,mPointViews);
            }

            @Override public void onPageScrollStateChanged(int i) {

            }
        });
        // Runs after the page listener is attached. The listener works on the same mPointViews
        // object that this call fills, so the list must not be replaced.
        initModulePoint(mContext, item_indicator_layout,totle_count, mPointViews);
    }

    private static void initModulePoint(Context mContext, LinearLayout item_indicator_layout, int totle_count, ArrayList<ImageView> mPointViews) {
        // 初始化指示圆点
        item_indicator_layout.removeAllViews();
        mPointViews.clear();
        // With one page or none, the indicator is hidden and no dots are created.
        Util.setVisibility(item_indicator_layout, totle_count > 1 ? View.VISIBLE : View.GONE);
        if(totle_count <= 1)return;
        for (int i = 0; i < totle_count; i++) {
            ImageView item_point = new ImageView(mContext);
            // Each dot is 6dp square with 3dp on each side, taking 12dp of width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.toDip(6), Util.toDip(6));
            params.leftMargin = Util.toDip(3);
            params.rightMargin = Util.toDip(3);
            // mPointViews is empty only on the first pass, so the first dot starts as the selected
            // page.
            Drawable drawable = mPointViews.isEmpty() ? custom_page_indicatorId[1]:custom_page_indicatorId[0];
            item_point.setBackgroundDrawable(drawable);
            mPointViews.add(item_point);
            item_indicator_layout.addView(item_point, params);
        }
    }

    /**
     * 滚动时圆点变换
     * @param new_position
     * @param mPointViews
     */
    private static void scrollModulePoint(int new_position, ArrayList<ImageView> mPointViews) {
        for (int i = 0; i < mPointViews.size(); i++) {

            // The selected position gets drawable 1 and all other dots get drawable 0.
            if (new_position != i) {
                Drawable drawable = custom_page_indicatorId[0];
                mPointViews.get(i).setBackgroundDrawable(drawable);
            } else {
                Drawable drawable = custom_page_indicatorId[1];
                mPointViews.get(new_position).setBackgroundDrawable(drawable);

            }
        }
    }
}
