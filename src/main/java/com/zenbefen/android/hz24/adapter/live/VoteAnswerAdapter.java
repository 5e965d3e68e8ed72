/*
 * Draws the answer bars of one multi-answer vote inside a LiveVoteAdapter row. The parent sets the
 * vote-level flag, the vote id and the listener before the list binds. Taps report (vote id,
 * answer id), and once the vote is marked done no bar reacts.
 */
package com.zenbefen.android.hz24.adapter.live;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.VoteAnswerBean;
import com.zenbefen.android.hz24.view.VsProgressBarView;

import java.util.List;

public class VoteAnswerAdapter extends BaseQuickAdapter<VoteAnswerBean,BaseViewHolder> {

    /**
     * A value of 1 means this vote was already cast. setVote and setIsVote both write this field.
     */
    private int isVote = 0;
    private long voteid;
    private LiveVoteAdapter.VoteListener listener;

    public VoteAnswerAdapter(@Nullable List<VoteAnswerBean> data) {
        super(R.layout.item_vote_answer,data);
    }

    public void setVote(int vote) {
        isVote = vote;
    }

    public void setListener(long voteid,LiveVoteAdapter.VoteListener listener) {
        this.voteid = voteid;
        this.listener = listener;
    }

    public void setIsVote(int isVote) {
        this.isVote = isVote;
    }

    @Override
    protected void convert(BaseViewHolder helper, final VoteAnswerBean item) {
        final VsProgressBarView vs = helper.getView(R.id.vs);
        // The percentage divided by 100 gives the bar fraction; for example, 80 becomes 0.8.
        vs.setState(isVote == 1,item.getIsVote() == 1,item.getAnswer(),item.getVotePercent()/100.0);
        if (isVote == 1) {
            vs.setOnClickListener(null);
        } else {
            vs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing.
                    if(listener != null){
                        listener.doVote(voteid,item.getId());
                    }
                }
            });
        }
    }
}
