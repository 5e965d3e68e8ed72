/*
 * Shows four fixed editing tools, with labels and icons, in a four-column grid whose side padding
 * is computed from the screen width. A tap posts an "ADVANCED"/"START" event carrying the tapped
 * item's index, so listeners map that index back to the tool order set in initViews.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.SimpleAdvancedAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SimpleFilterBean;
import com.zenbefen.android.factory.modvideoeditpro1.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoAdvancedFragment extends BaseSimpleFragment {

    private RecyclerView advancedRv;
    private List<SimpleFilterBean> advancedList = new ArrayList<>();
    private SimpleAdvancedAdapter simpleAdvancedAdapter;

    public static VideoAdvancedFragment newInstance(Bundle bundle) {
        VideoAdvancedFragment videoAdvancedFragment = new VideoAdvancedFragment();
        videoAdvancedFragment.setArguments(bundle);
        return videoAdvancedFragment;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflating with a null root means the layout's root layout_ attributes are not applied.
        mContentView = (ViewGroup) inflater.inflate(R.layout.simple_edit_advanced, null);

        initViews();

        setListener();

        return mContentView;
    }

    private void initViews() {
        advancedRv = (RecyclerView) mContentView.findViewById(R.id.simple_edit_advanced_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,4,GridLayoutManager.VERTICAL,false);
        advancedRv.setLayoutManager(gridLayoutManager);

        // The order of these entries defines the posted positions: sticker 0, picture-in-picture
        // 1, dubbing 2 and frame 3.
        advancedList.add(new SimpleFilterBean("贴纸", R.drawable.advanced_sticker));
        advancedList.add(new SimpleFilterBean("画中画", R.drawable.advanced_pip));
        advancedList.add(new SimpleFilterBean("配音", R.drawable.advanced_dub));
        advancedList.add(new SimpleFilterBean("边框", R.drawable.advanced_frame));

        // The space left after four 65dp cells is split into ten parts with truncating integer
        // division. For example, a width of 1080px at 3x density gives 1080 - 4*195 = 300, so the
        // padding is 30px. The same value is also passed to the adapter.
        int padding = (Variable.WIDTH - SizeUtils.dp2px(65) * 4) / 10;
        advancedRv.setPadding(padding,0,padding,0);

        simpleAdvancedAdapter = new SimpleAdvancedAdapter(mContext,advancedList,padding);
        advancedRv.setAdapter(simpleAdvancedAdapter);

        actionBar.setHide_actionBar(true);
        ResourceUtils.setVisibility(actionBar,View.GONE);
    }

    private void setListener() {
        simpleAdvancedAdapter.setOnItemClickListener(new SimpleAdvancedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is the index into advancedList, so it follows the order in which
                // items were added.
                EventUtil.getInstance().post("ADVANCED","START",position);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops this fragment's activity reference before the superclass teardown runs.
        mActivity = null;
        super.onDestroy();
    }
}
