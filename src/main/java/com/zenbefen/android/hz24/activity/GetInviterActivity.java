/*
 * Lets the user enter an inviter's invitation code and submit it to link the current account.
 * start() launches the screen with an "invitationcode" extra, which onCreate stores, but the code
 * that is submitted is read from the EditText. A tap on confirm with non-blank text runs
 * GetInviteNumber. That task shows a loading dialog and posts action RELATIVEUSER with the current
 * user id and the trimmed code. Code 1 shows a success toast and closes the screen, other codes
 * show the server's message, and a null result shows a generic network error.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.AddPointParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.InviteResult;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

/**
 * 填写邀请人页面
 */
public class GetInviterActivity extends BaseActivity {
    private EditText edit;
    private String invitationcode;

    /**
     * Static launcher; the extra key "invitationcode" must match the key read in onCreate.
     */
    public static void start(Context context, String invitationcode) {
        Intent intent = new Intent();
        intent.setClass(context, GetInviterActivity.class);
        intent.putExtra("invitationcode",invitationcode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_invitatin_activity);
        edit = (EditText) findViewById(R.id.edit);
        // Null when the activity was started without this extra.
        invitationcode = getIntent().getStringExtra("invitationcode");

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.comfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input such as "  " is ignored without any message.
                if (edit.getText().toString().trim().length() > 0) {
                    //提交数据
                    new GetInviteNumber().execute();
                }
            }
        });
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "输入邀请人";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    class GetInviteNumber extends AsyncTask<AddPointParam, Void, BaseResult> {

        /**
         * Each confirm tap creates a new task, so each request gets its own accessor.
         */
        JSONAccessor accessor = new JSONAccessor(GetInviterActivity.this, 1);
        MyLoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Unlike the feedback screen, no cancel listener is set, so the request is not stopped
            // if the dialog is closed.
            progressDialog = new MyLoadingDialog(GetInviterActivity.this);
            progressDialog.show();
        }

        @Override
        protected InviteResult doInBackground(AddPointParam... params) {
            AddPointParam param = new AddPointParam();
            param.setAction("RELATIVEUSER");
            param.setUserid(AppApplication.mUserInfo.getUserid());
            // The code is trimmed again so surrounding spaces are not sent.
            param.setInvitationcode(edit.getText().toString().trim());
            return accessor
                    .execute("https://app-server.example/ihangzhou/user", param, InviteResult.class);
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            super.onPostExecute(result);
            // Stops the accessor once the response arrives, before the UI is updated.
            accessor.stop();
            progressDialog.dismiss();
            if (result != null) {
                if (result.getCode() == 1) {
                    Toast.makeText(GetInviterActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    GetInviterActivity.this.finish();
                } else {
                    // Any non-1 code shows the server's own message text.
                    Toast.makeText(GetInviterActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null result from the accessor is reported as a connection error.
                Toast.makeText(GetInviterActivity.this, "网络连接错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
