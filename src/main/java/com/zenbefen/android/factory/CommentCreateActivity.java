/*
 * Shows an edit field whose hint is the replied-to name and which is prefilled with a passed
 * draft. On send it checks for text and login, copies the non-empty content extras into the post
 * parameters and posts to the comment add URL. A "success" reply marks the comment as sent, posts
 * the events and returns RESULT_OK; onDestroy always posts the draft event.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;

/**
 * Writes a comment, or with "fid" a reply, on the content that the extras name (content_id,
 * mod_uniqueid, app_uniqueid, ...), as the comment list and the modules open it through
 * Go2Util.goToComment for a result. A sent comment is told to the list ("comment_action_comment",
 * "fresh_comment_list"); the text left when the screen closes unsent goes back to it
 * ("CLOSE_COMMENT") and comes again as the draft.
 */
public class CommentCreateActivity extends BaseSimpleActivity {
    /**
     * Only these extras go into the request, and each only when it is non-empty; "fid" among them
     * marks the request as a reply.
     */
    private static final String[] CONTENT_KEYS = {"content_id", "contentid", "cid", "cmid", "mod_uniqueid",
            "app_uniqueid", "column_id", "column_name", "content_title", "fid"};

    private EditText contentEt;
    /**
     * Set only after a successful post, so onDestroy sends an empty draft instead of the leftover
     * text.
     */
    private boolean sent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_create_activity);
        actionBar.setTitle(getString(R.string.comment_));
        contentEt = (EditText) findViewById(R.id.comment_create_edit);
        // "reply_name" wins, and "f_name" is used only when that key is absent, so with only
        // f_name "x" the hint becomes "@x".
        String replyName = bundle.getString("reply_name", bundle.getString("f_name"));
        contentEt.setHint(TextUtils.isEmpty(replyName) ? getString(R.string.comment_footer_hint) : "@" + replyName);
        if (!TextUtils.isEmpty(bundle.getString("CLOSE_COMMENT"))) {
            contentEt.setText(bundle.getString("CLOSE_COMMENT"));
        }
        findViewById(R.id.comment_create_send).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                send();
            }
        });
    }

    private void send() {
        // The text is trimmed, so spaces alone count as empty and are not sent.
        String content = contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.comment_reply_tip), 0);
            return;
        }
        // When the user is not logged in, the login screen opens and this send is dropped; the
        // text stays in the field for another tap.
        if (!MemberManager.isUserLogin()) {
            Go2Util.goLoginActivity(mContext, sign);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        for (String key : CONTENT_KEYS) {
            if (!TextUtils.isEmpty(bundle.getString(key))) {
                params.put(key, bundle.getString(key));
            }
        }
        params.put("content", content);
        // Read before the request and captured by the callback, so the event says "reply_success"
        // for replies and "success" otherwise.
        final boolean reply = params.containsKey("fid");
        // A platformType of "plus" gives the key "comment_plus/addComment_url"; any other value,
        // or none, gives "comment/addComment_url".
        String group = "plus".equals(bundle.getString("platformType")) ? "comment_plus" : "comment";
        mDataRequestUtil.post(ConfigureUtils.getUrl(ConfigureUtils.api_map, group + "/addComment_url"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Any validated result other than "success" keeps the screen open and posts no
                // event.
                if (!TextUtils.equals("success", ValidateHelper.getHogeValidData(mActivity, response))) {
                    return;
                }
                sent = true;
                EventUtil.getInstance().post(sign, "comment_action_comment", reply ? "reply_success" : "success");
                EventUtil.getInstance().post(sign, "fresh_comment_list", "");
                setResult(RESULT_OK);
                finish();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
            }
        }, params);
    }

    @Override
    protected void onDestroy() {
        // Runs on every close: after a send the draft is empty, otherwise it is the field's
        // untrimmed text.
        super.onDestroy();
        Bundle draft = new Bundle();
        draft.putString("leaveContentWhenClosed", sent ? "" : contentEt.getText().toString());
        EventUtil.getInstance().post(sign, "CLOSE_COMMENT", draft);
    }
}
