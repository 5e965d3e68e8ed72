package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.AutoCommentBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.constants.ShareConstant;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.simpleutil.NewsDetailApiUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailBDReadUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailSimpleUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import org.json.JSONObject;

import java.util.List;

/**
 * Common part of the video (or audio) news detail screens: the news detail page of
 * NewsDetailBaseActivity with the content's video over its cover (video_img, video_play_img,
 * played in video_layout), back and more buttons on the cover, and a bottom bar whose comment,
 * favourite, like and share buttons act on the content. Each style gives its layout (getResId),
 * finds its views (initView) and may change the like and favourite icons (onLikeQuickCommentActn,
 * onFavorAction).
 */
public abstract class VideoAudioDetailBaseActivity extends NewsDetailBaseActivity {

    /** Read-aloud icon style for the read service (1: the listen icons). */
    protected int readNewsStyle;
    /** Starts the video as soon as the content is shown. */
    protected boolean isAutoPlay;
    /** "plus" for contents of the plus platform (their own detail and comment addresses). */
    protected String platformType;
    /** The user liked the content (kept in the local praise table). */
    protected boolean praiseStatus;
    /** A second tap on the like button takes the like back. */
    protected boolean openCancleLike;

    protected ImageView video_back;
    protected ImageView video_more;
    protected ImageView video_play_img;
    protected ImageView video_img;
    protected RelativeLayout video_layout;

    protected NewsDetailSimpleUtil mNewsDetailSimpleUtil;
    protected NewsDetailBDReadUtil mNewsDetailDBReadUtil;

    @Override
    protected void getBundleData() {
        super.getBundleData();
        platformType = bundle.getString("platformType");
    }

    @Override
    protected void initModuleData() {
        super.initModuleData();
        openCancleLike = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/openCancleLike", "0"));
    }

    /**
     * Makes the page's helpers; the style then finds its views and calls setView.
     */
    @Override
    protected void initView() {
        mNewsDetailSimpleUtil = new NewsDetailSimpleUtil(mActivity, sign);
        mNewsDetailSimpleUtil.setParams(hgOutlink, "news", null, getEventTrackingPageTag());
        mNewsDetailDBReadUtil = new NewsDetailBDReadUtil(mContext);
        mNewsDetailDBReadUtil.initReadNewsService(sign, readNewsStyle);
        video_layout = (RelativeLayout) findViewById(R.id.video_layout);
    }

    @Override
    protected void setView() {
        super.setView();
        if (showDetailBottomView()) {
            Util.setVisibility(detailBottomView, View.VISIBLE);
        }
    }

    /**
     * True when the style shows its second bottom bar (hidden in the layout until then).
     */
    public boolean showDetailBottomView() {
        return false;
    }

