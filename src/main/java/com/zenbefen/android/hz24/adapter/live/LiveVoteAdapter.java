/*
 * Binds live votes using one of two layouts, chosen by each bean's module type. Type 2 is a
 * head-to-head view with two answer bars. Type 1 is a nested list of answer bars bound by
 * VoteAnswerAdapter. Both paths report a tap as (vote id, answer id) to the same VoteListener. The
 * adapter changes no vote state itself, so results appear only after the data is updated and
 * rebound.
 */
package com.zenbefen.android.hz24.adapter.live;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.LiveVoteBean;
import com.zenbefen.android.hz24.data.VoteAnswerBean;
import com.zenbefen.android.hz24.view.VsProgressBarView;

import java.util.List;

public class LiveVoteAdapter extends BaseQuickAdapter<LiveVoteBean, BaseViewHolder> {

    /**
     * Type-1 rows copy this reference into their nested adapter at bind time, so it should be set
     * before rows are bound.
     */
    private VoteListener listener;

    public void setListener(VoteListener listener) {
        this.listener = listener;
    }

    public LiveVoteAdapter(@Nullable List<LiveVoteBean> data) {
        super(data);

        setMultiTypeDelegate(new MultiTypeDelegate<LiveVoteBean>() {
            @Override
            protected int getItemType(LiveVoteBean liveVoteBean) {
                return liveVoteBean.getModuleType();
            }
        });
        getMultiTypeDelegate().registerItemType(2, R.layout.item_live_vote).registerItemType(1,R.layout.item_live_vote_multipe);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LiveVoteBean item) {
        helper.setText(R.id.tv_title,item.getTitle());
        // The title is the only part shared by both types; a row of any other type gets only the
        // title.
        switch (helper.getItemViewType()) {
            case 1:
                RecyclerView rvVotes = helper.getView(R.id.rv_votes);
                // Vertical scrolling is turned off so the inner list does not scroll on its own
                // inside the outer list.
                rvVotes.setLayoutManager(new LinearLayoutManager(mContext){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                VoteAnswerAdapter adapter = new VoteAnswerAdapter(item.getAnswers());
                adapter.setVote(item.getIsVote());
                rvVotes.setAdapter(adapter);
                adapter.setListener(item.getId(),listener);
                break;
            case 2:
                final VsProgressBarView vs1 = helper.getView(R.id.vs1);
                // This requires at least two answers. The arguments are whether the vote is done,
                // whether this answer is the chosen one, the answer text and a fraction from 0 to
                // 1. For example, a votePercent of 45 becomes 0.45.
                vs1.setState(item.getIsVote() == 1,item.getAnswers().get(0).getIsVote() == 1,
                        item.getAnswers().get(0).getAnswer(),item.getAnswers().get(0).getVotePercent()/100.0);
                final VsProgressBarView vs2 = helper.getView(R.id.vs2);
                vs2.setState(item.getIsVote() == 1,item.getAnswers().get(1).getIsVote() == 1,
                        item.getAnswers().get(1).getAnswer(),item.getAnswers().get(1).getVotePercent()/100.0);
                // Tappability follows this answer's own flag, not the vote's, so only a bar marked
                // as chosen ignores taps. Clearing the listener also matters because the holder is
                // recycled and may still carry one from an earlier row.
                if(item.getAnswers().get(0).getIsVote() == 1){
                    vs1.setOnClickListener(null);
                }else {
                    vs1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null){
                                listener.doVote(item.getId(),item.getAnswers().get(0).getId());
                            }
                        }
                    });
                }
                if(item.getAnswers().get(1).getIsVote() == 1){
                    vs2.setOnClickListener(null);
                }else {
                    vs2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null){
                                listener.doVote(item.getId(),item.getAnswers().get(1).getId());
                            }
                        }
                    });
                }
                break;
        }

    }

    /**
     * Receives the id of the vote and the id of the tapped answer.
     */
    public interface VoteListener{
        void doVote(long voteId,long answerId);
    }
}
