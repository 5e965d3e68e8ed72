/*
 * Shows a date as yyyy-MM-dd text, and a tap anywhere on the view opens a year-month-day picker. A
 * confirmed pick is stored as mCurrentDate and displayed, and getDateString returns whatever text
 * the view currently shows.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.zenbefen.android.factory.compbaseui.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DatePickerTextView extends ConstraintLayout implements View.OnClickListener {
    private Date mCurrentDate;
    private TextView mDateText;
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public DatePickerTextView(Context context) {
        this(context, null);
    }

    public DatePickerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePickerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        initView(context);
        setOnClickListener(this);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.date_picker_textview, this);
        this.mDateText = (TextView) findViewById(R.id.date_picker_text);
    }

    public void onClick(View v) {
        // mCurrentDate is passed as the picker's starting date, and it is null until the first
        // pick.
        DataTimePicker.showDataPicker(getContext(), 5, DateType.TYPE_YMD, false, (String) null, new OnSureLisener() {
            public void onSure(Date date) {
                DatePickerTextView.this.mCurrentDate = date;
                DatePickerTextView.this.mDateText.setText(DatePickerTextView.this.mDateFormat.format(date));
            }
        }, this.mCurrentDate);
    }

    public String getDateString() {
        return this.mDateText.getText().toString();
    }

    /**
     * mCurrentDate is left unchanged, so the next picker starts from the last picked date, not
     * from this one.
     */
    public void setDate(Date date) {
        this.mDateText.setText(this.mDateFormat.format(date));
    }
}
