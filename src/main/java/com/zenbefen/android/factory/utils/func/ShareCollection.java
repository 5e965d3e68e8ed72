/*
 * Share-panel collect item bound to one content id. send posts two events under the bundle's
 * "sign": first the collect action carrying the id, then a list action carrying the item's
 * position and its collect state. It then closes the activity.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

public class ShareCollection extends IShare {

    private String id;
    private int currentPosition;
    /**
     * Raw state text, converted to a boolean only when send runs.
     */
    private String collectState;

    /**
     * Leaves currentPosition at 0 and collectState null, which send still forwards in its second
     * event.
     */
    public ShareCollection(Activity activity, String contentId) {
        super(activity);
        this.id = contentId;
    }

    public ShareCollection(Activity activity, String contentId, int currentPosition, String collectState) {
        super(activity);
        this.id = contentId;
        this.currentPosition = currentPosition;
        this.collectState = collectState;
    }

    @Override
    public String getName() {
        return mActivity.getString(R.string.share_function_collect);
    }

    @Override
    public int getIcon(Map<String, Integer> data) {
        // A missing SHARE_COLLECTION entry unboxes null and throws NullPointerException.
        return data.get(SharePlatform.SHARE_COLLECTION);
    }

    @Override
    public void send(Bundle bundle) {
        // The id comes from the constructor, not from the bundle.
        EventUtil.getInstance().post(bundle.getString("sign"), "share_action_collect",
                id);
        // Built after the first event and posted second, so listeners see the collect action
        // before the list update.
        Bundle bundle1 = new Bundle();
        bundle1.putInt("currentPosition", currentPosition);
        bundle1.putBoolean("share_collect_state", ConvertUtils.toBoolean(collectState));
        EventUtil.getInstance().post(bundle.getString("sign"), "share_list_action_collect", bundle1);
        finishActivity();
    }


    @Override
    public void auth(AuthListener authListener, boolean isgetUserInfo) {

    }
}
