/*
 * Builds the whole bar in the constructor, in a fixed order: left box, right box, a title box
 * centred in the parent, a bottom progress line and a bottom divider. Menus are kept in a
 * SparseArray by id, so adding a menu with an id already in use replaces the old view, and each
 * click is reported by id to one listener. The back view reports the reserved id MENU_BACK.
 * setTitle and setTitleView switch between the built-in text title and a caller's view, and only
 * one of them shows at a time.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * The module screens' title bar: a back view on the left, a title in the middle, menus on the
 * right, a thin progress line and a divider at the bottom. Clicks on the back view and the
 * menus go to the listener.
 */
public class HogeActionBar extends BaseActionBar {

    /**
     * Receives the id given to addMenu, or MENU_BACK for the back view, together with the clicked
     * view.
     */
    public interface OnMenuClickListener {
        void onMenuClick(int mid, View v);
    }

    /**
     * A negative id reserved for the back view; menu ids should differ from it so the listener can
     * tell them apart.
     */
    public static final int MENU_BACK = -2;

    private final LinearLayout leftLayout;
    private final LinearLayout rightLayout;
    private final LinearLayout titleLayout;
    private final TextView titleView;
    private View customTitleView;
    private final ProgressBar progressBar;
    private final View divider;
    /**
     * Maps each menu id to its view; removeMenu and removeAllMenu keep it in step with the right
     * box.
     */
    private final SparseArray<View> menus = new SparseArray<>();
    /**
     * Only one listener is kept; with none set, clicks are dropped.
     */
    private OnMenuClickListener listener;
    private boolean hide_actionBar;

    public HogeActionBar(Context context) {
        this(context, null);
    }

    public HogeActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);

        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, lp);

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, rp);

        titleLayout = new LinearLayout(context);
        titleLayout.setGravity(Gravity.CENTER);
        LayoutParams tp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tp.addRule(CENTER_IN_PARENT);
        // Centred in the whole bar rather than between the side boxes, so a long title is capped
        // by the 220dp maximum width instead.
        addView(titleLayout, tp);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxWidth(Util.toDip(220));
        titleLayout.addView(titleView);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Progress runs from 0 to 100; the line stays hidden until setProgress is called.
        progressBar.setMax(100);
        progressBar.setVisibility(GONE);
        LayoutParams pp = new LayoutParams(LayoutParams.MATCH_PARENT, Util.toDip(2));
        pp.addRule(ALIGN_PARENT_BOTTOM);
        addView(progressBar, pp);

        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#eeeeee"));
        // The divider is 1 raw pixel high and added after the progress line, so it is drawn over
        // the progress line's bottom edge.
        LayoutParams dp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dp.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, dp);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    private void click(int mid, View v) {
        if (listener != null) {
            listener.onMenuClick(mid, v);
        }
    }

    public void setTitle(String title) {
        // Null becomes an empty title, and a custom title view is dropped so the text shows again.
        titleView.setText(title == null ? "" : title);
        showTitleView();
    }

    /**
     * A title cut to twelve characters with an ellipsis.
     */
    public void setTitleWithLength(String title) {
        // For example, a 15-character title keeps its first 12 characters plus "…" (13 in all); a
        // title of exactly 12 is left as it is.
        if (title != null && title.length() > 12) {
            title = title.substring(0, 12) + "…";
        }
        setTitle(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    private void showTitleView() {
        if (customTitleView != null) {
            titleLayout.removeView(customTitleView);
            customTitleView = null;
        }
        titleView.setVisibility(VISIBLE);
    }

    public void setTitleView(View view) {
        // Only the previous custom view is removed; the built-in title is hidden, not removed, so
        // setTitle can show it again.
        if (customTitleView != null) {
            titleLayout.removeView(customTitleView);
        }
        customTitleView = view;
        titleView.setVisibility(GONE);
        if (view != null) {
            // A view still attached elsewhere is detached first, since a view can have only one
            // parent.
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            titleLayout.addView(view);
        }
    }

    public View getTitleView() {
        return customTitleView != null ? customTitleView : titleView;
    }

    public void setBackView(int drawableRes) {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(drawableRes);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setBackView(iv);
    }

    public void setBackView(View view) {
        // Replaces any earlier back view; the new one is 44dp wide and reports MENU_BACK.
        leftLayout.removeAllViews();
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click(MENU_BACK, v);
            }
        });
        leftLayout.addView(view, new LinearLayout.LayoutParams(Util.toDip(44), LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void removeAllLeftView() {
        leftLayout.removeAllViews();
    }

    public void hideLeftMenu() {
        leftLayout.setVisibility(GONE);
    }

    public void addMenu(int mid, int drawableRes) {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(drawableRes);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addMenu(mid, iv, true);
    }

    public void addMenu(int mid, View view) {
        addMenu(mid, view, true);
    }

    /**
     * Adds a menu view on the right; fixedSize gives it the bar's square size, else it keeps its
     * own width.
     */
    public void addMenu(final int mid, View view, boolean fixedSize) {
        // Removing first means a repeated id replaces the old view instead of leaving two views
        // with one id in the map.
        removeMenu(mid);
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click(mid, v);
            }
        });
        // Either a 44dp-wide box or the view's own width, both filling the bar's height.
        LinearLayout.LayoutParams lp = fixedSize
                ? new LinearLayout.LayoutParams(Util.toDip(44), LinearLayout.LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rightLayout.addView(view, lp);
        menus.put(mid, view);
    }

    public View getMenu(int mid) {
        return menus.get(mid);
    }

    public void removeMenu(int mid) {
        View v = menus.get(mid);
        if (v != null) {
            rightLayout.removeView(v);
            menus.remove(mid);
        }
    }

    public void removeAllMenu() {
        rightLayout.removeAllViews();
        menus.clear();
    }

    public void setProgress(int progress) {
        // Each call makes the line visible again; it stays until hideProgress is called.
        progressBar.setVisibility(VISIBLE);
        progressBar.setProgress(progress);
    }

    public void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    public void hideProgress(boolean animate) {
        // The flag is not used; the line is hidden at once.
        hideProgress();
    }

    public void hideDivider() {
        divider.setVisibility(GONE);
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    public boolean isHide_actionBar() {
        return hide_actionBar;
    }

    /**
     * Hides the bar and lets the content use its place.
     */
    public void setHide_actionBar(boolean hide) {
        this.hide_actionBar = hide;
        // Hiding uses GONE, so the bar takes up no space.
        setVisibility(hide ? GONE : VISIBLE);
    }
}
