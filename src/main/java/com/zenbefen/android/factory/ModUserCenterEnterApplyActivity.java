/*
 * Collects a merchant entry application and posts it to the "userInfo/enter_apply" endpoint. The
 * user picks an account type from EnterApplyTypePopupWindow, whose callback OnSelected sets
 * account_type. The user picks one authorization image through MediaSelectorUtil, and
 * onActivityResult stores its path in filepath. They also fill in the text fields. On submit,
 * obtainApplyInfo copies the inputs into fields and checks them in a fixed order, and upLoadApply
 * sends them. The response is parsed into error_code, error_message and data, and only a zero code
 * with non-empty data closes the screen.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.popupwindow.EnterApplyTypePopupWindow;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.library.MediaSelectorUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请入驻
 *
 */
public class ModUserCenterEnterApplyActivity extends BaseSimpleActivity implements View.OnClickListener, EnterApplyTypePopupWindow.OnSelectedListener {

    /**
     * Zero means no type has been chosen yet, and obtainApplyInfo refuses to submit while it stays
     * zero. OnSelected maps popup positions 0, 1 and 2 to the values 1, 2 and 3.
     */
    private int account_type = 0;//入驻类型
    private String applyusername;//申请人用户名
    /**
     * This is null until a pick returns a path, and the delete button resets it to an empty
     * string. obtainApplyInfo requires it to be non-empty, and upLoadApply wraps it in a File.
     */
    private String filepath = null;//授权书
    private String contact_user;//联系人用户名
    private String contact_phone;//联系人手机
    private String contact_email;//联系人email
    private String brief;//简要说明
    /**
     * These three hold values parsed from the latest submit response. They are fields, so they
     * keep their values from one submission to the next.
     */
    private String error_code;
    private String error_message;
    private String data;

    private RelativeLayout enterApplyNext;
    private EditText enterApplyTypeEdit;

    private EditText enterApplyUserNameEdit;//申请用户名
    private TextView enterApplyUploadImg;
    private RelativeLayout enterApplyUploadImgDetail;
    private TextView enterApplyUploadImgUrl;
    private TextView enterApplyUploadImgDelete;
    private EditText enterApplyContactUserNameEdit;//联系人
    private EditText enterApplyTelEdit;//联系人手机号
    private EditText enterApplyEmailEdit;//联系人email
    private TextView enterApplyExplainEdit;//文本框
    private Button enterApplySubmitBtn;//提交按钮

