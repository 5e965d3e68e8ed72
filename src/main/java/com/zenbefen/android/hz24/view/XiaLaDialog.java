/*
 * Shows a title-less dialog pinned to the top of the window, full width and as tall as its
 * content, holding a four-column grid with one centred single-line label per entry of the list
 * passed in. Tapping a label hands its position to the IsYes callback. The dialog stays open after
 * a tap, and the user can close it by touching outside it.
 */
package com.zenbefen.android.hz24.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zenbefen.android.hz24.data.ColumnInfoVo;

import java.util.List;

/**
 * The drop-down of all news columns at the top of the screen; the chosen column is marked, and a
 * tap reports the column's index.
 */
public class XiaLaDialog extends Dialog {

    /**
     * Receives the position of the tapped label, which is also its index in the column list given
     * to the constructor.
     */
    public interface IsYes {
        void yesselect(int id);
    }

    public XiaLaDialog(final Context context, final IsYes isYes, final List<ColumnInfoVo> columns) {
        super(context);
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setBackgroundColor(Color.WHITE);
        // Turns 10 dp into pixels for the padding and both grid spacings; at a density of 2.0 this
        // is 20 px, and the cast drops any fraction.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        grid.setPadding(pad, pad, pad, pad);
        grid.setVerticalSpacing(pad);
        grid.setHorizontalSpacing(pad);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A null list yields an empty grid, so the other adapter methods are not asked for
                // an item.
                return columns == null ? 0 : columns.size();
            }

            @Override
            public Object getItem(int position) {
                return columns.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                ColumnInfoVo column = columns.get(position);
                text.setText(column.getName());
                text.setGravity(Gravity.CENTER);
                text.setSingleLine(true);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // The colour is set on every bind, so a recycled label never keeps the red of a
                // previously chosen column.
                text.setTextColor(column.isChosen() ? Color.rgb(0xE6, 0x3B, 0x2E) : Color.DKGRAY);
                return text;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isYes != null) {
                    isYes.yesselect(position);
                }
            }
        });
        setContentView(grid);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
