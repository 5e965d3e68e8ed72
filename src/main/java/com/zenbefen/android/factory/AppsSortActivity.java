/*
 * Lets the user choose and order channel items with two grids: a draggable grid of the user's
 * channels and a grid of the other channels. onCreate reads the column count and sizes from module
 * configuration, and initData loads both lists from ChannelManage into their adapters.
 * setListeners wires taps that move an item from one grid to the other: the item is added hidden
 * to the target adapter, and after 50 ms a bitmap snapshot of the tapped cell flies to the
 * target's last cell. When the animation ends, both adapters are updated and the row dividers are
 * redrawn. The shared isMove flag blocks new taps while an item is moving, and saveChannel writes
 * both lists back and posts a refresh event.
 */
package com.zenbefen.android.factory;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.apps.R;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.ChannelManage;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.drag.OtherGridView;
import com.zenbefen.android.factory.views.draggrid.DragAdapter;
import com.zenbefen.android.factory.views.draggrid.DragGrid;
import com.zenbefen.android.factory.views.draggrid.OtherAdapter;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

/**
 * 常用应用拖拽排序
 */
public class AppsSortActivity extends BaseSimpleActivity {


    private ScrollView life_scrollview;
    private LinearLayout life_drag_gridviewLine;
    private DragGrid life_drag_gridview;
    private OtherGridView life_custom_gridview;
    private TextView life_sort_reset;

    private ArrayList<ChannelItem> otherChannelList = new ArrayList<>();//其他频道列表
    private ArrayList<ChannelItem> userChannelList = new ArrayList<>();//用户选择的频道列表
    private DragAdapter userAdapter;   //用户频道适配器
    private OtherAdapter otherAdapter; //其他频道适配器

    private ChannelManage mChannelManage;

    /**
     * 应用列数
     */
    private int appLines;
    /**
     * 应用图标宽度
     */
    private int imgWidth;
    /**
     * Icon width in the draggable grid, 0.4 of one column width; initLine also uses it to space
     * the dividers.
     */
    private int sortImgWidth;
    private int titleMarginBottom;
    private int itemVerticalSpace;
    private int imageMarginTop;
    /**
     * Divider group count drawn by the last initLine call; it starts at 0, so the first call
     * always draws.
     */
    private int lastrow;

