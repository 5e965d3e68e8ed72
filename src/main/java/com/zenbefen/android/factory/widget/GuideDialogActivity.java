/*
 * Shows one guide image, named in the launching intent, inside a full-screen layout at margins the
 * intent gives, and closes on a tap anywhere. onCreate reads the "extra" bundle first, because the
 * later steps use the fields it fills. createImage then adds an ImageView to the root layout.
 */
package com.zenbefen.android.factory.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.ui.util.ReflectResourceUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

/**
 * 按传入的位置参数显示引导图，点击任意处关闭
 */
public class GuideDialogActivity extends Activity {

    /**
     * Root layout that holds the guide image and closes the activity when tapped.
     */
    private RelativeLayout rootView;

    private int positionLeft = 0;
    private int positionRight = 0;
    private int positionTop = 0;
    private int positionBottom = 0;
    private String imgName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the bundle fields must be set before addView uses imgName and the
        // margins, and initView must set rootView before addView adds to it.
        getBundleData();
        initView();
        addView();
    }

    private void initView() {
        setContentView(R.layout.activity_guide_dialog);
        rootView = (RelativeLayout) findViewById(R.id.rootview);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuideDialogActivity.this.finish();
                // Passing zero for both animations turns off the closing transition.
                overridePendingTransition(0, 0);
            }
        });
    }

    private void getBundleData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("extra");
        if (bundle != null) {
            // Positions are pixels unless unitIsPx converts to false, and it defaults to true.
            // Otherwise each of the four values is converted from dp, e.g. 10 becomes 30 at a
            // density of 3.
            boolean unitIsPx = ConvertUtils.toBoolean(bundle.getString("unitIsPx"), true);
            positionLeft = ConvertUtils.toInt(bundle.getString("positionLeft"));
            positionRight = ConvertUtils.toInt(bundle.getString("positionRight"));
            positionTop = ConvertUtils.toInt(bundle.getString("positionTop"));
            positionBottom = ConvertUtils.toInt(bundle.getString("positionBottom"));
            imgName = bundle.getString("imgName");
            if (!unitIsPx) {
                positionTop = SizeUtils.dp2px(positionTop);
                positionBottom = SizeUtils.dp2px(positionBottom);
                positionRight = SizeUtils.dp2px(positionRight);
                positionLeft = SizeUtils.dp2px(positionLeft);
            }
        }
    }

    private void addView() {
        // Without an image name nothing is added, and the screen shows only the layout.
        if(!TextUtils.isEmpty(imgName)){
            int drawabe=ReflectResourceUtil.getDrawableId(this,imgName);
            createImage(drawabe);

        }
    }

    private void createImage(int resultId) {
        ImageView imageView = new ImageView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A non-zero bottom margin pins the image to the parent's bottom, so that margin counts up
        // from the bottom edge. Otherwise the image sits at the top, offset by positionTop.
        if (0 != positionBottom) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }
        params.setMargins(positionLeft, positionTop, positionRight, positionBottom);
        imageView.setLayoutParams(params);
        ImageLoaderUtil.loadingImg(this, resultId, imageView, 0);
        rootView.addView(imageView);
    }
}
