/*
 * A share panel whose function row depends on showOtherMenu. "0" gives collection plus font when
 * showFont is set, "1" gives collection only, "2" gives font only, and any other value, null
 * included, hides the center line and adds no entries. When share_column_num is "5", items switch
 * to five equal columns with no padding; otherwise the base sizing stands.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.func.Font;
import com.zenbefen.android.factory.utils.func.ShareCollection;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

public class CompShareStyle5Activity extends CompShareBaseActivity {

    /**
     * The share_center_line view, hidden when showOtherMenu matches none of "0", "1" or "2".
     */
    private View mShareLine;

    @Override
    protected void initView() {
        super.initView();
        mShareLine = findViewById(R.id.share_center_line);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.share_style5_layout;
    }

    @Override
    protected void initIconSize() {
        super.initIconSize();
        // Five equal columns: Variable.WIDTH 1080 gives itemWidth 216, and iconWidth is
        // ShareVariable.WIDTH / 5 minus 24dp. Integer division drops any remainder.
        if (TextUtils.equals("5", share_column_num)) {
            itemPadding = 0;
            itemWidth = Variable.WIDTH / 5;
            iconWidth = ShareVariable.WIDTH / 5 - ShareCommonUtil.toDip(24);
        }
    }

    @Override
    protected void initIconResMap() {
        iconResMap.put(SharePlatform.SHARE_PICTURE, R.drawable.share_common_picture);
        iconResMap.put(SharePlatform.SHARE_SINA, R.drawable.sharestyle5_weibo);
        iconResMap.put(SharePlatform.SHARE_MESSAGE, R.drawable.share_common_message);
        iconResMap.put(SharePlatform.SHARE_EMAIL, R.drawable.share_common_mail);
        iconResMap.put(SharePlatform.SHARE_QQ, R.drawable.sharestyle5_qq_friend);
        iconResMap.put(SharePlatform.SHARE_QQZONE, R.drawable.share_common_qzone);
        iconResMap.put(SharePlatform.SHARE_WEIXINFRIEND, R.drawable.sharestyle5_wechat_friend);
        iconResMap.put(SharePlatform.SHARE_WEIXINTIMELINE, R.drawable.sharestyle5_wechat_circle);
        iconResMap.put(SharePlatform.SHARE_FACEBOOK, R.drawable.share_common_facebook);
        iconResMap.put(SharePlatform.SHARE_DINGTALK, R.drawable.share_common_dingtalk);
        iconResMap.put(SharePlatform.SHARE_FONT, R.drawable.mxu_menu_function_changesize_02);
        iconResMap.put(SharePlatform.SHARE_COLLECTION, R.drawable.sharestyle5_collection);
    }

    @Override
    protected void initFuncPlats() {
        super.initFuncPlats();
        // A new list discards anything super.initFuncPlats() added.
        mFuncPlats = new ArrayList<>();
        // TextUtils.equals handles null, so a null showOtherMenu falls through to the final else.
        if (TextUtils.equals("0", showOtherMenu)) {
            ShareCollection collection = new ShareCollection(mActivity, id_2);
            // An already-collected item shows the cancel label and swaps the collection drawable
            // in iconResMap.
            if ("1".equals(collectState)) {
                collection.setPlatName(getString(R.string.share_function_cancel_collection));
                iconResMap.put(SharePlatform.SHARE_COLLECTION, R.drawable.mxu_menu_function_cancel_collection);
            }
            mFuncPlats.add(collection);
            if (showFont) {
                Font font = new Font(mActivity);
                mFuncPlats.add(font);
            }
        } else if (TextUtils.equals("1", showOtherMenu)) {
            ShareCollection collection = new ShareCollection(mActivity, id_2);
            if ("1".equals(collectState)) {
                collection.setPlatName(getString(R.string.share_function_cancel_collection));
                iconResMap.put(SharePlatform.SHARE_COLLECTION, R.drawable.mxu_menu_function_cancel_collection);
            }
            mFuncPlats.add(collection);
        } else if (TextUtils.equals("2", showOtherMenu)) {
            // "2" adds font without checking showFont, unlike the "0" branch.
            Font font = new Font(mActivity);
            mFuncPlats.add(font);
        } else {
            // mFuncPlats stays empty on this path.
            ShareCommonUtil.setVisibility(mShareLine, View.GONE);
        }
    }


}
