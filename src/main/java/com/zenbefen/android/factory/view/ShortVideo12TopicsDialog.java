/*
 * Bottom dialog that shows topics as single-select chips in a flex layout. initDialog builds one
 * TextView per topic and tags each with its index. A tap passes that index to setSelected, which
 * records the bean and restyles every chip. The close button dismisses and calls the listener
 * supplied to initDialog, so initDialog must run before close is tapped. getSelectedSort returns
 * the last chosen topic; initDialog does not reset it.
 */
package com.zenbefen.android.factory.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.zenbefen.android.factory.bean.ShortVideo12SortBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modshortvideostyle12.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class ShortVideo12TopicsDialog extends Dialog {

    private Context mContext;
    private ImageView ivClose;
    private FlexboxLayout flexLayout;
    private ArrayList<TextView> sortViews;
    private ArrayList<ShortVideo12SortBean> sortList;
    private ShortVideo12SortBean selectedSort;
    private OnDialogDismiss listener;

    public ShortVideo12TopicsDialog(@NonNull Context context) {
        super(context, R.style.bottom_menu);
        setContentView(R.layout.short_video12_topics_dialog);
        // Outside touches do not cancel, so the close button is the path that also runs the
        // dismiss listener.
        setCanceledOnTouchOutside(false);
        initView();
        initListener();

        // Assigned after view setup; initView and initListener do not read it, but initDialog and
        // setSelected do.
        mContext = context;
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams winLp = dialogWindow.getAttributes();
        //自定义dialog宽高
        winLp.width = Variable.WIDTH;
        // Integer math multiplies first. For example, 1334 * 186 / 667 = 372 pixels.
        winLp.height = Variable.HEIGHT * 186 / 667;
        dialogWindow.setAttributes(winLp);
        //设置位置、动画和背景
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.DialogBottomAnim);
        dialogWindow.setBackgroundDrawableResource(R.drawable.short_video12_dialog_bg);
    }

    private void initView() {
        ivClose = findViewById(R.id.topics_select_close);
        flexLayout = findViewById(R.id.topics_select_list);
    }

    private void initListener() {
        ivClose.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dismiss();
                // listener is set only by initDialog.
                listener.onDismiss();
            }
        });
    }

    public ShortVideo12SortBean getSelectedSort() {
        return selectedSort;
    }

    /**
     * Old chips are cleared on every call; a null or empty list returns early and leaves the
     * dialog with no chips.
     */
    public void initDialog(ArrayList<ShortVideo12SortBean> list, OnDialogDismiss dismiss) {
        this.listener = dismiss;

        if (sortViews == null) {
            sortViews = new ArrayList<>();
        }

        // Clearing both together keeps sortViews aligned with the flex children and with the index
        // tags.
        if (flexLayout.getChildCount() > 0) {
            flexLayout.removeAllViews();
            sortViews.clear();
        }

        if (list == null || list.size() == 0) {
            return;
        } else {
            sortList = list;
        }

        for (int i = 0; i < list.size(); i++) {
            ShortVideo12SortBean bean = list.get(i);

            TextView textView = Util.getNewTextView(mContext);
            textView.setText(bean.getName());
            textView.setTextSize(14);
            // The tag is the index into list; setSelected uses it to pick both the bean and the
            // chip.
            textView.setTag(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        setSelected((int) v.getTag());
                    }
                }
            });
            textView.setPadding(SizeUtils.dp2px(8), SizeUtils.dp2px(4), SizeUtils.dp2px(8), SizeUtils.dp2px(4));
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.short_video12_topic_normal));
            textView.setBackgroundResource(R.drawable.short_video12_bg_topic_normal);

            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            int offset = SizeUtils.dp2px(10);
            // 10dp margin on the left, right and bottom, none on top.
            params.setMargins(offset, 0, offset, offset);

            sortViews.add(textView);
            flexLayout.addView(textView, params);
        }
    }

    private void setSelected(int position) {
        // Ignores any index beyond the current sortList.
        if (position >= sortList.size()) return;
        selectedSort = sortList.get(position);

        // Every chip is restyled, so only one looks selected. For example, with position 2 of 4
        // chips, chip 2 gets the selected style and chips 0, 1 and 3 get the normal style.
        for (int i = 0; i < sortViews.size(); i++) {
            TextView textView = sortViews.get(i);
            if (position == i) {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.short_video12_topic_selected));
                textView.setBackgroundResource(R.drawable.short_video12_bg_topic_selected);
            } else {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.short_video12_topic_normal));
                textView.setBackgroundResource(R.drawable.short_video12_bg_topic_normal);
            }
        }
    }

    public interface OnDialogDismiss {
        void onDismiss();
    }
}
