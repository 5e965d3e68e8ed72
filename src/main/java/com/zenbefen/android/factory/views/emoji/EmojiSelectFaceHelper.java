/*
 * Splits the emoji list into fixed-size pages and shows each page as a grid inside a ViewPager,
 * with a row of dot indicators, and passes taps on non-blank cells to a listener. The constructor
 * must call ParseData before initView, because the pager pages are built from mPageEmojiDatas. The
 * pager list has one transparent blank page at each end, and selecting a blank page moves back to
 * the nearest real page. The field current holds the pager index minus one, so it indexes
 * faceAdapters directly, and onItemClick uses it to find the tapped code.
 */
package com.zenbefen.android.factory.views.emoji;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class EmojiSelectFaceHelper implements AdapterView.OnItemClickListener {

    /**
     * Number of cells per grid page; getData pads short pages with empty strings up to this count.
     */
    private int pageSize = 24;


    private Context context;
    private View mFaceView;
    private ViewPager mViewPager;
    private LinearLayout mIndexContainer;
    private ArrayList<ImageView> pointViews;


    private List<EmojiFaceAdapter> faceAdapters;
    private ArrayList<View> pageViews;
    private LayoutInflater mInflater;
    private List<String> mMsgEmojiData = new ArrayList<String>();
    public List<List<String>> mPageEmojiDatas = new ArrayList<List<String>>();

    /**
     * Index into faceAdapters of the visible page; pager index 1 maps to 0.
     */
    private int current = 0;
    private OnFaceOprateListener mOnFaceOprateListener;
    private static final String TAG = "EmojiSelectFaceHelper";

    public EmojiSelectFaceHelper(Context context,View toolView) {
        this.context=context;
        mInflater = LayoutInflater.from(context);

        mFaceView=toolView;

        mViewPager = (ViewPager) toolView.findViewById(R.id.emoji_face_viewpager);
        mIndexContainer = (LinearLayout) mFaceView.findViewById(R.id.emoji_msg_face_index_view);

        ParseData();
        initView();
    }

    private void initView() {
        Init_viewPager();
        Init_Point();
        Init_Data();
    }


    /**
     * The blank page goes first so that grid page i sits at pager index i + 1, which matches
     * current = index - 1.
     */
    private void Init_viewPager() {
        pageViews = new ArrayList<View>();
        View nullView1 = new View(context);
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView1);

        faceAdapters = new ArrayList<EmojiFaceAdapter>();

        // One GridView and adapter per data page; faceAdapters keeps them in page order, and every
        // grid uses this object as its click listener.
        for (int i = 0; i < mPageEmojiDatas.size(); i++) {
            GridView view = (GridView) mInflater.inflate(R.layout.emoji_gridview, null);
            EmojiFaceAdapter faceAdapter = new EmojiFaceAdapter(context, mPageEmojiDatas.get(i));
            view.setSelector(R.drawable.transparence);
            view.setAdapter(faceAdapter);
            faceAdapters.add(faceAdapter);
            view.setOnItemClickListener(this);
            pageViews.add(view);
        }

        View nullView2 = new View(context);
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView2);
    }

    /**
     * One dot per pager page, blanks included, so dot indexes equal pager indexes; the dots for
     * the two blank ends are hidden, and dot 1 starts highlighted to match the initial page.
     */
    private void Init_Point() {
        pointViews = new ArrayList<ImageView>();
        ImageView imageView;
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(context);
            ThemeUtil.setBackground(context, imageView, R.drawable.emoji_index_nor);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.width = SizeUtils.dp2px(6.0f);
            layoutParams.height = SizeUtils.dp2px(6.0f);
            mIndexContainer.addView(imageView, layoutParams);
            if (i == 0 || i == pageViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                ThemeUtil.setBackground(context, imageView, R.drawable.emoji_index_prs);
            }
            pointViews.add(imageView);

        }
    }

    private void Init_Data() {
        this.mViewPager.setAdapter(new EmojiViewPagerAdapter(pageViews));

        mViewPager.setCurrentItem(1);
        current = 0;
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int index) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int index) {

                current = index - 1;
                draw_Point(index);

                // A blank end page was reached: move one step back toward the grids and highlight
                // that page's dot, so a swipe past either edge springs back.
                if (index == pointViews.size() - 1 || index == 0) {
                    if (index == 0) {
                        mViewPager.setCurrentItem(index + 1);
                        ThemeUtil.setBackground(context, pointViews.get(1), R.drawable.emoji_index_prs);
                    } else {
                        mViewPager.setCurrentItem(index - 1);
                        ThemeUtil.setBackground(context, pointViews.get(index - 1), R.drawable.emoji_index_prs);
                    }
                }
            }
        });
    }


    /**
     * Skips dot 0, the hidden blank one; the argument is the pager index, not the value of
     * current.
     */
    public void draw_Point(int index) {
        for (int i = 1; i < pointViews.size(); i++) {
            if (index == i) {
                ThemeUtil.setImageResource(context, pointViews.get(i), R.drawable.emoji_index_prs);
            } else {
                ThemeUtil.setImageResource(context, pointViews.get(i), R.drawable.emoji_index_nor);
            }
        }
    }

    private void ParseData() {
        try {
            mMsgEmojiData = EmojiUtil.getEmojiUnicode();

            //caculate the total pages
            int pinpointPageCount = mMsgEmojiData.size() / pageSize + 0.1 > 1 ?
                    (int) Math.ceil((mMsgEmojiData.size() / pageSize + 0.1)) :
                    1;

            //seting date source for every page.
            for (int page_index = 0; page_index < pinpointPageCount; page_index++) {
                // Each page comes from getData. The count uses integer division plus 0.1: 50 codes
                // give 50 / 24 = 2, 2.1 > 1, and ceil gives 3 pages; 10 codes give 0 + 0.1, which
                // is not above 1, so 1 page.
                mPageEmojiDatas.add(getData(page_index));
            }

        } catch (Exception e) {
            // An exception is only logged, so pages added before it stay, and with none the pager
            // holds only its two blank pages.
            LogUtil.e(TAG, e.toString());
        }
    }

    /**
     * With 50 codes, page 2 starts at 48, its end of 72 is clipped to 50, and it gets two codes
     * plus 22 empty strings, so every grid has a full set of cells.
     */
    private List<String> getData(int page) {
        int startIndex = page * pageSize;
        int endIndex = startIndex + pageSize;
        if (endIndex > mMsgEmojiData.size()) {
            endIndex = mMsgEmojiData.size();
        }
        List<String> list = new ArrayList<String>();
        list.addAll(mMsgEmojiData.subList(startIndex, endIndex));
        if (list.size() < pageSize) {
            for (int i = list.size(); i < pageSize; i++)
                //pad the page with blank strings
                list.add(new String());
        }
        return list;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Padding cells hold empty strings, which the isEmpty check drops; the listener is
        // optional.
        String code = (String) faceAdapters.get(current).getItem(position);
        if (!TextUtils.isEmpty(code)) {
            if (null != mOnFaceOprateListener) {
                mOnFaceOprateListener.onFaceSelected(code);
            }
        }

    }

    public void setFaceOpreateListener(OnFaceOprateListener listener) {
        mOnFaceOprateListener = listener;
    }

    /**
     * Of these callbacks, this class only ever invokes onFaceSelected.
     */
    public interface OnFaceOprateListener {

        public void onFaceSelected(String block);

        public void onFaceDeleted();
    }

}
