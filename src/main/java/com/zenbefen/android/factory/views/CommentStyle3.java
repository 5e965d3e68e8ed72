/*
 * Renders a comment row with a round avatar, an address field and a like counter on a white
 * background, building on the bindings of CommentBaseView. setData sizes and loads the avatar and
 * shows the like state from stored records. It also anchors the divider's left edge according to
 * whether the row ends a section.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

public class CommentStyle3 extends CommentBaseView {
    public CommentStyle3(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.comment_item_style3,null);
        addView(v);
    }

    @Override
    public void initView() {
        super.initView();

        setBackgroundColor(Color.WHITE);
        commentAvatar = (CircleImageView) findViewById(R.id.comment_avatar);
        commentItemAddress = (TextView) findViewById(R.id.comment_item_address);
    }

    @Override
    public void setData(CommentBean item, int hotSize, int size, int position, boolean hotSupportEnable) {
        super.setData(item, hotSize, size, position, hotSupportEnable);

        //setSize
        commentAvatar.getLayoutParams().width = headSize;
        commentAvatar.getLayoutParams().height = headSize;

        if(!Util.isEmpty(item.getAvatar())){
            ImageLoaderUtil.loadingImg(mContext,item.getAvatar(),commentAvatar,R.drawable.comment_user_default,headSize,headSize);
        }else{
            ThemeUtil.setImageResource(mContext,commentAvatar,R.drawable.comment_user_default);
        }

        // When likes are off, only the like area is hidden in this style, not a whole bottom bar.
        if(!showZan){
            Util.setVisibility(commentZanLl,View.GONE);
        }else {
            Util.setVisibility(commentZanLl, View.VISIBLE);

            //set praise
            ArrayList<SupportBean> sList;
            // Logged-in users' likes are looked up by user id and guests' by the anonymous id. Any
            // stored record shows the pressed icon and disables the like area, and a missing count
            // reads "0".
            if (MemberManager.isUserLogin()) {
                sList = SupportUtil.getSupportDate(fdb, sign, item.getId(), Variable.SETTING_USER_ID);
            } else {
                sList = SupportUtil.getUnLoginSupportDate(fdb, sign, item.getId(), Variable.ANONYMITY_SETTING_USER_ID);
            }
            if (commentZanNum != null) {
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
                commentZanNum.setText(Util.isEmpty(item.getUseful()) ? "0" : item.getUseful());
            }
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) commentBottomLine.getLayoutParams();
        // Clears any ALIGN_LEFT anchor left by an earlier setData call before the new one is
        // added; removeRule exists only from API 17, hence the version check.
        if (Build.VERSION.SDK_INT >= 17) {
            params.removeRule(RelativeLayout.ALIGN_LEFT);
        }
        // The last row overall or of the hot section starts its divider at the avatar, and other
        // rows start it at the name, so their divider is indented. For example, with size 6 and
        // hotSize 2, positions 1 and 5 align to the avatar.
        if (size == 1 || position == size - 1 || position == hotSize - 1) {
            params.addRule(RelativeLayout.ALIGN_LEFT, commentAvatar.getId());
        } else {
            params.addRule(RelativeLayout.ALIGN_LEFT, commentItemName.getId());
        }
    }


    @Override
    public void setSize() {
        super.setSize();

        // The avatar edge is 10.67% of the screen width; for example, 720 px gives (int) 76.824 =
        // 76 px.
        headSize = (int) (Variable.WIDTH*0.1067);
    }
}
