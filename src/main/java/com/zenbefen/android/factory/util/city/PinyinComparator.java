/*
 * Orders city entries by their sort letters: "@" entries come first, "#" entries come last, and
 * all other letters follow plain string order.
 */
package com.zenbefen.android.factory.util.city;

import java.util.Comparator;

/**
 * 汉字转为拼音比较类
 * 实现Comparator<T>接口
 *
 **/
public class PinyinComparator implements Comparator<CitySortModel> {

    @Override
    public int compare(CitySortModel o1, CitySortModel o2) {
        // 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
        if(o1.getSortLetters().equals(o2.getSortLetters())){
            return 0;
        } else if(o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")){
            return -1;
        } else if(o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")){
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
