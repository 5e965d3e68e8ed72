/*
 * Builds a bottom popup entirely in code: a four-column grid of gifts, a balance line and action
 * buttons. The gift list and the selected index are shared by the grid's click handler, the
 * adapter that paints the cells and the send button. Call show to open it: show replaces the
 * gifts, preselects the first, refreshes the balance, then displays the window. Tapping a cell
 * only moves the selection and repaints. Send passes the selected gift, with a count of 1, to the
 * listener set by setOnSendGiftListener.
 */
package com.zenbefen.android.factory.popupwindos;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotLiveGiftBean;
import com.zenbefen.android.factory.listener.SpotLiveSendGiftListener;
import com.zenbefen.android.factory.util.SpotApiUtils;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift window of a live post, at the bottom of the screen: the gifts (their value), the
 * member's balance in the post's currency, and "send", which hands the chosen gift to the send
 * listener. A recharge entry shows when the post allows it.
 */
public class SpotLiveGiftWindow extends PopupWindow {
    private final Activity activity;
    /**
     * The window's own copy of the gifts, refilled on each show; the adapter and the send button
     * read it by index.
     */
    private final List<SpotLiveGiftBean> gifts = new ArrayList<>();
    private final GiftAdapter adapter = new GiftAdapter();
    private final TextView balanceView;
    /**
     * Index into gifts of the highlighted cell, or -1 when there is none.
     */
    private int selected = -1;
    private SpotLiveSendGiftListener sendGiftListener;

    public SpotLiveGiftWindow(Activity activity, boolean isShowRecharge) {
        super(activity);
        this.activity = activity;
        // 12dp in pixels, e.g. 36 px at density 3.0; the grid's row spacing is half of it.
        int pad = dp(12);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xEE222222);
        root.setPadding(pad, pad, pad, pad);

        GridView grid = new GridView(activity);
        grid.setNumColumns(4);
        grid.setVerticalSpacing(pad / 2);
        grid.setAdapter(adapter);
        // Only records the choice and repaints so getView recolors the cells; nothing is sent
        // until the send button is pressed.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            selected = position;
            adapter.notifyDataSetChanged();
        });
        // The grid has a fixed 180dp height, so more rows than fit scroll inside it.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(180)));

        LinearLayout bottom = new LinearLayout(activity);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        balanceView = new TextView(activity);
        balanceView.setTextColor(Color.WHITE);
        // Zero width with weight 1 lets the balance take the leftover width and pushes the buttons
        // to the right edge.
        bottom.addView(balanceView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (isShowRecharge) {
            TextView recharge = button("充值");
            recharge.setOnClickListener(v -> dismiss());
            bottom.addView(recharge);
        }
        TextView send = button("发送");
        send.setOnClickListener(v -> {
            // The bounds check covers an empty list (selected stays -1) and a missing listener; in
            // either case the tap does nothing.
            if (selected >= 0 && selected < gifts.size() && sendGiftListener != null) {
                sendGiftListener.onLiveSendGift(gifts.get(selected), 1);
            }
        });
        bottom.addView(send);
        root.addView(bottom);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a touch outside close the popup; a background
        // drawable is set because older Android versions need one for that dismissal.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnSendGiftListener(SpotLiveSendGiftListener listener) {
        this.sendGiftListener = listener;
    }

    /**
     * Shows the member's current balance in the post's currency.
     */
    public void updateBalance() {
        // Looks the balance up by the currency type that SpotApiUtils resolves for the activity;
        // an empty or null result is shown as 0.
        String balance = SpotApiUtils.getCurrenyByType(SpotApiUtils.getCurrenyType(activity));
        balanceView.setText("余额：" + (TextUtils.isEmpty(balance) ? "0" : balance));
    }

    /**
     * Shows the gifts at the bottom of the parent's window.
     */
    public void show(View parent, List<SpotLiveGiftBean> giftList) {
        // Clearing first means gifts from an earlier show never linger; a null list just leaves
        // the grid empty.
        gifts.clear();
        if (giftList != null) {
            gifts.addAll(giftList);
        }
        // Preselecting the first gift lets send work without a tap.
        selected = gifts.isEmpty() ? -1 : 0;
        adapter.notifyDataSetChanged();
        updateBalance();
        // Shown at the bottom of the window that parent belongs to, with no offset.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private TextView button(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Variable.MAIN_COLOR);
        view.setPadding(dp(14), dp(6), dp(14), dp(6));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(8);
        view.setLayoutParams(lp);
        return view;
    }

    private int dp(float value) {
        // Converts dp to px rounded to the nearest pixel, e.g. 14dp at density 2.75 is 38.5, plus
        // 0.5 gives 39.0, which is cast to 39.
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    private class GiftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell when it is a TextView, otherwise creates one; padding and
            // gravity are set again either way.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, dp(12), 0, dp(12));
            SpotLiveGiftBean gift = gifts.get(position);
            // The unit is the score's slug when both score and slug are present, otherwise empty,
            // so a value of 10 with slug x reads "10x" and without a slug just "10".
            String unit = gift.getScore() != null && !TextUtils.isEmpty(gift.getScore().getSlug()) ? gift.getScore().getSlug() : "";
            view.setText(gift.getGoods_value() + unit);
            // The selected cell takes the main color and every other cell white, so each repaint
            // moves the highlight.
            view.setTextColor(position == selected ? Variable.MAIN_COLOR : Color.WHITE);
            return view;
        }
    }
}
