/*
 * Five home-page data sections whose indexes 0 to 4 follow declaration order; getValue returns the
 * index.
 */
package com.zenbefen.android.factory.constants;

public enum SocialCommunityHomeData {
    SOCIAL_CAROUSEL_FIGURE_DATA(0),
    SOCIAL_NOTICE_DATA(1),
    SOCIAL_FANS_GROUP_DATA(2),
    SOCIAL_HOT_ACTIVITY_DATA(3),
    SOCIAL_FORUM_DATA(4);
    /**
     * 初始值
     */
    private int index = 0;

    private SocialCommunityHomeData(int idx) {
        this.index = idx;
    }

    public int getValue() {
        return this.index;
    }
}
