/*
 * Bottom-anchored dialog sized to the display that offers two upload kinds. onCreate sets the
 * content and window size and then wires the buttons, since the views exist only after
 * setContentView. The camera button posts an "upload" event with "pic", the video button one with
 * "video". Either button then dismisses the dialog, leaving the choice to whatever receives that
 * event.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenbefen.android.factory.adapter.SocialCommunityFansGroupSelectAdapter;
import com.zenbefen.android.factory.bean.SocialCommunityFansGroupBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modsocialcommunitystyle1.R;
import com.zenbefen.android.factory.view.base.BaseDialog;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.util.ArrayList;

public class ModSocialCommunitySelectUploadTypeDialog extends BaseDialog {
    private static final String TAG = "SelectUpload";
    private Context mContext;
    private SmartRecyclerViewLayout sRecyclerView;
    private SocialCommunityFansGroupSelectAdapter adapter;
    private String groupId = "";
    private ArrayList<SocialCommunityFansGroupBean> listAllGroup = null;
    private ArrayList<SocialCommunityFansGroupBean> listMylGroup = new ArrayList<>();

    public ModSocialCommunitySelectUploadTypeDialog(Context context, int resLayout, boolean isMenu) {
        super(context, resLayout, isMenu);
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        // Full display pixel width and height with bottom gravity; a touch outside cancels the
        // dialog.
        setContentView(layoutResID);
        WindowManager manager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displayMetrics);
        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = w;
        params.height = h;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);

        initView();
    }

    @Override
    protected void onCloseDialog() {
    }

    /**
     * Each button posts through the shared EventUtil instance before dismissing, so the event goes
     * out even though the dialog closes at once.
     */
    private void initView() {
        ImageView btnCamera = (ImageView) findViewById(R.id.contribute_edit_camera_img);
        btnCamera.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                EventUtil.getInstance().post(new EventBean("", "upload", "pic"));
                ModSocialCommunitySelectUploadTypeDialog.this.dismiss();
            }
        });
        ImageView btnVideo = (ImageView) findViewById(R.id.contribute_edit_video_img);
        btnVideo.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                EventUtil.getInstance().post(new EventBean("", "upload", "video"));
                ModSocialCommunitySelectUploadTypeDialog.this.dismiss();
            }
        });
    }
}
