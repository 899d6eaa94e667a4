/*
 * Holds one feedback entry, with its content and date, and the replies to it, each with its own
 * content and date.
 */
package com.jalsalia.vsdmj.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * FeedBack
 */
public class FeedBack implements Serializable {
    public String fbContent;
    public String fbDate;
    public List<ReplyListEntity> replyList;

    public static class ReplyListEntity implements Serializable{
        public String replyContent;
        public String replyDate;
    }
}
