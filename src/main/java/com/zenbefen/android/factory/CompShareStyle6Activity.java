/*
 * A share panel with a separate collect text button outside the grid, plus optional report and
 * delete function entries. initParams reads come_from_list, showReport and showDelete from the
 * bundle, and initFuncPlats uses those together with showOtherMenu and collectState. The collect
 * button either posts the favor state back to the list and closes the screen, or sends a
 * collection request directly with the sign.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.func.Delete;
import com.zenbefen.android.factory.utils.func.Report;
import com.zenbefen.android.factory.utils.func.ShareCollection;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;

public class CompShareStyle6Activity extends CompShareBaseActivity {
    private TextView mCollectView;

    /**
     * These default to false and are set in initParams. initFuncPlats reads them, so report and
     * delete appear only if initParams has already run.
     */
    private boolean showReport = false;
    private boolean showDelete = false;
    private String comeFromList = "";

    @Override
    protected void initView() {
        super.initView();
        mCollectView = findViewById(R.id.share_collect_tv);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.share_style6_layout;
    }

    @Override
    protected void initIconResMap() {
        iconResMap.put(SharePlatform.SHARE_PICTURE, R.drawable.share_common_picture);
        iconResMap.put(SharePlatform.SHARE_SINA, R.drawable.share_common_weibo);
        iconResMap.put(SharePlatform.SHARE_MESSAGE, R.drawable.share_common_message);
        iconResMap.put(SharePlatform.SHARE_EMAIL, R.drawable.share_common_mail);
        iconResMap.put(SharePlatform.SHARE_QQ, R.drawable.share_common_qq);
        iconResMap.put(SharePlatform.SHARE_QQZONE, R.drawable.share_common_qzone);
        iconResMap.put(SharePlatform.SHARE_WEIXINFRIEND, R.drawable.share_common_weixin);
        iconResMap.put(SharePlatform.SHARE_FACEBOOK, R.drawable.share_common_facebook);
        iconResMap.put(SharePlatform.SHARE_WEIXINTIMELINE, R.drawable.share_common_pyq);
        iconResMap.put(SharePlatform.SHARE_DINGTALK, R.drawable.share_common_dingtalk);
        iconResMap.put(SharePlatform.SHARE_REPORT, R.drawable.share_favor_jubao);
        iconResMap.put(SharePlatform.SHARE_DELETE, R.drawable.share_favor_delete);

    }

    @Override
    protected void initFuncPlats() {
        super.initFuncPlats();
        // A new list replaces the base entries; only report and delete can be added.
        mFuncPlats = new ArrayList<>();
        // A non-empty showOtherMenu shows the collect button. When collectState is "1" its text
        // changes to cancel; otherwise the layout's text is kept.
        if (!TextUtils.isEmpty(showOtherMenu)) {
            ShareCommonUtil.setVisibility(mCollectView, View.VISIBLE);
            if ("1".equals(collectState)) {
                mCollectView.setText(getString(R.string.share_function_cancel_collection));
            }
        }

        if (showReport) {
            mFuncPlats.add(new Report(mActivity));
        }

        if (showDelete) {
            mFuncPlats.add(new Delete(mActivity));
        }
    }

    @Override
    protected void initParams() {
        super.initParams();
        comeFromList = bundle.getString("come_from_list", "");
        showReport = bundle.getBoolean("showReport", false);
        showDelete = bundle.getBoolean("showDelete", false);
    }

    @Override
    protected void initIconSize() {
        // This does not call super, so the base sizing is skipped. For example, 1080 / 5 = 216
        // before toDip(30) is subtracted, and the label font is fixed at 10.
        iconWidth = ShareVariable.WIDTH / 5 - ShareCommonUtil.toDip(30);
        fontSize = 10;
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        if (null != mCollectView) {
            mCollectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When opened from a list, the shared bundle gets share_is_favor (true when
                    // collectState is "1"). The whole bundle is then posted to the bundle's own
                    // "sign" under "share_action_collect_from_list", and the screen closes.
                    if (!TextUtils.isEmpty(comeFromList)) {
                        bundle.putBoolean("share_is_favor", "1".equals(collectState));
                        EventUtil.getInstance().post(bundle.getString("sign"), "share_action_collect_from_list", bundle);
                        finish();
                    } else {
                        ShareCollection collection = new ShareCollection(mActivity, id_2);
                        // This local Bundle shadows the field and carries only the sign for the
                        // collection request.
                        Bundle bundle = new Bundle();
                        bundle.putString("sign", sign);
                        collection.send(bundle);
                    }
                }
            });
        }
    }
}
