/*
 * Item decoration for a vertical LinearLayoutManager list that draws section headers and dividers.
 * keys maps the position of each section's first item to its title; getItemOffsets reserves
 * mTitleHeight above those items and dividerHeight above all others. onDraw fills those gaps with
 * the divider drawable or a header band of background, title text and a small rounded bar at the
 * left. onDrawOver paints a sticky header for the section of the first visible item and pushes it
 * up as the next section arrives. setKeys and setmTitleHeight must be called before layout, since
 * mTitleHeight starts at 0 and then reserves no header space.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Util;

import java.util.HashMap;
import java.util.Map;

public class MixListFloatingItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "FloatingItemDecoration";
    /**
     * Theme attribute read by the single-argument constructor for its divider.
     */
    private static final int[] ATTRS = new int[] {
            android.R.attr.listDivider
    };

    private Drawable mDivider;
    private int dividerHeight;
    private int dividerWidth;
    private int mTitleHeight;//Title高度
    private float mTextHeight;//字体高度
    private Paint mTextPaint;
    private Paint mDrawablePaint;
    private Map<Integer, String> keys = new HashMap<Integer, String>(); //不同类型的开始位置和名称
    private Paint mBackgroundPaint;//背景画笔
    /**
     * True until setTitlePadding, which switches titles to left alignment.
     */
    private boolean isCenter = true;
    private int titlePaddingLeft;
    private int titlePaddingTop;
    private Context mContext;
    private boolean showFloatingHeaderOnScrolling = true;
    /**
     * Font descent (fm.bottom) subtracted to turn the vertically centred text box into a baseline.
     */
    private float mTextBaselineOffset;

    public MixListFloatingItemDecoration(Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        dividerHeight = mDivider.getIntrinsicHeight();
        dividerWidth = mDivider.getIntrinsicWidth();
        init(context);
    }

    public MixListFloatingItemDecoration(Context context,  @DrawableRes int resId) {
        mDivider = ContextCompat.getDrawable(context, resId);
        dividerHeight = mDivider.getIntrinsicHeight();
        dividerWidth = mDivider.getIntrinsicWidth();
        init(context);
    }

    public MixListFloatingItemDecoration(Context context, int colorId, float setShowSditor, float setShowSditor1) {
        mDivider = new ColorDrawable(colorId);
        // The two float arguments are the divider width and height in dp, converted to pixels.
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, setShowSditor, context.getResources().getDisplayMetrics());
        dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, setShowSditor1, context.getResources().getDisplayMetrics());
        init(context);
    }
    public MixListFloatingItemDecoration(Context context, String colorId,float setShowSditor, float setShowSditor1) {
        mDivider = new ColorDrawable(ColorUtil.getColor(colorId));
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, setShowSditor, context.getResources().getDisplayMetrics());
        dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, setShowSditor1, context.getResources().getDisplayMetrics());
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        mTextPaint.setColor(Color.WHITE);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        mTextHeight = fm.bottom - fm.top; // 计算文字高度
        mTextBaselineOffset = fm.bottom;
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        // Header background colour until setmBackColor replaces it.
        mBackgroundPaint.setColor(0xffff00ff);

        mDrawablePaint = new Paint();
        mDrawablePaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setAntiAlias(true);
        // Colour of the small rounded bar drawn at the left of each header.
        mDrawablePaint.setColor(Color.parseColor("#DC3C38"));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawVertical(c, parent);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (!showFloatingHeaderOnScrolling) {
            return;
        }
        // Requires a LinearLayoutManager or a subclass such as GridLayoutManager; other managers
        // throw ClassCastException.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Items before the first key have no section, so no sticky header is drawn for them.
        String title = getTitle(position);
        if (TextUtils.isEmpty(title)) {
            return;
        }
        boolean flag = false;
        // Push-up effect: when the next item starts a new section and the first visible item's
        // bottom is above mTitleHeight, the canvas is shifted up by the difference; e.g. height
        // 100 and bottom 40 shift by -60.
        if (getTitle(position + 1) != null && !title.equals(getTitle(position + 1))) {
            View child = parent.findViewHolderForAdapterPosition(position).itemView;
            if (child.getBottom() < mTitleHeight) {
                c.save();
                flag = true;
                c.translate(0, child.getBottom() - mTitleHeight);
            }
        }
        int widthLeft = parent.getPaddingLeft();
        int widthRight = parent.getWidth() - parent.getPaddingRight();
        int top = parent.getPaddingTop();
        c.drawRect(widthLeft, top, widthRight, top + mTitleHeight, mBackgroundPaint);
        if (isCenter){
            // 这里使titile居中显示
            c.drawText(title, (widthRight - widthLeft - mTextPaint.measureText(title)) / 2, top + mTitleHeight - (mTitleHeight - mTextHeight) / 2 - mTextBaselineOffset, mTextPaint);
        }else{
            // 这里使titile居左显示
            c.drawText(title, widthLeft + titlePaddingLeft , top + mTitleHeight - (mTitleHeight - mTextHeight) / 2 - mTextBaselineOffset, mTextPaint);
        }
        int centerY = mTitleHeight;
        // Bar of Util.toDip(4) by Util.toDip(20), centred vertically in the header band.
        RectF rectF = new RectF(widthLeft, top + (centerY -  Util.toDip(20))/2, widthLeft+  Util.toDip(4), (centerY +  Util.toDip(20))/2 + top);
        c.drawRoundRect(rectF, Util.toDip(2), Util.toDip(2), mDrawablePaint);
        // Restore only pairs with the save made when the header was shifted.
        if (flag) {
            c.restore();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Uses the adapter position, so an item being removed (NO_POSITION) matches no key and
        // gets the divider gap.
        int itemPosition = parent.getChildViewHolder(view).getAdapterPosition();

        if (keys.containsKey(itemPosition)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, dividerHeight, 0, 0);
        }
    }

    /**
     * Walks back from position to 0 and returns the title of the nearest section start, or null if
     * there is none.
     */
    private String getTitle(int position) {
        for (; position >= 0; position--) {
            if (keys.containsKey(position)) {
                return keys.get(position);
            }
        }
        return null;
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (!keys.containsKey(params.getViewLayoutPosition())) {
                int childTop = child.getTop() - params.topMargin;
                // Fills the dividerHeight gap reserved above the child, with the bounds moved 10px
                // to the right.
                int childBottom = childTop - dividerHeight;
                mDivider.setBounds(left + 10, childBottom, right + 10, childBottom + dividerHeight);
                mDivider.draw(c);
            } else {
                int childTop = child.getTop() - params.topMargin;
                // The header band fills the mTitleHeight gap reserved above a section's first
                // item.
                childTop = childTop - mTitleHeight;
                int childBottom = childTop + mTitleHeight;

                c.drawRect(left, childTop, right, childBottom, mBackgroundPaint);
                String title = keys.get(params.getViewLayoutPosition());

                if (isCenter){
                    // 这里使titile居中显示
                    c.drawText(title, (right - left - mTextPaint.measureText(title)) / 2, childBottom - (mTitleHeight - mTextHeight) / 2 -mTextBaselineOffset, mTextPaint);
                }else{
                    // 这里使titile居左显示
                    c.drawText(title, left + titlePaddingLeft , childBottom - (mTitleHeight - mTextHeight) / 2 -mTextBaselineOffset, mTextPaint);
                }
                int centerY = childBottom - childTop;
                RectF rectF = new RectF(left, childTop + (centerY - Util.toDip(20))/2, left+ Util.toDip(4), (centerY + Util.toDip(20))/2 + childTop);
                c.drawRoundRect(rectF, Util.toDip(2), Util.toDip(2), mDrawablePaint);
            }

        }
    }


    public void setShowFloatingHeaderOnScrolling(boolean showFloatingHeaderOnScrolling) {
        this.showFloatingHeaderOnScrolling = showFloatingHeaderOnScrolling;
    }

    /**
     * Replaces all previous entries with a copy of the given mappings.
     */
    public void setKeys(Map<Integer, String> keys) {
        this.keys.clear();
        this.keys.putAll(keys);
    }

    /**
     * Header height in pixels, used both for the reserved gap and for drawing.
     */
    public void setmTitleHeight(int mTitleHeight) {
        this.mTitleHeight = mTitleHeight;
    }

    public void setmBackColor(int mBackgroundColor) {
        mBackgroundPaint.setColor(mBackgroundColor);
    }

    /**
     * Recomputes text height and descent so titles stay vertically centred at the new size.
     */
    public void setTextSize(float textSize){
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, mContext.getResources().getDisplayMetrics()));
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        mTextHeight = fm.bottom - fm.top; // 计算文字高度
        mTextBaselineOffset = fm.bottom;
    }

    public void setTextColor(int titleTextColor){
        mTextPaint.setColor(titleTextColor);
    }

    /**
     * top is stored but left alignment only uses left.
     */
    public void setTitlePadding(int left, int top){
        isCenter = false;
        titlePaddingLeft = left;
        titlePaddingTop = top;
    }

    public Drawable getDrawableBackGround(int color,int radius){
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setColor(color);
        // All eight values (x and y radius for each corner) are the same, giving evenly rounded
        // corners.
        myGrad.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
        return myGrad;
    }
}