    private MediaSelectorUtil mImagePicker;
    private EnterApplyTypePopupWindow enterApplyTypePopupWindow;
    /**
     * Holds only the last path segment of filepath, which is shown as the attachment label.
     */
    private String imgpath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.usercenter0_enter_apply_activity);

        // initView must run first, because initListener attaches click handlers to the views that
        // initView looks up.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(ResourceUtils.getString(R.string.enter_apply_title));
    }

    private void initView() {

        enterApplyTypeEdit = findViewById(R.id.enter_apply_type_edit);
        enterApplyNext = findViewById(R.id.enter_apply_next);

        enterApplyUserNameEdit = findViewById(R.id.enter_apply_username_edit);
        enterApplyUploadImg = findViewById(R.id.enter_apply_upload_img);
        enterApplyUploadImgDetail = findViewById(R.id.enter_apply_upload_img_detail);
        enterApplyUploadImgUrl = findViewById(R.id.enter_apply_upload_img_url);
        enterApplyUploadImgDelete = findViewById(R.id.enter_apply_upload_img_delete);
        enterApplyContactUserNameEdit = findViewById(R.id.enter_apply_contact_username_edit);
        enterApplyTelEdit = findViewById(R.id.enter_apply_tel_edit);
        enterApplyEmailEdit = findViewById(R.id.enter_apply_email_edit);
        enterApplyExplainEdit = findViewById(R.id.enter_apply_explain_edit);
        enterApplySubmitBtn = findViewById(R.id.enter_apply_submit_btn);

        enterApplyTelEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        // The popup is created once and reused. It reports the chosen row back to this activity
        // through OnSelected.
        enterApplyTypePopupWindow = new EnterApplyTypePopupWindow(ModUserCenterEnterApplyActivity.this);
        enterApplyTypePopupWindow.setOnSelectedListener(this);
    }

    private void initData() {

        mImagePicker = new MediaSelectorUtil.Builder().with(mActivity).build();
        // This is the default message, used whenever a response reaches the failure toast without
        // its own error_message key.
        error_message = ResourceUtils.getString(R.string.enter_apply_success);

    }

    private void initListener() {

        enterApplyNext.setOnClickListener(this);
        enterApplyUploadImgDelete.setOnClickListener(this);
        enterApplyUploadImg.setOnClickListener(this);
        enterApplySubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.enter_apply_next) {
            if (enterApplyTypePopupWindow != null) {
                enterApplyTypePopupWindow.showPopupWindow(mActivity, enterApplyNext);
            }
        } else if (id == R.id.enter_apply_upload_img) {
            mImagePicker.pickOnePhtot();
        } else if (id == R.id.enter_apply_upload_img_delete) {
            // Deleting hides the attachment row and clears both the label and filepath. Validation
            // then asks for a new authorization image before the next submit.
            Util.setVisibility(enterApplyUploadImgDetail, View.GONE);
            enterApplyUploadImgUrl.setText("");
            filepath = "";
        } else if (id == R.id.enter_apply_submit_btn) {
            upLoadApply();
        }
    }

    private void upLoadApply() {

        // obtainApplyInfo shows a toast for the first check that fails and returns false, so no
        // request is built or sent.
        if (obtainApplyInfo()) {

            HashMap<String, Object> enterApplyMap = new HashMap<String, Object>();
            enterApplyMap.put("account_type", account_type);
            enterApplyMap.put("apply_user_name", applyusername);
            // The authorization image is sent as a File built from the picked path, next to the
            // plain form values in the same map.
            enterApplyMap.put("file", new File(filepath));
            enterApplyMap.put("contact_user", contact_user);
            enterApplyMap.put("contact_phone", contact_phone);
            enterApplyMap.put("contact_email", contact_email);
            enterApplyMap.put("brief", brief);

            String applyUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/enter_apply");
            // The progress dialog is shown before posting, and both the success and the error
            // listener dismiss it first thing.
            DialogUtil.showProgress(mContext, ResourceUtils.getString(R.string.enter_applying), false);

            mDataRequestUtil.post(applyUrl, new HGLNet.SuccessResponseListener() {
                        @Override
                        public void successResponse(String json) {
                            DialogUtil.dismissProgress();
                            // If the response fails ValidateHelper.isValidData, a generic failure
                            // toast is shown and nothing is parsed.
                            if (!ValidateHelper.isValidData(mActivity, json, false)) {
                                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.enter_apply_failure));
                                return;
                            }
                            try {
                                JSONObject enterApplyObject = new JSONObject(json);
                                if (enterApplyObject.has("error_code")) {
                                    error_code = JsonUtil.parseJsonBykey(enterApplyObject, "error_code");
                                }

                                if (enterApplyObject.has("error_message")) {
                                    error_message = JsonUtil.parseJsonBykey(enterApplyObject, "error_message");
                                }

                                if (enterApplyObject.has("data")) {
                                    data = JsonUtil.parseJsonBykey(enterApplyObject, "data");
                                }

                                // Both conditions must hold. For example,
                                // {"error_code":"0","data":""} fails the data check and shows
                                // error_message instead of closing the activity.
                                if (TextUtils.equals("0", error_code) && !TextUtils.isEmpty(data)) {
                                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.enter_apply_success));
                                    finish();
                                } else {
                                    CustomToast.showToast(mContext, error_message);
                                }
                            } catch (JSONException e) {
                                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.enter_apply_failure));
                                e.printStackTrace();
                            }
                        }
                    }, new HGLNet.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String error) {
                            DialogUtil.dismissProgress();
                            CustomToast.showToast(mContext, error);
                        }
                    }, enterApplyMap
            );
        }

    }

    private boolean obtainApplyInfo() {

        // The checks run in this order: type, applicant name, authorization file, contact name,
        // phone presence, then phone format, then email. The first one that fails stops the
        // submit.
        if (account_type == 0) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.enter_apply_type_toast));
            return false;
        }

        applyusername = enterApplyUserNameEdit.getText().toString();
        if (Util.isEmpty(applyusername)) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.enter_apply_username_toast));
            return false;
        }

        if (Util.isEmpty(filepath)) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.enter_apply_prove_toast));
            return false;
        }

        contact_user = enterApplyContactUserNameEdit.getText().toString();
        if (Util.isEmpty(contact_user)) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.enter_apply_contact_username_toast));
            return false;
        }

        contact_phone = enterApplyTelEdit.getText().toString();
        if (Util.isEmpty(contact_phone)) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.enter_apply_tel_toast));
            return false;
        }

        if (!ValidateHelper.isMobileNO(contact_phone)) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.enter_apply_tel_validate));
            return false;
        }

        contact_email = enterApplyEmailEdit.getText().toString();
        // Email is optional. An empty value passes, and a non-empty value must pass
        // ValidateHelper.isEmail.
        if (!Util.isEmpty(contact_email) && !ValidateHelper.isEmail(contact_email)) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.enter_apply_email_validate));
            return false;
        }
        // The explanation is read without any check and may be empty.
        brief = enterApplyExplainEdit.getText().toString();
        return true;
    }

    @Override
    public void OnSelected(View view, int position) {
        // Position 3 only closes the popup, so it leaves account_type and the type field as they
        // were.
        switch (position) {
            case 0:
                account_type = 1;
                enterApplyTypeEdit.setText(ResourceUtils.getString(R.string.enter_apply_type1));
                enterApplyTypePopupWindow.dismissPopupWindow();
                break;
            case 1:
                account_type = 2;
                enterApplyTypeEdit.setText(ResourceUtils.getString(R.string.enter_apply_type2));
                enterApplyTypePopupWindow.dismissPopupWindow();
                break;
            case 2:
                account_type = 3;
                enterApplyTypeEdit.setText(ResourceUtils.getString(R.string.enter_apply_type3));
                enterApplyTypePopupWindow.dismissPopupWindow();
                break;
            case 3:
                enterApplyTypePopupWindow.dismissPopupWindow();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled pick keeps the previous
        // filepath.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // image picker result
                case 77:
                    // The code treats request code 77 as the image picker's result and lets
                    // mImagePicker turn the Intent into a file path.
                    filepath = mImagePicker.handlePickResult(data);

                    if (!Util.isEmpty(filepath)) {
                        // The path is split on "/" and the last part is kept. For example,
                        // "/storage/emulated/0/DCIM/a.jpg" gives "a.jpg".
                        String[] tmp = filepath.split("/");
                        imgpath = tmp[tmp.length - 1];
                    }

                    // The attachment row is made visible on every OK result. If the returned path
                    // is empty, imgpath keeps its earlier value.
                    enterApplyUploadImgDetail.setVisibility(View.VISIBLE);
                    enterApplyUploadImgUrl.setText(imgpath);
                    break;
            }
        }
    }
}
