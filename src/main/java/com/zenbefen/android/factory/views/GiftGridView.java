/*
 * GridView that draws divider lines over its cells after the children are drawn. Bottom lines go
 * under the first four cells, and right lines go on every cell that is not in the last column.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GiftGridView extends GridView {
    public GiftGridView(Context context) {
        super(context);
    }

    public GiftGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawing happens after super so the lines appear on top of the cells.
        View childView = getChildAt(0);
        // nothing to divide while the grid has no measured cells
        if (childView == null || childView.getWidth() == 0) {
            return;
        }
        // Column count is the grid width divided by the first cell's width; for example, 1080 /
        // 270 gives 4.
        int colCount = getWidth() / childView.getWidth();
        int childCount = getChildCount();
        Paint dividerPaint = new Paint();
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(3);
        dividerPaint.setColor(Color.parseColor("#22ffffff"));
        for (int i = 0; i < childCount; i++) {
            View cellView = getChildAt(i);
            // Only the first four children get a bottom line, whatever the column count.
            if (i < 4) {
                canvas.drawLine(cellView.getLeft(), cellView.getBottom(),
                        cellView.getRight(), cellView.getBottom(), dividerPaint);
                //底部分隔线
            }
            // Skips the last column; with 4 columns, cells 3 and 7 get no right line.
            if ((i + 1) % colCount != 0) {
                canvas.drawLine(cellView.getRight(), cellView.getTop(),
                        cellView.getRight(), cellView.getBottom(), dividerPaint);
                //右侧分隔线
            }
        }
    }
}
