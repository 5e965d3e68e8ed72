/*
 * Response with a list of reward entries, each tied to a live id and carrying a title, an add
 * time, a description, an int type and a count.
 */
package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class GetMyRewardResult extends BaseResult {
    private List<RewardBean> rewardList;

    public List<RewardBean> getRewardList() {
        return rewardList;
    }

    public static class RewardBean {
        private long liveId;
        private String title;
        private String addTime;
        private String rewardDesc;
        private int type;
        /**
         * Both type and count are primitive ints, so neither is ever null.
         */
        private int count;

        public long getLiveId() {
            return liveId;
        }

        public String getTitle() {
            return title;
        }

        public String getAddTime() {
            return addTime;
        }

        public String getRewardDesc() {
            return rewardDesc;
        }

        public int getType() {
            return type;
        }

        public int getCount() {
            return count;
        }
    }
}
