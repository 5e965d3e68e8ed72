package com.zenbefen.android.factory.views.func;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;

/**
 * Shortcut popup for style 2: a focusable, wrap-content PopupWindow holding a ListView. Setting
 * the module list binds a new adapter whose tap callback dismisses the popup, and showing drops it
 * below the anchor view.
 */
public class ShortCutStyle2Layout extends IShortCutView {
    private ListView mListView;
    private  Context mContext;
    public ShortCutStyle2Layout(Context context) {
        super(context);
        // Assigned before initView, because initView inflates with this field rather than with its
        // parameter.
        mContext = context;
        initView(context);
        initPopWindow();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.shortcut_style2_layout,null,false);
        setContentView(view);
        mListView = (ListView) view.findViewById(R.id.list_layout);

    }

    private void initPopWindow(){
        setOutsideTouchable(false);
        // Focusable, so the popup takes key and touch input while it is open.
        setFocusable(true);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.shortCutStyle2Anim);
    }

    @Override
    public void setShortMouleList(ArrayList<ModuleBean> shortMouleList) {
        // Each call builds a new adapter, so passing a new list replaces the rows entirely.
        super.setShortMouleList(shortMouleList);
        ShortCutStyle2Adapter adapter = new ShortCutStyle2Adapter(mContext, shortMouleList, new ShortCutStyle2Adapter.OnShortCutClickListener() {
            @Override
            public void onShortCutClick(View view) {
                dismiss();
            }
        });
        mListView.setAdapter(adapter);
    }

    @Override
    public void showPopwindow(View anchorView) {
        super.showPopwindow(anchorView);
        // Shown below the anchor, raised by Util.toDip(8) and aligned with Gravity.RIGHT.
        showAsDropDown(anchorView,0, -Util.toDip(8), Gravity.RIGHT);
    }
}
