/*
 * Shows the favourites stored in fdb through UserCenterFavorAdapter and lets the user delete some
 * of them. The edit menu switches the adapter and the bottom bar on and off. The chosen ids live
 * in the adapter's delete_state map under key 0, and the static isChoose flag says whether every
 * row is chosen. Choose-all fills or clears that map. The row events "change_choose" and
 * "change_choosenot" keep the button's label in step with it. Delete removes each chosen id from
 * fdb, then leaves edit mode and reloads the list.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.UserCenterFavorAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The user's saved favourites. The "edit" menu shows a check box on each row and a bottom bar to
 * choose all and delete the chosen ones; the rows report through "change_choose" (all chosen) and
 * "change_choosenot".
 */
public class ModUserCenterDefaultFavoriteActivity extends BaseSimpleActivity {

    /**
     * Id the edit text is added under in initActionBar; onMenuClick compares the clicked id
     * against it.
     */
    private static final int MENU_EDIT = 1;

    /** Whether every row of the list is chosen. */
    private static boolean isChoose = false;

    private RecyclerView mRecyclerView;
    private View mBottomLayout;
    private TextView mChooseAllText;
    private TextView mDeleteText;
    private TextView mEditText;
    private UserCenterFavorAdapter adapter;
    private boolean isEdit = false;

    /**
     * Changes only the flag, not the choose-all button's label; the button text follows the events
     * in onEventMainThread instead.
     */
    public static void setChoose(boolean choose) {
        isChoose = choose;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_favorite_layout);
        // Reset here because the static flag may still hold the state of an earlier screen.
        isChoose = false;
        mRecyclerView = (RecyclerView) findViewById(R.id.favorite_recycler_view);
        mBottomLayout = findViewById(R.id.favorite_bottom_layout);
        mChooseAllText = (TextView) findViewById(R.id.favorite_choose_all);
        mDeleteText = (TextView) findViewById(R.id.favorite_delete);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new UserCenterFavorAdapter(mContext, sign, module_data);
        adapter.setCurrentPosition(0);
        mRecyclerView.setAdapter(adapter);
        // The bottom bar stays hidden until setEdit(true) shows it.
        Util.setVisibility(mBottomLayout, View.GONE);
        setListener();
        loadFavorites();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.user_center_favorite_title));
        // Kept in a field so setEdit can swap its label between edit and cancel.
        mEditText = new TextView(mContext);
        mEditText.setText(R.string.user_center_favorite_edit);
        actionBar.addMenu(MENU_EDIT, mEditText, false);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        if (mid == MENU_EDIT) {
            setEdit(!isEdit);
        } else {
            super.onMenuClick(mid, v);
        }
    }

    private void setEdit(boolean edit) {
        isEdit = edit;
        // Each switch clears only the all-chosen flag and the button label; this method does not
        // touch delete_state itself.
        isChoose = false;
        adapter.setEdit(edit);
        mEditText.setText(edit ? R.string.user_center_favorite_cancel : R.string.user_center_favorite_edit);
        mChooseAllText.setText(R.string.user_center_favorite_choose_all);
        Util.setVisibility(mBottomLayout, edit ? View.VISIBLE : View.GONE);
    }

    private void loadFavorites() {
        // getFavorList may give null, which goes to the adapter as it is; otherwise the adapter
        // gets its own copy of the list.
        List<FavorBean> list = FavoriteUtil.getFavorList(fdb);
        adapter.updateDataAndAnchor(list != null ? new ArrayList<>(list) : null, mRecyclerView);
    }

    private void setListener() {
        mChooseAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's map is changed in place and then handed back through
                // setDelete_state.
                Map<Integer, List<String>> state = adapter.getDelete_state();
                if (isChoose) {
                    state.clear();
                    isChoose = false;
                } else {
                    List<String> ids = new ArrayList<>();
                    for (Object item : adapter.getItems()) {
                        // The cast holds because loadFavorites only gives the adapter FavorBean
                        // items.
                        FavorBean bean = (FavorBean) item;
                        ids.add(bean.getContent_id());
                        adapter.getDeleteTitles().put(bean.getContent_id(), bean.getTitle());
                    }
                    state.put(0, ids);
                    isChoose = true;
                }
                adapter.setDelete_state(state);
                mChooseAllText.setText(isChoose ? R.string.user_center_favorite_choose_none : R.string.user_center_favorite_choose_all);
            }
        });
        mDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the ids under key 0 are deleted; when there are none the tap does nothing
                // and edit mode stays on.
                List<String> ids = adapter.getDelete_state().get(0);
                if (ids == null || ids.isEmpty()) {
                    return;
                }
                for (String id : ids) {
                    FavoriteUtil.removeFavor(fdb, id);
                }
                // Edit mode is left before the reload, so the rebuilt rows show no check boxes.
                setEdit(false);
                loadFavorites();
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Only events carrying this screen's sign are handled here.
        if (EventUtil.isEvent(event, sign, "change_choose")) {
            isChoose = true;
            mChooseAllText.setText(R.string.user_center_favorite_choose_none);
        } else if (EventUtil.isEvent(event, sign, "change_choosenot")) {
            isChoose = false;
            mChooseAllText.setText(R.string.user_center_favorite_choose_all);
        }
    }
}
