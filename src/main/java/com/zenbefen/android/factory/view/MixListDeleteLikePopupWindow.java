/*
 * Shows a popup of reasons in a two-column grid next to an anchor view, lets the user pick some
 * and confirm. The constructor resolves an accent colour from module_data, builds the views in
 * initPopupWindow and then wires clicks in setListener. showPopupWindow measures the content,
 * places the popup above or below the anchor with an arrow image lined up under the anchor, and
 * dims the host Activity window. Dismissing restores the window alpha, and the confirm button
 * hands the adapter's tag list to the OnDeleteLikeListener.
 */
package com.zenbefen.android.factory.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.MixListDeleteLikeAdapter;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.listener.OnDeleteLikeListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.Map;

public class MixListDeleteLikePopupWindow  extends PopupWindow {

    private View popup_view;
    private Activity context;
    private MixListDeleteLikeAdapter delete_like_adapter;
    private RecyclerView mix_delete_like_rv;
    private TextView mix_optimization_suggestion_tv;
    private TextView mix_list_no_watch_tv;
    private LinearLayout mix_list_delete_like_ll;
    private ImageView mix_list_delete_like_top_iv;
    private ImageView mix_list_delete_like_bottom_iv;
    private Map<String, String> module_data;
    /**
     * Colour for the selected-count span; comes from "attrs/button_backgroundcolor" and falls back
     * to Variable.MAIN_COLOR when that value is empty or Color.parseColor throws on it.
     */
    private int button_color ;
    private OnDeleteLikeListener onDeleteLikeListener;
    public static MixListDeleteLikePopupWindow getInstance(Context context, Map<String, String> module_data, ArrayList<ReasonBean> tagList, OnDeleteLikeListener onDeleteLikeListener){
        return new MixListDeleteLikePopupWindow(context, module_data, tagList, onDeleteLikeListener);
    }

    public MixListDeleteLikePopupWindow(Context context, Map<String, String> module_data, ArrayList<ReasonBean> tagList, OnDeleteLikeListener onDeleteLikeListener) {
        super(context);
        // The cast requires an Activity because darkenBackgroud changes its window; any other
        // Context throws ClassCastException here.
        this.context = (Activity) context;
        this.module_data = module_data;
        String button_backgroundcolor = ConfigureUtils.getMultiValue(module_data, "attrs/button_backgroundcolor","");
        if (!TextUtils.isEmpty(button_backgroundcolor)){
            try {
                button_color = Color.parseColor(button_backgroundcolor);
            }catch (Exception e){
                button_color = Variable.MAIN_COLOR;
            }
        }else {
            button_color = Variable.MAIN_COLOR;
        }
        this.onDeleteLikeListener = onDeleteLikeListener;
        // initPopupWindow must run before setListener, which dereferences the adapter and the
        // button created there.
        initPopupWindow(context, tagList);
        setListener();
    }

