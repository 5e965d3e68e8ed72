/*
 * Binds home search results into a list with several row layouts. The constructor maps each
 * HomeSearchModel type to a layout, and convert sets the shared time and label views before
 * passing the row to the converter for that type, which reads that type's payload (news, WeChat
 * news, program, subject, live or help). Titles and help content go through handleString, which
 * reads keyWord and keyList, so those setters take effect on rows bound after they are called.
 * loadImage is the shared thumbnail loader. For type-99 news whose length is not yet known, a
 * background thread probes the first stream URL and posts the result to the UI thread through the
 * BaseActivity context.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.cyterel.lib.util.DensityUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.helpanddo.HelpAndDoDetailActivity;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.HomeHotLiveVo;
import com.zenbefen.android.hz24.data.HomeSearchModel;
import com.zenbefen.android.hz24.data.NewsData;
import com.zenbefen.android.hz24.net.data.LinesVo;
import com.zenbefen.android.hz24.net.data.NewSubjectBean;
import com.zenbefen.android.hz24.net.data.RequestResult;
import com.zenbefen.android.hz24.net.data.WeChatExclusiveDetailResult;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.view.MyListView;

import java.io.IOException;
import java.util.List;

public class HomeSearchAdapter extends BaseQuickAdapter<HomeSearchModel, BaseViewHolder> {

    /**
     * When true, convert makes tv_label visible on every row; the per-type converters supply its
     * text.
     */
    private boolean showLabel = false;
    /**
     * Highlighted by handleString in titles and help content; null or empty skips this term but
     * still applies keyList.
     */
    private String keyWord;
    /**
     * Extra terms that handleString highlights one after another in list order, after keyWord.
     */
    private List<String> keyList;

    public boolean isShowLabel() {
        return showLabel;
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    /**
     * Read by convertLiveView: count_ll is visible only when this is 0 and the live item's
     * show_count is also 0; otherwise it is gone.
     */
    private int showlivenum;

    public int getShowlivenum() {
        return showlivenum;
    }

    public void setShowlivenum(int showlivenum) {
        this.showlivenum = showlivenum;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setKeyList(List<String> keyList) {
        this.keyList = keyList;
    }

    /**
     * Types 1, 5 and 7 share the news row, 2 and 98 share the live row, 3 is the subject row and 4
     * the help row, so convert must handle each of these ids.
     */
    public HomeSearchAdapter(@Nullable List<HomeSearchModel> data) {
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate<HomeSearchModel>() {
            @Override
            protected int getItemType(HomeSearchModel homeSearchModel) {
                // The same type value picks the layout here and the branch in convert, so the two
                // must stay in step.
                return homeSearchModel.getType();
            }
        });
        getMultiTypeDelegate().registerItemType(1, R.layout.item_news_list)
                .registerItemType(5, R.layout.item_news_list)
                .registerItemType(7, R.layout.item_news_list)
                .registerItemType(2, R.layout.live_item)
                .registerItemType(98, R.layout.live_item)
                .registerItemType(3, R.layout.item_home_hot_suject_list)
                .registerItemType(4, R.layout.request_comment_item_layout);


    }

    @Override
    protected void convert(BaseViewHolder helper, HomeSearchModel item) {
        // Times longer than 16 characters keep only their first 16, e.g. a value shaped
        // "yyyy-MM-dd HH:mm:ss" is cut after the minutes; shorter values are shown whole.
        if (item.getAddtime().length() > 16) {
            helper.setGone(R.id.tv_label, showLabel)
                    .setGone(R.id.tv_time, !TextUtils.isEmpty(item.getAddtime()))
                    .setText(R.id.tv_time, item.getAddtime().substring(0, 16));
        } else {
            helper.setGone(R.id.tv_label, showLabel)
                    .setGone(R.id.tv_time, !TextUtils.isEmpty(item.getAddtime()))
                    .setText(R.id.tv_time, item.getAddtime());

        }
        // The tag is compared by the duration probe's callback in convertNews, so a recycled view
        // that now shows another item does not receive this item's length.
        if (helper.getView(R.id.vidio_long) != null) { // live and subject rows have no video length
            helper.getView(R.id.vidio_long).setTag(item.getNewsData());
        }
        // Types with no case here get only the time and label visibility set above.
        switch (item.getType()) {
            case 1:
                // Type 1 sets its own label text because it depends on the news subtype.
                convertNews(helper, item);
                break;
            case 5:
                convertWXNews(helper, item);
                break;
            case 7:
                // Program rows get their label here since convertGuangdianNews does not set one.
                helper.setText(R.id.tv_label, "视频");
                convertGuangdianNews(helper, item);
                break;
            case 3:
                helper.setText(R.id.tv_label, "专题");
                convertSubject(helper, item);
                break;
            case 98:
            case 2:
                helper.setText(R.id.tv_label, "直播");
                convertLiveView(helper, item);
                break;
            case 4:
                helper.setText(R.id.tv_label, "帮办");
                convertHelp(helper, item);
                break;
        }
    }

    /**
     * 转化新闻
     *
     * @param helper
     * @param homeSearchModel
     */
    private void convertNews(BaseViewHolder helper, HomeSearchModel homeSearchModel) {
        // A null payload returns early, so the row keeps whatever the previous binding left in it.
        NewsData data = homeSearchModel.getNewsData();//解析
        if (data == null) {
            return;
        }

        // News subtype 5 uses indexpic and the stored duration, subtype 99 uses picurl and may
        // probe the length, and any other subtype is shown as an image-text row.
        if (data.getType() == 5) {
            helper.setText(R.id.tv_label, "视频");
            helper.setGone(R.id.icon_run, true).setGone(R.id.vidio_long, true)
                    .setText(R.id.news_type2_title, handleString(data.getTitle(), keyWord));
            if (data.getIndexpic() != null) {
                ImageView imageView = (ImageView) helper.getView(R.id.news_type2_image);
                loadImage(mContext, data.getIndexpic(), DensityUtils.dp2px(mContext, 72), DensityUtils.dp2px(mContext, 72), imageView);
                helper.setBackgroundColor(R.id.news_type2_image, mContext.getResources().getColor(R.color.transparent));
            } else {
//图片为空则显示默认图
                helper.setImageResource(R.id.news_type2_image, R.drawable.newsletter_smallpic_148x148);
            }

//视频长度
            if (data.getDuration() != 0) {
                // duration holds seconds (the probe below stores milliseconds divided by 1000),
                // formatted by CommonUtils.changeTime.
                helper.setGone(R.id.vidio_long, true).setText(R.id.vidio_long, CommonUtils.changeTime(data.getDuration()) + "");
            } else {
                helper.setGone(R.id.vidio_long, false);
            }
        } else {
            if (data.getType() == 99) {
                helper.setText(R.id.tv_label, "视频");
                helper.setGone(R.id.icon_run, true).setGone(R.id.vidio_long, true)
                        .setText(R.id.news_type2_title, handleString(data.getTitle(), keyWord));
                if (data.getPicurl() != null) {
                    ImageView imageView = (ImageView) helper.getView(R.id.news_type2_image);
                    loadImage(mContext, data.getPicurl(), DensityUtils.dp2px(mContext, 72), DensityUtils.dp2px(mContext, 72), imageView);
                    helper.setBackgroundColor(R.id.news_type2_image, mContext.getResources().getColor(R.color.transparent));
                } else {
//图片为空则显示默认图
                    helper.setImageResource(R.id.news_type2_image, R.drawable.newsletter_smallpic_148x148);
                }

                //视频长度
                if (!data.isCanCaculate()) {//不能计算的视频时长的视频
                    // The length stays hidden until the probe reports a usable value.
                    helper.setGone(R.id.vidio_long, false);
                    // "00:00" marks the length as not yet known; later binds check it at the
                    // superscript test below.
                    data.setSuperscript("00:00");
                    Gson gson = new Gson();
                    // The line field is parsed as a JSON list of LinesVo, and only the first
                    // entry's URL is probed.
                    final List<LinesVo> lines = gson.fromJson(data.getLine(), new TypeToken<List<LinesVo>>() {
                    }.getType());
                    // The view is captured at bind time; its tag tells whether it still shows
                    // this item when the length arrives.
                    final TextView longView = helper.getView(R.id.vidio_long);
                    new Thread(new Runnable() {//起个线程跑一下视频时长 时长刷新
                        @Override
                        public void run() {
                            // Set before probing so that rebinding this row while the thread runs
                            // takes the already-calculated branch instead of starting another
                            // thread.
                            data.setCanCaculate(true);//不循环
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            try {
                                // With no lines the player is never given a source, and the
                                // duration > 0 test on the UI thread decides whether anything is
                                // shown.
                                if (lines != null && !lines.isEmpty()) {
                                    mediaPlayer.setDataSource(lines.get(0).getUrl());
                                    mediaPlayer.prepare();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            final double duration = mediaPlayer.getDuration();
                            // Releases the native player as soon as the length is read, since only
                            // the number is kept.
                            mediaPlayer.release();
                            //需要在UI线程执行
                            ((BaseActivity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The probed length (ms) becomes the item's duration (s), so the
                                    // label, the superscript and later binds show it; it only shows
                                    // once it formats to something other than "00:00".
                                    if (duration > 0) {
                                        // For example a probed 125000 ms becomes a duration of 125
                                        // seconds.
                                        data.setDuration((int) (duration / 1000));
                                    }
                                    if (duration > 0 && !CommonUtils.changeTime(data.getDuration()).equals("00:00")) {
                                        if (longView.getTag() == data) {
                                            longView.setVisibility(View.VISIBLE);
                                            longView.setText(CommonUtils.changeTime(data.getDuration()));
                                        }
                                        data.setSuperscript(CommonUtils.changeTime(data.getDuration()));
                                    }
                                }
                            });
                        }
                    }).start();

                } else {//表示已经长度计算出来了
                    // A superscript still at "00:00" means the probe produced no usable length, so
                    // the length view stays hidden.
                    if (!data.getSuperscript().equals("00:00")) {
                        helper.setGone(R.id.vidio_long, true).setText(R.id.vidio_long, CommonUtils.changeTime(data.getDuration()) + "");
                    } else {
                        helper.setGone(R.id.vidio_long, false);
                    }
                }
            } else {
                // Non-video news hides both the play icon and the length.
                helper.setText(R.id.tv_label, "图文");
                helper.setGone(R.id.vidio_long, false).setGone(R.id.icon_run, false)
                        .setText(R.id.news_type2_title, handleString(data.getTitle(), keyWord));
                if (data.getPicurl() != null) {
                    ImageView imageView = (ImageView) helper.getView(R.id.news_type2_image);
                    loadImage(mContext, data.getPicurl(), DensityUtils.dp2px(mContext, 72), DensityUtils.dp2px(mContext, 72), imageView);
                    imageView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                }

            }
        }
    }

    /**
     * 转化广电新闻
     *
     * @param helper
     * @param item
     */
    private void convertGuangdianNews(BaseViewHolder helper, HomeSearchModel item) {
        // Program rows always hide the length and show the play icon.
        HomeSearchModel.ProgramBean data = item.getProgram();//解析
        if (data == null) {
            return;
        }
        helper.setGone(R.id.vidio_long, false).setGone(R.id.icon_run, true)
                .setText(R.id.news_type2_title, handleString(data.getTitle(), keyWord));
        if (data.getIndexpic() != null) {
            ImageView imageView = (ImageView) helper.getView(R.id.news_type2_image);
            loadImage(mContext, data.getIndexpic(), DensityUtils.dp2px(mContext, 72), DensityUtils.dp2px(mContext, 72), imageView);
            imageView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }
    }

    /**
     * 转化微信新闻
     *
     * @param helper
     * @param item
     */
    private void convertWXNews(BaseViewHolder helper, HomeSearchModel item) {
        WeChatExclusiveDetailResult data = item.getRzjWxnews();//解析
        // The label is set before the null check, so a row with no payload still reads as
        // image-text.
        helper.setText(R.id.tv_label, "图文");

        if (data == null) {
            return;
        }
        helper.setGone(R.id.vidio_long, false).setGone(R.id.icon_run, false)
                .setText(R.id.news_type2_title, handleString(data.getNews_title(), keyWord));
        if (data.getNews_image() != null) {
            ImageView imageView = (ImageView) helper.getView(R.id.news_type2_image);
            loadImage(mContext, data.getNews_image(), DensityUtils.dp2px(mContext, 72), DensityUtils.dp2px(mContext, 72), imageView);
            imageView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }
    }

    /**
     * 转化专题
     *
     * @param helper
     * @param item
     */
    private void convertSubject(BaseViewHolder helper, HomeSearchModel item) {
        NewSubjectBean data = item.getSubjectBean();//解析
        if (data == null) {
            return;
        }
        helper.setText(R.id.home_subject_list_title, handleString(data.getTitle(), keyWord));
        // The error drawable is shown when the subject picture fails to load.
        ImageView imageView = (ImageView) helper.getView(R.id.home_suject_list_img);
        ((RequestBuilder) Glide.with(mContext)
                .load(data.getPic_url())
                .error(R.drawable.newslist_audioclass_136x136))
                .into(imageView);
    }

    /**
     * 转化直播
     *
     * @param helper
     * @param item
     */
    private void convertLiveView(BaseViewHolder helper, HomeSearchModel item) {
        HomeHotLiveVo data = item.getLiveData();//解析
        if (data == null) {
            return;
        }
        RelativeLayout imgRl = helper.getView(R.id.img_rl);
        // The image area is made half the display width tall on every bind, since the recycled
        // layout may carry another size.
        imgRl.getLayoutParams().height = Settings.DISPLAY_WIDTH / 2;
        imgRl.requestLayout();
        helper.setText(R.id.title, handleString(item.getLiveData().getTitle(), keyWord));
        // Type 98 maps status to a tag: 0 not started (blue), 1 live (orange), 2 ended (gray); any
        // other status hides the tag.
        if (item.getType() == 98) {
            helper.setGone(R.id.tv_live_type, true);
            helper.setGone(R.id.iv_play, false);
            helper.setGone(R.id.islive, true);
            switch (data.getStatus()) {
                case 2:
                    helper.setText(R.id.islive, "• " + "直播已结束").setBackgroundRes(R.id.islive, R.drawable.tag_bg_gray);
                    break;
                case 0:
                    helper.setText(R.id.islive, "• " + "直播未开始").setBackgroundRes(R.id.islive, R.drawable.tag_bg_blue);

                    break;
                case 1:
                    helper.setText(R.id.islive, "• " + "直播").setBackgroundRes(R.id.islive, R.drawable.tag_orange_bg);
                    break;
                default:
                    helper.setGone(R.id.islive, false);
                    break;
            }
        } else {
            //回播  预告

            if (!TextUtils.isEmpty(data.getSuperscript())) {
                helper.setGone(R.id.tv_live_type, false);
                helper.setGone(R.id.iv_play, true);
                helper.setGone(R.id.islive, true);
                helper.setText(R.id.islive, "• " + data.getSuperscript());
                if (!data.getSuperscript().contains("回")) {
                    helper.setBackgroundRes(R.id.islive, R.drawable.tag_orange_bg);
                    // createtime is parsed as epoch milliseconds; a start still in the future
                    // relabels the tag as a green "预告".
                    if (System.currentTimeMillis() < Long.valueOf(data.getCreatetime())) {
                        helper.setText(R.id.islive, "• " + "预告").setBackgroundRes(R.id.islive, R.drawable.tag_green_bg);
                    }
                } else {
                    // Superscripts containing "回" are blue, except exactly "回放生成中", which is gray.
                    if (data.getSuperscript().equals("回放生成中")) {
                        helper.setBackgroundRes(R.id.islive, R.drawable.tag_bg_gray);
                    } else {
                        helper.setBackgroundRes(R.id.islive, R.drawable.tag_bg_blue);
                    }
                }

            } else {
                helper.setGone(R.id.islive, false);
            }
        }
        helper.setGone(R.id.count_ll, showlivenum == 0 && data.getShow_count() == 0);

        // totalcount is formatted by CommonUtils.getCountStr, while comment_num is shown as given.
        helper.setText(R.id.seetime, CommonUtils.getCountStr(data.getTotalcount()))
                .setText(R.id.talktime, data.getComment_num());
        // Any exception while loading the picture is swallowed, so the row keeps its texts.
        try {
            ImageView imageView = (ImageView) helper.getView(R.id.image);
            ((RequestBuilder) Glide.with(mContext)
                    .load(data.getPic_url())
                    .error(R.drawable.newslist_audioclass_136x136))
                    .into(imageView);

        } catch (Exception e) {
        }
    }

    /**
     * 转化帮办
     *
     * @param helper
     * @param item
     */
    private void convertHelp(BaseViewHolder helper, HomeSearchModel item) {
        final RequestResult.ResuestVo data = item.getHelp();//解析
        if (data == null) {
            return;
        }

        helper.setGone(R.id.center_line, false).setGone(R.id.back_layout, false);
        if (data.getLabel() != null) {
            // Up to three labels are shown by making the first n label views visible; a count of 0
            // or more than 3 hides all three.
            switch (data.getLabel().size()) {
                case 1:
                    helper.setGone(R.id.tv_label1, true).setGone(R.id.tv_label2, false).setGone(R.id.tv_label3, false);
                    helper.setText(R.id.tv_lebal, data.getLabel().get(0));
                    break;
                case 2:
                    helper.setGone(R.id.tv_label1, true).setGone(R.id.tv_label2, true).setGone(R.id.tv_label3, false);
                    helper.setText(R.id.tv_lebal, data.getLabel().get(0));
                    helper.setText(R.id.tv_label2, data.getLabel().get(1));
                    break;
                case 3:
                    helper.setGone(R.id.tv_label1, true).setGone(R.id.tv_label2, true).setGone(R.id.tv_label3, true);
                    helper.setText(R.id.tv_lebal, data.getLabel().get(0));
                    helper.setText(R.id.tv_label2, data.getLabel().get(1));
                    helper.setText(R.id.tv_label3, data.getLabel().get(2));
                    break;
                default:
                    helper.setGone(R.id.tv_label1, false).setGone(R.id.tv_label2, false).setGone(R.id.tv_label3, false);
                    break;

            }
        } else {
            helper.setGone(R.id.tv_label1, false).setGone(R.id.tv_label2, false).setGone(R.id.tv_label3, false);
        }
        if (data.getPortrait() != null) {
            CommonUtils.loadCircleImage(mContext, data.getPortrait(), (ImageView) helper.getView(R.id.portrait_iv));
        }
        // The useful count appears in parentheses only when nonzero, e.g. 3 gives "有用(3)" and 0
        // gives "有用".
        helper.setText(R.id.name_tv, data.getNick_name()).setText(R.id.useful_invalidate_tv, "有用" + (data.getUseful_count() == 0 ? "" : ("(" + data.getUseful_count() + ")")));
        // is_useful of 0 shows useful_tv; any other value shows useful_invalidate_tv.
        if (data.getIs_useful() == 0) {//还没选择
            helper.setGone(R.id.useful_tv, true).setGone(R.id.useful_invalidate_tv, false);
        } else {//选择过
            helper.setGone(R.id.useful_tv, false).setGone(R.id.useful_invalidate_tv, true);
        }

        String time = item.getAddtime();
        //设置内容
        if (data.getContent() != null && data.getContent().length() > 0) {
            String content = data.getContent().trim();

            String firstStr = "";
            // The prefix runs from the leading "(" to the first ")"; with no ")" indexOf gives -1,
            // the substring is empty and the content falls through to handleString.
            if (content.length() > 0 && content.substring(0, 1).equals("(")) {
                firstStr = content.substring(content.indexOf("("), content.indexOf(")") + 1);
            }
            if (firstStr.length() > 0) {
                // Whitespace after the prefix is dropped, e.g. "(A) text" shows "(A)" in
                // red followed by "text".
                helper.setText(R.id.content_tv, Html.fromHtml("<font color = '#ff0000'>" + firstStr + "</font>" + content.substring(firstStr.length()).trim()));
            } else {
                // Prefixed content skips handleString, so keyword highlighting applies only to
                // content without the red prefix.
                helper.setText(R.id.content_tv, handleString(data.getContent(), keyWord));
            }
        } else {
            helper.setText(R.id.content_tv, "");
        }

        //设置回复列表
        if (data.getReply_list() != null && data.getReply_list().size() > 0) {
            helper.setGone(R.id.reply_listview, true);
            final MyListView listView = (MyListView) helper.getView(R.id.reply_listview);
            // A new RequestAdapter is built on every bind because the reply list belongs to this
            // item.
            listView.setAdapter(new RequestAdapter(data.getReply_list(), mContext));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A click on any reply opens the detail page for the whole help item with type
                    // 0, whatever position was clicked.
                    mContext.startActivity(new Intent(mContext, HelpAndDoDetailActivity.class).putExtra("help_id", data.getId()).putExtra("type", 0));
                }
            });
        } else {
            helper.setGone(R.id.reply_listview, false);
        }
    }

    /**
     * 加载图片
     */
    public static void loadImage(Context mContext, String url, int width, int height,
                                 final ImageView view) {
        // A null or empty URL returns without touching the view, which keeps its current image.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The bitmap is decoded at width by height and center-cropped, then shown FIT_XY so it
        // fills the view without further scaling choices.
        Glide.with(mContext)
                .asBitmap()
                .load(url)
                .override(width, height)
                .centerCrop()
                .into(new BitmapImageViewTarget(view) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // A null bitmap leaves the view and its scale type unchanged.
                        if (resource != null) {
                            view.setScaleType(ImageView.ScaleType.FIT_XY);
                            view.setImageBitmap(resource);
                        }
                    }
                });
    }

    /**
     * Wraps every occurrence of keyWord, then of each keyList entry, in a #ff8053 font tag and
     * parses the result as HTML, e.g. "a b a" with keyWord "a" gets two tags; src must be non-null
     * because contains and replace are called on it.
     */
    private Spanned handleString(String src, String findStr) {
        String dst = src;
        if (!TextUtils.isEmpty(findStr) && dst.contains(findStr)) {
            dst = dst.replace(findStr, "<font color=\"" + "#ff8053" + "\">" + findStr + "</font>");
        }
        if (keyList != null && keyList.size() > 0) {
            for (int i = 0; i < keyList.size(); i++) {
                dst = dst.replace(keyList.get(i), "<font color=\"" + "#ff8053" + "\">" + keyList.get(i) + "</font>");
            }
        }
        Spanned spanned;
        // From Android N the legacy mode flag is passed; older versions only have the
        // single-argument fromHtml.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(dst, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(dst);
        }
        return spanned;

    }
}
