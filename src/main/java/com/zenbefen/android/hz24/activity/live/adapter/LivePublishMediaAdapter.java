/*
 * Uploads each picked media item of a publish grid as soon as it is first bound, and reports when
 * every item in the list has either finished or failed. convert shows the thumbnail and calls
 * doUpload for any item not yet in state 2. doUpload emits the file through an Rx step that ends
 * on the main thread, builds a Retrofit multipart call there, records it in mTasks and enqueues
 * it. The response callbacks move the captured item to state 2 or 3 and raise count or failCount,
 * and when their sum equals getItemCount the UploadCallBack receives the failure count. setNewData
 * resets the counters and the started set and cancels pending calls, so it is the way to swap in a
 * new list.
 */
package com.zenbefen.android.hz24.activity.live.adapter;

import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.live.bean.CommonBean;
import com.zenbefen.android.hz24.activity.live.result.M2oUploadFileResult;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.params.UploadFileParam;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.GsonTools;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 图文直播上传
 */
public class LivePublishMediaAdapter extends BaseQuickAdapter<CommonBean, BaseViewHolder> {

    /**
     * doUpload adds every upload subscription here, so uploads need an adapter built with the
     * two-argument constructor.
     */
    private CompositeSubscription subscription;
    /**
     * Counts items already in state 2, each once. It is reset only in setNewData.
     */
    private int count = 0;
    /**
     * Counts uploads that ended in a bad response or a network failure since the last setNewData.
     * Failed items leave mStarted, so a later rebind uploads them again.
     */
    private int failCount = 0;
    /**
     * Items whose upload has started or that have been counted since the last setNewData.
     */
    private final Set<CommonBean> mStarted = Collections.newSetFromMap(new IdentityHashMap<CommonBean, Boolean>());
    /**
     * Called each time count plus failCount reaches the item count; when null, completion is not
     * reported.
     */
    private UploadCallBack callBack;

    public void setCallBack(UploadCallBack callBack) {
        this.callBack = callBack;
    }

    public LivePublishMediaAdapter(@Nullable List<CommonBean> data) {
        super(R.layout.item_pictext_published_grida, data);
    }

    public LivePublishMediaAdapter(@Nullable List<CommonBean> data, CompositeSubscription subscription) {
        super(R.layout.item_pictext_published_grida, data);
        this.subscription = subscription;
    }

    @Override
    protected void convert(BaseViewHolder holder, CommonBean item) {
        if (item == null || item.getMedia() == null) {
            return;
        }
        // The play badge shows only for media with a positive duration; the delete icon and the
        // whole cell report clicks to the adapter's child click listener.
        holder.setGone(R.id.iv_play, item.getMedia().getDuration() > 0)
                .addOnClickListener(R.id.iv_del)
                .addOnClickListener(R.id.layout);
        // State 2 means uploaded, so binding is what starts the upload. Rebinding an item whose
        // upload is already running (for example after notifyItemChanged or a scroll) does not
        // send the file again.
        if (item.getState() != 2) {
            // From Android Q on, the file at getAndroidQToPath is both uploaded and shown; earlier
            // versions use getPath for both.
            if (SdkVersionUtils.isQ()) {
                // The item at the bound position is captured, so the callbacks update that item
                // even if the list changes before the response comes back.
                doUpload(new File(item.getMedia().getAndroidQToPath()), holder.getAdapterPosition());
                Glide.with(mContext).load(item.getMedia().getAndroidQToPath()).into((ImageView) holder.getView(R.id.item_grida_image));
                Log.e("tete", item.getMedia().getAndroidQToPath());

            } else {
                doUpload(new File(item.getMedia().getPath()), holder.getAdapterPosition());
                Glide.with(mContext).load(item.getMedia().getPath()).into((ImageView) holder.getView(R.id.item_grida_image));
                Log.e("tete", item.getMedia().getPath());
            }
        } else if (mStarted.add(item)) {
            // An item that arrives already uploaded counts toward completion once, so a list
            // mixing old and new items can still reach count + failCount == getItemCount.
            count++;
        }

    }

    /**
     * Every call enqueued by doUpload, in start order; cancelTask removes single entries and
     * setNewData clears them all.
     */
    private List<Call> mTasks = new ArrayList<>();

    @Override
    public void setNewData(@Nullable List<CommonBean> data) {
        // Counters restart because completion is measured against the size of the new list.
        count = 0;
        failCount = 0;
        mStarted.clear();
        if (mTasks.size() > 0) {
            // Cancelled calls still reach onFailure in Retrofit, which ignores them, so they leave
            // the new list's counters alone.
            for (Call mTask : mTasks) {
                if (!mTask.isCanceled()) {
                    mTask.cancel();
                }
            }
        }
        mTasks.clear();
        super.setNewData(data);
    }

