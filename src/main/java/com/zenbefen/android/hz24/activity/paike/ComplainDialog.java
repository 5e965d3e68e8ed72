/*
 * Shows a bottom-anchored dialog listing eight fixed report reasons and hands the chosen reason's
 * text to a CallBack before closing. onCreate sets the layout and window placement, then findViews
 * builds the reason list and adapter, and addLinstenr wires the buttons and rows, so addLinstenr
 * needs findViews to have filled tv_complete and adapter first. A reason reaches the callback in
 * one of two ways: tapping a row sends that row's content at once, while the complete button sends
 * the adapter's current selection and refuses an empty one.
 */
package com.zenbefen.android.hz24.activity.paike;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.paike.adapter.ComplainAdapter;
import com.zenbefen.android.hz24.activity.paike.bean.ComplainBean;
import com.zenbefen.android.hz24.common.Settings;

import java.util.ArrayList;
import java.util.List;

public class ComplainDialog extends Dialog {
    /**
     * findViews replaces this list with the one it gives to the adapter, and item clicks index
     * into whatever list this field holds.
     */
    private List<ComplainBean> data = new ArrayList<>();
    private RecyclerView rvData;
    private ComplainAdapter adapter;
    private Context mContext;
    private TextView tv_complete;
    /**
     * May stay null; both send paths then skip the call but still dismiss the dialog.
     */
    private CallBack callBack;

    public ComplainDialog(Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_paike_complate);
        // The attributes object is changed in place and then handed to onWindowAttributesChanged.
        // Width is the stored display width less dp2px(1); for example, 1080 and a dp2px result of
        // 3 give 1077, and y lifts the dialog by that same amount off the bottom edge.
        WindowManager.LayoutParams localLayoutParams = this.getWindow().getAttributes();
        localLayoutParams.gravity = Gravity.BOTTOM;
        localLayoutParams.width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(getContext(), 1);
        localLayoutParams.y = DensityUtils.dp2px(getContext(), 1);

        this.onWindowAttributesChanged(localLayoutParams);

        getWindow().setWindowAnimations(R.style.dialog);
        findViews();
        addLinstenr();
    }

    private void addLinstenr() {
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection shows a toast asking for a reason and leaves the dialog open.
                if (TextUtils.isEmpty(adapter.getSelectData())) {
                    Toast.makeText(mContext, "请选择举报原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (null != callBack) {
                    callBack.onComplain(adapter.getSelectData());
                }
                dismiss();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped position from data, which is the same list passed to the
                // adapter, so positions line up.
                if (null != callBack) {
                    callBack.onComplain(data.get(position).getContent());
                }
                dismiss();
            }
        });
    }

    private void findViews() {
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        rvData = (RecyclerView) findViewById(R.id.rv_data);
        data = new ArrayList<>();
        // The order of these rows is the order shown on screen and the positions that item clicks
        // refer to.
        data.add(new ComplainBean("低俗色情"));
        data.add(new ComplainBean("政治敏感"));
        data.add(new ComplainBean("违法行为"));
        data.add(new ComplainBean("广告垃圾内容"));
        data.add(new ComplainBean("侮辱谩骂"));
        data.add(new ComplainBean("未成年人有害行为"));
        data.add(new ComplainBean("感官不适"));
        data.add(new ComplainBean("其他"));

        rvData.setLayoutManager(new LinearLayoutManager(mContext));

        adapter = new ComplainAdapter(data);
        rvData.setAdapter(adapter);
        addLinstenr();
    }

    public interface CallBack {
        void onComplain(String content);
    }
}
