/*
 * A focusable PopupWindow placed against an anchor view. The Builder holds the content view, size
 * (wrap content by default) and dismiss listener, and createPopupWindow hands them to the private
 * constructor; showAtAnchorView then measures the content, turns the chosen vertical and
 * horizontal placement into offsets for showAsDropDown and returns the window for chaining.
 * Dismissal, however caused, is forwarded to the stored Harvest10PopWindowDismissLisener.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup placed against an anchor view: vertically (Harvest10VerticalPosition) and
 * horizontally (Harvest10HorizontalPosition) to it. Made with Builder.build(...)...
 * createPopupWindow().
 */
public class Harvest10SmartPopupWindow extends PopupWindow {

    private Harvest10PopWindowDismissLisener dismissLisener;

    private Harvest10SmartPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        // A background together with outside touchable lets a touch outside the content dismiss
        // the popup; the transparent colour keeps the content's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The field is read at dismiss time, so the listener the Builder assigns after
                // construction still takes effect; with none set, dismissal is silent.
                if (dismissLisener != null) {
                    dismissLisener.disMisss();
                }
            }
        });
    }

    /**
     * Shows the popup by the anchor: vertical is one of Harvest10VerticalPosition, horizontal one
     * of Harvest10HorizontalPosition.
     */
    public Harvest10SmartPopupWindow showAtAnchorView(View anchor, int vertical, int horizontal) {
        View content = getContentView();
        // Measuring without constraints gives the content's natural size, which the offsets below
        // need before the popup is shown.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // WRAP_CONTENT and MATCH_PARENT are negative, so in those cases the measured size is used;
        // only a pixel size from setSize is taken as is.
        int width = getWidth() > 0 ? getWidth() : content.getMeasuredWidth();
        int height = getHeight() > 0 ? getHeight() : content.getMeasuredHeight();
        int x;
        switch (horizontal) {
            case Harvest10HorizontalPosition.LEFT:
                x = -width;
                break;
            case Harvest10HorizontalPosition.RIGHT:
                x = anchor.getWidth();
                break;
            case Harvest10HorizontalPosition.ALIGN_LEFT:
                x = 0;
                break;
            case Harvest10HorizontalPosition.ALIGN_RIGHT:
                x = anchor.getWidth() - width;
                break;
            default:
                x = (anchor.getWidth() - width) / 2;
                break;
        }
        int y;
        // showAsDropDown offsets start from the anchor's bottom-left corner, so y = 0 puts the
        // popup's top at the anchor's bottom; e.g. anchor 100 high and popup 300: ABOVE gives
        // -400, ALIGN_TOP -100, ALIGN_BOTTOM -300 and the centred default -200.
        switch (vertical) {
            case Harvest10VerticalPosition.ABOVE:
                y = -anchor.getHeight() - height;
                break;
            case Harvest10VerticalPosition.BELOW:
                y = 0;
                break;
            case Harvest10VerticalPosition.ALIGN_TOP:
                y = -anchor.getHeight();
                break;
            case Harvest10VerticalPosition.ALIGN_BOTTOM:
                y = -height;
                break;
            default:
                y = -(anchor.getHeight() + height) / 2;
                break;
        }
        showAsDropDown(anchor, x, y);
        return this;
    }

    public static class Builder {

        private final Activity activity;
        private final View contentView;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private Harvest10PopWindowDismissLisener dismissLisener;

        private Builder(Activity activity, View contentView) {
            this.activity = activity;
            this.contentView = contentView;
        }

        public static Builder build(Activity activity, View contentView) {
            return new Builder(activity, contentView);
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setOutsideTouchDismissLisener(Harvest10PopWindowDismissLisener lisener) {
            this.dismissLisener = lisener;
            return this;
        }

        public Harvest10SmartPopupWindow createPopupWindow() {
            Harvest10SmartPopupWindow window = new Harvest10SmartPopupWindow(contentView, width, height);
            window.dismissLisener = dismissLisener;
            return window;
        }
    }
}
