/*
 * Drives a multi-layout RecyclerView for a subject detail page. Each item's modulType selects the
 * news, banner or video layout, and convert loads the shared image and sizes it from the display
 * width. The adapter also listens to its own item clicks and routes by the item's type field. Type
 * 0 items with news open a video or article screen, and type 2 opens an article by id. Any other
 * type opens its content URL in a web view with the encrypted user id appended, or sends the user
 * to login first when the item requires it.
 */
package com.zenbefen.android.hz24.adapter.home;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BannerWebView;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.VidioActivity;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.net.data.GetSubjectDetailResult;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CommonUtils;

import java.util.List;

public class SubjectDetailChildAdapter extends BaseQuickAdapter<GetSubjectDetailResult.DetaillistBean, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener {
    /**
     * The delegate and the three layouts are registered in the constructor, before any bind, and
     * the adapter sets itself as its own click listener.
     */
    public SubjectDetailChildAdapter(@Nullable List<GetSubjectDetailResult.DetaillistBean> data) {
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate<GetSubjectDetailResult.DetaillistBean>() {
            @Override
            protected int getItemType(GetSubjectDetailResult.DetaillistBean bean) {
                // The returned modulType is the layout key, so it must be one of the three
                // registered types.
                return bean.getModulType();
            }
        });
        //1：新闻；2：banner；3：视频
        getMultiTypeDelegate()
                .registerItemType(GetSubjectDetailResult.DetaillistBean.TYPE_NEWS, R.layout.item_subjectdetail_news)
                .registerItemType(GetSubjectDetailResult.DetaillistBean.TYPE_BANNER, R.layout.item_subjectdetail_banner)
                .registerItemType(GetSubjectDetailResult.DetaillistBean.TYPE_VIDEO, R.layout.item_subjectdetail_video);
        setOnItemClickListener(this);

    }

    @Override
    protected void convert(BaseViewHolder helper, GetSubjectDetailResult.DetaillistBean item) {
        // The image is loaded before the switch, so every registered layout must contain R.id.img.
        Glide.with(mContext).load(item.getPic_url()).centerCrop().into((ImageView) helper.getView(R.id.img));
        switch (item.getModulType()) {
            case GetSubjectDetailResult.DetaillistBean.TYPE_NEWS:
                // In this library setGone's boolean means visible, so the image container shows
                // unless news_type is 1.
                helper.setGone(R.id.rl_img, item.getNews_type() != 1);
                helper.setText(R.id.tv_title, item.getTitle());
                // The divider appears on every row except the one at adapter position 0.
                helper.setGone(R.id.line, helper.getAdapterPosition() > 0);
                if (item.getNews() != null && item.getNews().getType() == 5) {
                    helper.setGone(R.id.iv_play, true);
                } else {
                    helper.setGone(R.id.iv_play, false);
                }

                // Time is first made visible, then hidden again when there is no news object or
                // the formatted time is empty.
                helper.setGone(R.id.tv_time, true);
                if (item.getNews() != null) {
                    // Strings of 17 or more characters are cut to 16; for example "yyyy-MM-dd
                    // HH:mm:ss" keeps only "yyyy-MM-dd HH:mm", which drops the seconds.
                    if (item.getNews().getPublish_time_format().length() < 17) {
                        helper.setText(R.id.tv_time, item.getNews().getPublish_time_format());
                    } else {
                        helper.setText(R.id.tv_time, item.getNews().getPublish_time_format().substring(0, 16));
                    }
                    if(item.getNews().getPublish_time_format().length()==0){
                        helper.setGone(R.id.tv_time,false);
                    }
                } else {
                    helper.setGone(R.id.tv_time, false);
                }


                //新闻图宽高
                ViewGroup.LayoutParams params = helper.getView(R.id.img).getLayoutParams();
                // This makes a square a quarter of the display width; with a width of 1080 that is
                // 270 by 270.
                params.height = Settings.DISPLAY_WIDTH / 4 * 1;
                params.width = Settings.DISPLAY_WIDTH / 4 * 1;
                helper.getView(R.id.img).setLayoutParams(params);

                //新闻播放空高
                ViewGroup.LayoutParams params1 = helper.getView(R.id.iv_play).getLayoutParams();
                // The play icon's height is a third of that square: 1080/4 = 270, then 270/3 = 90.
                params1.height = Settings.DISPLAY_WIDTH / 4 * 1 / 3;
                helper.getView(R.id.iv_play).setLayoutParams(params1);

                break;
            case GetSubjectDetailResult.DetaillistBean.TYPE_BANNER:
                //Banner宽高
                ViewGroup.LayoutParams params2 = helper.getView(R.id.img).getLayoutParams();
                // The division happens first and drops the remainder: 1080/100 = 10, giving a
                // height of 1300, and 1099 also gives 1300.
                params2.height = Settings.DISPLAY_WIDTH / 100 * 130;
                helper.getView(R.id.img).setLayoutParams(params2);
                break;
            case GetSubjectDetailResult.DetaillistBean.TYPE_VIDEO:
                helper.setText(R.id.tv_title, item.getTitle());
                // The start icon is hidden by default and shown only when the linked news has type
                // 5.
                helper.setGone(R.id.iv_start, false);
                helper.setGone(R.id.line, helper.getAdapterPosition() > 0);
                if (item.getNews() != null) {
                    helper.setText(R.id.seetime, item.getNews().getVideourl());
                    helper.setGone(R.id.iv_start, item.getNews().getType() == 5);
                }


                helper.setGone(R.id.tv_time, true);
                if (item.getNews() != null) {
                    if (item.getNews().getPublish_time_format().length() < 17) {
                        helper.setText(R.id.tv_time, item.getNews().getPublish_time_format());
                    } else {
                        helper.setText(R.id.tv_time, item.getNews().getPublish_time_format().substring(0, 16));
                    }
                    if(item.getNews().getPublish_time_format().length()==0){
                        helper.setGone(R.id.tv_time,false);
                    }
                } else {
                    helper.setGone(R.id.tv_time, false);
                }


                //视频图宽高
                ViewGroup.LayoutParams params3 = helper.getView(R.id.img).getLayoutParams();
                // The height is five eighths of the width: 1080/8 = 135, and 135*5 = 675.
                params3.height = Settings.DISPLAY_WIDTH / 8 * 5;
                helper.getView(R.id.img).setLayoutParams(params3);
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        GetSubjectDetailResult.DetaillistBean entity = getItem(position);
        // Type 0 with a news object opens by news id, which is sent as a String extra. News type 5
        // goes to the video screen with SINGLE_TOP set, and anything else goes to the article
        // screen.
        if (entity.getType() == 0 && entity.getNews() != null) {
            if (entity.getNews().getType() == 5) {
                mContext.startActivity(new Intent(mContext, VidioActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("EXTRA_COMMENT_ID", entity.getNews().getNews_id() + ""));
            } else {
                Intent intent = new Intent(mContext, InformationDetailActivity.class);
                Log.d("ceshi", entity.getNews().getNews_id() + "");
                intent.putExtra("EXTRA_COMMENT_ID", entity.getNews().getNews_id() + "");
                mContext.startActivity(intent);
            }
        } else if (entity.getType() == 2) {
            // For type 2 the content field holds the article id; the flag extra is set to true.
            Intent intent = new Intent();
            intent.setClass(mContext, InformationDetailActivity.class);
            intent.putExtra("flag", true);
            intent.putExtra("EXTRA_COMMENT_ID", entity.getContent() + "");
            mContext.startActivity(intent);
        } else {
            // Any other type treats content as a URL. Login is checked only when is_login is 1;
            // otherwise the user counts as logged in.
            String url = entity.getContent();
            boolean isLogin = false;
            if (entity.getIs_login() == 1) {
                isLogin = CommonUtils.checkLogin(mContext);
            }else{
                isLogin = true;
            }
            if (isLogin) {//webViw
                // The separator depends on whether a query already exists: "a?x=1" becomes
                // "a?x=1&userid=…", while "a" becomes "a?userid=…".
                if (url.contains("?")) {
                    url += "&userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                } else {
                    url += "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                }

                // is_share decides both the extra key for the URL ("url" when it is 0, otherwise
                // "vedio_url_myhelp") and the needShare flag.
                mContext.startActivity(new Intent(mContext, BannerWebView.class)
                        .putExtra(entity.getIs_share() == 0 ? "url" : "vedio_url_myhelp", url)
                        .putExtra("titleString", entity.getShare_title())
                        .putExtra("subTitleString", entity.getShare_intro())
                        .putExtra("picUrl", entity.getShare_pic_url())
                        .putExtra("shareUrl", entity.getShare_url())
                        .putExtra("needShare", entity.getIs_share() == 0 ? false : true)
                );


            } else {
                // The login screen receives the URL without userid, along with is_share and the
                // share fields.
                mContext.startActivity(new Intent(mContext, LoginActivity.class)
                        .putExtra("toWeb", true)//登陆后进入网页
                        .putExtra("is_share", entity.getIs_share())
                        .putExtra("url", url)
                        .putExtra("titleString", entity.getShare_title())
                        .putExtra("subTitleString", entity.getShare_intro())
                        .putExtra("picUrl", entity.getShare_pic_url())
                        .putExtra("shareUrl", entity.getShare_url())
                        .putExtra("needShare", entity.getIs_share() == 0 ? false : true)
                );
            }
        }
    }
}
