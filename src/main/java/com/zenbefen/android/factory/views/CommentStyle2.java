/*
 * Renders one comment row inside a rounded card whose shape depends on where the row sits in the
 * list, with a rounded avatar and a like counter. initView reads the configured colour for a liked
 * count and styles the quoted-comment block. setData binds the avatar, the likes and the card
 * background for a position. The overrides of setSize, setItemIcons and setZanNumColor supply the
 * avatar size, the like icons and the pressed colour used by that binding. Like state comes from
 * SupportUtil's stored records for the logged-in or anonymous user.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class CommentStyle2 extends CommentBaseView {

    private int mZanNumPressColor;//点赞后数字颜色

    public CommentStyle2(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.comment_item_style2, null);
        addView(v);
    }

    @Override
    public void initView() {
        // Set before super.initView() because setZanNumColor copies this field into
        // zanNumPressColor; the colour falls back to "FF0000" when configuration has none.
        mZanNumPressColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
                "attrs/zanNumPressColor", "FF0000");
        super.initView();
        comment2Rl = (RelativeLayout) findViewById(R.id.comment2_rl);

        comment2Header = (RoundedImageView) findViewById(R.id.comment2_header);

        // Gives the quoted original-comment block a light grey rounded shape with radius 4.
        commentItemPreLl.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(4, 0xFFF2F1F6, 0, 0xFFF2F1F6));
    }


    @Override
    public void setData(CommentBean item, int hotSize, int size, int position, boolean hotSupportEnable) {
        super.setData(item, hotSize, size, position, hotSupportEnable);

        if (comment2Header != null) {
            comment2Header.getLayoutParams().width = headSize;
            comment2Header.getLayoutParams().height = headSize;
            if (!Util.isEmpty(item.getAvatar())) {
                ImageLoaderUtil.loadingImg(mContext, item.getAvatar(), comment2Header, R.drawable.comment_item_style2_default_header, headSize, headSize);
            } else {
                ThemeUtil.setImageResource(mContext, comment2Header, R.drawable.comment_item_style2_default_header);
            }
        }

        if (!Util.isEmpty(item.getOri_content())) {
            // When the comment quotes an original, the arrow beside the quote block is hidden.
            Util.setVisibility(commentItemPreArrow, View.GONE);
        }
        if(!showZan){
            Util.setVisibility(commentBottomLayout,View.GONE);
        }else{
            Util.setVisibility(commentBottomLayout,View.VISIBLE);
            //点赞部分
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
                // A stored like record shows the pressed icon and colour and disables the like
                // area while keeping it clickable; the item's praise flag is left untouched here.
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
                // The count prefers useful. likeNum is used only when useful is null and likeNum
                // is not, and an empty value in either case shows "0".
                if (item.getUseful() == null && item.getLikeNum() != null) {
                    Util.setText(commentZanNum, Util.isEmpty(item.getLikeNum()) ? "0" : item.getLikeNum());
                } else {
                    Util.setText(commentZanNum, Util.isEmpty(item.getUseful()) ? "0" : item.getUseful());
                }
            }
        }

        //container margin
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) comment2Rl.getLayoutParams();
        // A single comment gets a fully rounded card with a bottom margin and no divider.
        if (size == 1) {
            commentBottomLine.setVisibility(View.INVISIBLE);
            rlp.setMargins(Util.toDip(10), 0, Util.toDip(10), Util.toDip(10));

            if(isNight){
                comment2Rl.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.mxu_jichu_sytle2_bg_night));
            }else{
                comment2Rl.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.mxu_jichu_sytle2_bg));
            }
        } else {
            // For longer lists the three checks run in order and the last match wins: the first
            // row gets the top card, inner rows get the middle card, and the last hot row or last
            // row gets the bottom card, bottom margin and no divider. For example, with size 5 and
            // hotSize 2, position 1 first gets the middle card and then the bottom card because it
            // ends the hot section.
            if (position == 0) {
                commentBottomLine.setVisibility(View.VISIBLE);
                rlp.setMargins(Util.toDip(10), 0, Util.toDip(10), 0);

                if(isNight){
                    comment2Rl.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.mxu_jichu_sytle2_bg_top_night));
                }else{
                    comment2Rl.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.mxu_jichu_sytle2_bg_top));
                }

            }
            if (position > 0 && position < size - 1) {
                commentBottomLine.setVisibility(View.VISIBLE);
                rlp.setMargins(Util.toDip(10), 0, Util.toDip(10), 0);

                if(isNight){
                    comment2Rl.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.mxu_jichu_sytle2_bg_common_night));
                }else{
                    comment2Rl.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.mxu_jichu_sytle2_bg_common));
                }

            }
            if (position == hotSize - 1 || position == size - 1) {
                commentBottomLine.setVisibility(View.INVISIBLE);
                rlp.setMargins(Util.toDip(10), 0, Util.toDip(10), Util.toDip(10));

                if(isNight){
                    comment2Rl.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.mxu_jichu_sytle2_bg_bottom_night));
                }else{
                    comment2Rl.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.mxu_jichu_sytle2_bg_bottom));
                }

            }
        }
    }

    @Override
    public void setSize() {
        super.setSize();
        // The avatar edge is 10.67% of the screen width; for example, 1080 px gives 115 px.
        headSize = (int) (Variable.WIDTH * 0.1067);
    }

    @Override
    public void setItemIcons() {
        super.setItemIcons();
        // Style-specific like icons replace the ones the base class set in super.setItemIcons().
        zan_pressed = R.drawable.comment_base_like_active_style2;
        zan_common = R.drawable.comment_base_like_style2;
    }

    @Override
    public void setZanNumColor() {
        super.setZanNumColor();
        // Replaces the base pressed colour with the configured one read in initView.
        zanNumPressColor = mZanNumPressColor;
    }
}
