/*
 * Lets the user ask for a refund on some or all dates of an order. onCreate reads the order id, a
 * comma-separated date string and a mode from the launching Intent, then builds a dialog of date
 * tiles laid out in a five-column grid. In mode 1 every order date is preselected and cannot be
 * changed. In mode 0 only dates later than the current time are shown, the user toggles them, and
 * Done copies the selected tiles into selectedList. Submitting needs a non-blank reason and at
 * least one selected date, after which RefundTask posts the order id, reason and comma-joined
 * dates, and closes the screen on a success code.
 */
package com.zenbefen.android.hz24.bus.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.bus.net.data.RefundParam;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.util.DateUtilLj;
import com.zenbefen.android.hz24.view.MyDialog;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Each date tile keeps its selection state in its view tag, where the string "1" means selected.
 * Tiles are added to mDatesLayout in the same order as allDate, so child index i and
 * allDate.get(i) always describe the same date.
 */
public class RefundActivity extends BaseActivity {
    private LinearLayout mBack;
    private TextView mSubmit;
    private FrameLayout mDatesLayout;
    private TextView mSelectedDateCount;
    private RelativeLayout mCheckAll;
    private TextView mAllDateCount;
    private ImageView mCheck;
    /**
     * Tile geometry in pixels, derived from Settings.DISPLAY_WIDTH each time a dialog is built and
     * reused for every tile in the grid.
     */
    private int space;
    private int width;
    private int height;
    private int pad;
    private int marginTop;
    private int topHeight;
    private String orderid;
    private String orderDates;
    /**
     * Dates shown in the dialog, one tile per entry, kept in the same order as the tiles.
     */
    private List<String> allDate = new ArrayList<String>();
    /**
     * Dates that RefundTask sends. In mode 1 it is filled once with every order date; in mode 0 it
     * is rebuilt from the tile tags each time Done is pressed.
     */
    private List<String> selectedList = new ArrayList<String>();
    private EditText mReasonInput;
    private FrameLayout mDateSelectLayout;
    private TextView mDateText;
    private MyDialog mDateSelectDialog;
    /**
     * 0 builds the selectable dialog (initDialog2) and 1 builds the fixed, all-selected one
     * (initDialog).
     */
    private int mType;
    /**
     * The dialog is built at the end of onCreate, so mDateSelectDialog and selectedList are ready
     * before any click handler can run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund_layout);
        mBack = (LinearLayout) findViewById(R.id.order_pay_titile_bar_back);
        mSubmit = (TextView) findViewById(R.id.submit);

        mDateSelectLayout = (FrameLayout) findViewById(R.id.order_date_select_layout);
        mDateText = (TextView) findViewById(R.id.refund_date_text);
        mReasonInput = (EditText) findViewById(R.id.refund_reason);

        Intent intent = getIntent();
        orderid = intent.getStringExtra("INTENT_EXTRA_ORDERID");
        orderDates = intent.getStringExtra("INTENT_EXTRA_ORDER_DATES");
        mType = intent.getIntExtra("mType", 0);

        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is checked after trimming, so a reason of only spaces is rejected.
                // The text that is actually sent is not trimmed.
                if (mReasonInput.getText().toString().trim().length() == 0) {
                    Toast.makeText(RefundActivity.this,R.string.refund_submit_error_no_reason, Toast.LENGTH_SHORT).show();
                } else if (selectedList.size() == 0) {
                    Toast.makeText(RefundActivity.this,R.string.refund_submit_error_no_date, Toast.LENGTH_SHORT).show();
                } else {
                    new RefundTask().execute();
                }
            }
        });

        mDateSelectLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The size and gravity are applied after show(), which makes the dialog fill the
                // screen width and sit at the bottom, with its height equal to the display height
                // minus the status bar.
                mDateSelectDialog.show();
                Window window = mDateSelectDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = Settings.DISPLAY_WIDTH;
                lp.height = Settings.DISPLAY_HEIGHT - Settings.STATUS_BAR_HEIGHT;
                window.setAttributes(lp);
                window.setGravity(Gravity.BOTTOM);
            }
        });
        // Selects the dialog variant from the Intent's int extra, which defaults to 0 (the
        // selectable dialog) when the extra is absent.
        if (mType == 0) {
            initDialog2();
        }else if(mType == 1){
            initDialog();
        }
    }
    /**
     * 订单所有日期全部选中，弹框中不可修改选择
     */
    private void initDialog(){
        // Each comma-separated part of orderDates goes into both allDate and selectedList, so in
        // this mode every order date is sent. An empty or null orderDates leaves both lists
        // unchanged.
        allDate.clear();
        // 先显示所有的可退的日期
        if (orderDates != null && !"".equals(orderDates)) {
            if (orderDates.split(",") != null) {
                List<String> dates = Arrays.asList(orderDates.split(","));
                if (dates != null) {
                    allDate.addAll(Arrays.asList(orderDates.split(",")));
                    selectedList.addAll(Arrays.asList(orderDates.split(",")));
                }
            }
        }
        mDateSelectDialog = new MyDialog(this, R.style.dialog,
                R.layout.refund_date_select_dialog);
        View contentView = mDateSelectDialog.getContentView();
        contentView.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDateSelectDialog.dismiss();
            }
        });
        // Done only dismisses the dialog here, because selectedList was already filled above and
        // the tiles have no click handlers.
        contentView.findViewById(R.id.done).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDateSelectDialog.dismiss();
            }
        });

        mDatesLayout = (FrameLayout) contentView.findViewById(R.id.date_layout);
        mSelectedDateCount = (TextView) contentView.findViewById(R.id.count);
        mCheckAll = (RelativeLayout) contentView.findViewById(R.id.checkall_layout);
        mAllDateCount = (TextView) contentView.findViewById(R.id.check_all_text);
        mCheck = (ImageView) contentView.findViewById(R.id.check_all);

        // Five tiles share the width with six gaps of DISPLAY_WIDTH/40. For a width of 1080: space
        // is 27, width is (1080-162)/5 = 183, height is 183*114/110 = 189, pad is 183*8/110 = 13,
        // topHeight is 189*34/114 = 56, and marginTop is 69. All of these use integer division.
        space = Settings.DISPLAY_WIDTH / 40;
        width = (Settings.DISPLAY_WIDTH - space * 6) / 5;
        height = width * 114 / 110;
        pad = width * 8 / 110;
        topHeight = height * 34 / 114;
        marginTop = topHeight + pad;
        mSelectedDateCount.setText("0");
        mAllDateCount.setText("全选(共" + String.valueOf(allDate.size()) + "天)");
        int i = 0;
        View dateItem;
        FrameLayout.LayoutParams params;
        FrameLayout.LayoutParams params002;
        FrameLayout.LayoutParams params003;
        int row;
        int column;
        TextView dateTextView;
        TextView dayTextView;
        String dateStr;

        for (String date : allDate) {
            dateItem = LayoutInflater.from(this).inflate(R.layout.refund_date_item, null);
            params = new FrameLayout.LayoutParams(width, height);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            // Tile i goes to row i/5 and column i%5. For example, i=7 gives row 1 and column 2, so
            // leftMargin is 2*183 + 3*27 = 447 with the example numbers, and topMargin is one tile
            // height plus 8dp.
            row = i / 5;
            column = i % 5;
            params.leftMargin = column * width + (column + 1) * space;
            params.topMargin = row * height + row * DensityUtils.dp2px(this, 8);
            dateTextView = (TextView) dateItem.findViewById(R.id.date);
            dayTextView = (TextView) dateItem.findViewById(R.id.day);
            ((FrameLayout.LayoutParams) dateTextView.getLayoutParams()).height = topHeight;
            params002 = (FrameLayout.LayoutParams) dateTextView.getLayoutParams();
            params003 = (FrameLayout.LayoutParams) dateTextView.getLayoutParams();
            ((FrameLayout.LayoutParams) dateTextView.getLayoutParams()).topMargin = pad;
            params003.rightMargin = pad;
            params002.leftMargin = pad;
            ((FrameLayout.LayoutParams) dayTextView.getLayoutParams()).topMargin = marginTop;
            // Each date is expected as yyyy-MM-dd. It is shown as a year-and-month header plus a
            // two-digit day. If parsing fails, the stack trace is printed and the tile keeps the
            // label text from its layout.
            SimpleDateFormat format_4 = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat format_3, format_2;
            try {
                Date rdate = format_4.parse(date);
                format_3 = new SimpleDateFormat("yyyy年M月");
                format_2 = new SimpleDateFormat("dd日");
                dateStr = format_3.format(rdate);
                dateTextView.setText(dateStr);
                dateStr = format_2.format(rdate);
                dayTextView.setText(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Every tile starts tagged and styled as selected, matching selectedList, which
            // already holds every date.
            dateItem.setTag(1);
            dateItem.setBackgroundResource(R.drawable.date_select_bg_selected);
            dateTextView.setBackgroundResource(R.drawable.date_bg_selected);
            dateTextView.setTextColor(Color.parseColor("#b72d1c"));
            dayTextView.setTextColor(Color.parseColor("#ffffff"));
            mDatesLayout.addView(dateItem, params);
            i++;
        }
        // Overwrites the "0" set earlier, so both the dialog counter and the summary on the main
        // screen show the full count of dates.
        mSelectedDateCount.setText(String.valueOf(allDate.size()));
        mDateText.setText("已选" + String.valueOf(allDate.size()) + "天");
    }
    /**
     * Builds the selectable dialog. Tiles toggle on tap, the select-all row sets or clears every
     * tile, and only Done copies the selection into selectedList and the summary text.
     */
    private void initDialog2() {
        allDate.clear();
        // 将当前日之前的日期剔除
        if (orderDates != null && !"".equals(orderDates)) {
            if (orderDates.split(",") != null) {
                List<String> dates = Arrays.asList(orderDates.split(","));
                if (dates != null) {
                    // A date is kept only if its parsed instant is later than now. When parsing
                    // fails, date_temp stays 0, so that date is dropped rather than shown.
                    long currDate = new Date().getTime();
                    long date_temp;
                    for (String date : dates) {
                        date_temp = 0;
                        try {
                            date_temp = DateUtilLj.stringToDate(
                                    7, date)
                                    .getTime();
                        } catch (ParseException e) {
                        }
                        if (date_temp > currDate) {
                            allDate.add(date);
                        }
                    }
                }
            }
        }
        mDateSelectDialog = new MyDialog(this, R.style.dialog,
                R.layout.refund_date_select_dialog);
        View contentView = mDateSelectDialog.getContentView();
        contentView.findViewById(R.id.cancel).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancel only dismisses the dialog. Tile tags changed while it was open
                        // stay as they are, so they reappear when it is reopened and are counted
                        // at the next Done.
                        mDateSelectDialog.dismiss();
                    }
                });
        contentView.findViewById(R.id.done).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Rebuilds the list from scratch, so tiles that were deselected since the
                        // last Done are removed. Index i maps to allDate.get(i) because tiles were
                        // added in allDate order.
                        selectedList.clear();
                        for (int i = 0; i < mDatesLayout.getChildCount(); i++) {
                            if ("1".equals(mDatesLayout.getChildAt(i).getTag()
                                    .toString())) {
                                selectedList.add(allDate.get(i));
                            }
                        }
                        // The summary reads as a day count in a dark color when at least one date
                        // is chosen, or as a not-selected prompt in red when none is.
                        if (selectedList.size() > 0) {
                            mDateText.setText("已选"
                                    + String.valueOf(selectedList.size()) + "天");
                            mDateText.setTextColor(Color.parseColor("#343a3f"));
                        } else {
                            mDateText.setText("未选择");
                            mDateText.setTextColor(Color.parseColor("#f25b48"));
                        }
                        mDateSelectDialog.dismiss();
                    }
                });

        mDatesLayout = (FrameLayout) contentView.findViewById(R.id.date_layout);
        mSelectedDateCount = (TextView) contentView.findViewById(R.id.count);
        mCheckAll = (RelativeLayout) contentView
                .findViewById(R.id.checkall_layout);
        mAllDateCount = (TextView) contentView
                .findViewById(R.id.check_all_text);
        mCheck = (ImageView) contentView.findViewById(R.id.check_all);

        // Uses the same geometry as initDialog, so both variants lay out tiles identically.
        space = Settings.DISPLAY_WIDTH / 40;
        width = (Settings.DISPLAY_WIDTH - space * 6) / 5;
        height = width * 114 / 110;
        pad = width * 8 / 110;
        topHeight = height * 34 / 114;
        marginTop = topHeight + pad;
        mSelectedDateCount.setText("0");
        mAllDateCount.setText("全选(共" + String.valueOf(allDate.size()) + "天)");
        int i = 0;
        // Tiles are placed with the same row/column arithmetic as initDialog. Only the tiles in
        // this variant get click handlers.
        for (String date : allDate) {
            View dateItem = LayoutInflater.from(this).inflate(
                    R.layout.refund_date_item, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    width, height);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            int row = i / 5;
            int column = i % 5;
            params.leftMargin = column * width + (column + 1) * space;
            params.topMargin = row * height + row
                    * DensityUtils.dp2px(this, 8);

            TextView dateTextView = (TextView) dateItem.findViewById(R.id.date);
            TextView dayTextView = (TextView) dateItem.findViewById(R.id.day);
            ((FrameLayout.LayoutParams) dateTextView.getLayoutParams()).height = topHeight;
            FrameLayout.LayoutParams params002 = (FrameLayout.LayoutParams) dateTextView
                    .getLayoutParams();
            FrameLayout.LayoutParams params003 = (FrameLayout.LayoutParams) dateTextView
                    .getLayoutParams();
            ((FrameLayout.LayoutParams) dateTextView.getLayoutParams()).topMargin = pad;
            params003.rightMargin = pad;
            params002.leftMargin = pad;
            ((FrameLayout.LayoutParams) dayTextView.getLayoutParams()).topMargin = marginTop;
            SimpleDateFormat format_4 = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date rdate = format_4.parse(date);
                SimpleDateFormat format_3 = new SimpleDateFormat("yyyy年M月");
                SimpleDateFormat format_2 = new SimpleDateFormat("dd日");
                String text = format_3.format(rdate);
                dateTextView.setText(text);
                text = format_2.format(rdate);
                dayTextView.setText(text);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mDatesLayout.addView(dateItem, params);
            dateItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this tile between tag 1 and tag 0 and swaps its backgrounds and text
                    // colors to match. The counter is changed by one, using the number parsed back
                    // from its own text.
                    if ("1".equals(v.getTag().toString())) {
                        v.setTag(0);
                        v.setBackgroundResource(R.drawable.date_select_bg_unselected);
                        ((TextView) v.findViewById(R.id.date))
                                .setBackgroundResource(R.drawable.date_bg_unselected);
                        ((TextView) v.findViewById(R.id.date))
                                .setTextColor(Color.parseColor("#7d7d7d"));
                        ((TextView) v.findViewById(R.id.day)).setTextColor(Color
                                .parseColor("#7d7d7d"));

                        // The counter is only a display value derived from its own text.
                        // selectedList is not touched until Done is pressed.
                        mSelectedDateCount
                                .setText(String
                                        .valueOf(Integer.parseInt(mSelectedDateCount
                                                .getText()
                                                .toString()) - 1));
                    } else {
                        v.setTag(1);
                        v.setBackgroundResource(R.drawable.date_select_bg_selected);
                        ((TextView) v.findViewById(R.id.date))
                                .setBackgroundResource(R.drawable.date_bg_selected);
                        ((TextView) v.findViewById(R.id.date))
                                .setTextColor(Color.parseColor("#b72d1c"));
                        ((TextView) v.findViewById(R.id.day)).setTextColor(Color
                                .parseColor("#ffffff"));
                        mSelectedDateCount
                                .setText(String
                                        .valueOf(Integer.parseInt(mSelectedDateCount
                                                .getText()
                                                .toString()) + 1));
                    }
                }
            });
            i++;
        }

        // The check mark's tag decides the direction: tag "1" clears every tile and the check
        // mark, and anything else selects them all. Per-tile taps never update the check mark.
        mCheckAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(mCheck.getTag().toString())) {
                    mCheck.setTag(0);
                    mCheck.setImageResource(R.drawable.check_all_unselected);
                    for (int i = 0; i < mDatesLayout.getChildCount(); i++) {
                        mDatesLayout.getChildAt(i).setTag(0);
                        mDatesLayout.getChildAt(i).setBackgroundResource(
                                R.drawable.date_select_bg_unselected);
                        ((TextView) mDatesLayout.getChildAt(i).findViewById(
                                R.id.date))
                                .setBackgroundResource(R.drawable.date_bg_unselected);
                        ((TextView) mDatesLayout.getChildAt(i).findViewById(
                                R.id.date)).setTextColor(Color
                                .parseColor("#7d7d7d"));
                        ((TextView) mDatesLayout.getChildAt(i).findViewById(
                                R.id.day)).setTextColor(Color
                                .parseColor("#7d7d7d"));
                    }
                    // The counter is set directly to 0 or to allDate.size() here instead of being
                    // stepped, because every tile has just changed state.
                    mSelectedDateCount.setText("0");
                } else {
                    mCheck.setTag(1);
                    mCheck.setImageResource(R.drawable.check_all_selected);
                    for (int i = 0; i < mDatesLayout.getChildCount(); i++) {
                        mDatesLayout.getChildAt(i).setTag(1);
                        mDatesLayout.getChildAt(i).setBackgroundResource(
                                R.drawable.date_select_bg_selected);
                        ((TextView) mDatesLayout.getChildAt(i).findViewById(
                                R.id.date))
                                .setBackgroundResource(R.drawable.date_bg_selected);
                        ((TextView) mDatesLayout.getChildAt(i).findViewById(
                                R.id.date))
                                .setTextColor(Color.parseColor("#b72d1c"));
                        ((TextView) mDatesLayout.getChildAt(i).findViewById(
                                R.id.day)).setTextColor(Color
                                .parseColor("#ffffff"));
                    }
                    mSelectedDateCount.setText(String.valueOf(allDate.size()));
                }
            }
        });
    }

    /**
     * Left empty, so this screen adds nothing to what BaseActivity does for its title.
     */
    @Override
    protected void setBaiduTitle() {

    }

    /**
     * Sends the refund request off the UI thread, with a loading dialog shown from start to
     * finish.
     */
    class RefundTask extends AsyncTask<Void, Void, BaseResult> {

        private MyLoadingDialog mProgressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new MyLoadingDialog(RefundActivity.this);
            mProgressDialog.setMessage("提交中...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            // The loading dialog ignores taps outside it but can still be cancelled with Back.
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }

        @Override
        protected BaseResult doInBackground(Void... params) {
            // Builds the request from the current screen state: action "refundRoute", the order
            // id, the raw reason text, and the selected dates joined by commas.
            JSONAccessor mAccessor = new JSONAccessor(RefundActivity.this,
                    1);
            RefundParam param = new RefundParam();
            param.setAction("refundRoute");
            param.setOrder_id(orderid);
            param.setReason(mReasonInput.getText().toString());
            // Joins the dates with commas and no trailing comma. For example, selectedList [a, b,
            // c] gives "a,b,c", and a single date is sent unchanged.
            String dates = "";
            for (int i = 0; i < selectedList.size(); i++) {
                if (dates.length() == 0) {
                    dates = selectedList.get(i);
                } else {
                    dates = dates + "," + selectedList.get(i);
                }
            }
            param.setDate(dates);
            // Posts the parameters and maps the JSON reply onto BaseResult, which onPostExecute
            // receives.
            return mAccessor.execute("http://bus.service.example/smartPublicTransportation/RouteOrder", param, BaseResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            // The loading dialog is dismissed before the result is checked, so it closes whether
            // or not a result came back.
            mProgressDialog.dismiss();
            mProgressDialog = null;
            // A null result shows nothing and keeps the screen open. Code 1 counts as success and
            // closes the screen, and any other code shows the server's message and leaves the form
            // open so the user can retry.
            if (result != null) {
                if (result.getCode() == 1) {
                    Toast.makeText(RefundActivity.this,R.string.refund_submit_success, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(RefundActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
