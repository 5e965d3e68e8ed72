package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class GetMyRewardResult extends BaseResult {
    private List<RewardBean> rewardList;
    private int havemore;

    public List<RewardBean> getRewardList() {
        return rewardList;
    }

    public int getHavemore() {
        return havemore;
    }

    public static class RewardBean {
        private long liveId;
        private String title;
        private String addTime;
        private String rewardDesc;
        private int type;
        private int count;

        public long getLiveId() {
            return liveId;
        }

        public void setLiveId(long liveId) {
            this.liveId = liveId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public void setType(int type) {
            this.type = type;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
