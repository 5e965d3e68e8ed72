/*
 * Static data for the video editor: exposure scale labels, the filter list, and three
 * index-aligned arrays describing image transitions.
 */
package com.zenbefen.android.factory.utils;

import com.zenbefen.android.factory.bean.SimpleFilterBean;
import com.zenbefen.android.factory.modvideoeditpro1.R;

import java.util.ArrayList;

public class DataFactory {
    public static ArrayList<String> getExposureData(){
        ArrayList<String> datas = new ArrayList<String>();
        // Counts from 3 down to -3 with a blank between each pair, giving 13 entries:
        // "3","","2",…,"","-3"; no blank follows -3.
        for (int i = 3; i > -4; i--) {
            datas.add(String.valueOf(i));
            if (i != -3) {
                datas.add("");
            }
        }
        return datas;
    }

    public static ArrayList<SimpleFilterBean> getFilterData(){
        ArrayList<SimpleFilterBean> list=new ArrayList<SimpleFilterBean>();
        // Each filter pairs a display name with a raw resource, in display order.
        list.add(new SimpleFilterBean("原图", R.raw.h_01_yuantu));
        list.add(new SimpleFilterBean("优格", R.raw.h_02_youge));
        list.add(new SimpleFilterBean("旧时光", R.raw.h_03_jiushiguang));
        list.add(new SimpleFilterBean("午茶", R.raw.h_04_wucha));
        list.add(new SimpleFilterBean("冷调", R.raw.h_05_lengdiao));
        list.add(new SimpleFilterBean("复古", R.raw.h_06_fugu));
        list.add(new SimpleFilterBean("上野", R.raw.h_07_shangye));
        list.add(new SimpleFilterBean("云端", R.raw.h_08_yunduan));
        list.add(new SimpleFilterBean("经典", R.raw.h_09_jingdian));
        return list;
    }

    /**
     * Index i of IMG_TRANSFER_NAME, IMG_TRANSFER_MODULE and IMG_TRANSFER_ID describes the same
     * transition, so all three must change together.
     */
    public static final String[] IMG_TRANSFER_NAME = {
            "无转场",
            "淡入淡出",
            "中心扩散",
            "右擦除",
            "左推入",
            "风车切换"
    };

    /**
     * The module codes do not follow display order; for example, index 2 maps to 5 and index 5
     * maps to 3.
     */
    public static final int[] IMG_TRANSFER_MODULE = {
            0,//无转场
            1,//淡入淡出
            5,//中心扩散
            4,//右擦除
            2,//左推入
            3//风车切换
    };

    public static final int[] IMG_TRANSFER_ID = {
            R.drawable.edit_transfer_none,
            R.drawable.edit_transfer_blend,
            R.drawable.edit_transfer_blend_circle,
            R.drawable.edit_transfer_blend_line,
            R.drawable.edit_transfer_push,
            R.drawable.edit_transfer_fan
    };
}
