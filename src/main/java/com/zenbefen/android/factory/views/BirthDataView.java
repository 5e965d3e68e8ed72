/*
 * Picker panel for a birth date, built from an inflated dialog layout that wraps a WheelDate
 * around its picker view. Callers set the initial wheel values with setTime and wrapping with
 * setCyclic, then register an OnDateSelectListener. The OK button reports the wheel's year, month
 * and day as strings, and Cancel calls goFinish.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.variable.Variable;

public class BirthDataView extends LinearLayout implements View.OnClickListener {
    public static final int MIN_YEAR = 1930;
    public static final int MIN_MONTH = 1;
    public static final int MIN_DAY = 1;
    private View rootView;
    WheelDate wheelTime;
    private View btnSubmit;
    private View btnCancel;
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    private OnDateSelectListener dateSelectListener;
    private TextView dialog_title;


    public BirthDataView(Context context, String dialog_title) {
        super(context);
        initView(context, dialog_title);
    }

    private void initView(Context context, String dialog_title) {
        rootView = LayoutInflater.from(context).inflate(R.layout.usercenter0_birth_data_layout, null);
        btnSubmit = rootView.findViewById(R.id.dialog_ok_btn);
        // The tags are what onClick uses to tell the two buttons apart.
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = rootView.findViewById(R.id.dialog_cancel_btn);
        btnCancel.setTag(TAG_CANCEL);
        this.dialog_title = (TextView) rootView.findViewById(R.id.dialog_title);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        this.dialog_title.setText(dialog_title);
        View timePickerView = rootView.findViewById(R.id.timepicker);
        wheelTime = new WheelDate(timePickerView);
        // The wheel gets the screen height from Variable.HEIGHT.
        wheelTime.screenheight = Variable.HEIGHT;
        addView(rootView);
    }

    /**
     * The three values are forwarded unchanged, in this order, to WheelDate.setPicker.
     */
    public void setTime(int mDay, int mHours, int mMinute) {
        wheelTime.setPicker(mDay, mHours, mMinute);
    }

    public void setCyclic(boolean flag) {
        wheelTime.setCyclic(flag);
    }

    @Override
    public void onClick(View v) {
        // Any click whose tag is not TAG_CANCEL is treated as submit. With no listener set, both
        // buttons do nothing.
        if (v.getTag().equals(TAG_CANCEL)) {
            if (dateSelectListener != null) {
                dateSelectListener.goFinish();
            }
        } else {
            if (dateSelectListener != null) {
                dateSelectListener.onDateSelect(wheelTime.getYear(), wheelTime.getMonth(), wheelTime.getDay());
            }
        }
    }

    public void setOnDateSelectListener(OnDateSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    public interface OnDateSelectListener {
        public void onDateSelect(String year, String month, String day);

        public void goFinish();
    }
}