    /**
     * 上传文件
     *
     * @param srcfile     文件
     * @param position    位置
     */
    private void doUpload(final File srcfile, final int position) {
        final CommonBean bean = getItem(position);
        // mStarted allows one upload per item: a bind while the upload is in flight, or after it
        // succeeded, returns here.
        if (!mStarted.add(bean)) {
            return;
        }
        // The Observable emits the file once; the subscriber runs on the main thread, so the state
        // change and call setup happen there, while enqueue moves the network work off it.
        Subscription ss = Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                subscriber.onNext(srcfile);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
            @Override
            public void call(File file) {
                //上传
                bean.setState(1);
                // A new client and Retrofit instance are built for each upload; logging covers
                // headers in debug builds and only request and response lines otherwise.
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                if (Settings.DEBUG) {
                    interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
                } else {
                    interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                }
                OkHttpClient client = new OkHttpClient.Builder()
                        .addInterceptor(interceptor)
                        .build();

                Retrofit retrofit = new Retrofit.Builder()
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl("http://mapi.live-upload.example/")
                        .build();
                Upload upload = retrofit.create(Upload.class);
                UploadFileParam uploadFileParam = new UploadFileParam();
                uploadFileParam.setFile(file);
                // The sign is set after the file and before getPostMap, so it is among the entries
                // sent as text parts.
                uploadFileParam.setSign(CommonUtils.getMapParams(uploadFileParam));
                Map<String, Object> temp = CommonUtils.getPostMap(uploadFileParam);

                Map<String, RequestBody> post = new HashMap<>();
                for (Map.Entry<String, Object> entry : temp.entrySet()) {
                    // The file travels as its own "file" part (the param's field of that name), so
                    // every other value becomes a text part, as its text (file_type is an int).
                    if (!"file".equals(entry.getKey())) {
                        post.put(entry.getKey(), RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(entry.getValue())));
                    }
                }

                // The file part is typed multipart/form-data and sent under the form field file
                // with the file's own name.
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                Call<M2oUploadFileResult> call = upload.upload(MultipartBody.Part.createFormData("file", file.getName(), requestBody), post);
                // Keeping the call lets setNewData and cancelTask cancel it later.
                mTasks.add(call);
                call.enqueue(new Callback<M2oUploadFileResult>() {
                    @Override
                    public void onResponse(Call<M2oUploadFileResult> call, Response<M2oUploadFileResult> response) {
                        Log.e("okhttp---", GsonTools.createGsonString(response.body()));

                        // Skips the update when the captured item is no longer in the list, for
                        // example after it was removed.
                        if (!getData().contains(bean)) {
                            return;
                        }
                        // Success needs a non-null body, error_code 0 and non-null data; anything
                        // else, including an HTTP error whose body is null, takes the failure
                        // branch.
                        M2oUploadFileResult back = response.body();
                        //state:1加载中,2成功,3失败
                        if (back != null && back.getError_code() == 0 && back.getData() != null) {
                            count++;
                            CommonBean data = bean;
                            // Width, height, ratio, the path_info url as the name and the thumb
                            // are copied onto the item; a video also gets the thumb as its cover
                            // URL.
                            data.setState(2);
                            data.setWidth(back.getData().getWidth());
                            data.setHeight(back.getData().getHeight());
                            data.setRatio(back.getData().getRatio());

                            data.setName(back.getData().getPath_info().getUrl());
                            data.setThumb(back.getData().getThumb());

                            if (back.getData().getFile_type().equals("video")){
                                data.setVideoPicUrl(back.getData().getThumb());
                            }
                            // Example: with 3 items, 2 successes and 1 failure give 2 + 1 == 3, so
                            // the callback gets 1; while any upload is still running the sum stays
                            // below the count.
                            if (count + failCount == getItemCount()) {
                                if (callBack != null) {
                                    callBack.onUploadFinish(failCount);
                                }
                            }
                        } else {
                            // The failed item leaves mStarted so its next bind retries it, while
                            // failCount keeps this failure.
                            bean.setState(3);
                            mStarted.remove(bean);
                            failCount++;
                            if (count + failCount == getItemCount()) {
                                if (callBack != null) {
                                    callBack.onUploadFinish(failCount);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<M2oUploadFileResult> call, Throwable t) {
                        // Network failure and cancellation both land here. Cancelled calls are
                        // ignored, and the item is marked failed only if it is still in the list.
                        if (call.isCanceled()) {
                            return;
                        }
                        if (getData().contains(bean)) {
                            bean.setState(3);
                            mStarted.remove(bean);
                            failCount++;
                            if (count + failCount == getItemCount()) {
                                if (callBack != null) {
                                    callBack.onUploadFinish(failCount);
                                }
                            }
                        }

                    }
                });
            }
        });
        // The Rx step joins the shared CompositeSubscription so its owner can unsubscribe it; the
        // enqueued call is tracked separately in mTasks.
        subscription.add(ss);
    }

    /**
     * 上传
     */
    private interface Upload {
        /**
         * Sends the file as one part and each entry of the map as its own text part.
         */
        @Multipart
        @POST("api/v1/material/upload")
        Call<M2oUploadFileResult> upload(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> post);
    }

    /**
     * Cancels and drops the call at this index of mTasks; an out-of-range index or an already
     * cancelled call is ignored, and the cancelled call's onFailure returns without touching the
     * counters.
     */
    public void cancelTask(int position) {
        if (position < mTasks.size() && mTasks.get(position) != null) {
            if (!mTasks.get(position).isCanceled()) {
                mTasks.get(position).cancel();
                mTasks.remove(position);
            }
        }
    }

    /**
     * 回调
     */
    public interface UploadCallBack {

        /**
         * failCount is the number of uploads that failed since the last setNewData.
         */
        void onUploadFinish(int failCount);
    }

}