    /**
     * 应用图标宽度占列宽比例 默认0.3
     */
    private float moduleIconPercent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_sort_layout, false);
        assignViews();

        // Channel persistence over fdb; the reset button and saveChannel use it to rewrite stored
        // lists.
        mChannelManage = ChannelManage.getManage(fdb);

        // Column count for both grids, 4 when the attribute is absent.
        appLines = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/appModelListNumberOfLines", "4"));
        moduleIconPercent = Float.parseFloat(ConfigureUtils.getMultiValue(module_data, "attrs/moduleIconPercent", "0.3"));
        // With a width of 1080 and 4 columns, a column is 270, so the icon is 270 × 0.3 = 81,
        // minus 2 = 79.
        imgWidth = (int) ((Variable.WIDTH / appLines)*moduleIconPercent)-2;
        // Same example: 270 × 0.4 = 108.
        sortImgWidth = (int) ((Variable.WIDTH / appLines)*0.4);
        // Configured values are halved, so the default 23 gives 11.
        titleMarginBottom = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/titleMarginBottom", "23"))/2;
        itemVerticalSpace = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/itemVerticalSpace", "10"))/2;
        imageMarginTop = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/imageMarginTop", "26"))/2;
        // These fixed values replace the three configured ones just read, so the adapters and the
        // divider spacing always get 11, 5 and 13.
        titleMarginBottom = 11;
        itemVerticalSpace = 5;
        imageMarginTop = 13;

        initData();

        setListeners();
    }


    private void assignViews() {
        life_scrollview = (ScrollView) findViewById(R.id.life_scrollview);
        life_drag_gridviewLine = (LinearLayout) findViewById(R.id.life_drag_gridviewLine);
        life_drag_gridview = (DragGrid) findViewById(R.id.life_drag_gridview);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) life_drag_gridview.getLayoutParams();
        // Adds 4 dp above and below the draggable grid inside its RelativeLayout parent.
        lp.topMargin = Util.dip2px(4);
        lp.bottomMargin = Util.dip2px(4);
        life_custom_gridview = (OtherGridView) findViewById(R.id.life_custom_gridview);
        life_sort_reset = (TextView) findViewById(R.id.life_sort_reset);

        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) life_scrollview.getLayoutParams();
        // Moves the scroll view down from the top by barHeight.
        lp1.setMargins(0, barHeight, 0, 0);
    }

    private void initData() {
        // Other-channel defaults are set before either list is read, so the second grid has its
        // default content.
        mChannelManage.setDefaultOtherChannels();

        // The casts assume ChannelManage returns ArrayList instances.
        userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(fdb).getUserChannel();
        otherChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(fdb).getOtherChannel();
        userAdapter = new DragAdapter(this, userChannelList,appLines,sortImgWidth,titleMarginBottom,itemVerticalSpace,imageMarginTop);
        // The column count goes to DragGrid's own setColumns as well as to GridView's
        // setNumColumns.
        life_drag_gridview.setColumns(appLines);
        life_drag_gridview.setNumColumns(appLines);
        life_drag_gridview.setAdapter(userAdapter);
        userAdapter.notifyDataSetChanged();
        otherAdapter = new OtherAdapter(this, otherChannelList, appLines,imgWidth);
        life_custom_gridview.setNumColumns(appLines);
        life_custom_gridview.setAdapter(otherAdapter);
        otherAdapter.notifyDataSetChanged();
        // Draws dividers for the list just loaded; the reset path also reaches here.
        initLine();
    }


    private void initLine() {
        if(userChannelList.size()<1) return;
        // One divider group covers two grid rows: 9 items in 4 columns give (8 / 8) + 1 = 2, so
        // one divider is drawn below the first two rows.
        int mLine = ((userChannelList.size()-1)/(2*appLines)+1);
        // Skips only a repeated single group; any count above 1 always rebuilds the dividers.
        if(mLine <=1 && lastrow == mLine) return;
        lastrow = mLine;
        life_drag_gridviewLine.removeAllViews();
        // mLine groups need mLine − 1 separators between them.
        for(int i=0;i<mLine-1;i++){
            View mView = new View(mContext);
            mView.setBackgroundColor(0xffdddddd);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Variable.WIDTH, 1);
            // Each margin is two row heights: the spacing values plus 16 dp, converted to pixels,
            // plus the icon width, all doubled.
            params.topMargin = (Util.dip2px(titleMarginBottom + itemVerticalSpace + imageMarginTop+16)
                    + sortImgWidth)*2;
            mView.setLayoutParams(params);
            life_drag_gridviewLine.addView(mView);
        }
    }

    private void setListeners() {
        life_sort_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored channels are wiped and user defaults restored before initData rebuilds
                // both adapters from storage.
                mChannelManage.deleteAllChannel();
                mChannelManage.setDefaultUserChannels();
                userAdapter = null;
                otherAdapter = null;
                initData();
                // Saves at once, so the reset stays even if the user leaves without pressing the
                // confirm menu.
                saveChannel();
                life_scrollview.scrollTo(0, 0);
                showToast(Util.getString(R.string.life_sort_reset_tip), 102);
            }
        });

        life_drag_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // 如果点击的时候，之前动画还没结束，那么就让点击事件无效
                if (isMove) {
                    return;
                }
                // The snapshot is taken from the tapped cell before any checks, because the cell
                // is removed or hidden later.
                final ImageView moveImageView = getView(view);
                // Positions below Variable.MODULE_FIXED are pinned and can't be moved out.
                if (position < Variable.MODULE_FIXED) {
                    return;
                }
                if (moveImageView != null) {

                    TextView newTextView = (TextView) view.findViewById(R.id.life_sort_drag_item_title);
                    // A cell whose title equals the "more" string is never moved.
                    if (TextUtils.equals(Util.getString(R.string.more), newTextView.getText())) {
                        return;
                    }
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final ChannelItem channel = ((DragAdapter) parent.getAdapter()).getItem(position);//获取点击的频道内容
                    isMove = true;
                    // The item is added to the other grid but kept hidden until the animation
                    // ends, so the target cell exists without showing yet.
                    otherAdapter.setVisible(false);
                    //添加到最后一个
                    otherAdapter.addItem(channel);
                    // The 50 ms delay lets the other grid lay out the added child before its
                    // location is read.
                    Util.getHandler(mContext).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                //获取终点的坐标
                                life_custom_gridview.getChildAt(life_custom_gridview.getLastVisiblePosition())
                                        .getLocationInWindow(endLocation);
                                // The animation ends at the last visible child of the other grid,
                                // which is the item just added.
                                MoveAnim(moveImageView, startLocation, endLocation, channel, life_drag_gridview);
                                userAdapter.setRemove(position);
                            } catch (Exception localException) {
                                // If the target child isn't laid out yet, getChildAt gives null;
                                // clearing the flag here makes taps work again.
                                isMove = false;
                            }
                        }
                    }, 50L);

                }
            }
        });


        life_custom_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (isMove) {
                    return;
                }
                final ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    TextView newTextView = (TextView) view.findViewById(R.id.life_sort_other_item_title);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final ChannelItem channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
                    isMove = true;
                    // Same handshake in the other direction: the item is added hidden to the user
                    // grid.
                    userAdapter.setVisible(false);
                    userAdapter.addItem(channel);
                    Util.getHandler(mContext).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                int lastPosition = life_drag_gridview.getLastVisiblePosition();
                                // Aims at the child before the last visible one, or at child 0
                                // when the last visible position is 0.
                                life_drag_gridview.getChildAt(lastPosition >= 1 ? lastPosition - 1 : 0)
                                        .getLocationInWindow(endLocation);
                                // Here the source item is marked for removal before the animation
                                // starts, the opposite order from the first grid.
                                otherAdapter.setRemove(position);

                                MoveAnim(moveImageView, startLocation, endLocation, channel, life_custom_gridview);
                            } catch (Exception localException) {
                                isMove = false;
                            }
                        }
                    }, 50L);

                }
            }
        });
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(Util.getString(R.string.life_sort_common_module));
        TextView textView = Util.getNewTextView(mContext);
        textView.setText(Util.getString(R.string.life_sort_ok));
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(0, 0, Util.toDip(10), 0);
        textView.setTextColor(ModuleData.getNavBarTitleColor(module_data));
        // Menu id 1004 is the confirm action handled in onMenuClick.
        actionBar.addMenu(1004, textView, false);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            // Confirm saves both lists, then closes the screen.
            case 1004:
                saveChannel();
                finish();
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    /**
     * This flag is true from the accepted tap until the move animation ends, and clicks on both grids are ignored until
     * onAnimationEnd clears it.
     */
    private boolean isMove=false;

    /**
     * 点击ITEM移动动画
     *
     * @param moveView
     * @param startLocation
     * @param endLocation
     * @param moveChannel
     * @param clickGridView
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation,
                          final ChannelItem moveChannel, final GridView clickGridView) {
        int[] initLocation = new int[2];
        //获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        //得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        //创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        // The move and the fade both take 200 ms and run together in one AnimationSet.
        moveAnimation.setDuration(200L);//动画时间
        //动画配置
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(200);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);
        moveAnimationSet.addAnimation(alphaAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Which grid the tap came from decides the direction: the target adapter is shown
                // and refreshed, and the source adapter drops the item marked by setRemove.
                moveViewGroup.removeView(mMoveView);
                if (clickGridView instanceof DragGrid) {
                    otherAdapter.setVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.remove();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.remove();
                }
                // The flag is cleared only here on success, so a tap during the 200 ms animation
                // is ignored.
                isMove = false;
                // The user list size may have changed, so the dividers are recomputed.
                initLine();
            }
        });
    }

    /**
     * 获取移动的VIEW，放入对应ViewGroup布局容器
     *
     * @param viewGroup
     * @param view
     * @param initLocation
     * @return
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        // The snapshot ImageView is attached to the overlay layout and positioned by margins at
        // initLocation.
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动的ITEM对应的ViewGroup布局容器
     */
    private ViewGroup getMoveViewGroup() {
        //window中最顶层的view
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        // A full-size LinearLayout is added to the decor view, so the moving snapshot can be drawn
        // above both grids and the scroll view.
        LinearLayout moveLinearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        moveLinearLayout.setLayoutParams(mLayoutParams);
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }


    private ImageView getView(View view) {
        // The drawing cache is rebuilt, and its bitmap is copied before the cache is disabled, so
        // the ImageView keeps a bitmap that outlives the cache.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }

    @Override
    public void left2Right() {
    }

    private void saveChannel() {
        // Storage is cleared first, so the saved lists are exactly what both adapters hold now.
        mChannelManage.deleteAllChannel();
        mChannelManage.saveUserChannel(userAdapter.getChannnelLst());
        mChannelManage.saveOtherChannel(otherAdapter.getChannnelLst());
        // 发送频道更改事件
        EventUtil.getInstance().post(sign, "ACTION_REFRESH_MODULE_LIST", "");
    }
}
