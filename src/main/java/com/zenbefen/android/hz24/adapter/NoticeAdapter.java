/*
 * Lists upcoming live broadcasts with a title, a start time and a booking button. Tapping the
 * button opens LoginActivity when AppApplication.mUserInfo has an empty user id. Otherwise
 * doAppoint sends a signed form POST through Retrofit, picking the endpoint by live type. On
 * success the item is marked booked, the list redraws with the button disabled, and a
 * VideoPlayEvent with code 3 and the row position is posted on EventBus. One LoadingDialog, built
 * in the constructor, is shown for each request and dismissed when it answers or fails.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.data.LiveAppointVo;
import com.zenbefen.android.hz24.event.VideoPlayEvent;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.GetVideoParam;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.view.LoadingDialog;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class NoticeAdapter extends BaseAdapter {
    
    /**
     * Context
     */
    private Context context;
    /**
     * 直播数据
     */
    private List<LiveAppointVo> data;
    /**
     * Created once in the constructor and reused for every booking request from this adapter.
     */
    private LoadingDialog mLoadingDialog;
    
    public NoticeAdapter(Context context) {
        this.context = context;
        mLoadingDialog = new LoadingDialog(context, false);
    }
    
    public List<LiveAppointVo> getData() {
        return data;
    }
    
    public void setData(List<LiveAppointVo> data) {
        this.data = data;
        notifyDataSetChanged();
    }
    
    /**
     * Appends to the current list, so setData must first supply a non-null list that supports
     * addAll; a null list throws here.
     */
    public void addDatas(List<LiveAppointVo> list) {
        this.getData().addAll(list);
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }
    
    @Override
    public LiveAppointVo getItem(int position) {
        return data.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.livenotice_item, null);
            holder = new ViewHolder();
            holder.title = (TextView)convertView.findViewById(R.id.title);
            holder.right = (TextView)convertView.findViewById(R.id.yuyue);
            holder.time = (TextView)convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.title.setText(data.get(position).getTitle());
        holder.time.setText(data.get(position).getStarttime());
        // Any nonzero value counts as booked. The disabled button then delivers no clicks, so
        // booking can only start from an unbooked row.
        if (data.get(position).getIsappiont() == 0) {//0 未预约    1 已预约
            holder.right.setEnabled(true);
            holder.right.setText("预约");
            holder.right.setTextColor(context.getResources()
                    .getColor(R.color.civic_center_orange));
        } else {
            holder.right.setEnabled(false);
            holder.right.setText("已预约");
            holder.right.setTextColor(context.getResources().getColor(R.color.char_gray2));
        }
        // The listener is set again on every bind with the current position, so a reused row acts
        // on the item it now shows.
        holder.right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // The numeric id becomes a string by concatenation with an empty string.
                    doAppoint(data.get(position).getLivetype(), position,
                            data.get(position).getId() + "");
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView title;
        TextView right;
        TextView time;
    }
    
    /**
     * Two form-encoded POST endpoints. Live type 1 goes to addAppoint, and every other type goes
     * to liveappiont.
     */
    private interface DoAppoint {
        
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/liveappiont")
        Call<BaseResult> getData(@FieldMap Map<String, Object> map);
        
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/addAppoint")
        Call<BaseResult> appointPicLive(@FieldMap Map<String, Object> map);
    }
    
    /**
     * 直播预约
     */
    private void doAppoint(int type, final int position, String liveId) {
        mLoadingDialog.show();
        // A Retrofit client is built on each call from CommonUtils.buildRetrofit with a fixed base
        // URL.
        DoAppoint appoint = CommonUtils.buildRetrofit("https://api.news-app.example/")
                .create(DoAppoint.class);
        GetVideoParam param = new GetVideoParam();
        param.setLiveid(liveId);
        param.setUserid(AppApplication.mUserInfo.getUserid());
        // The id and user id are set under both setter spellings, so the posted map carries both.
        param.setLiveId(liveId);
        param.setUserId(AppApplication.mUserInfo.getUserid());
        // The sign is computed from the filled parameter object, so it must come after every other
        // field is set.
        param.setSign(CommonUtils.getMapParams(param));
        Call<BaseResult> call;
        if (type != 1) {
            call = appoint.getData(CommonUtils.getPostMap(param));
        } else {
            call = appoint.appointPicLive(CommonUtils.getPostMap(param));
        }
        
        // The call runs asynchronously; on Android, Retrofit delivers callbacks on the main
        // thread, which allows the dialog and adapter updates inside them.
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                mLoadingDialog.dismiss();
                // The response body is handed to OkhttpResultHandler, which chooses the success,
                // error or network-error callback.
                OkhttpResultHandler.Handle(context, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // Marks the booked item as 1, so the next bind shows "已预约" and disables
                        // the button.
                        data.get(position).setIsappiont(1);
                        notifyDataSetChanged();
                        EventBus.getDefault().post(new VideoPlayEvent(3, position));
                    }

                    @Override
                    public void onError(String code, String msg) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // On transport failure only the dialog is closed, and the item's booking state is
                // left unchanged.
                mLoadingDialog.dismiss();
            }
        });
    }
}
