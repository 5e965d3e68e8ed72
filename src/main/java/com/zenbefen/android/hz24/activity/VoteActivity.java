/*
 * Loads the question list for a vote id given by the launching intent, builds one block per
 * question, and submits the answers as JSON. mCustomizedInfoVos is the shared state. setData
 * stores the server's list, and text watchers and option click listeners then overwrite each
 * question's value with the user's answer. The submit handler checks those values before
 * VoteCompleteTask serializes the whole list. For choice questions, the incoming value is a
 * comma-separated option list that is split into rows and then cleared, so the field first holds
 * the options and later the answer.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.DensityUtils;
import com.google.gson.Gson;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.CustomizedInfoVo;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.GetVoteParams;
import com.zenbefen.android.hz24.net.data.GetVoteResult;
import com.zenbefen.android.hz24.net.data.VoteParams;
import com.zenbefen.android.hz24.util.ResultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票界面
 */
public class VoteActivity extends BaseActivity
{
    /** 包含布局 */
    private LinearLayout mContainLi;
    //关闭按钮
    private TextView     mCloseTv;
    //提交按钮
    private TextView     mSubmitTv;
    /** 标题 */
    private TextView mTitleTv;
    /**
     * The vote id from the intent, 0 when the extra is missing. It is sent with both the detail
     * request and the submission.
     */
    private int mVoteIdInt;
    /**
     * Null until setData stores the server's list. Each item's value holds the option text at load
     * and the user's answer afterwards, and the list is serialized as is on submit.
     */
    private List<CustomizedInfoVo> mCustomizedInfoVos;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vote_layout);
        getIntentData();
        findViews();
        addListeners();
        doRequest();
    }
    /**
     * 获取页面传值
     */
    private void getIntentData() {
        Intent intent	= getIntent();
        mVoteIdInt =  intent.getIntExtra("EXTRA_VOTE_ID",0);
    }
    /**
     * 找view
     */
    private void findViews()
    {
        mContainLi = (LinearLayout) findViewById(R.id.li_contain);
        mCloseTv = (TextView) findViewById(R.id.close_btn);
        mSubmitTv = (TextView) findViewById(R.id.submit_btn);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
    }
    /**
     * 添加监听事件
     */
    private void addListeners()
    {
        mCloseTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        mSubmitTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Nothing can be submitted until the detail has loaded a question list.
                if (mCustomizedInfoVos == null){
                    Toast.makeText(VoteActivity.this,"请完整填写后再提交",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each non-null question is checked by type. Types 1 and 2 need a non-empty value,
                // and type 3 needs a value containing a comma. Multiple-choice values are built
                // with a trailing comma, so a single selection such as "A," already passes. Null
                // items and other types are not checked.
                for (int i=0;i<mCustomizedInfoVos.size();i++){
                    if (mCustomizedInfoVos.get(i) != null){
                        if (mCustomizedInfoVos.get(i).getType() == 1){
                            if (TextUtils.isEmpty(mCustomizedInfoVos.get(i).getValue())){
                                Toast.makeText(VoteActivity.this,"请完整填写后再提交",Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }else if (mCustomizedInfoVos.get(i).getType() == 2){
                            if (TextUtils.isEmpty(mCustomizedInfoVos.get(i).getValue())){
                                Toast.makeText(VoteActivity.this,"请完整填写后再提交",Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }else if (mCustomizedInfoVos.get(i).getType() == 3){
                            if (TextUtils.isEmpty(mCustomizedInfoVos.get(i).getValue())){
                                Toast.makeText(VoteActivity.this,"请完整填写后再提交",Toast.LENGTH_SHORT).show();
                                return;
                            }else {
                                if (!mCustomizedInfoVos.get(i).getValue().contains(",")){
                                    Toast.makeText(VoteActivity.this,"请完整填写后再提交",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }
                }
                new VoteCompleteTask().execute();
            }
        });
    }
    /**
     *获取投票详情
     */
    private void doRequest()
    {
        new VoteTask().execute();
    }
    /**
     *设置标题
     */
    @Override
    protected void setBaiduTitle() {
        baiduTitle = "投票对话框";
    }
    /**
     * 投票详情
     */
    private class VoteTask extends AsyncTask<GetVoteParams, Void, GetVoteResult>
    {
        JSONAccessor accessor = new JSONAccessor(VoteActivity.this, 1);
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
        @Override
        protected GetVoteResult doInBackground(GetVoteParams... params)
        {
            accessor.enableJsonLog(true);
            // The params passed to execute are ignored; the request is built here from mVoteIdInt.
            GetVoteParams param = new GetVoteParams();
            param.setAction("GetVoteDetail");
            param.setVote_id(mVoteIdInt);
            return accessor.execute("https://api.citynews.example/ihangzhou/voteing", param, GetVoteResult.class);
        }

        @Override
        protected void onPostExecute(GetVoteResult getVoteResult)
        {
            super.onPostExecute(getVoteResult);
            // setData runs only through ResultHandler's resultCodeOk callback.
            new ResultHandler<GetVoteResult>(VoteActivity.this, getVoteResult, new ResultHandler.ResultCodeListener<GetVoteResult>() {
                @Override
                public void resultCodeOk(GetVoteResult result) {
                    setData(result);
                }
            });
        }
    }
    /**
     * 填充数据
     */
    private void setData(GetVoteResult getVoteResult){
        // Nothing is shown when voteInfo is null. A null or empty question list leaves the
        // existing views in place, while mCustomizedInfoVos still takes the received value.
        if (getVoteResult.getVoteInfo() != null){
            if (getVoteResult.getVoteInfo().getTitle() != null){
                mTitleTv.setText(getVoteResult.getVoteInfo().getTitle());
            }
            mCustomizedInfoVos = getVoteResult.getVoteInfo().getCustomizedInfo();
            if(mCustomizedInfoVos != null && mCustomizedInfoVos.size() != 0){
                // Old blocks are removed so that a repeated load does not stack duplicate
                // questions.
                mContainLi.removeAllViews();
                //最外层循环
                for (int i=0;i<mCustomizedInfoVos.size();i++){
                    if (mCustomizedInfoVos.get(i) != null){
                        // One block is added per non-null question. The type label covers types 1
                        // to 3, and other types get no label.
                        View mContainView = View.inflate(this,R.layout.vote_item_layout,null);
                        mContainLi.addView(mContainView);
                        LinearLayout li = (LinearLayout)mContainView.findViewById(R.id.li);
                        TextView title_tv = (TextView)mContainView.findViewById(R.id.tv_vote_title);
                        TextView time_tv = (TextView)mContainView.findViewById(R.id.tv_vote_time);
                        title_tv.setText(mCustomizedInfoVos.get(i).getKey());
                        if (mCustomizedInfoVos.get(i).getType() == 1){
                            time_tv.setText("此题为文本题");
                        }else if (mCustomizedInfoVos.get(i).getType() == 2){
                            time_tv.setText("此题为单选题");
                        }else if (mCustomizedInfoVos.get(i).getType() == 3){
                            time_tv.setText("此题为多选题");
                        }
                        final String value = mCustomizedInfoVos.get(i).getValue();
                        // A question with a null value gets only its header, with no input or
                        // options. Its value stays null, so the submit check rejects it if it is
                        // of type 1, 2 or 3.
                        if (value != null){
                            // itemIndex is a final copy of i so the text watcher can address this
                            // question later.
                            final int itemIndex = i;
                            if (mCustomizedInfoVos.get(i).getType() == 1){//文本题
                                View mTextView = View.inflate(this,R.layout.vote_item_text_layout,null);
                                EditText et = (EditText)mTextView.findViewById(R.id.et);
                                li.addView(mTextView);
                                et.addTextChangedListener(new TextWatcher()
                                {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                                    {
                                    }
                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count)
                                    {
                                        // An emptied field stores "" so the submit check sees the
                                        // question as unanswered.
                                        if (s.length() == 0){
                                            mCustomizedInfoVos.get(itemIndex).setValue("");
                                        }else {
                                            mCustomizedInfoVos.get(itemIndex).setValue(s.toString());
                                        }
                                    }
                                    @Override
                                    public void afterTextChanged(Editable s)
                                    {
                                    }
                                });
                            }else {// 选择题
                                // Both lists are shared by all option listeners of this question.
                                // tvoks holds each row's mark view in row order, and booleans
                                // holds each row's multiple-choice flag, all starting false.
                                final List<TextView>tvoks = new ArrayList<TextView>();
                                final List<Boolean> booleans = new ArrayList<Boolean>();
                                // The option text is already copied into value, so clearing the
                                // field leaves the question unanswered until an option is picked.
                                // For example, "Red,Blue" becomes two rows, Red tagged "1" and
                                // Blue tagged "2", and the stored value is "" until a tap.
                                mCustomizedInfoVos.get(i).setValue("");
                                //拥有的所有选项值
                                final String[]options = value.split(",");
                                //逐个添加选项
                                int j = 0;
                                for (;j<options.length;j++){
                                    booleans.add(j,false);
                                    View mOptionView = View.inflate(this,R.layout.vote_item,null);
                                    TextView tvok = (TextView)mOptionView.findViewById(R.id.tv_item_ok);
                                    TextView tv_num = (TextView)mOptionView.findViewById(R.id.tv_num);
                                    TextView tv_content = (TextView)mOptionView.findViewById(R.id.tv_content);
                                    // Type 3 rows get the multiple-choice selector background, and
                                    // every other non-text type gets the single-choice one.
                                    if (mCustomizedInfoVos.get(i).getType() == 3){
                                        tvok.setBackgroundResource(R.drawable.selector_vote_item_ok);//多选题
                                    }else {
                                        tvok.setBackgroundResource(R.drawable.selector_vote_item_ok_single);//单选题
                                    }
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    layoutParams.leftMargin = DensityUtils.dp2px(VoteActivity.this,8);
                                    layoutParams.topMargin = 20;
                                    layoutParams.rightMargin = DensityUtils.dp2px(VoteActivity.this,8);
                                    li.addView(mOptionView,layoutParams);
                                    tvoks.add(tvok);
                                    tv_num.setText((j+1) + ".");
                                    tv_content.setText(options[j]);
                                    // The tag is the 1-based row number as text. The single-choice
                                    // click handler compares tags to find the tapped row.
                                    mOptionView.setTag(j + 1 + "");
                                    //控制选中
                                    mOptionView.setOnClickListener(new onMyClick(tvoks,options,i,j,tvok,tv_num,tv_content,li,booleans));
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * 单击选择题事件
     */
    class onMyClick implements View.OnClickListener{
        private TextView tvok;
        private LinearLayout containLi;
        private TextView tvnum;
        private TextView tvcontent;
        List<TextView> tvoks;
        private String options[];
        private int index;
        private int position;
        private List<Boolean> booleans;
        public onMyClick(List<TextView> tvoks,String options[],int index,int position,TextView tvok,TextView tvnum,TextView tvcontent,LinearLayout containLi,List<Boolean> booleans){
            this.tvok = tvok;
            this.tvoks = tvoks;
            this.options = options;
            this.index = index;
            this.position = position;
            this.tvnum = tvnum;
            this.tvcontent = tvcontent;
            this.containLi = containLi;
            this.booleans = booleans;
        }
        @Override
        public void onClick(View v)
        {
            // Single choice walks the container's children, selects the mark whose row tag matches
            // the tapped row, deselects the others, and stores that row's option text as the
            // answer. Child i is paired with tvoks.get(i), so the container must hold only the
            // option rows, in the order they were added.
            if (mCustomizedInfoVos.get(index).getType() == 2){//单选题
                for (int i=0;i<containLi.getChildCount();i++){
                   if (v.getTag().toString().equals(containLi.getChildAt(i).getTag().toString())){
                       tvoks.get(i).setSelected(true);
                       mCustomizedInfoVos.get(index).setValue(options[position]);
                   }else {
                       tvoks.get(i).setSelected(false);
                   }
                }
            }else if (mCustomizedInfoVos.get(index).getType() == 3){//多选题
                // Multiple choice toggles this row's mark and flag, then rebuilds the value from
                // all flags in row order. With options A, B and C, selecting A and C gives "A,C,",
                // and clearing every selection gives "".
                if (!tvok.isSelected()){
                    tvok.setSelected(true);
                    booleans.set(position,true);
                }else {
                    tvok.setSelected(false);
                    booleans.set(position,false);
                }
                StringBuffer sb;
                sb = new StringBuffer();
                for (int j=0;j<booleans.size();j++){
                    if (booleans.get(j)){
                        sb.append(options[j] + ",");
                    }
                }
                mCustomizedInfoVos.get(index).setValue(sb.toString());
            }
        }
    }
    /**
     * 提交投票
     */
    private class VoteCompleteTask extends AsyncTask<Void, Void, BaseResult>
    {
        JSONAccessor accessor = new JSONAccessor(VoteActivity.this, 1);
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
        @Override
        protected BaseResult doInBackground(Void... params)
        {
            accessor.enableJsonLog(true);
            VoteParams param = new VoteParams();
            param.setAction("vote");
            // The user id string is sent only when it is non-empty, and it must parse as an int; a
            // non-numeric id makes parseInt throw NumberFormatException.
            if(!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())){
                param.setUserid(Integer.parseInt(AppApplication.mUserInfo.getUserid()));
            }
            param.setVote_id(mVoteIdInt);
            // The whole question list, with each value now holding the user's answer, is
            // serialized with Gson and sent as the feedback field.
            String feedbackJson = new Gson().toJson(mCustomizedInfoVos);
            if(feedbackJson != null){
                param.setVote_feedback(feedbackJson);
            }
            return accessor.execute("https://api.citynews.example/ihangzhou/voteing", param,BaseResult.class);
        }
        @Override
        protected void onPostExecute(BaseResult baseResult)
        {
            super.onPostExecute(baseResult);
            new ResultHandler<BaseResult>(VoteActivity.this, baseResult, new ResultHandler.ResultCodeListener<BaseResult>()
            {
                @Override
                public void resultCodeOk(BaseResult baseResult)
                {
                    // The page closes only in this success callback.
                    Toast.makeText(VoteActivity.this,"投票成功!",Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
    }
}
