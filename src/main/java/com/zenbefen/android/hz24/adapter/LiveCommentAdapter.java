/*
 * Binds a list of Comment objects to the rows of a list, one inflated row per comment holding an
 * avatar, a name, a time, either text or a gift image, nested replies and any attached pictures.
 * getView fills a cached ViewHold for the row. It then picks the picture layout from how many
 * comma-separated URLs are in picurls: one sized image, a two-image row, or a three-column grid
 * backed by the inner GrideViewAdapter. Images load through Glide, and LoadImage and LoadHeadImage
 * fix the decoded size and, for avatars, round the bitmap. Tapping a picture calls imageBrower,
 * which opens BigPictureActivity on the whole URL array at the tapped index, while tapping the row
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

public class LiveCommentAdapter extends BaseAdapter {
    /**
     * Backing comments, public and also returned by getListData; callers that change it must call
     * notifyDataSetChanged for rows to redraw.
     */
    public List<Comment> list;
    private Context context;
    private OnItemCustomListener onItemListener;
    /**
     * Turns on the pinned icon, but even when true only comments with a non-empty sorttime show
     * it; setting it does not refresh rows by itself.
     */
    public boolean needSetTop=false;

    public void setNeedSetTop(boolean needSetTop) {
        this.needSetTop = needSetTop;
    }

    public LiveCommentAdapter(List<Comment> list, Context context, OnItemCustomListener onItemListener) {
        this.list = list;
        this.context = context;
        this.onItemListener = onItemListener;
    }
    public List<Comment> getListData() {
        return list;
    }
    @Override
    public int getCount() {
        // A null list reports zero rows, so the list shows nothing instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the list is reordered or items are
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        // Rows are recycled: child views are looked up once and cached in a ViewHold stored as the
        // row's tag, and every later branch sets visibility explicitly so a reused row does not
        // keep another comment's state.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = View.inflate(context, R.layout.infor_comment_item, null);
            viewHold.mHeadIv = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHold.setTopIco = (ImageView) convertView.findViewById(R.id.img_set_top);
            viewHold.mNameTv = (TextView) convertView.findViewById(R.id.tv_name);
            viewHold.mTimeTv = (TextView) convertView.findViewById(R.id.tv_time);
            viewHold.mContentTv = (TextView) convertView.findViewById(R.id.tv_content);
            viewHold.mChatPicImg = (ImageView) convertView.findViewById(R.id.img_chat_pic);
            viewHold.ivGift = (ImageView) convertView.findViewById(R.id.iv_gift);
            viewHold.gridView = convertView.findViewById(R.id.pic_list);
            viewHold.recyclerView = convertView.findViewById(R.id.reply_recycler);
            viewHold.ll_gift_content=convertView.findViewById(R.id.ll_gift_content);
            viewHold.pic1 = (ImageView) convertView.findViewById(R.id.img_pic1);
            viewHold.pic2 = (ImageView) convertView.findViewById(R.id.img_pic2);
            viewHold.picLl = (LinearLayout) convertView.findViewById(R.id.img_pic_ll);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        if (list.get(position) != null) {
            final Comment comment = list.get(position);
            // The pinned icon needs all three conditions: needSetTop true, sorttime not null, and
            // sorttime not the empty string.
            if (needSetTop&&comment.getSorttime()!=null&&!comment.getSorttime().equals("")){
                viewHold.setTopIco.setVisibility(View.VISIBLE);
            }else{
                viewHold.setTopIco.setVisibility(View.GONE);
            }
            if (comment.getPortrait() != null) {

                // The avatar is decoded as a 27dp square and rounded through LoadHeadImage.
                LoadHeadImage(context,comment.getPortrait(),DensityUtils.dp2px(context,27),DensityUtils.dp2px(context,27),viewHold.mHeadIv);
            }
            viewHold.mNameTv.setText(comment.getUsername());
            // addtime is passed through CommonUtils.getTimeDiff2 for display.
            viewHold.mTimeTv.setText(CommonUtils.getTimeDiff2(comment.getAddtime()));

            //礼物 or 评论
            if (comment.getType()==99){
                // Type 99 marks a gift: its content is loaded as an image URL into ivGift and the
                // text view is hidden, while any other type shows content as text.
                viewHold.mContentTv.setVisibility(View.GONE);
                viewHold.ll_gift_content.setVisibility(View.VISIBLE);
                Glide.with(context).load(comment.getContent()).into(viewHold.ivGift);

            }else{
                viewHold.mContentTv.setVisibility(View.VISIBLE);
                viewHold.ll_gift_content.setVisibility(View.GONE);

                viewHold.mContentTv.setText(comment.getContent());

                // A comment with null content or only whitespace hides the text view.
                if(comment.getContent()==null||comment.getContent().trim().isEmpty()){//评论文字为空时隐藏文字
                    viewHold.mContentTv.setVisibility(View.GONE);
                }else{
                    viewHold.mContentTv.setVisibility(View.VISIBLE);
                }
            }

            // Each bind creates a new LinearLayoutManager and NewReplyAdapter, so the nested list
            // always shows this comment's commentlist; with no replies the RecyclerView is hidden.
            if (comment.getCommentlist() != null && comment.getCommentlist().size() > 0) {
                viewHold.recyclerView.setVisibility(View.VISIBLE);
                viewHold.recyclerView.setLayoutManager(new LinearLayoutManager(context));
                NewReplyAdapter newReplyAdapter = new NewReplyAdapter(R.layout.item_reply, comment.getCommentlist());
                viewHold.recyclerView.setAdapter(newReplyAdapter);
            } else {
                viewHold.recyclerView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(list.get(position).getPicurls())) {
                // The number of URLs picks the layout: one gives a single image, two give the
                // two-image row, and three or more give the grid.
                final String[] pics = list.get(position).getPicurls().split(",");
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                float density = dm.density;
                // On a 1080 px wide screen, realWidth below is 1080/10*9 = 972 px; because it
                // divides first, a 1085 px screen also gives 972.
                int deviceWidth = dm.widthPixels;
                // 屏幕宽度减去padding之后的图片实际宽度
                int realWidth = deviceWidth / 10 * 9;

                if (pics.length == 1) {
                    viewHold.mChatPicImg.setVisibility(View.VISIBLE);
                    viewHold.gridView.setVisibility(View.GONE);
                    viewHold.picLl.setVisibility(View.GONE);


                    // A single picture is sized from its real dimensions only when the images JSON
                    // is present, using the first array object's width and height; otherwise a
                    // fixed 100dp square is used.
                    if (list.get(position).getImages()!=null&&!list.get(position).getImages().isEmpty()){

                        try {
                            JSONArray jsonArray=new JSONArray(list.get(position).getImages());
                            JSONObject jsonObject=jsonArray.getJSONObject(0);

                            int picWidth =(int) jsonObject.getLong("width");
                            int picHeight = (int)jsonObject.getLong("height");

                            // With realWidth 972, an 800x600 picture is landscape, giving width
                            // 972 and height 600*972/800 = 729; a 600x800 picture gets width 486
                            // and height 800*486/600 = 648.
                            int width,height;

                            if (picWidth>picHeight){//当宽大于高时，展示宽度等于屏幕宽度的90%，高按比例缩放
                                width= realWidth;//图片大小控制
                                // Multiplying before dividing keeps integer precision; a width of
                                // 0 in the JSON throws ArithmeticException, which is caught below.
                                height= picHeight*width/picWidth;
                            }else{//当宽不大于高时，展示宽度等于屏幕宽度的45%，高按比例缩放
                                width=realWidth/2;
                                height=picHeight*width/picWidth;
                            }
                            ViewGroup.LayoutParams layoutParams1 = viewHold.mChatPicImg.getLayoutParams();
                            layoutParams1.width = width;
                            layoutParams1.height = height;
                            viewHold.mChatPicImg.setLayoutParams(layoutParams1);
                            LoadImage(context, pics[0], DensityUtils.dp2px(context, width), DensityUtils.dp2px(context, height), viewHold.mChatPicImg);
                        } catch (JSONException | ArithmeticException e) {
                            // Bad JSON or a zero width stops the step before the layout params are
                            // set, so the view keeps its previous size and no picture is loaded.
                            e.printStackTrace();
                        }
                    }else{

                        ViewGroup.LayoutParams layoutParams1 = viewHold.mChatPicImg.getLayoutParams();
                        layoutParams1.width = DensityUtils.dp2px(context, 100);
                        layoutParams1.height = DensityUtils.dp2px(context, 100);
                        viewHold.mChatPicImg.setLayoutParams(layoutParams1);
                        // Glide center-crops the bitmap, and the target switches the view to
                        // FIT_XY before showing it, so the cropped bitmap fills the 100dp square.
                        Glide.with(context).asBitmap().load(pics[0])
                                .centerCrop()
                                .into(new BitmapImageViewTarget(viewHold.mChatPicImg) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        if(resource != null){
                                            view.setScaleType(ImageView.ScaleType.FIT_XY);
                                            view.setImageBitmap(resource);
                                        }
                                    }
                                });
                    }


                    // The listener is replaced on every bind and captures this row's pics array,
                    // so a recycled view opens the current comment's pictures.
                    viewHold.mChatPicImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageBrower(0, pics);
                        }
                    });

                } else if (pics.length == 2) {
                    viewHold.picLl.setVisibility(View.VISIBLE);
                    viewHold.mChatPicImg.setVisibility(View.GONE);
                    viewHold.gridView.setVisibility(View.GONE);
                    // Each of the two images opens the viewer at its own index, 0 or 1.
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

                    Glide.with(context).asBitmap().load(pics[0])
                            .centerCrop()
                            .into(new BitmapImageViewTarget(viewHold.pic1) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    if(resource != null){
                                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                                        view.setImageBitmap(resource);
                                    }
                                }
                            });

                    Glide.with(context).asBitmap().load(pics[1])
                            .centerCrop()
                            .into(new BitmapImageViewTarget(viewHold.pic2) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    if(resource != null){
                                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                                        view.setImageBitmap(resource);
                                    }
                                }
                            });

                } else {
                    viewHold.picLl.setVisibility(View.GONE);
                    viewHold.mChatPicImg.setVisibility(View.GONE);
                    viewHold.gridView.setVisibility(View.VISIBLE);
                    // The grid gets a new GrideViewAdapter on every bind, and a tapped cell's
                    // position is the same as its index in pics.
                    viewHold.gridView.setNumColumns(3);
                    viewHold.gridView.setAdapter(new GrideViewAdapter(pics));
                    viewHold.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position here is the tapped grid cell, which shadows the row
                            // position.
                            imageBrower(position, pics);
                        }
                    });
                }
            } else {
                // With no pictures, all three picture containers are hidden.
                viewHold.mChatPicImg.setVisibility(View.GONE);
                viewHold.gridView.setVisibility(View.GONE);
                viewHold.picLl.setVisibility(View.GONE);
            }
        }

        // The row click is attached on every bind, outside the null check, so it fires for a null
        // comment too and reports the row position captured here.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    onItemListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Passes the whole URL array under image_urls and the starting index under image_index to
     * BigPictureActivity, started from the adapter's context.
     */
    private void imageBrower(int position, final String[] images) {
        Intent intent = new Intent(context, BigPictureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray("image_urls", images);
        intent.putExtras(bundle);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * Cached child views of one comment row, kept as the row's tag.
     */
    class ViewHold {
        private ImageView mHeadIv,setTopIco;
        private TextView mNameTv;
        private TextView mTimeTv;
        private TextView mContentTv;
        private ImageView mChatPicImg,ivGift;
        private MyGridView gridView;
        private LinearLayout picLl;
        private ImageView pic1, pic2;
        private RecyclerView recyclerView;
        private LinearLayout ll_gift_content;
    }

    /**
     * Backs the grid for three or more pictures and uses the outer adapter's context, so it only
     * exists inside a LiveCommentAdapter.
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
            // A null array reports zero cells.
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
            if (convertView == null) {
                viewHold = new ViewHold();
                convertView = View.inflate(context, R.layout.live_pic_item, null);
                viewHold.livePic = (ImageView) convertView.findViewById(R.id.live_pic);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }

            // An empty entry, such as the middle one from "a,,b", skips loading; a failed load
            // shows the fallback drawable instead.
            if (!TextUtils.isEmpty(list[position])) {
                Glide.with(context).load(list[position])
                        .error(R.drawable.newslist_audioclass_136x136)//加载失败时显示的图片
                        .centerCrop()
                        .into(viewHold.livePic);
            }
            return convertView;
        }

        class ViewHold {
            private ImageView livePic;
        }
    }

    public OnItemCustomListener getOnItemListener() {
        return onItemListener;
    }

    public void setOnItemListener(OnItemCustomListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    /**
     * Decodes path as a bitmap of exactly width x height, center-cropped, then shows it with
     * FIT_XY; a null or empty path does nothing and leaves the view's current image.
     */
    public  void LoadImage(final Context context, String path, int width, int height, final ImageView view){
        if(! TextUtils.isEmpty(path)) {
            Glide.with(context)
                    .asBitmap()
                    .load(path)
                    .override(width,height)
                    .centerCrop()
                    .into(new BitmapImageViewTarget(view) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            if(resource != null){
                                view.setScaleType(ImageView.ScaleType.FIT_XY);
                                view.setImageBitmap(resource);
                            }
                        }
                    });
        }
    }

    /**
     * Works like LoadImage but passes the bitmap through BitmapUtil.getRoundBitmap before showing
     * it.
     */
    public void LoadHeadImage(final Context context, String path, int width, int height, final ImageView view){
        if(! TextUtils.isEmpty(path)) {
            Glide.with(context)
                    .asBitmap()
                    .load(path)
                    .override(width,height)
                    .centerCrop()
                    .into(new BitmapImageViewTarget(view) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            if(resource != null){
                                view.setScaleType(ImageView.ScaleType.FIT_XY);
                                view.setImageBitmap(BitmapUtil.getRoundBitmap(resource));
                            }
                        }
                    });
        }
    }

    /**
     * Overload that takes a drawable resource id instead of a URL, so there is no empty-path
     * check.
     */
    public void LoadHeadImage(final Context context, int id, int width, int height, final ImageView view){
        Glide.with(context)
                .asBitmap()
                .load(id)
                .override(width,height)
                .centerCrop()
                .into(new BitmapImageViewTarget(view) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        if(resource != null){
                            view.setScaleType(ImageView.ScaleType.FIT_XY);
                            view.setImageBitmap(BitmapUtil.getRoundBitmap(resource));
                        }
                    }
                });
    }

}
