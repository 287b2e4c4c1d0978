/*
 * Models the activity comment list response. Each entry is a top-level comment or a reply, with
 * its text, type code, modification time, author and the replied-to member. Everything is
 * read-only through getters.
 */
package com.welleto.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动评论列表（查询评论列表的整个返回）
 */
public class CommentOnBean implements Serializable {
    private String status;
    private String message;
    private List<ObjBean> obj;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ObjBean> getObj() {
        return obj;
    }

    public static class ObjBean implements Serializable {
        private String id;
        private String content;
        //1 评论，2 回复
        private int type;
        private String modifyTime;
        //发表的会员
        private MemberBean member;
        //被回复的会员
        private ReplyMemberBean replyMember;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public int getType() {
            return type;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public MemberBean getMember() {
            return member;
        }

        /**
         * Nothing here ties replyMember to type, so null-check it rather than relying on type
         * being 2.
         */
        public ReplyMemberBean getReplyMember() {
            return replyMember;
        }

        /**
         * The author carries an id and an avatar path in addition to the name and account shared
         * with ReplyMemberBean.
         */
        public static class MemberBean implements Serializable {
            private String id;
            private String name;
            private String account;
            private String imgPath;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAccount() {
                return account;
            }

            public String getImgPath() {
                return imgPath;
            }
        }

        /**
         * Carries no id or image path, unlike MemberBean.
         */
        public static class ReplyMemberBean implements Serializable {
            private String name;
            private String account;

            public String getName() {
                return name;
            }

            public String getAccount() {
                return account;
            }
        }
    }
}
