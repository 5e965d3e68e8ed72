/*
 * Shows one of two child screens in its own container and swaps between them on demand. It looks
 * for a subscribed site id in the shared subscription map when it is created, and again after a
 * login change. With no id it shows the recommendation child; with an id it shows the site child
 * for that id. The first swap waits until the layout has been inflated and the page is visible.
 * Later swaps come from bus events, or from being shown again after a login or permission event.
 * Bus registration starts in onCreate and ends in onDestroy.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.Map;

//推荐订阅Fragment
public class ModHarvestStyle5Hot4Fragment extends BaseSimpleFragment {


    /**
     * Site id of a subscribed site. An empty value means none, and the recommendation child is
     * chosen.
     */
    String mSite_id = "";
    /**
     * Set by a login-success or permission-failure event. It is consumed the next time the
     * fragment is shown, so the lookup and the swap are redone once.
     */
    boolean initForLogin = false;
    /**
     * Becomes true only after the layout is inflated, so a visibility hint never swaps into a
     * container that does not exist yet.
     */
    boolean initFirstLoadView = false;
    /**
     * Limits the visibility-driven swap to the first time, so repeated hints do not rebuild the
     * child.
     */
    boolean initFirstLoadFrament = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so sign is already set while the base class sets itself up.
        if (getArguments() != null) {
            sign = getArguments().getString("sign");
        }
        super.onCreate(savedInstanceState);
        EventUtil.getInstance().register(this);

        if (MemberManager.isUserLogin()) {
            //获取已订阅的site_id
            Map<String, Boolean> subscribeMap = SubscribeActionUtil.subscribeMap;
            // False and null entries are skipped. If several sites are true, the one kept is the
            // last met in the map's iteration order.
            for (String site_id : subscribeMap.keySet()) {
                Boolean isSubscribe = subscribeMap.get(site_id);
                if (Boolean.TRUE.equals(isSubscribe)) {
                    mSite_id = site_id;
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && initForLogin) {
            initForLogin = false;
            // Cleared first, so a logged-out user or one with no true entry falls back to the
            // recommendation child.
            mSite_id = "";
            if (MemberManager.isUserLogin()) {
                //获取已订阅的site_id
                Map<String, Boolean> subscribeMap = SubscribeActionUtil.subscribeMap;
                for (String site_id : subscribeMap.keySet()) {
                    Boolean isSubscribe = subscribeMap.get(site_id);
                    if (Boolean.TRUE.equals(isSubscribe)) {
                        mSite_id = site_id;
                    }
                }
            }
            // An empty id passes true (recommendation child); a found id passes false (site
            // child).
            replaceFragment(Util.isEmpty(mSite_id));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (initFirstLoadView && isVisibleToUser && !initFirstLoadFrament) {
            initFirstLoadFrament = true;
            replaceFragment(Util.isEmpty(mSite_id));
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = mLayoutInflater.inflate(R.layout.harvest5_mod5_view_layout, null);
        initFirstLoadView = true;
        // Shown as it is (the router's module screen) it is visible now: its page comes in.
        setUserVisibleHint(getUserVisibleHint());
        return mContentView;
    }

    Fragment fragment_select;

    /**
     * With t true, the recommendation child gets only the sign. With t false, the site child also
     * gets mSite_id under "site_id". Either one replaces whatever sits in check_like_fragment.
     */
    private void replaceFragment(boolean t) {
        Bundle bundle = new Bundle();
        if (t) {
            fragment_select = new ModHarvestStyle5Hot4TFragment();
        } else {
            bundle.putString("site_id", mSite_id);
            fragment_select = new ModHarvestStyle5Hot42SubTmiFragment();
        }
        bundle.putString("sign", sign);

        fragment_select.setArguments(bundle);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.replace(R.id.check_like_fragment, fragment_select);
        // Allowing state loss lets a swap triggered by an event run even after state has been
        // saved, but such a swap can be missing after a restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // The bundle's "id" picks the child. "1" shows recommendations; "2" shows the site whose
        // id comes with it, as the list's item clicks post. Any other id does nothing.
        if (TextUtils.equals("action_replace_subscribe_fra", event.action)) {
            Bundle ob = (Bundle) event.object;
            String id = ob.getString("id", "");
            if (id.equals("1")) {
                replaceFragment(true);
            } else if (id.equals("2")) {
                mSite_id = ob.getString("site_id", "");
                replaceFragment(false);
            }

        } else if (TextUtils.equals("AUTHORITY_PRMS_FAIL", event.action)) {

            // A permission failure blanks the stored user name and, like a login success, marks
            // the screen for a reload when it is next shown.
            SharedPreferenceService shareInfo = SharedPreferenceService.getInstance(mContext);
            shareInfo.put("attenntion_user_name", "");

            initForLogin = true;
        } else if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", event.action)) {
            initForLogin = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

}
