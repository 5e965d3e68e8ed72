/*
 * Fetches one post by id, fills the author, time, title and body views, then calls a hook for
 * subclasses. onCreate binds the views and starts loadDetail. The network callback parses the
 * response and keeps its first entry in spotBean, and only then runs setDetailData followed by
 * onDetailDataSet, so the hook always sees both the field and the filled views.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.constants.SpotApi;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * Detail of one post of the spot (live scene) module: author avatar and name, time, title and
 * text, loaded by the post id in the "id" extra. Styles set how the avatar is drawn and react once
 * the post is shown (onDetailDataSet).
 */
public class SpotCommentDetailActivity extends BaseSimpleActivity {

    /**
     * Null until a response with at least one post arrives.
     */
    protected SpotBean spotBean;
    protected String id;

    private ImageView mAvatar;
    private TextView mName;
    private TextView mTime;
    private TextView mTitle;
    private TextView mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spot_comment_detail_layout);
        id = bundle.getString("id");
        mAvatar = (ImageView) findViewById(R.id.spot_comment_detail_avatar);
        mName = (TextView) findViewById(R.id.spot_comment_detail_name);
        mTime = (TextView) findViewById(R.id.spot_comment_detail_time);
        mTitle = (TextView) findViewById(R.id.spot_comment_detail_title);
        mContent = (TextView) findViewById(R.id.spot_comment_detail_content);
        loadDetail();
    }

    private void loadDetail() {
        // The id is appended as a query parameter, e.g. id "42" gives the detail address followed
        // by "&id=42".
        String url = ConfigureUtils.getUrl(api_data, SpotApi.GET_DETAIL_PLUS) + "&id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<SpotBean> list = SpotJsonUtil.getSpotDetailList(response);
                // A null or empty list leaves the views blank and shows no message, unlike a
                // network error.
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Only the first entry is used, even when the response holds several.
                spotBean = list.get(0);
                setDetailData();
                onDetailDataSet();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showToast(R.string.error_connection);
            }
        });
    }

    private void setDetailData() {
        setImage(spotBean.getAvatar(), mAvatar);
        Util.setText(mName, spotBean.getUsername());
        Util.setText(mTime, SpotUtil.getStrTime(spotBean.getCreate_time()));
        Util.setText(mTitle, spotBean.getTitle());
        Util.setText(mContent, spotBean.getContent());
        // The title row is removed when the post has no title, so it takes no space.
        Util.setVisibility(mTitle, Util.isEmpty(spotBean.getTitle()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Draws the author's avatar.
     */
    public void setImage(ImageData imageData, ImageView imageView) {
        // Public so a style can draw the avatar differently; here it is a 27 dp square.
        SpotUtil.loadImage(mContext, imageData, imageView, Util.dip2px(27), Util.dip2px(27), 0);
    }

    /**
     * Called once the post is shown; spotBean is set.
     */
    protected void onDetailDataSet() {
    }
}
