/*
 * Renders one comment row with a round avatar, a delete button for the viewer's own comment, and a
 * like counter, on top of the shared bindings done by CommentBaseView. A constructor inflates the
 * row layout. initView finds the avatar and container and applies the background. setData fills
 * them for a comment and its list position, reading the headSize that setSize computes. Liked
 * state comes from SupportUtil's stored records for the logged-in or anonymous user, and tapping
 * delete sends a delete request that, on success, posts a refresh event keyed by sign.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//头像样式Style1
public class CommentStyle1 extends CommentBaseView {
    public CommentStyle1(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.comment_item_style1, null);
        addView(v);
    }

    /**
     * Background colour for the row; -1 means none was passed, and initView then paints the row
     * white.
     */
    private int bg = -1;

    /**
     * Works like the one-argument constructor but keeps a custom background colour for initView to
     * apply.
     */
    public CommentStyle1(Context context, int bg) {
        super(context);
        this.bg = bg;
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.comment_item_style1, null);
        addView(v);
    }

    @Override
    public void initView() {
        super.initView();

        if (bg == -1)
            setBackgroundColor(Color.WHITE);
        else
            setBackgroundColor(bg);

        comment_item1_main_rl = (RelativeLayout) findViewById(R.id.comment_item1_main_rl);
        commentAvatar = (CircleImageView) findViewById(R.id.comment_avatar);
    }

    @Override
    public void setData(CommentBean item, int hotSize, int size, int position, boolean hotSupportEnable) {
        super.setData(item, hotSize, size, position, hotSupportEnable);

        //setSize
        commentAvatar.getLayoutParams().width = headSize;
        commentAvatar.getLayoutParams().height = headSize;

        // Night mode only recolours the inner container; otherwise the row keeps the background
        // set in initView.
        if (isNight) {
            comment_item1_main_rl.setBackgroundResource(R.color.night_bg_color);
        }

        if (!Util.isEmpty(item.getAvatar())) {
            ImageLoaderUtil.loadingImg(mContext, item.getAvatar(), commentAvatar, R.drawable.comment_user_default, headSize, headSize);
        } else {
            ThemeUtil.setImageResource(mContext, commentAvatar, R.drawable.comment_user_default);
        }

        // The delete button appears only on the current user's own comments, and only while
        // showDelete is on.
        if(TextUtils.equals(item.getMemberId(),Variable.SETTING_USER_ID)&&showDelete){
            Util.setVisibility(commentDetele,View.VISIBLE);
        }else{
            Util.setVisibility(commentDetele,View.GONE);
        }

        if(!showZan){
            Util.setVisibility(commentBottomLayout,View.GONE);
        }else {
            Util.setVisibility(commentBottomLayout,View.VISIBLE);
            Util.setVisibility(commentZanLl, View.VISIBLE);
            Util.setVisibility(commentZanImg, View.VISIBLE);
            Util.setVisibility(commentZanNum, View.VISIBLE);

            //set praise
            ArrayList<SupportBean> sList;
            // Logged-in users are matched by their user id and guests by the anonymous id, so each
            // sees only their own like records.
            if (MemberManager.isUserLogin()) {
                sList = SupportUtil.getSupportDate(fdb, sign, item.getId(), Variable.SETTING_USER_ID);
            } else {
                sList = SupportUtil.getUnLoginSupportDate(fdb, sign, item.getId(), Variable.ANONYMITY_SETTING_USER_ID);
            }
            if (commentZanNum != null) {
                // Any stored like record marks the comment as already liked: the like area is
                // disabled though still clickable, the item's praise flag is set, and the pressed
                // icon and colour are shown.
                if (sList != null && sList.size() > 0) {
                    commentZanLl.setEnabled(false);
                    commentZanLl.setClickable(true);
                    item.setPraise(true);
                    ThemeUtil.setImageResource(mContext, commentZanImg, zan_pressed);
                    commentZanNum.setTextColor(zanNumPressColor);
                } else {
                    commentZanLl.setEnabled(true);
                    commentZanLl.setClickable(true);

                    item.setPraise(false);
                    ThemeUtil.setImageResource(mContext, commentZanImg, zan_common);
                    commentZanNum.setTextColor(zanNumColor);
                }
                // A missing or empty useful count is shown as "0".
                commentZanNum.setText(Util.isEmpty(item.getUseful()) ? "0" : item.getUseful());
            }
        }
        //separate line margin
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) commentBottomLine.getLayoutParams();
        // The last row of the hot section and the last row of the whole list get an edge-to-edge
        // divider, and other rows are inset 10dp on each side. For example, with hotSize 3 and
        // size 10, positions 2 and 9 get zero margins.
        if (position == hotSize - 1 || position == size - 1) {
            params.setMargins(0, 0, 0, 0);
        } else {
            params.setMargins(Util.toDip(10), 0, Util.toDip(10), 0);
        }
        commentBottomLine.setLayoutParams(params);

        //总容器的padding
        if (position == 0) {
            // The first row gets only 2dp of top padding instead of 10dp, so the list starts
            // closer to whatever sits above it.
            comment_item1_main_rl.setPadding(Util.toDip(10), Util.toDip(2), Util.toDip(10), Util.toDip(12));
        } else {
            comment_item1_main_rl.setPadding(Util.toDip(10), Util.toDip(10), Util.toDip(10), Util.toDip(12));
        }
    }

    @Override
    public void setListener(final CommentBean item) {
        super.setListener(item);


        commentDetele.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The click goes through OnClickEffectiveListener rather than a plain listener,
                // and it deletes the comment this row was last bound to.
                deleteComment(item);
            }
        });
    }

    /**
     * Uses the "plus" comment API when platformType is "plus" and the regular one otherwise, then
     * appends the comment's id and table name as query parameters.
     */
    private void deleteComment(final CommentBean item){
        String url = "plus".equals(platformType)?ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment_plus/comment_del"):
                ConfigureUtils.getUrl(ConfigureUtils.api_map,"comment/comment_del");
        url = url+"&id="+item.getId()+"&tablename="+item.getTablename();

        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The reply must be a JSON array whose first object carries ErrorCode, and "0"
                // means the comment was deleted. An empty reply does nothing, and parse errors are
                // only printed, so no toast appears in either case.
                if(!TextUtils.isEmpty(response)){
                    try{
                        JSONArray array = new JSONArray(response);
                        JSONObject obj = array.getJSONObject(0);
                        String errorCode = JsonUtil.parseJsonBykey(obj,"ErrorCode");
                        if(TextUtils.equals("0",errorCode)){
                            CustomToast.showToast(mContext,"删除成功");
                            // Posting "fresh_comment_list" under this row's sign tells whatever
                            // listens on that sign to reload the list without the deleted comment.
                            EventUtil.getInstance().post(sign,"fresh_comment_list","");
                        }else{
                            CustomToast.showToast(mContext,"删除失败");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }

    @Override
    public void setSize() {
        super.setSize();
        // The avatar edge is 10.67% of the screen width; with Variable.WIDTH 1080 it is (int)
        // 115.236 = 115 px.
        headSize = (int) (Variable.WIDTH * 0.1067);
    }
}
