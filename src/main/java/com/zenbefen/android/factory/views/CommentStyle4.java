/*
 * Renders a comment row with a round avatar, a date, a like counter and, when isShowLink is on, a
 * line naming the commented article that opens it on tap. initView finds the extra reply and link
 * views, and setData fills them for a comment. setListener wires the link click, which routes
 * through Go2Util by the comment's client URL or by its module and content ids. Like state is read
 * from SupportUtil's stored records for the logged-in or anonymous user.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//头像+文章标题
public class CommentStyle4 extends CommentBaseView {

    public CommentStyle4(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.comment_item_style4, null);
        addView(v);
    }

    @Override
    public void initView() {
        super.initView();

        setBackgroundColor(Color.WHITE);
        comment_item1_main_rl = (RelativeLayout) findViewById(R.id.comment_item1_main_rl);
        commentAvatar = (CircleImageView) findViewById(R.id.comment_avatar);
        comment_item_reply = (TextView) findViewById(R.id.comment_item_reply);
        comment_item_link = (LinearLayout) findViewById(R.id.comment_item_link);
        comment_item_link_text = (TextView) findViewById(R.id.comment_item_link_text);
    }

    @Override
    public void setData(CommentBean item, int hotSize, int size, int position, boolean hotSupportEnable) {
        super.setData(item, hotSize, size, position, hotSupportEnable);

        // pubTime holds seconds, and appending "000" turns it into milliseconds before formatting
        // as yyyy/MM/dd; for example, "1500000000" becomes 1500000000000. An empty value shows no
        // date, while non-numeric text makes Long.parseLong throw.
        String time = Util.isEmpty(item.getPubTime()) ? "" : DataConvertUtil.getRefrshTime(Long.parseLong(item.getPubTime() + "000"), "yyyy/MM/dd");
        Util.setText(commentItemTime,time);

        //setSize
        commentAvatar.getLayoutParams().width = Util.toDip(35);
        // This style sizes the avatar at a fixed 35dp rather than headSize, and the image is
        // loaded at that same size.
        commentAvatar.getLayoutParams().height = Util.toDip(35);

        if (isNight) {
            comment_item1_main_rl.setBackgroundResource(R.color.night_bg_color);
        }

        if (!Util.isEmpty(item.getAvatar())) {
            ImageLoaderUtil.loadingImg(mContext, item.getAvatar(), commentAvatar, R.drawable.comment_user_default, Util.toDip(35), Util.toDip(35));
        } else {
            ThemeUtil.setImageResource(mContext, commentAvatar, R.drawable.comment_user_default);
        }

        if(!showZan){
            Util.setVisibility(commentZanLl,View.GONE);
        }else{
            Util.setVisibility(commentZanLl, View.VISIBLE);
            Util.setVisibility(commentZanImg, View.VISIBLE);
            Util.setVisibility(commentZanNum, View.VISIBLE);

            //set praise
            ArrayList<SupportBean> sList;
            if (MemberManager.isUserLogin()) {
                sList = SupportUtil.getSupportDate(fdb, sign, item.getId(), Variable.SETTING_USER_ID);
            } else {
                sList = SupportUtil.getUnLoginSupportDate(fdb, sign, item.getId(), Variable.ANONYMITY_SETTING_USER_ID);
            }
            if (commentZanNum != null) {
                // A stored like record for this user or guest shows the pressed icon and colour
                // and disables the like area while keeping it clickable; otherwise the common icon
                // is shown. A missing count reads "0".
                if (sList != null && sList.size() > 0) {
                    commentZanLl.setEnabled(false);
                    commentZanLl.setClickable(true);
                    ThemeUtil.setImageResource(mContext, commentZanImg, zan_pressed);
                    commentZanNum.setTextColor(zanNumPressColor);
                } else {
                    commentZanLl.setEnabled(true);
                    commentZanLl.setClickable(true);

                    ThemeUtil.setImageResource(mContext, commentZanImg, zan_common);
                    commentZanNum.setTextColor(zanNumColor);
                }
                commentZanNum.setText(Util.isEmpty(item.getUseful())?"0":item.getUseful());
            }
        }

        // The link line shows the style's article label followed by the comment's title.
        if(isShowLink){
            Util.setVisibility(comment_item_link,View.VISIBLE);
            Util.setText(comment_item_link_text,Util.getString(R.string.comment_artical_style4)+item.getTitle());
        }else{
            Util.setVisibility(comment_item_link,View.GONE);
        }
    }

    @Override
    public void setListener(final CommentBean item) {
        super.setListener(item);
        // The link listener is attached only when the link view exists and links are shown,
        // matching the visibility set in setData.
        if (comment_item_link != null && isShowLink) {
            comment_item_link.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (item == null)
                        return;

                    // A client URL, if present, is opened as is; otherwise a route is joined from
                    // the module id with an "id" parameter.
                    if (!TextUtils.isEmpty(item.getClient_url())) {
                        Go2Util.goTo(mContext, item.getClient_url(), "", "", null);
                    } else {
                        Map<String, String> map = new HashMap<>();
                        // For the vod, news and tuji modules the id is the comment's cmid; for any
                        // other module it is the content id.
                        if (TextUtils.equals("vod",item.getMod_uniqueid())||TextUtils.equals("news",item.getMod_uniqueid())||TextUtils.equals("tuji",item.getMod_uniqueid())){
                            map.put("id", item.getCmid());
                            Go2Util.goTo(mContext, Go2Util.join(item.getMod_uniqueid(), "", map), "", "", null);
                        }else{
                            map.put("id", item.getContentID());
                            Go2Util.goTo(mContext, Go2Util.join(item.getMod_uniqueid(), "", map), "", "", null);
                        }
                    }
                }
            });
        }
    }


    @Override
    public void setSize() {
        super.setSize();

        // The avatar edge is 10.67% of the screen width, though setData in this style uses a fixed
        // 35dp instead.
        headSize = (int) (Variable.WIDTH * 0.1067);
    }

    @Override
    public void setItemIcons() {
        super.setItemIcons();

        // Style-specific like icons override the ones the base class set in super.setItemIcons().
        zan_common = R.drawable.comment_base_like_style4;
        zan_pressed = R.drawable.comment_base_like_active_style4;
    }
}
