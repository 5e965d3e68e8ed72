/*
 * Shows the logged-in member's nick name, mobile and avatar, and offers two buttons that open
 * other screens by name through Go2Util. The buttons are wired once in onCreate. The member record
 * is fetched in every onResume through Util.getUserInfo, so the values are written into the views
 * each time the screen comes back to the front.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * The member's information (个人信息设置): avatar, nick name and mobile from the member's record,
 * with the account binding and the password reset that the member calls allow.
 */
public class UserCenterForWXActivity extends BaseSimpleActivity {

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter0_user_info_layout);
        findViewById(R.id.user_info_bind_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons pass this screen's sign and no extras; only the name chooses the
                // target.
                Go2Util.startDetailActivity(mContext, sign, "BindTypeTwo", null, null);
            }
        });
        findViewById(R.id.user_info_pwd_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.startDetailActivity(mContext, sign, "RetrievePasswordStyle1", null, null);
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Set after the base setup, so that actionBar already exists.
        actionBar.setTitle(getString(R.string.mine_profile_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the record again after an edit screen closes
        Util.getUserInfo(mContext, new LoadUserInfoListener() {
            // The mobile row shows the number only when is_bind_mobile is exactly "1"; "0", an
            // empty value or null show the unbound text instead.
            @Override
            public void success(UserBean bean) {
                ((TextView) findViewById(R.id.user_info_nick)).setText(bean.getNick_name());
                ((TextView) findViewById(R.id.user_info_mobile)).setText("1".equals(bean.getIs_bind_mobile())
                        ? bean.getMobile() : getString(R.string.mine_unbound));
                // With an empty avatar address nothing is loaded, so the view keeps the layout's
                // image or the one from an earlier resume.
                if (!TextUtils.isEmpty(bean.getAvatar())) {
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getAvatar(),
                            (CircleImageView) findViewById(R.id.user_info_avatar), 200, 200);
                }
            }

            // On failure the views keep whatever the last successful load wrote.
            @Override
            public void error() {
            }
        });
    }
}
