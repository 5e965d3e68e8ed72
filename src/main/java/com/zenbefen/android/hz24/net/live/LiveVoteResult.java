/*
 * Carries a live-share link and one VoteDataBean on top of the BaseResult fields; the bean holds
 * an id, four int settings and the list of LiveVoteBean items. Both top-level fields stay null
 * until set, so callers read getData() and must check it for null before reaching the votes or the
 * settings.
 */
package com.zenbefen.android.hz24.net.live;

import com.zenbefen.android.hz24.data.LiveVoteBean;
import com.zenbefen.android.hz24.net.data.BaseResult;

import java.util.List;

public class LiveVoteResult extends BaseResult {

    private String liveShareUrl;
    /**
     * Null until set; reading getData().getVotes() without a null check fails when no data was
     * stored.
     */
    private VoteDataBean data;

    public String getLiveShareUrl() {
        return liveShareUrl;
    }

    public void setLiveShareUrl(String liveShareUrl) {
        this.liveShareUrl = liveShareUrl;
    }

    public VoteDataBean getData() {
        return data;
    }

    public void setData(VoteDataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer LiveVoteResult instance.
     */
    public static class VoteDataBean {

        private long id;
        /**
         * showCount, isReward, openVote and openNews are ints that read 0 until set; no range is
         * enforced.
         */
        private int showCount;
        private int isReward;
        private int openVote;
        private int openNews;
        private List<LiveVoteBean> votes;

        public int getShowCount() {
            return showCount;
        }

        public void setShowCount(int showCount) {
            this.showCount = showCount;
        }

        public int getIsReward() {
            return isReward;
        }

        public void setIsReward(int isReward) {
            this.isReward = isReward;
        }

        public int getOpenNews() {
            return openNews;
        }

        public void setOpenNews(int openNews) {
            this.openNews = openNews;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getOpenVote() {
            return openVote;
        }

        public void setOpenVote(int openVote) {
            this.openVote = openVote;
        }

        public List<LiveVoteBean> getVotes() {
            return votes;
        }

        /**
         * Keeps the caller's list reference, so later changes to that list show through getVotes.
         */
        public void setVotes(List<LiveVoteBean> votes) {
            this.votes = votes;
        }
    }

}
