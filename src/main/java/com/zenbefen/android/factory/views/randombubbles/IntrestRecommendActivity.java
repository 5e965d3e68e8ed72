/*
 * Shows interest labels fetched from the server as bubbles of random size, lets the user toggle
 * them, and submits the chosen ids before moving on to the main screen. onCreate binds the views,
 * requests the label list, then wires the start and skip buttons. Each loaded label becomes a
 * bubble whose click handler keeps selectedIds in step with its selected state, and labels the
 * server flags as already chosen start out selected. Submitting, skipping, and the submit
 * request's success or failure all end in finishActivity, which records the app version in shared
 * preferences, opens the main activity and closes this one.
 */
package com.zenbefen.android.factory.views.randombubbles;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.randombubbles.Bean.Label;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.json.CoreJsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣推荐界面
 */

public class IntrestRecommendActivity extends BaseSimpleActivity {

    private IntrestRecommendLayout intrestLayout;
    private TextView tvIntrestStart, tvIntrestSkip;
    //气泡的最小和最大尺寸
    private final int minSize = Util.dip2px(50);
    /**
     * Each bubble's side length is picked between minSize and maxSize by getRandomSize.
     */
    private final int maxSize = Util.dip2px(80);

    /**
     * Ids of the currently selected labels in the order they were picked; on submit they are
     * joined into the tag_id parameter.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intrest_recommend_layout);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Both hiding the view and setting the flag are used so no action bar shows on this
        // screen.
        actionBar.setVisibility(View.GONE);
        actionBar.setHide_actionBar(true);
    }

    private void initView() {
        intrestLayout = findViewById(R.id.intrest_layout);
        tvIntrestStart = findViewById(R.id.tv_intrest_start);
        tvIntrestSkip = findViewById(R.id.tv_intrest_skip);
    }

    private void initData() {
        getLabelList();
    }

    private void initListener() {
        tvIntrestStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLabels();
            }
        });
        tvIntrestSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    /**
     * Returns true only for a back-key down, consuming it so the screen cannot be left that way;
     * every other key returns false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
    }

    private void getLabelList() {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/labelList");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Parses the response as a list of Label; a null or empty result adds no bubbles
                // and shows no message.
                List<Label> label_list = CoreJsonUtil.getJsonByTypeReference(response, new TypeReference<ArrayList<Label>>() {
                });
                if (!ListUtils.isEmpty(label_list)) {
                    insertData(label_list);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A toast is shown only when there is no network connection; other request
                // failures are silent.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });
    }

    private void submitLabels() {
        // At least one label must be selected before anything is sent.
        if (ListUtils.isEmpty(selectedIds)) {
            showToast("请选择您感兴趣的话题");
            return;
        }

        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/memberAddLabel");
        // ArrayList.toString gives "[3, 7]", so stripping the brackets yields tag_id=3, 7, with a
        // comma and a space between ids.
        url += "&tag_id=" + selectedIds.toString()
                .replace("[", "")
                .replace("]", "");

        // The screen is left whether or not the request succeeds.
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                finishActivity();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                finishActivity();
            }
        });
    }

    private void insertData(List<Label> label_list) {
        for (int i = 0; i < label_list.size(); i++) {
            Label label = label_list.get(i);
            // Declared final so the click listener below can refer to this same bubble.
            final IntrestView intrestView = new IntrestView(mContext);
            int size = getRandomSize();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size, size);
            intrestView.setLayoutParams(params);
            intrestView.setText(label.getName());
            // An is_my value of 1 preselects the bubble and records its id, so it is sent again on
            // submit unless the user deselects it.
            if (label.getIs_my() == 1) {
                intrestView.select(true);
                cacheSelectedIntrestData(label.getId(), true);
            }
            intrestView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order matters: the cache call reads the state before select flips it, so
                    // an unselected bubble adds its id and a selected one removes it.
                    cacheSelectedIntrestData(label.getId(), !intrestView.isSelected());
                    intrestView.select(!intrestView.isSelected());
                }
            });
            intrestLayout.addView(intrestView);
        }
    }

    private int getRandomSize() {
        double rate = Math.random();
        // Math.random is in [0, 1), so the result is in [minSize, maxSize); for example rate 0.5
        // with sizes 100 and 160 gives 130.
        return (int) (rate * (maxSize - minSize) + minSize);
    }

    private void cacheSelectedIntrestData(String label_id, boolean on) {
        if (on) {
            selectedIds.add(label_id);
        } else {
            // Removes the first matching id; nothing changes if it is absent.
            selectedIds.remove(label_id);
        }
    }

    protected void finishActivity() {
        // Stores the current version name under the recommend key before leaving.
        SharedPreferenceService.getInstance(mContext).put(Constants.SP_VERSION_FOR_RECOMMEND, Util.getVersionName(mContext));

        final Class cls = ConfigureUtils.getMainActivity();

        Intent intent = new Intent(mContext, cls);
        startActivity(intent);
        finish();
    }

}
