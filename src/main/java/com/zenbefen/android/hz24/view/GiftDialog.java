/*
 * A bottom-anchored, full-width dialog that loads the gift list from the server into a
 * three-column RecyclerView and lets the user send the selected gift. onCreate sets up the window,
 * then finds views, then adds listeners, then starts the list request, because the listeners and
 * the request both use the adapter. Sending dismisses this dialog. A gift of type 2 is then passed
 * to a GiftPayDialog to choose a payment method. Any other type goes straight to the
 * DialogOptionCallBack with index 0.
 */
package com.zenbefen.android.hz24.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.adapter.live.LiveGiftAdapter;
import com.zenbefen.android.hz24.callback.DialogOptionCallBack;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.GiftBean;
import com.zenbefen.android.hz24.net.data.GiftListResult;
import com.zenbefen.android.hz24.params.BaseParam;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class GiftDialog extends Dialog {
    private Context context;
    private RecyclerView rvGift;
    private LiveGiftAdapter adapter;
    private GiftCounterView counterView;
    private TextView tvSend;
    private DialogOptionCallBack callBack;
    private ImageView ivClose;
    /**
     * Created on the first type-2 send and reused afterwards. callBack is copied into it only at
     * creation time.
     */
    private GiftPayDialog payDialog;

    public void setCallBack(DialogOptionCallBack callBack) {
        this.callBack = callBack;
    }

    public GiftPayDialog getPayDialog() {
        return payDialog;
    }

    /**
     * Views are not built here. The Dialog framework runs onCreate on the first show().
     */
    public GiftDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = Settings.DISPLAY_WIDTH;
        // Applies bottom gravity and the display width taken from Settings to the window.
        onWindowAttributesChanged(params);
        getWindow().setWindowAnimations(R.style.dialog);
        findViews();
        addLinstenr();
        getGiftList();

    }

    protected void addLinstenr() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before branching, so the pay dialog replaces this one rather than
                // stacking on it.
                dismiss();
                if (adapter.getSelectBean().getType() == 2) {
                    if (payDialog == null) {
                        payDialog = new GiftPayDialog(getContext());
                        payDialog.setCallBack(callBack);
                    }
                    // The selected bean is set again on every send, so a reused pay dialog always
                    // carries the current choice.
                    payDialog.setGiftBean(adapter.getSelectBean());
                    payDialog.show();
                } else {
                    if (callBack != null) {
                        // Index 0 marks a send without payment, unlike the 1 or 2 the pay dialog
                        // passes.
                        callBack.onConfirm(0, adapter.getSelectBean());
                    }
                }
            }
        });
    }

    protected void findViews() {
        // Starts with an empty list. getGiftList later replaces it with setNewData.
        adapter = new LiveGiftAdapter(new ArrayList<>());
        tvSend = findViewById(R.id.tv_send);
        counterView = findViewById(R.id.counter_view);
        rvGift = findViewById(R.id.rv_data);
        ivClose = findViewById(R.id.iv_close);
        rvGift.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvGift.setAdapter(adapter);
    }

    @Override
    public void show() {
        super.show();
        // Requests the list again while the adapter is still empty, so a failed or empty load is
        // retried on the next show.
        if (adapter != null && (adapter.getData() == null || adapter.getData().size() == 0)) {
            getGiftList();
        }
    }

    /**
     * Returns null until onCreate has created the adapter.
     */
    public GiftBean getGiftBean() {
        if (adapter != null) {
            return adapter.getSelectBean();
        }
        return null;
    }

    private void getGiftList() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.example/");
        GetGiftList servcie = retrofit.create(GetGiftList.class);
        BaseParam param = new BaseParam();
        // The signature is computed from the parameters and stored on them before the form map is
        // built, so the posted fields include it.
        param.setSign(CommonUtils.getMapParams(param));
        Call<GiftListResult> call = servcie.getData(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<GiftListResult>() {
            @Override
            public void onResponse(Call<GiftListResult> call, Response<GiftListResult> response) {
                // OkhttpResultHandler decides between success and error for the body. Only
                // onSuccess changes the list, and error callbacks leave it as it was.
                OkhttpResultHandler.Handle(getContext(), response.body(), new OkhttpResultHandler.OnHandleListener<GiftListResult>() {
                    @Override
                    public void onSuccess(GiftListResult giftListResult) {
                        if (giftListResult != null) {
                            adapter.setNewData(giftListResult.getGiftList());
                        }
                    }

                    @Override
                    public void onError(String errorMessage, String errorCode) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<GiftListResult> call, Throwable t) {
                // A transport failure shows a "data fetch failed" toast and leaves the list
                // unchanged.
                Toast.makeText(getContext(), "数据获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private interface GetGiftList {

        /**
         * Path relative to the base URL passed to buildRetrofit, posted as form fields.
         */
        @POST("ihangzhou-web-manage/api/reward/giftList")
        @FormUrlEncoded
        Call<GiftListResult> getData(@FieldMap Map<String, Object> params);
    }
}
