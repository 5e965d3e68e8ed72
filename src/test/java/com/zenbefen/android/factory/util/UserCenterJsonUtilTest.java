/*
 * Parses a JSON array of the member's comments with UserCenterJsonUtil.getCommentList. It checks
 * the fields read, how a missing or incomplete member_info is handled, and that text which isn't
 * JSON gives an empty list.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.factory.bean.MyCommentBean;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCenterJsonUtilTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void myCommentsAreReadAndABadAvatarDropsOnlyMemberInfo() {
        // Three entries: the first is full, the second has no member_info, and the third has a
        // member_info with no avatar.
        List<MyCommentBean> list = UserCenterJsonUtil.getCommentList("["
                + "{\"id\":\"1\",\"cmid\":\"c1\",\"content\":\"Nice\",\"content_title\":\"Bridge opens\","
                + "\"contentid\":\"99\",\"username\":\"amy\",\"member_info\":{\"avatar\":{\"host\":\"h/\"}}},"
                + "{\"id\":\"2\",\"content\":\"Second\"},"
                + "{\"id\":\"3\",\"member_info\":{\"name\":\"x\"}}]");

        assertEquals(3, list.size());
        MyCommentBean first = list.get(0);
        assertEquals("c1", first.getCmid());
        assertEquals("Nice", first.getContent());
        assertEquals("Bridge opens", first.getContent_title());
        assertEquals("99", first.getContentid());
        assertEquals("amy", first.getUsername());
        assertNotNull(first.getMember_info().getAvatar());
        // A missing member_info still gives a member-info object.
        assertNotNull(list.get(1).getMember_info());
        // A member_info without an avatar makes the whole member info null, yet the comment itself
        // stays in the list, so all three entries are returned.
        assertNull(list.get(2).getMember_info());

        assertTrue(UserCenterJsonUtil.getCommentList("not json").isEmpty());
    }
}
