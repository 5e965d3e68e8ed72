/*
 * Lists units (DisResult.UnitList), each with a name and a nested, non-scrolling RecyclerView of
 * its items, expanded or collapsed by the unit's show flag. Unit and item names get the first
 * keyword match highlighted. Tapping a nested item calls checkUnitList, which asks the backend for
 * an open flag and then either opens OrderServicesSecondActivity with the item's id or shows the
 * returned message. Clicks on the arrow and on the name are only registered as child clicks here
 * and are delivered to the owner's child-click listener.
 */
package com.zenbefen.android.hz24.adapter.home;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.civiccenter.OrderServicesSecondActivity;
import com.zenbefen.android.hz24.net.data.CheckResult;
import com.zenbefen.android.hz24.net.data.DisResult;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;

public class DisListAdapter extends BaseQuickAdapter<DisResult.UnitList, BaseViewHolder> {

    public DisListAdapter(@Nullable List data) {
        super(R.layout.item_dis_list,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DisResult.UnitList item) {
        helper.setText(R.id.name_tv,item.getName());
        // BaseQuickAdapter passes clicks on these ids to the OnItemChildClickListener that the
        // owner sets.
        helper.addOnClickListener(R.id.show_iv);
        helper.addOnClickListener(R.id.name_tv);

        RecyclerView mRecyclerView=helper.getView(R.id.rv);
        // A new inner adapter is built on every bind, so the nested list always shows the item
        // list of the unit being bound.
        DisListItemAdapter adapter=new DisListItemAdapter(item.getItemList());

        // Vertical scrolling is turned off, so the nested list leaves scrolling to the outer list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        mRecyclerView.setAdapter(adapter);
        // The tapped position indexes the same item list that was given to the inner adapter, and
        // that item's id is sent to checkUnitList.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DisListAdapter.this.checkUnitList(item.getItemList().get(position).getId());
            }
        });

        // show==1 expands the unit: the nested list is visible, the separator line is gone and the
        // arrow points up. Any other value collapses it.
        if(item.getShow()==1){
            helper.setGone(R.id.rv,true);
            helper.setGone(R.id.line,false);
            helper.setImageResource(R.id.show_iv,R.drawable.service_arrow_up);
        }else{
            helper.setGone(R.id.rv,false);
            helper.setGone(R.id.line,true);
            helper.setImageResource(R.id.show_iv,R.drawable.service_arrow_down);
        }

        // Only the first match is wrapped in a font tag. For example, the name "abcabc" with the
        // keyword "bc" gives start 1 and end 3, which renders "a" + highlighted "bc" + "cabc". An
        // empty keyword keeps the plain name set above, and a null keyword throws at length().
        if(item.getKeyword().length()>0){
            String content=item.getName();
            String keyWord=item.getKeyword();
            if(content!=null&&content.contains(item.getKeyword())){
                int start=content.indexOf(keyWord);
                int end=start+keyWord.length();

                String preText=content.substring(0,start);
                String keyText=content.substring(start,end);
                String lastText=content.substring(end,content.length());

                helper.setText(R.id.name_tv,Html.fromHtml(preText+"<font color=#F85906>"+keyText+"</font>"+ lastText));
            }else{
                helper.setText(R.id.name_tv,item.getName());
            }
        }

        if(helper.getAdapterPosition()== mData.size()){
            mRecyclerView.setFocusable(true);
            mRecyclerView.setFocusableInTouchMode(true);
        }
    }

    //判断openflag
    private void checkUnitList(final String id){
        CommonUtils.buildRetrofit("https://app-backend.example/").create(CheckUnitList.class).getData().enqueue(new Callback<CheckResult>() {
            @Override
            public void onResponse(Call<CheckResult> call, Response<CheckResult> response) {
                OkhttpResultHandler.Handle(mContext, response.body(), new OkhttpResultHandler.OnHandleListener<CheckResult>() {
                    @Override
                    public void onSuccess(CheckResult body) {
                        // A code other than 1 shows the server message. With code 1, state 1 opens
                        // the order screen with the id under new_item_id, and any other state
                        // shows the message.
                        if(body.getCode()!=1){
                            Toast.makeText(mContext,body.getMessage(),Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if(body.getState()==1){
                            mContext.startActivity(new Intent(mContext, OrderServicesSecondActivity.class).putExtra("new_item_id",id));
                        }else {
                            Toast.makeText(mContext,body.getMessage(),Toast.LENGTH_SHORT).show();
                        }

                    }
                    @Override
                    public void onError(String title, String message) {
                    }
                    @Override
                    public void onNetError() {
                    }

                });
            }

            @Override
            public void onFailure(Call<CheckResult> call, Throwable t) {

            }
        });
    }

    /**
     * The relative GET path is resolved against the base URL that is passed to buildRetrofit.
     */
    private interface CheckUnitList{
        @GET("ihangzhou-web-manage/api/citizen/getOpenFlag")
        Call<CheckResult> getData();
    }
}
