/*
 * Models everyone taking part in an activity, each with role, vehicle status, position and
 * heading, plus nested member, car and fleet data. showName builds a member's label, preferring
 * the name and otherwise using a slice of the account. ObjBean implements ApproachHolder so
 * waypoints can be named through this class.
 */
package com.welleto.bean;

import com.welleto.utils.VerifyUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 参加活动的全部会员（查询参加活动全部会员的整个返回），含各自车辆的位置
 */
public class MemderHeadBean implements Serializable {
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

    /**
     * 显示的名字：没有名字时显示账号第 8 位起的部分（手机号后 4 位），与活动详情一致
     */
    public static String showName(String name, String account) {
        // Both checks go through VerifyUtils.isNull, so whatever that method counts as empty falls
        // through to the account.
        if (!VerifyUtils.isNull(name)) {
            return name;
        }
        if (VerifyUtils.isNull(account)) {
            return "";
        }
        // Keeps everything from index 7 on. For "13800001234" this gives "1234", while an account
        // of 7 or fewer characters is returned whole.
        return account.length() > 7 ? account.substring(7) : account;
    }

    public static class ObjBean implements Serializable, CircuitDetailedBean.ApproachHolder {
        //群内角色
        private int memberRole;
        //1 启动，0 熄火
        private int acc;
        //1 在线，0 离线
        private int online;
        /**
         * Primitive coordinates read 0.0 when they were never set.
         */
        private double latitude;
        private double longitude;
        /**
         * A String here, unlike the int speed in CarDynamicBean, so it must be parsed before any
         * arithmetic.
         */
        private String speed;
        //定位时间
        private String time;
        //方向角，正北为 0，顺时针
        private int azimuth;
        private MemberBean member;
        private MemberCarBean memberCar;
        private ActivityMemberBean activityMember;

        public int getMemberRole() {
            return memberRole;
        }

        public int getAcc() {
            return acc;
        }

        public int getOnline() {
            return online;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getSpeed() {
            return speed;
        }

        public String getTime() {
            return time;
        }

        public int getAzimuth() {
            return azimuth;
        }

        public MemberBean getMember() {
            return member;
        }

        public MemberCarBean getMemberCar() {
            return memberCar;
        }

        public ActivityMemberBean getActivityMember() {
            return activityMember;
        }

        public static class MemberBean implements Serializable {
            private String id;
            private String nickName;
            private String account;
            private String imgPath;

            public String getId() {
                return id;
            }

            public String getNickName() {
                return nickName;
            }

            public String getAccount() {
                return account;
            }

            public String getImgPath() {
                return imgPath;
            }
        }

        public static class MemberCarBean implements Serializable {
            private String carNumber;

            public String getCarNumber() {
                return carNumber;
            }
        }

        /**
         * Only the fleet number is read from the member's activity record.
         */
        public static class ActivityMemberBean implements Serializable {
            //车队编号
            private String fleetNo;

            public String getFleetNo() {
                return fleetNo;
            }
        }
    }
}