    public void initPopupWindow(Context context,ArrayList<ReasonBean> tagList){
        popup_view = LayoutInflater.from(context).inflate(R.layout.mix_list_delete_like_layout, null);

        mix_list_delete_like_ll = (LinearLayout) popup_view.findViewById(R.id.mix_list_delete_like_ll);
        Drawable mix_list_delete_like_ll_bg = ShapeUtil.getDrawable(SizeUtils.dp2px(8), ConfigureUtils.parseColor("#ffffff"));
        mix_list_delete_like_ll.setBackgroundDrawable(mix_list_delete_like_ll_bg);
        mix_list_delete_like_top_iv = (ImageView) popup_view.findViewById(R.id.mix_list_delete_like_top_iv);
        mix_list_delete_like_bottom_iv = (ImageView) popup_view.findViewById(R.id.mix_list_delete_like_bottom_iv);
        mix_delete_like_rv = (RecyclerView) popup_view.findViewById(R.id.mix_list_delete_like_rv);
        mix_optimization_suggestion_tv = (TextView) popup_view.findViewById(R.id.mix_optimization_suggestion_tv);

        mix_list_no_watch_tv = (TextView) popup_view.findViewById(R.id.mix_list_no_watch_tv);
        Drawable no_watch_bg = ShapeUtil.getDrawable(SizeUtils.dp2px(15),Variable.MAIN_COLOR);
        mix_list_no_watch_tv.setBackgroundDrawable(no_watch_bg);
        delete_like_adapter = new MixListDeleteLikeAdapter(module_data, context, tagList);
        GridLayoutManager gridLayoutManager= new GridLayoutManager(context, 2);
        mix_delete_like_rv.setLayoutManager(gridLayoutManager);
        // Grid cells are spaced 18dp apart by GridSpacingItemDecoration.
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(SizeUtils.dp2px(18));
        mix_delete_like_rv.addItemDecoration(gridSpacingItemDecoration);
        mix_delete_like_rv.setAdapter(delete_like_adapter);
        mix_delete_like_rv.setBackgroundColor(ConfigureUtils.parseColor("#ffffff"));

        setContentView(popup_view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is Variable.WIDTH minus 20dp; with the 10dp x offset from calculatePopWindowPos
        // this leaves 10dp on each side.
        setWidth(Variable.WIDTH - SizeUtils.dp2px(20));
        setFocusable(true);
        // Focusable plus a transparent background lets outside taps and the back key dismiss the
        // popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.delete_like_anim);
    }

    public void setListener(){
        mix_list_no_watch_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delete_like_adapter != null && onDeleteLikeListener != null){
                    // The selection is read before dismiss so the callback gets it after the popup
                    // closes and onDismiss has restored the window alpha.
                    ArrayList<ReasonBean> tagLists = delete_like_adapter.getTagLists();
                    dismiss();
                    onDeleteLikeListener.setOnDeleteLikeListener(tagLists);
                }
            }
        });
        delete_like_adapter.setOnItemClickListener(new MixListDeleteLikeAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(int num) {
                // num comes from the adapter; zero or less resets both texts, anything above shows
                // the count-based hint and the OK label.
                String numStr = ConvertUtils.toString(Integer.valueOf(num));
                if (num >0){
                    String optimization_suggestion_str =  context.getResources().getString(R.string.mix_optimization,numStr);
                    SpannableString spannableString = new SpannableString("" +  optimization_suggestion_str);
                    // The span runs from index 2 to 2 + numStr.length(), so the
                    // R.string.mix_optimization text must place the number at index 2; for num 12
                    // the span covers [2, 4).
                    spannableString.setSpan(new ForegroundColorSpan(button_color),2, numStr.length()+2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mix_optimization_suggestion_tv.setText(spannableString);
                    mix_list_no_watch_tv.setText(R.string.ok_label);
                }else {
                    mix_optimization_suggestion_tv.setText(R.string.mix_optimization_suggestion);
                    mix_list_no_watch_tv.setText(R.string.mix_no_watch);
                }

            }
        });
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View v){
        // Position is computed first because that call also picks which arrow is visible and sets
        // its margin before the window is shown.
        int[] pos = calculatePopWindowPos(v, popup_view);
        showAtLocation(v, Gravity.TOP|Gravity.START, pos[0], pos[1]);
        //设置背景半透明
        darkenBackgroud(0.7f);
    }

    /**
     * Sets the host window alpha with FLAG_DIM_BEHIND; 0.7 dims it on show and 1 restores it on
     * dismiss.
     */
    private void darkenBackgroud(Float bgcolor) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgcolor;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
    private int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int anchorWidth = anchorView.getWidth();

        // Measuring with 0, 0 (UNSPECIFIED) gives the content's natural height before it is
        // attached.
        contentView.measure(0, 0);
        int heightPixels = contentView.getMeasuredHeight();

        // The bottom menu height comes from "attrs/menuActualHeight", else "attrs/menuHeight",
        // else 0.
        int menuActualHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        int bottomMin = SizeUtils.dp2px(45) + menuActualHeight + Variable.VIRTUAL_HEIGHT;
        // Opens upward when the room below the anchor, less 45dp, the menu and
        // Variable.VIRTUAL_HEIGHT, is smaller than the popup; e.g. HEIGHT 2000, anchor y 1500,
        // height 100, bottomMin 300 leaves 100, so a 400px popup goes up.
        boolean isNeedShowUp = (Variable.HEIGHT - anchorLoc[1] - anchorHeight - bottomMin < heightPixels);
        if (isNeedShowUp) {
            windowPos[0] = SizeUtils.dp2px(10);
            // Above the anchor, the popup bottom sits 2dp over the anchor's top edge.
            windowPos[1] = anchorLoc[1] - heightPixels - SizeUtils.dp2px(2);
            mix_list_delete_like_top_iv.setVisibility(View.VISIBLE);
            mix_list_delete_like_bottom_iv.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mix_list_delete_like_top_iv.getLayoutParams();
            // Distance from the screen's right edge to the centre of the anchor's content area,
            // less the popup's 10dp right inset; e.g. WIDTH 1080, x 900, width 100, no padding,
            // 10dp = 30px gives 1080-900-100+50-30 = 100.
            layoutParams.rightMargin = Variable.WIDTH - anchorLoc[0] - anchorWidth + (anchorWidth - anchorView.getPaddingLeft()- anchorView.getPaddingRight())/2 + anchorView.getPaddingRight() - SizeUtils.dp2px(10);
        } else {
            windowPos[0] = SizeUtils.dp2px(10);
            // Below the anchor, the popup starts at its bottom edge minus its bottom padding.
            windowPos[1] = anchorLoc[1] + anchorHeight - anchorView.getPaddingBottom();
            mix_list_delete_like_top_iv.setVisibility(View.GONE);
            mix_list_delete_like_bottom_iv.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mix_list_delete_like_bottom_iv.getLayoutParams();
            int right = Variable.WIDTH - anchorLoc[0] - anchorWidth + (anchorWidth - anchorView.getPaddingLeft()- anchorView.getPaddingRight())/2 - SizeUtils.dp2px(10) - SizeUtils.dp2px(8);
            // Same centring as above, minus another 8dp and without paddingRight, clamped to at
            // least 7.5dp so the arrow stays inside the panel.
            layoutParams.rightMargin = right < SizeUtils.dp2px(7.5f) ? SizeUtils.dp2px(7.5f) : right;
        }

        // Registered on every positioning so each dismiss brings the window alpha back to 1.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                darkenBackgroud(1f);
            }
        });
        return windowPos;
    }
}
