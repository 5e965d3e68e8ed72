/*
 * Plays a list of comments as a short ticker. setData starts a handler loop that inserts the next
 * comment at position 0 of a reverse-laid-out RecyclerView every two seconds, keeps at most three
 * comments, and fades the whole view out after the last one. The adapter keeps a placeholder item
 * last, shown as a tall blank spacer. The handler reads the list, currentIndex and mAdapter fields
 * that setData fills, so setData must run before any message is handled. hideDanmaku, when
 * something is attached, and destory cancel pending messages and detach the RecyclerView.
 */
package com.zenbefen.android.factory.views;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailCommentDanmuView extends LinearLayout {
    private Context mContext;

    public NewsDetailCommentDanmuView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public NewsDetailCommentDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public NewsDetailCommentDanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private RecyclerView mRecyclerView;
    private NewsDetailAdapter mAdapter;
    private boolean visibile;
    private int currentIndex;
    private List list;

    /**
     * Creates the RecyclerView without adding it; setData attaches it. Reverse layout puts
     * position 0, where new comments go, at the bottom, and items are spaced 2dp apart.
     */
    private void init() {
        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setItemAnimator(new SlideItemAnimator());
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(Util.toDip(2)));
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setStackFromEnd(true);
        manager.setReverseLayout(true);
        mRecyclerView.getItemAnimator().setAddDuration(400);
        mRecyclerView.getItemAnimator().setMoveDuration(800);
        mRecyclerView.getItemAnimator().setRemoveDuration(400);
        mRecyclerView.setLayoutManager(manager);
    }

    public void setData(final List list) {
        this.list = list;
        visibile = true;
        currentIndex = 0;
        setAlpha(1f);
        // State and alpha are reset before this check, so a null or empty list still restores full
        // opacity but schedules nothing and adds no view.
        if (list == null || list.size() <= 0) return;
        // A fresh adapter starts again from only the placeholder.
        mAdapter = new NewsDetailAdapter();
        mRecyclerView.setAdapter(mAdapter);
        addView(mRecyclerView);
        // The first comment appears after 500 ms; handleMessage queues each later one 2000 ms
        // after the last.
        mHandler.sendEmptyMessageDelayed(1, 500);
    }

    public void hideDanmaku() {
        visibile = false;
        // Pending messages are cancelled only while a child is attached, that is after a non-empty
        // setData and before the fade-out detaches it.
        if (getChildCount() > 0) {
            mHandler.removeCallbacksAndMessages(null);
            removeAllViews();
        }
    }

    public void destory() {
        mHandler.removeCallbacksAndMessages(null);
        removeAllViews();
    }

    /**
     * Created with the no-argument constructor, so messages are handled on the Looper of the
     * thread that constructs this view.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (currentIndex < list.size()) {
                mAdapter.appendData((CommentBean) list.get(currentIndex));
                // From the fourth comment on, the oldest is dropped after each insert: with items
                // [c3, c2, c1, c0, placeholder], removeData takes c0, leaving three comments and
                // the placeholder.
                if (currentIndex > 2)
                    mAdapter.removeData();
                mRecyclerView.scrollToPosition(0);
                try {
                    mHandler.sendEmptyMessageDelayed(1, 2000);
                    // The index advances only after the next message is queued; the message after
                    // the last comment finds currentIndex equal to the list size and takes the
                    // fade branch.
                    currentIndex++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Fades to transparent over 800 ms and then detaches the RecyclerView; a later
                // setData sets alpha back to 1.
                animate().alpha(0).setDuration(800).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeAllViews();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        }
    };

    class NewsDetailViewHolder extends RecyclerView.ViewHolder {
        TextView commentName;
        TextView commentContent;
        ImageView commentAvatar;

        public NewsDetailViewHolder(View itemView) {
            super(itemView);
        }

        public void initView() {
            commentName = itemView.findViewById(R.id.danmu_comment_name);
            commentContent = itemView.findViewById(R.id.danmu_comment_content);
            commentAvatar = itemView.findViewById(R.id.danmu_comment_avatar);
        }

        public void setData(CommentBean bean) {
            commentName.setText(bean.getUserName());
            commentContent.setText(bean.getContent());
            // Without an avatar URL the default icon is shown; otherwise the image is loaded as a
            // circle at 36dp, with the same default icon passed to the loader.
            if (!TextUtils.isEmpty(bean.getAvatar())) {
                ImageLoaderUtil.loadingCircleImage(mContext, bean.getAvatar(), commentAvatar, Util.toDip(36),
                        Util.toDip(36), Util.toDip(20), R.drawable.comment_user_default_icon);
            } else {
                ThemeUtil.setImageResource(commentAvatar, R.drawable.comment_user_default_icon);
            }
        }
    }

    class NewsDetailAdapter extends BaseRecyclerAdapter<NewsDetailViewHolder> {

        private List<CommentBean> items = new ArrayList<>();

        /**
         * The placeholder's id "-1" maps to view type -1, which onCreateViewHolder turns into a
         * blank 1dp by 300dp view.
         */
        public NewsDetailAdapter() {
            CommentBean bean = new CommentBean();
            bean.setId("-1");
            items.add(bean);
        }

        public void removeData() {
            // Removes the item just before the placeholder, the oldest comment, then notifies size
            // - 1 after removal, the index it held: five items become four and position 3 is
            // notified.
            items.remove(items.size() - 2);
            notifyItemRemoved(items.size() - 1);
        }

        public void appendData(CommentBean bean) {
            if (items == null) {
                items = new ArrayList<>();
            }
            if (bean != null)
                items.add(0, bean);
            notifyItemInserted(0);

        }

        @Override
        public NewsDetailViewHolder getViewHolder(View view) {
            return new NewsDetailViewHolder(view);
        }

        @Override
        public NewsDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            return onCreateViewHolder(parent, viewType);
        }

        @Override
        public NewsDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 inflates the comment row; any other type, here only the placeholder's -1,
            // gets the spacer.
            if (viewType == 0)
                return getViewHolder(LayoutInflater.from(mContext).inflate(R.layout.news_danmu_item_layout, null));
            View view = new View(mContext);
            view.setLayoutParams(new ViewGroup.LayoutParams(Util.toDip(1), Util.toDip(300)));
            return getViewHolder(view);
        }

        @Override
        public void onBindViewHolder(NewsDetailViewHolder holder, int position, boolean isItem) {
            // Views are looked up again on every bind, and the spacer is never bound.
            if (getAdapterItemViewType(position) == 0) {
                holder.initView();
                holder.setData(items.get(position));
            }
        }

        @Override
        public int getAdapterItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getAdapterItemViewType(int position) {
            if ("-1".equals(items.get(position).getId())) {
                return -1;
            } else
                return 0;
        }
    }
}
