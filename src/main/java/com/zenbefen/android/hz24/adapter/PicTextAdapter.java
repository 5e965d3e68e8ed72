/*
 * Binds a list of Comment objects into rows of a live comment list, each row showing an avatar,
 * name, relative time, text, an optional pin icon, a nested reply list and any attached pictures.
 * getView reuses row views through the ViewHold tag, and sets the visibility of every optional
 * view on each bind so nothing from a previously shown comment carries over. Picture URLs come
 * from a comma-separated string. Their count picks one of three layouts: a single sized image, a
 * two-image row, or a three-column grid backed by the inner GrideViewAdapter. Tapping a picture
 * opens BigPictureActivity with the full URL array and the tapped index, and tapping the row
 * reports its position to the OnItemCustomListener.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BigPictureActivity;
import com.zenbefen.android.hz24.data.Comment;
import com.zenbefen.android.hz24.util.BitmapUtil;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.view.MyGridView;
import com.zenbefen.android.hz24.view.OnItemCustomListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicTextAdapter extends BaseAdapter {
    public Context mContext;
    public List<Comment> list;
    private OnItemCustomListener onItemCustomListener;
    /**
     * This flag is read only inside getView, so a change takes effect for a row the next time that
     * row is bound.
     */
    public boolean needSetTop = false;//传递判断现场的评论是否需要置顶
    public void setNeedSetTop(boolean needSetTop) {
        this.needSetTop = needSetTop;
    }

    /**
     * The list may be null, since getCount then returns zero. The listener may also be null,
     * because the row click checks it before calling.
     */
    public PicTextAdapter(Context context, List<Comment> list, OnItemCustomListener onItemCustomListener) {
        this.list = list;
        this.mContext = context;
        this.onItemCustomListener = onItemCustomListener;
    }

    /**
     * Returns the same list instance the adapter renders, so edits to it show once the adapter is
     * refreshed.
     */
    public List<Comment> getListData() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of an exception.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        // The first bind for a row inflates the layout and caches its child views in a ViewHold
        // stored as the view's tag. Later binds get the holder back from the tag.
        if (convertView == null) {
            viewHold = new ViewHold();
            viewHold.mHeadIv = (ImageView) (convertView = View.inflate(mContext, R.layout.pictext_live_comment_item, null)).findViewById(R.id.iv_head);
            viewHold.mNameTv = (TextView) convertView.findViewById(R.id.tv_name);
            viewHold.mTimeTv = (TextView) convertView.findViewById(R.id.tv_time);
            viewHold.mContentTv = (TextView) convertView.findViewById(R.id.tv_content);
            viewHold.setTopIco = (ImageView) convertView.findViewById(R.id.img_set_top);
            viewHold.mChatPicImg = (ImageView) convertView.findViewById(R.id.img_chat_pic);
            viewHold.gridView = (MyGridView) convertView.findViewById(R.id.pic_list);
            viewHold.recyclerView = convertView.findViewById(R.id.reply_recycler);
            viewHold.pic1 = (ImageView) convertView.findViewById(R.id.img_pic1);
            viewHold.pic2 = (ImageView) convertView.findViewById(R.id.img_pic2);
            viewHold.picLl = (LinearLayout) convertView.findViewById(R.id.img_pic_ll);

            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        // A null entry skips all binding, so a recycled row keeps whatever the previous comment
        // set. Only the row click listener below is refreshed.
        if (list.get(position) != null) {

            Comment comment = list.get(position);
            // The pin icon shows only when needSetTop is on and the comment has a non-null,
            // non-empty sorttime. Every other case hides it, so a recycled row never keeps a stale
            // icon.
            if (needSetTop){
                if (comment.getSorttime() != null && !comment.getSorttime().equals("")){
                    viewHold.setTopIco.setVisibility(View.VISIBLE);
                }else {
                    viewHold.setTopIco.setVisibility(View.GONE);
                }
            }else {
                viewHold.setTopIco.setVisibility(View.GONE);
            }


            //渲染用户头像
            if (!TextUtils.isEmpty(list.get(position).getPortrait())) {
                // The avatar is requested at 27dp converted to pixels in both directions.
                // LoadHeadImage rounds it before display.
                LoadHeadImage(mContext, list.get(position).getPortrait(), DensityUtils.dp2px(mContext, 27),
                        DensityUtils.dp2px(mContext, 27), viewHold.mHeadIv);
            } else {
                // Clearing cancels any Glide load still aimed at this reused ImageView before the
                // placeholder is set. This keeps a late avatar from an earlier comment from
                // overwriting it.
                Glide.with(mContext).clear(viewHold.mHeadIv);
                viewHold.mHeadIv.setImageResource(R.drawable.placeholder_hz24);
            }
            //渲染用户名
            viewHold.mNameTv.setText(list.get(position).getUsername());

            // 渲染评论时间
            viewHold.mTimeTv.setText(CommonUtils.getTimeDiff2(comment.getAddtime()));

            // 渲染评论内容
            viewHold.mContentTv.setText(comment.getContent());
            // Content made only of whitespace hides the text view entirely, instead of leaving an
            // empty line.
            if (TextUtils.isEmpty(comment.getContent().trim())) {
                viewHold.mContentTv.setVisibility(View.GONE);
            } else {
                viewHold.mContentTv.setVisibility(View.VISIBLE);
            }

            // A new LinearLayoutManager and NewReplyAdapter are built on each bind from this
            // comment's replies. A null or empty reply list hides the RecyclerView.
            if (comment.getCommentlist() != null && comment.getCommentlist().size() > 0) {
                viewHold.recyclerView.setVisibility(View.VISIBLE);
                viewHold.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                NewReplyAdapter replyAdapter = new NewReplyAdapter(R.layout.item_reply, comment.getCommentlist());
                viewHold.recyclerView.setAdapter(replyAdapter);
            } else {
                viewHold.recyclerView.setVisibility(View.GONE);
            }

            //渲染评论中的图片
            if (!TextUtils.isEmpty(list.get(position).getPicurls())) {
                // Java's split drops trailing empty strings, so "a,b" gives two URLs and "a,"
                // gives one. The array length selects the layout branch below.
                final String[] pics = list.get(position).getPicurls().split(",");
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                float density = dm.density; // 屏幕密度（0.75 / 1.0 / 1.5）
                // The division happens before the multiplication, e.g. a 1080 px wide screen gives
                // 108 * 9 = 972 px.
                int gridWidth = dm.widthPixels / 10 * 9; // 屏幕宽度的十分之九（像素）
                if (pics.length == 1) {
                    viewHold.mChatPicImg.setVisibility(View.VISIBLE);
                    viewHold.gridView.setVisibility(View.GONE);
                    viewHold.picLl.setVisibility(View.GONE);
                    // When images holds a JSON array whose first object carries width and height,
                    // the single picture is sized to keep its aspect ratio. Without it, a fixed
                    // 100dp square is used.
                    if (list.get(position).getImages() != null && !list.get(position).getImages().isEmpty()) {
                        JSONObject object = null;
                        try {
                            object = new JSONArray(list.get(position).getImages()).getJSONObject(0);
                            int width = (int) object.getLong("width");
                            int height = (int) object.getLong("height");
                            int viewHeight = 0;
                            int viewWidth = 0;
                            // Wider-than-tall images take the full gridWidth, e.g. 1200x800 with
                            // gridWidth 972 becomes 972x648. Portrait and square images take half
                            // width, e.g. 600x900 becomes 486x729.
                            if (width > height) {
                                viewWidth = gridWidth;
                                viewHeight = height * gridWidth / width;
                            } else {
                                viewWidth = gridWidth / 2;
                                viewHeight = height * (gridWidth / 2) / width;
                            }
                            ViewGroup.LayoutParams layoutParams = viewHold.mChatPicImg.getLayoutParams();
                            layoutParams.width = viewWidth;
                            layoutParams.height = viewHeight;
                            viewHold.mChatPicImg.setLayoutParams(layoutParams);
                            LoadImage(mContext, pics[0], DensityUtils.dp2px(mContext, viewWidth), DensityUtils.dp2px(mContext, viewHeight), viewHold.mChatPicImg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ViewGroup.LayoutParams layoutParams = viewHold.mChatPicImg.getLayoutParams();
                        layoutParams.width = DensityUtils.dp2px(mContext,100);
                        layoutParams.height = DensityUtils.dp2px(mContext,100);
                        viewHold.mChatPicImg.setLayoutParams(layoutParams);
                        // The custom target switches the view to FIT_XY only when a bitmap
                        // actually arrives, and ignores null results.
                        Glide.with(mContext)
                                .asBitmap()
                                .load(pics[0])
                                .centerCrop()
                                .into(new BitmapImageViewTarget(viewHold.mChatPicImg) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        if (resource != null) {
                                            view.setScaleType(ImageView.ScaleType.FIT_XY);
                                            view.setImageBitmap(resource);
                                        }
                                    }
                                });
                    }

                    // pics is final so this listener keeps the URLs of the comment bound at this
                    // moment, opening the browser at index 0.
                    viewHold.mChatPicImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageBrower(0, pics);
                        }
                    });
                } else if (pics.length == 2) {
                    // Two pictures use the paired layout. Each image opens the browser at its own
                    // index in the same array.
                    viewHold.picLl.setVisibility(View.VISIBLE);
                    viewHold.mChatPicImg.setVisibility(View.GONE);
                    viewHold.gridView.setVisibility(View.GONE);

                    viewHold.pic1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageBrower(0, pics);
                        }
                    });
                    viewHold.pic2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageBrower(1, pics);
                        }
                    });
                    Glide.with(mContext)
                            .asBitmap()
                            .load(pics[0])
                            .centerCrop()
                            .into(new BitmapImageViewTarget(viewHold.pic1) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    if (resource != null) {
                                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                                        view.setImageBitmap(resource);
                                    }
                                }
                            });
                    Glide.with(mContext)
                            .asBitmap()
                            .load(pics[1])
                            .centerCrop()
                            .into(new BitmapImageViewTarget(viewHold.pic2) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    if (resource != null) {
                                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                                        view.setImageBitmap(resource);
                                    }
                                }
                            });

                } else {
                    // Three or more pictures use the grid. The clicked cell position maps directly
                    // to the array index passed to the browser.
                    viewHold.picLl.setVisibility(View.GONE);
                    viewHold.mChatPicImg.setVisibility(View.GONE);
                    viewHold.gridView.setVisibility(View.VISIBLE);
                    viewHold.gridView.setNumColumns(3);//指定列数
                    GrideViewAdapter grideViewAdapter = new GrideViewAdapter(pics);
                    viewHold.gridView.setAdapter(grideViewAdapter);
                    viewHold.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                            imageBrower(position1, pics);
                        }
                    });
                }
            } else {
                // With no picture string, all three picture containers are hidden, so a recycled
                // row shows no leftover images.
                viewHold.mChatPicImg.setVisibility(View.GONE);
                viewHold.picLl.setVisibility(View.GONE);
                viewHold.gridView.setVisibility(View.GONE);
            }
        }
        // The listener is set again on each bind so the reported position belongs to the comment
        // now shown, not the one the row was first inflated for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemCustomListener != null) {
                    onItemCustomListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * 点击图片放大查看
     *
     * @param position
     * @param urls2
     */
    private void imageBrower(int position, String[] urls2) {
        // Sends the whole URL array in a bundle under "image_urls" and the starting index as
        // "image_index". BigPictureActivity is started from the adapter's context.
        Intent intent = new Intent(mContext, BigPictureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray("image_urls", urls2);
        intent.putExtras(bundle);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    /**
     * Does nothing for an empty URL, so the target keeps its current image. Otherwise it loads a
     * bitmap resized to width by height, center-cropped, and sets FIT_XY once the bitmap arrives.
     */
    public void LoadImage(Context context, String url, int width, int height, final ImageView profile_item_pic) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .override(width, height)//设置图片大小
                    .centerCrop()//设置裁切类型
                    .into(new BitmapImageViewTarget(profile_item_pic) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            if (resource != null) {
                                view.setScaleType(ImageView.ScaleType.FIT_XY);
                                view.setImageBitmap(resource);
                            }
                        }
                    });
        }
    }

    /**
     * Same request as LoadImage, but the bitmap goes through BitmapUtil.getRoundBitmap before
     * display. getView uses it for avatars.
     */
    public void LoadHeadImage(Context context, String url, int width, int height, final ImageView profile_item_pic) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .override(width, height)//设置图片大小
                    .centerCrop()//设置裁切类型
                    .into(new BitmapImageViewTarget(profile_item_pic) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            if (resource != null) {
                                view.setScaleType(ImageView.ScaleType.FIT_XY);
                                view.setImageBitmap(BitmapUtil.getRoundBitmap(resource));
                            }
                        }
                    });
        }
    }

    /**
     * Backs the three-column picture grid, with one cell per URL. It uses the outer adapter's
     * mContext and LoadImage.
     */
    class GrideViewAdapter extends BaseAdapter {
        public String[] list;

        public GrideViewAdapter(String[] list) {
            this.list = list;
        }

        public String[] getListData() {
            return list;
        }

        @Override
        public int getCount() {
            // A null array yields an empty grid.
            return list == null ? 0 : list.length;
        }

        @Override
        public Object getItem(int position) {
            return list[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold viewHold;
            // Cells are reused the same way as comment rows, with the holder stored as the view
            // tag.
            if (convertView == null) {
                viewHold = new ViewHold();
                viewHold.livePic = (ImageView) (convertView = View.inflate(mContext, R.layout.live_pic_item, null)).findViewById(R.id.live_pic);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            // An empty URL skips the load, leaving the cell's ImageView as it was.
            if (!TextUtils.isEmpty(list[position])) {
                LoadImage(mContext, list[position], convertView.getWidth() / 3, convertView.getWidth() / 3, viewHold.livePic);
            }
            return convertView;
        }

        class ViewHold {
            private ImageView livePic;
        }
    }

    /**
     * Holds the child views of one comment row. It is created once per inflated row and reused
     * through the view tag.
     */
    class ViewHold {
        private ImageView mHeadIv;// 用户头像
        private TextView mNameTv;//名字
        private TextView mTimeTv;//时间
        private TextView mContentTv;//评论内容
        private ImageView mChatPicImg;//单张图显示用

        private MyGridView gridView;//GridView
        /**
         * Shows the comment's replies through a NewReplyAdapter, which is replaced on each bind.
         */
        private RecyclerView recyclerView;
        private ImageView pic1, pic2;//两张图片
        private LinearLayout picLl;//两张图片
        /**
         * The pin icon, toggled by needSetTop together with the comment's sorttime.
         */
        private ImageView setTopIco;
    }
}