    @Override
    protected void setListener() {
        if (video_back != null) {
            video_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (video_more != null) {
            video_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNewsDetailSimpleUtil.goShareActivity(sign, bean, id_2, false, getShareBundle());
                }
            });
        }
        if (video_play_img != null) {
            video_play_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo();
                }
            });
        }
        if (detailBottomView != null) {
            detailBottomView.setCallBackListener(new MixBottomLayoutListener() {
                @Override
                public void onBackAction() {
                    finish();
                }

                @Override
                public void onShareAction() {
                    mNewsDetailSimpleUtil.goShareActivity(sign, bean, id_2, false, getShareBundle());
                }

                @Override
                public void goCommentList() {
                    goComment();
                }

                @Override
                public void onCommentAction() {
                    goComment();
                }

                @Override
                public void onFaverAction() {
                    faver();
                }

                @Override
                public void onLikeQuickCommentAction() {
                    like();
                }
            });
        }
    }

    @Override
    public void showSuccessPage(JSONObject response, NewsDetailBean bean, boolean isNet) {
        super.showSuccessPage(response, bean, isNet);
        if (bean == null) {
            return;
        }
        praiseStatus = CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
        isFavor = FavoriteUtil.isFavor(fdb, id_2);
        onFavorAction(isFavor);
        if (video_img != null) {
            ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), video_img);
        }
        checkComment();
        if (isAutoPlay) {
            playVideo();
        }
    }

    /**
     * Asks for the content's comment count, shown in the bottom bar.
     */
    protected void checkComment() {
        if (bean == null) {
            return;
        }
        String url = NewsDetailApiUtil.getCommentCountUrl(null, platformType)
                + "&app_uniqueid=" + bean.getBundle_id()
                + "&mod_uniqueid=" + bean.getModule_id()
                + "&content_id=" + bean.getContent_fromid();
        mNewsDetailPresenter.getCommentCount(url, bean, bean.getModule_id(), true);
    }

    /**
     * Plays the content's video (or audio) in place of its cover.
     */
    protected void playVideo() {
        if (bean == null || TextUtils.isEmpty(bean.getVideo_url()) || video_layout == null) {
            return;
        }
        int height = video_layout.getLayoutParams() != null && video_layout.getLayoutParams().height > 0
                ? video_layout.getLayoutParams().height : Variable.WIDTH * 9 / 16;
        if (mVideoViewLayout == null) {
            mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext, false);
            mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, Variable.WIDTH, height, Variable.WIDTH);
            video_layout.addView(mVideoViewLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        PlayBean playBean = new PlayBean();
        playBean.setM3u8(bean.getVideo_url());
        playBean.setId(bean.getId());
        playBean.setTitle(bean.getTitle());
        playBean.setImg(bean.getIndexpic());
        playBean.setDuration(bean.getDuration());
        mVideoViewLayout.setPlayBean(playBean);
        Util.setVisibility(video_img, View.GONE);
        Util.setVisibility(video_play_img, View.GONE);
        mVideoViewLayout.setVideoLayout(true);
    }

    /**
     * The share sheet's extras of the page: the favourite state.
     */
    protected Bundle getShareBundle() {
        Bundle shareBundle = new Bundle();
        shareBundle.putString(ShareConstant.Share_COLLECT_STATE, isFavor ? "1" : "0");
        return shareBundle;
    }

    private void goComment() {
        if (bean == null) {
            return;
        }
        Bundle commentBundle = new Bundle();
        commentBundle.putString("cmid", bean.getId());
        commentBundle.putString("app_uniqueid", bean.getBundle_id());
        commentBundle.putString("mod_uniqueid", bean.getModule_id());
        commentBundle.putString("content_id", bean.getContent_fromid());
        commentBundle.putString("contentid", bean.getContent_id());
        commentBundle.putString("column_id", bean.getColumn_id());
        commentBundle.putString("column_name", bean.getColumn_name());
        commentBundle.putString("content_title", bean.getTitle());
        commentBundle.putString("comment_content_url", bean.getContent_url());
        commentBundle.putString("site_id", bean.getSite_id());
        commentBundle.putString("platformType", platformType);
        Go2Util.goToComment(mContext, sign, false, commentBundle);
    }

    private void faver() {
        if (bean == null) {
            return;
        }
        if (isFavor) {
            FavoriteUtil.removeFavor(fdb, id_2);
        } else {
            FavorBean favorBean = new FavorBean();
            favorBean.setContent_id(id_2);
            favorBean.setTitle(bean.getTitle());
            favorBean.setModule_id(bean.getModule_id());
            FavoriteUtil.addFavor(fdb, favorBean);
        }
        onFavorAction(!isFavor);
    }

    /**
     * The favourite state is now isFavor; the style shows it on its favourite icon.
     */
    protected void onFavorAction(boolean isFavor) {
        this.isFavor = isFavor;
        handlerFavoriteAction(true, isFavor);
    }

    /**
     * The like button was tapped while the content's like state was praiseStatus; content is the
     * tip shown with a new like. The style shows the icon (and asks a logged-out user to log in).
     */
    protected abstract void onLikeQuickCommentActn(String content, boolean praiseStatus);

    private void like() {
        if (bean == null) {
            return;
        }
        onLikeQuickCommentActn("+1", praiseStatus);
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }
        if (praiseStatus) {
            if (openCancleLike) {
                CommomLocalPraiseUtil.canclePraiseAction(Util.getFinalDb(), bean.getId(), bean.getModule_id());
                praiseStatus = false;
            }
        } else {
            CommomLocalPraiseUtil.onPraiseAction(mContext, Util.getFinalDb(), mNewsDetailSimpleUtil.getCloudStatiticsBean(bean));
            praiseStatus = true;
        }
    }

    /**
     * True when both lists hold the same comments in the same order.
     */
    protected boolean compareList(List<AutoCommentBean> list1, List<AutoCommentBean> list2) {
        if (list1 == null || list2 == null) {
            return list1 == list2;
        }
        if (list1.size() != list2.size()) {
            return false;
        }
        for (int i = 0; i < list1.size(); i++) {
            if (!TextUtils.equals(list1.get(i).getContent(), list2.get(i).getContent())) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
        }
        if (mNewsDetailDBReadUtil != null) {
            mNewsDetailDBReadUtil.unbindReadNewsService();
        }
    }
}
