/*
 * Holds a list of MessageInfo and an int hasNext on top of BaseResult, each through plain
 * accessors.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.MessageInfo;

import java.util.List;

public class MessageListResult extends BaseResult
{
    private List<MessageInfo> messageList;

    public List<MessageInfo> getMessagelist()
    {
        return messageList;
    }

    public void setMessagelist(List<MessageInfo> messageList)
    {
        this.messageList = messageList;
    }

    /**
     * An int rather than a boolean, and it reads 0 when never set.
     */
    private int hasNext;

    public int getHasNext() {
        return hasNext;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }
}
