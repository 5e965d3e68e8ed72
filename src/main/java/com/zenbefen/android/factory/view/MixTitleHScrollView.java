/*
 * Shows a strip of rolling news titles beside an icon. The titles appear either as a row of
 * TextViews that a Timer slides left or in a MarqueeView, chosen by the RollingNewsStyle setting.
 * setModule_data stores the settings and sizes the inflated root; showRollNews then builds the
 * content, measures the row and shows the root. In the row style, MyTask runs on the Timer thread,
 * lowers the shared offset moveSum every SPEED ms and posts to MyHandler, which lays the row out
 * at that offset. Scrolling stops on detach and resumes on attach when the titles overflow.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.MarqueeView;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MixTitleHScrollView extends LinearLayout {
    private int moveSpeed = 2;
    /**
     * Current horizontal offset of the row, zero or negative; the timer thread writes it and the
     * handler reads it.
     */
    private int moveSum = 0;
    private int lineWidth = 0;
    private int lineHeight = 0;
    /**
     * Offset at which the row snaps back to zero; showRollNews sets it to minus half the row
     * width.
     */
    private int moveEnd=0;
    private LinearLayout converLayout;
    private Timer timer;
    private MyTask task;
    private MarqueeView cycle_marqueeView;
    private MyHandler roolHandler;
    private RelativeLayout imgContainer;
    private ImageView imageView;
    /**
     * Width left for titles, the screen width less 95dp; titles scroll only when their total width
     * exceeds it.
     */
    private int titleWidth;
    private static final int SPEED = 30;
    private View view;
    private String mRollingNewsStyle;
    private String rollImageOutLink;
    private boolean rollNewsAboveCards;//滚动新闻浮到卡片之上
    private int rollFixViewHeight;//设置滚动view的高度
    private Context context;
    private Map<String, String> module_data;
    /**
     * Key/value pairs parsed from rollNewsType; entries stay across calls to setModule_data.
     */
    private Map<String, String> diatance = new HashMap<>();
    /**
     * Summed width of one copy of the titles; each setView call recomputes it, and
     * onAttachedToWindow reads it to decide whether to resume scrolling.
     */
    int measuredWidth = 0;
    private int default_top_sideDiatance;//设置上外边距
    private int default_bootom_sideDiatance;//设置下外边距
    public MixTitleHScrollView(Context context) {
        super(context);
        this.context = context;
        setOrientation(HORIZONTAL);
        titleWidth = Variable.WIDTH - Util.dip2px(95);
        initView(context);
    }

    public static MixTitleHScrollView getInstance(Context context) {
        return new MixTitleHScrollView(context);
    }

    public MarqueeView getViewFlipper() {
        return cycle_marqueeView;
    }

    /**
     * Returns this so calls can be chained. showRollNews reads the style and icon settings stored
     * here, so call this first; otherwise the TextView row and loaded icon are used.
     */
    public MixTitleHScrollView setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
        String distance = ConfigureUtils.getMultiValue(module_data, "attrs/rollNewsType", "");
        mRollingNewsStyle = ConfigureUtils.getMultiValue(module_data, "attrs/RollingNewsStyle", "");
        rollNewsAboveCards = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/rollNewsAboveCards", "0"));
        rollFixViewHeight = ConfigureUtils.getMultiNum(module_data, "attrs/rollFixViewHeight", 0);
        rollImageOutLink = ConfigureUtils.getMultiValue(module_data, "attrs/rollImageOutLink", "");
        try {
            // rollNewsType holds "key:value" pairs split by ";", e.g.
            // "topOutMargin:8;bottomOutMargin:4" gives an 8dp top and 4dp bottom margin. A pair
            // without ":" throws inside the loop, the catch swallows it, and the margins keep
            // their earlier values.
            if (!TextUtils.isEmpty(distance)) {
                String[] split = distance.split(";");
                for (String str : split) {
                    String[] split1 = str.split(":");
                    diatance.put(split1[0], split1[1]);
                }

                default_top_sideDiatance = ConvertUtils.toInt(diatance.get("topOutMargin"));
                default_bootom_sideDiatance = ConvertUtils.toInt(diatance.get("bottomOutMargin"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A fixed height also adds 10dp side padding and 5dp bottom padding; zero leaves the root
        // matching its parent.
        if (rollFixViewHeight != 0) {
            params.height = Util.dip2px(rollFixViewHeight);
            view.setPadding(Util.dip2px(10), 0, Util.dip2px(10), Util.dip2px(5));
        }
        params.setMargins(0, Util.dip2px(default_top_sideDiatance), 0, Util.dip2px(default_bootom_sideDiatance));
        view.setLayoutParams(params);
        return this;
    }


    private void initView(Context context) {
        // Inflated without a parent and added below; it stays hidden until showRollNews gets a
        // non-empty list.
        view = LayoutInflater.from(context).inflate(R.layout.mix_title_scroll_layout, null);
        imageView = (ImageView) view.findViewById(R.id.scroll_title_icon);
        imgContainer = (RelativeLayout) view.findViewById(R.id.scroll_title_icon_container);
        converLayout = (LinearLayout) view.findViewById(R.id.conver);
        cycle_marqueeView = (MarqueeView) view.findViewById(R.id.cycle_marqueeView);
        HorizontalScrollView scrollview = (HorizontalScrollView) view.findViewById(R.id.scrollview);
        // consume all touches so the strip cannot be scrolled by hand
        scrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });
        addView(view);
        view.setVisibility(GONE);
    }

    /**
     * A null or empty list hides the root. The handler binds to the calling thread's looper, and
     * MyHandler lays out views on that thread.
     */
    public void showRollNews(final List<NewsBean> list) {
        if (list != null && list.size() > 0) {
            if (roolHandler == null) {
                roolHandler = new MyHandler();
            }

            imgContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Go2Util.goTo(context, "", rollImageOutLink, "", null);
                }
            });

            if ("1".equals(mRollingNewsStyle)) {
                setData(list);
            } else {
                setView(list);
            }
            // The row's measured width and height become the bounds MyHandler lays it out with on
            // each tick.
            converLayout.measure(converLayout.getMeasuredWidth(), converLayout.getMeasuredHeight());
            lineWidth = converLayout.getMeasuredWidth();
            lineHeight = converLayout.getMeasuredHeight();

            // When the titles overflow, setView adds a second copy, so half the width is one full
            // copy and snapping back to zero shows the same text. Example: a 2000-pixel row gives
            // -1000, reached after 500 ticks of 2 pixels, about 15 seconds at 30 ms.
            moveEnd=-(lineWidth/2);

            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

    }

    private void setView(final List<NewsBean> list) {
        cycle_marqueeView.setVisibility(View.GONE);
        converLayout.setVisibility(View.VISIBLE);
        converLayout.removeAllViews();
        measuredWidth = 0;
        final int size = list.size();
        // The first size passes add each title and sum its width; the second size passes add
        // copies only if that sum exceeds titleWidth. Example: titles of 300, 400 and 500 pixels
        // sum to 1200; with titleWidth 900 the row gets six views, ids 0-5, the copies opening
        // items 0-2.
        for (int i = 0; i < size * 2; i++) {
            TextView newTextView = Util.getNewTextView(context);
            final int poi = i % size;
            if(poi>=size){
                return;
            }
            // The icon is a fixed drawable 70dp wide, or an image loaded from the first item
            // whatever poi is.
            if (rollNewsAboveCards) {
                ThemeUtil.setImageResource(imageView, R.drawable.list_scroll_icon_toutiao);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.width = Util.dip2px(70);
                if (rollFixViewHeight != 0) {
                    layoutParams.height = Util.dip2px(rollFixViewHeight);
                } else {
                    layoutParams.height = Util.dip2px(45);

                }
                imageView.setLayoutParams(layoutParams);
                imageView.setPadding(Util.dip2px(5), Util.dip2px(12), Util.dip2px(5), Util.dip2px(12));

            } else {
                ImageLoaderUtil.loadingImg(context, list.get(0).getImgUrl(), imageView, Util.dip2px(63), Util.dip2px(20));
            }
            String title = list.get(poi).getTitle();
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The 80 left margin is in raw pixels, unlike the dp values elsewhere.
            params.setMargins(80, 0, 0, 0);
            newTextView.setId(i);
            newTextView.setTextSize(16);
            newTextView.setText(title);

            // Unspecified specs measure each title at its full one-line width.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            newTextView.measure(w, h);

            if(i<size){
                measuredWidth += newTextView.getMeasuredWidth();
            }

            if (measuredWidth > titleWidth) {
                converLayout.addView(newTextView, i, params);
            }else {
                if(i<size){
                    converLayout.addView(newTextView, i, params);
                }

            }
            // A single title is forced past titleWidth, so it always scrolls and gets a copy;
            // layout params exist only after addView, and both views get that width.
            if(size==1){
                if(newTextView.getLayoutParams()!=null){
                    measuredWidth=titleWidth+1;
                    newTextView.getLayoutParams().width=measuredWidth;
                }
            }
            newTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToDetail(list, poi);
                }
            });
        }
        // Cancelling first lets a new data set start on a fresh Timer and task.
        stopTimer();
        if (measuredWidth > titleWidth) {
            runRoll();
        }

        converLayout.invalidate();
        view.invalidate();

    }

    private void goToDetail(List<NewsBean> list, int poi) {
        Map<String, String> param = new HashMap<>();
        param.put("id", list.get(poi).getId());
        param.put("title", list.get(poi).getTitle());
        Go2Util.goTo(context, Go2Util.join(list.get(poi).getModule_id(), "", param), list.get(poi).getOutlink(), "", null);
    }

    /**
     * Fires MyTask every SPEED ms with no initial delay; nothing is scheduled while a task exists.
     * A cancelled Timer takes no new tasks, so stopTimer nulls both.
     */
    public void runRoll() {
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new MyTask();
            if (roolHandler != null) {
                timer.schedule(task, 0, SPEED);
            }
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the scrolling that onDetachedFromWindow stopped, only for the TextView row with
        // overflowing titles.
        if (converLayout.getVisibility() == View.VISIBLE && measuredWidth > titleWidth) {
            runRoll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }

    /**
     * Once the offset passes moveEnd it is reset to zero without posting, so that tick redraws
     * nothing.
     */
    private class MyTask extends TimerTask {

        @Override
        public void run() {
            moveSum -= moveSpeed;
            if (moveSum < moveEnd) {
                moveSum = 0;
            } else {
                roolHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Places the row at x = moveSum within its parent, so a negative offset shifts it left at its
     * measured size.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            converLayout.layout(moveSum, 0, moveSum + lineWidth, lineHeight);
        }
    }

    /**
     * list.get(0) runs before the null check, so the list must be non-empty; showRollNews only
     * passes such lists.
     */
    public void setData(final List<NewsBean> list) {
        converLayout.setVisibility(View.GONE);
        cycle_marqueeView.setVisibility(View.VISIBLE);
        if (rollNewsAboveCards) {
            ThemeUtil.setImageResource(imageView, R.drawable.list_scroll_icon_toutiao);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = Util.dip2px(50);

        } else {
            ImageLoaderUtil.loadingImg(context, list.get(0).getColumn_info_index_pic(), imageView, Util.dip2px(63), Util.dip2px(20));
        }

        if (list != null && list.size() > 0) {
            cycle_marqueeView.setNewsList(list);
            cycle_marqueeView.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
                @Override
                public View getItemView(int position, Object data) {
                    NewsBean item = (NewsBean) data;
                    View convertView = LayoutInflater.from(context).inflate(
                            R.layout.list_item_marquee_view_tv, null);
                    TextView tvTitle = (TextView) convertView.findViewById(R.id.mix10_item_title);
                    tvTitle.setText(item.getTitle());
                    return convertView;
                }
            });
            cycle_marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View item) {
                    NewsBean newsBean = list.get(position);
                    goToDetail(list, position);
                }
            });
            cycle_marqueeView.start();
        }
    }
}
