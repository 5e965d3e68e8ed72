/*
 * Lists the user's own videos as rows with a cover and a title. Tapping a cover opens the
 * ModShortVideoStyle12Detail page, passing the whole item list and the tapped id with is_my set. A
 * per-row delete icon leads through a confirmation dialog to the delete_my_video request. A
 * successful reply is reported to the Consumer given by setConsumer.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ShortVideo12Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modshortvideostyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import io.reactivex.functions.Consumer;

import java.util.Map;

public class ShortVideo12MyVideoAdapter extends BaseSimpleSmartRecyclerAdapter<ShortVideo12Bean, RVBaseViewHolder> {

    private String sign;
    private Map<String, String> apiData;
    /**
     * Called with true after a delete succeeds; may stay null, in which case nothing beyond the
     * toast happens.
     */
    private Consumer consumer;

    public ShortVideo12MyVideoAdapter(Context mContext, String sign, Map<String, String> module_data) {
        super(mContext);
        this.sign = sign;
        // apiData stays null when no module data is given; deleteVideo reads the delete_my_video
        // URL from it.
        this.apiData = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.short_video12_my_video_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final ShortVideo12Bean bean = items.get(position);

        ImageView iv_cover = (ImageView) holder.retrieveView(R.id.iv_my_video_item_cover);
        String videoPic = bean.getVideoIndexPic();
        // The video's own index picture is preferred; the general index picture is used only when
        // it is empty. It is loaded with the loading placeholder at 124 by 160 dp.
        videoPic = TextUtils.isEmpty(videoPic) ? bean.getIndexPic() : videoPic;
        ImageLoaderUtil.loadingImg(mContext, videoPic, iv_cover,
                R.drawable.default_logo_loading_400, Util.dip2px(124.0F), Util.dip2px(160.0F));

        TextView tv_title = (TextView) holder.retrieveView(R.id.tv_my_video_item_title);
        Util.setText(tv_title, bean.getTitle());

        ImageView iv_delete = (ImageView) holder.retrieveView(R.id.iv_my_video_item_delete);
        // The delete icon is hidden on every bind; its click listener is still attached below and
        // fires only if the icon is made visible.
        Util.setVisibility(iv_delete, View.GONE);
        iv_delete.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showDeleteDialog(bean);
            }
        });
        iv_cover.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", Variable.SETTING_USER_ID);
                bundle.putBoolean("is_my", true);
                bundle.putString("column_id", bean.getSortId());
                // The whole current item list is passed, not just the tapped bean, so the detail
                // page receives every video together with the tapped id.
                bundle.putSerializable("VIDEO_LIST", items);
                bundle.putString("id", bean.getId());
                String path = Go2Util.join(sign, "ModShortVideoStyle12Detail", null);
                Go2Util.goTo(mContext, path, null, "", bundle);
            }

        });

    }

    private void showDeleteDialog(final ShortVideo12Bean bean) {
        // Only OK acts and starts the delete; the cancel and pre-click callbacks do nothing.
        MMAlert.showAlert(mContext, null, "确定删除该视频？", "提示", Util.getString(R.string.ok_label),
                Util.getString(R.string.cancle), new MMAlert.OnDialogClick() {
                    @Override
                    public void onOkListener(String string) {
                        deleteVideo(bean);
                    }

                    @Override
                    public void onCancelListener(EditText message) {

                    }

                    @Override
                    public void onClickPreListener(EditText message) {

                    }

                }, true);

    }

    /**
     * The bean's id is appended to the configured delete URL. A reply counts as success only when
     * it is non-empty and contains the substring "sucess"; any other reply is ignored without a
     * toast. The item is not removed from items here, so refreshing is left to the consumer.
     * Consumer exceptions are logged and not rethrown, and a network error shows the failure
     * toast.
     */
    private void deleteVideo(final ShortVideo12Bean bean) {
        String deleteUrl = ConfigureUtils.getUrl(apiData, "delete_my_video");
        String url = deleteUrl + "&id=" + bean.getId();

        DataRequestUtil.getInstance(mContext).request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        if (TextUtils.isEmpty(result) || !result.contains("sucess")) {
                            return;
                        }
                        ToastUtil.showToast(mContext, "删除成功");
                        if (consumer != null) {
                            try {
                                consumer.accept(true);
                            } catch (Exception e) {
                                LogUtil.w("exception occurred when consumer call accept method");
                            }
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorMsg) {
                        ToastUtil.showToast(mContext, "删除失败，请稍后再试...");
                    }
                });

    }

    /**
     * Raw Consumer type; it receives a Boolean true and nothing else.
     */
    public void setConsumer(Consumer consumer) {
        this.consumer = consumer;
    }
}
