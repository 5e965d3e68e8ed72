/*
 * Renders a phone contact list for the user center, grouped under letter headers, where each
 * contact row offers an invite, follow or followed action. BaseQuickAdapter calls convert for each
 * row. Header entries show only the upper-cased letter; contact entries show an avatar, a name, an
 * app nickname line and a status button. Tapping a followable contact posts a follow request
 * through focusOnMember, whose success handler updates the item's status and rebinds that row.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.factory.bean.AddressBookMember;
import com.zenbefen.android.factory.constants.UserCenterModuleData;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.util.AppUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class User19AddressBookSortAdapter extends BaseQuickAdapter<AddressBookMember, BaseViewHolder> {
    private Context mContext;
    private Map<String, String> moduleData;

    public User19AddressBookSortAdapter(Context mContext, List<AddressBookMember> addressBookMember, Map<String, String> module_data) {
        super(R.layout.user19_address_book_sort_item, addressBookMember);
        this.mContext = mContext;
        this.moduleData = module_data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AddressBookMember item) {
        // One layout serves both row kinds, so each bind switches the header and the content views
        // between VISIBLE and GONE, which keeps a recycled row from showing both.
        final RelativeLayout content_rl = helper.itemView.findViewById(R.id.user_rl_content);
        TextView headerTag = helper.itemView.findViewById(R.id.user19_sort_item_flag);

        // member type 1 is a letter header row
        if (item.getMemberType() == 1) {
            headerTag.setVisibility(View.VISIBLE);
            content_rl.setVisibility(View.GONE);
            // The header text is the member name itself, upper-cased, so "a" shows as "A".
            headerTag.setText(item.getMemberName().toUpperCase());
        } else {
            headerTag.setVisibility(View.GONE);
            content_rl.setVisibility(View.VISIBLE);
            // The avatar is requested at 40 by 40, with the default head drawable passed to the
            // loader.
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, item.getHeadImageURL(), (ImageView) helper.itemView.findViewById(R.id.user19_sort_item_iv), R.drawable.user19_default_head_image, 40, 40);
            ((TextView) helper.itemView.findViewById(R.id.user19_sort_item_name)).setText(item.getMemberName());

            TextView level = helper.itemView.findViewById(R.id.user19_sort_item_app_name);
            final TextView tvStatus = helper.itemView.findViewById(R.id.tv_user19_address_book_member_status);

            // 0: unregistered, 1: can be followed, 2: already followed
            switch (item.getMemberStatues()) {
                // The labels read invite, not registered, follow and followed; only the followed
                // state uses grey text.
                case 0:
                    tvStatus.setText("邀请");

                    tvStatus.setTextColor(Color.WHITE);
                    tvStatus.setBackground(mContext.getDrawable(R.drawable.user19_address_book_invite));
                    level.setText("未注册");
                    break;
                case 1:
                    tvStatus.setText("关注");

                    tvStatus.setTextColor(Color.WHITE);
                    tvStatus.setBackground(mContext.getDrawable(R.drawable.user19_address_book_focus_on));
                    level.setText(AppUtils.getAppName() + ":" + item.getAppNickname());
                    break;
                case 2:
                    tvStatus.setText("已关注");

                    tvStatus.setTextColor(0XFF999999);
                    tvStatus.setBackground(mContext.getDrawable(R.drawable.user19_address_book_has_focus_on));
                    level.setText(AppUtils.getAppName() + ":" + item.getAppNickname());
                    break;
                // Any other status shows "not matched" on the button and a fixed nickname text
                // after the app name.
                default:
                    tvStatus.setTextColor(Color.WHITE);
                    tvStatus.setText("未匹配");
                    level.setText(AppUtils.getAppName() + ":远方的云");
                    break;

            }

            // The status is read again at click time rather than at bind time, so once a
            // successful follow sets it to 2, a later tap does nothing.
            tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (item.getMemberStatues()) {
                        case 1:
                            focusOnMember(item, tvStatus, helper);
                            break;
                        case 2:

                            break;
                        case 0:
                            ToastUtil.showToast(mContext, "邀请");
                            // The invite sends a message to the contact's phone number with the
                            // text configured under contacts_invite_message, which is empty if
                            // unset.
                            Util.sendMsg(mContext, item.getPhoneNumber(), ConfigureUtils.getMultiValue(moduleData, UserCenterModuleData.contacts_invite_message, ""));
                            break;
                        default:
                            ToastUtil.showToast(mContext, "未匹配");

                            break;
                    }


                }
            });

        }

    }

    private void focusOnMember(final AddressBookMember item, final TextView tvStatus, final BaseViewHolder helper) {
        // The endpoint is read from the module config under api/contacts_follow_content_operate.
        String focus_on_url = ConfigureUtils.getUrl(moduleData, "api/contacts_follow_content_operate");

        HashMap<String, Object> map = new HashMap<>();

        // The body asks the follow service to follow a member, identified by the member id and
        // titled with the app nickname.
        map.put("service_sign", "follow");
        map.put("content_sign", "member");
        map.put("content_id", item.getMemberId());
        map.put("title", item.getAppNickname());

        DataRequestUtil.getInstance(mContext).post(focus_on_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {

                // The button is updated at once; status 2 is then stored on the item, so the
                // rebind from notifyItemChanged draws the followed style, including its grey text.
                ToastUtil.showToast(mContext, "关注成功");
                tvStatus.setText("已关注");

                item.setMemberStatues(2);

                tvStatus.setBackground(mContext.getDrawable(R.drawable.user19_address_book_has_focus_on));
                notifyItemChanged(helper.getAdapterPosition());
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On failure the status stays 1, so the button still offers follow and can be
                // tapped again; the error text is added to the toast.
                ToastUtil.showToast(mContext, "关注失败：" + error);

            }
        }, map);
    }
}
