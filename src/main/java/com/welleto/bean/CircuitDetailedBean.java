/*
 * Models the full response for one club activity. A status and message surround an ObjBean holding
 * the activity's text, times, state codes, gathering point, waypoint list and the current member's
 * sign-up record. ApproachHolder declares no methods and only nests ApproachListBeanX, so any
 * implementing class can use that type by its short name.
 */
package com.welleto.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 俱乐部活动信息（查询俱乐部活动信息的整个返回）
 */
public class CircuitDetailedBean implements Serializable {
    private String status;
    private String message;
    private ObjBean obj;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ObjBean getObj() {
        return obj;
    }

    /**
     * 途经点的类。位置共享页以 MemderHeadBean.ObjBean.ApproachListBeanX 的名字存放活动的途经点，
     * 两个 ObjBean 都实现本接口，这两个名字就是同一个类
     */
    public interface ApproachHolder {
        //途经点，最后一个是目的地
        class ApproachListBeanX implements Serializable {
            /**
             * Member types of an interface are implicitly public and static, so this class needs
             * no enclosing instance.
             */
            private String address;
            /**
             * Coordinates are primitives, so a waypoint sent without them reads as 0.0, 0.0 rather
             * than null.
             */
            private double latitude;
            private double longitude;

            public String getAddress() {
                return address;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }
        }
    }

    /**
     * Implements ApproachHolder to inherit the ApproachListBeanX name used by approachList below.
     */
    public static class ObjBean implements Serializable, ApproachHolder {
        private String id;
        private String title;
        //主图
        private String subject;
        //图片，逗号分隔
        private String image;
        private String startTime;
        private String endTime;
        //报名截止时间
        private String cutoffTime;
        //位置共享截止时间
        private String stopTime;
        //对讲机频率
        private String frequency;
        private String telephone;
        private String cost;
        private String remark;
        private String detail;
        //活动的群号
        private String groupNo;
        private String idCard;
        //0 未加入，1 已加入
        private int joinStatus;
        //0 报名中，1 截止报名，2 出行中，3 已结束
        private int status;
        //集合地点
        private GatherBean gather;
        /**
         * Typed with the inherited ApproachListBeanX. With a single entry, the route has a
         * destination and no stops in between.
         */
        private List<ApproachListBeanX> approachList;
        //当前会员的报名记录
        private ActivityMemberBean activityMember;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSubject() {
            return subject;
        }

        /**
         * Returns the raw joined string. Splitting on commas gives each image, e.g. "a.jpg,b.jpg"
         * yields two entries.
         */
        public String getImage() {
            return image;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getCutoffTime() {
            return cutoffTime;
        }

        public String getStopTime() {
            return stopTime;
        }

        public String getFrequency() {
            return frequency;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getCost() {
            return cost;
        }

        public String getRemark() {
            return remark;
        }

        public String getDetail() {
            return detail;
        }

        public String getGroupNo() {
            return groupNo;
        }

        public String getIdCard() {
            return idCard;
        }

        public int getJoinStatus() {
            return joinStatus;
        }

        /**
         * This is the activity's int phase code, not the response's String status returned by the
         * outer getStatus.
         */
        public int getStatus() {
            return status;
        }

        public GatherBean getGather() {
            return gather;
        }

        public List<ApproachListBeanX> getApproachList() {
            return approachList;
        }

        public ActivityMemberBean getActivityMember() {
            return activityMember;
        }

        /**
         * The gathering point has the same shape as a waypoint but is a separate type, so neither
         * can be passed where the other is expected.
         */
        public static class GatherBean implements Serializable {
            private String address;
            private double latitude;
            private double longitude;

            public String getAddress() {
                return address;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }
        }

        /**
         * Only the sign-up record's id is read here.
         */
        public static class ActivityMemberBean implements Serializable {
            private String id;

            public String getId() {
                return id;
            }
        }
    }
}
