/*
 * Binds one report per row: avatar, name, optional description, time, comment and like counts, a
 * non-scrolling media grid and a non-scrolling comment list with a footer. The grid's column count
 * follows the number of files and, for a single file, its shape, and each bind builds a new media
 * adapter. The footer either offers more comments, collapses the list back to six, or is hidden,
 * based on hasMore and the loaded count. Comment taps and footer taps go to the CommentCallBack,
 * which has to be set before a report with comments is tapped. resetRecyclerHeight computes a grid
 * height from the display width for a given file count.
 */
package com.zenbefen.android.hz24.activity.live.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.live.bean.FileBean;
import com.zenbefen.android.hz24.activity.live.bean.ReportBean;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 图文直播报道列表
 */

public class LiveReportAdapter extends BaseQuickAdapter<ReportBean, BaseViewHolder> {
    private CommentCallBack addSecondComment;

    public void setCommentCallBack(CommentCallBack addSecondComment) {
        this.addSecondComment = addSecondComment;
    }

    public LiveReportAdapter(@Nullable List<ReportBean> data) {
        super(R.layout.item_live_report_lin, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ReportBean item) {
        if (item == null) {
            return;
        }
        CommonUtils.loadCircleImage(mContext, item.getPortrait(), (RoundedImageView) helper.getView(R.id.header));
        // The description row shows only when the text is not empty; the like count goes through
        // getCountStr while the comment count is shown as a plain number.
        helper.setText(R.id.tv_name, item.getUsername())
                .setText(R.id.tv_title, item.getDescription())
                .setGone(R.id.tv_title, !TextUtils.isEmpty(item.getDescription()))
                .setText(R.id.tv_time, item.getAddTime())
                .setText(R.id.tv_comment_num, "" + item.getCommentCount())
                .setText(R.id.tv_zan_num, CommonUtils.getCountStr(item.getLikeCount()))
                .setImageResource(R.id.iv_zan, R.drawable.report_zan);
        // isLike == 1 puts the like icon in its selected state.
        helper.getView(R.id.iv_zan).setSelected(item.getIsLike() == 1);
        // Clicks on the comment count and the like area go to the adapter's child click listener.
        helper.addOnClickListener(R.id.tv_comment_num).addOnClickListener(R.id.ll_zan);
        RecyclerView recyclerView = helper.getView(R.id.rv_photo);
        LiveReportMediaAdapter adapter = null;
        //设置图片九宫格式布局
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        if (item.getFileList() == null || item.getFileList().size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            if (item.getFileList().size() == 1) {
                // A single tall or square file (width <= height) gets two columns and so half the
                // row; a wide one gets one column and the full row. Example: 600x800 gives 2
                // columns, 800x600 gives 1.
                if (item.getFileList().get(0).getWidth() <= item.getFileList().get(0).getHeight()) {
                    layoutManager = new GridLayoutManager(mContext, 2) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                } else {
                    layoutManager = new GridLayoutManager(mContext, 1) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                }
            } else if (item.getFileList().size() == 2 || item.getFileList().size() == 4) {
                layoutManager = new GridLayoutManager(mContext, 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
            }
            // The new media adapter opens the browser with PAI_KE 0.
            adapter = new LiveReportMediaAdapter(item.getFileList(), 0);
        }
        recyclerView.setLayoutManager(layoutManager);
        // With no files no adapter is set, and the grid is hidden.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        //评论列表
        RecyclerView recycleComment = helper.getView(R.id.rv_comment);
        recycleComment.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        if (item.getCommentList() == null || item.getCommentList().size() == 0) {
            recycleComment.setVisibility(View.GONE);
        } else {
            recycleComment.setVisibility(View.VISIBLE);
            // A footer is inflated for each bind and attached to a new comment adapter over this
            // report's comments.
            View foot = View.inflate(mContext, R.layout.footer_pic_live_comment, null);
            RelativeLayout layout = foot.findViewById(R.id.layout);
            TextView tv_more = foot.findViewById(R.id.text);
            LiveReportCommentAdapter commentAdapter = new LiveReportCommentAdapter(item.getCommentList());
            commentAdapter.setFooterView(foot);

            // hasMore 1 shows an unselected expand footer; hasMore 0 with fewer than 6 comments
            // hides it; anything else, such as hasMore 0 with 8 comments, shows a selected
            // collapse footer.
            if (item.getHasMore() == 1) {

                layout.setVisibility(View.VISIBLE);
                tv_more.setSelected(false);
                tv_more.setText("展开更多评论");
            } else if (item.getHasMore() == 0 && item.getCommentList().size() < 6) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
                tv_more.setSelected(true);
                tv_more.setText("收起");
            }


            recycleComment.setAdapter(commentAdapter);
            commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A reply targets the report id together with the tapped comment's id and user
                    // name.
                    addSecondComment.addSecondComment(item.getId(), item.getCommentList().get(position).getId() + "", item.getCommentList().get(position).getUsername());
                }
            });

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selected means collapse: the list is cut to its first 6 comments, hasMore
                    // and page go back to 1 and the row rebinds; otherwise the host loads more for
                    // this row's position.
                    if (tv_more.isSelected()) {
                        item.setCommentList(item.getCommentList().subList(0, 6));
                        item.setHasMore(1);
                        item.setPage(1);
                        notifyItemChanged(helper.getAdapterPosition());
                    } else {
                        addSecondComment.loadMoreComment(helper.getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Host-side comment actions: replying to a comment, and fetching more comments for the row at
     * the given adapter position.
     */
    public interface CommentCallBack {
        /**
         * 回复评论
         *
         * @param id
         */
        void addSecondComment(long id, String commentId, String commentName);

        /**
         * 加载更多评论
         *
         * @param pId 列表位置
         */
        void loadMoreComment(int pId);
    }

    /**
     * Usable width is the display width minus 61dp. Example at 1080px and density 3: usable 897px,
     * 5dp is 15px; a 600x800 file (ratio 0.75) gives 897/2 - 15 = 433, 433/0.75 = 577, below the
     * 300dp (900px) cap, plus 15 = 592px.
     */
    private void resetRecyclerHeight(RecyclerView recyclerView, int size, List<FileBean> list) {
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        int height = 0;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // One file: a tall or square one takes half the usable width minus 5dp divided by ratio,
        // capped at 300dp; a wide one takes the full usable width minus 5dp divided by ratio; both
        // add 5dp.
        if (size == 1) {
            float ratio = (float) list.get(0).getWidth() / list.get(0).getHeight();
            if (ratio <= 1) {
                //高度大
                int maxh = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mContext, 61)) / 2 - DensityUtils.dp2px(mContext, 5);
                int result = (int) ((float) maxh / ratio);
                if (result > DensityUtils.dp2px(mContext, 300)) {
                    result = DensityUtils.dp2px(mContext, 300);
                }
                height = result + DensityUtils.dp2px(mContext, 5);

            } else {
                //宽大

                int result = (int) ((Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mContext, 61) - DensityUtils.dp2px(mContext, 5)) / ratio);
                height = result + DensityUtils.dp2px(mContext, 5);
            }
        } else if (size == 2 || size == 4) {
            if (size == 2) {
                height = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mContext, 61)) / 2;
            } else {
                height = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mContext, 61);
            }

        } else {
            // Three-column grids: 3 files fill one row, 5 or 6 fill two, 7 or more three rows,
            // each a third of the usable width high.
            int trueWidth = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mContext, 61)) / 3;
            if (size == 3) {
                height = trueWidth;
            } else if (size > 3 && size <= 6) {
                height = trueWidth * 2;
            } else {
                height = trueWidth * 3;
            }
        }
        layoutParams.height = height;
        recyclerView.setLayoutParams(layoutParams);
    }
}
