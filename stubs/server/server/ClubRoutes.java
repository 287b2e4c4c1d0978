/*
 * Part of the backend stand-in (see BackendServer): the self-drive club's activities.
 * Seed keys: "clubActivities" [{id, groupNo, title, subject, image (comma-separated paths),
 * startTime, endTime, cutoffTime, stopTime, frequency, telephone, cost, remark, detail,
 * status (0 open, 1 sign-up closed, 2 travelling, 3 ended), shareCount, gather {address, latitude,
 * longitude}, approachList [{sequence, address, latitude, longitude}]}], "activityMembers" [{id,
 * activityId, memberId, memberRole, fleetNo, joinNum, userName, userPhone, idCard}],
 * "activityComments" [{id, activityId, memberId, type (1 comment, 2 reply), replyId (the member
 * replied to), content, modifyTime}], "groupNotices" [{id, groupNo, title, content, createTime,
 * readBy [member ids]}]. An activity's group members are its activityMembers; each one's car is
 * the account's default car (CarRoutes), and its position that car's status. An account's
 * "idCard" is the one it last signed up with.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

class ClubRoutes {
    private static final String APP = "/selfDrivingapp/";

    static void install(final BackendServer s) {
        s.route(APP + "clubActivity/getClubActivityInfo.json", r -> {
            JsonObject activity = s.find("clubActivities", "id", r.get("id"));
            if (activity == null) {
                return s.reply(s.fail("活动不存在"));
            }
            JsonObject info = activity.deepCopy();
            JsonObject joined = joined(s, activity, id(r.member));
            info.addProperty("joinStatus", joined == null ? 0 : 1);
            if (joined != null) {
                JsonObject activityMember = new JsonObject();
                activityMember.add("id", joined.get("id"));
                info.add("activityMember", activityMember);
            }
            info.add("idCard", r.member.get("idCard"));
            return s.reply(s.ok(info));
        });

        s.route(APP + "clubActivity/addShareCount.json", r -> {
            JsonObject activity = s.find("clubActivities", "id", r.get("id"));
            if (activity == null) {
                return s.reply(s.fail("活动不存在"));
            }
            activity.addProperty("shareCount", number(activity, "shareCount") + 1);
            return s.reply(s.ok(""));
        });

        // the group's members with their cars' positions, in the order they joined
        s.route("/easemobapp/groupMember/appSelectGroupMemberList.json", r -> {
            JsonArray list = new JsonArray();
            JsonObject activity = s.find("clubActivities", "groupNo", r.get("groupId"));
            for (JsonObject joined : members(s, activity)) {
                JsonObject account = s.find("accounts", "id", joined.get("memberId").getAsString());
                if (account != null) {
                    list.add(groupMember(s, joined, account));
                }
            }
            return s.reply(s.ok(list));
        });

        s.route(APP + "activityMember/addActivityMember.json", r -> {
            JsonObject activity = s.find("clubActivities", "id", r.get("clubActivity.id"));
            if (activity == null) {
                return s.reply(s.fail("活动不存在"));
            }
            if (number(activity, "status") != 0) {
                return s.reply(s.fail("活动已截止报名，不可加入活动"));
            }
            if (joined(s, activity, id(r.member)) != null) {
                return s.reply(s.fail("您已报名该活动"));
            }
            int joinNum;
            try {
                joinNum = Integer.parseInt(r.get("joinNum"));
            } catch (NumberFormatException e) {
                joinNum = 0;
            }
            if (joinNum < 1) {
                return s.reply(s.fail("请输入参加人数"));
            }
            int fleetNo = 0;
            for (JsonObject other : members(s, activity)) {
                fleetNo = Math.max(fleetNo, number(other, "fleetNo"));
            }
            JsonObject joined = new JsonObject();
            joined.addProperty("id", s.newId("activityMembers"));
            joined.addProperty("activityId", activity.get("id").getAsString());
            joined.addProperty("memberId", id(r.member));
            joined.addProperty("memberRole", 0);
            joined.addProperty("fleetNo", String.valueOf(fleetNo + 1));
            joined.addProperty("joinNum", joinNum);
            for (String key : new String[]{"userName", "userPhone", "idCard"}) {
                joined.addProperty(key, r.get(key));
            }
            if (!r.get("idCard").isEmpty()) {
                r.member.addProperty("idCard", r.get("idCard"));
            }
            s.list("activityMembers").add(joined);
            return s.reply(s.ok("报名成功", ""));
        });

        // ids: the member's own sign-ups, comma-separated, while sign-up is open
        s.route(APP + "activityMember/delActivityMember.json", r -> {
            List<JsonObject> leaving = new ArrayList<>();
            for (String id : r.get("ids").split(",")) {
                JsonObject joined = s.find("activityMembers", "id", id);
                if (joined == null || !joined.get("memberId").getAsString().equals(id(r.member))) {
                    return s.reply(s.fail("报名记录不存在"));
                }
                JsonObject activity = s.find("clubActivities", "id", joined.get("activityId").getAsString());
                if (activity != null && number(activity, "status") != 0) {
                    return s.reply(s.fail("活动已截止报名，不可取消报名"));
                }
                leaving.add(joined);
            }
            for (JsonObject joined : leaving) {
                s.list("activityMembers").remove(joined);
            }
            return s.reply(s.ok("已退出活动", ""));
        });

        // the activity's comments, newest first
        s.route(APP + "activityComment/appListPage.json", r -> {
            List<JsonObject> comments = new ArrayList<>();
            for (JsonElement element : s.list("activityComments")) {
                JsonObject comment = element.getAsJsonObject();
                if (comment.get("activityId").getAsString().equals(r.get("clubActivity.id"))) {
                    comments.add(comment);
                }
            }
            comments.sort((a, b) -> {
                int byTime = b.get("modifyTime").getAsString().compareTo(a.get("modifyTime").getAsString());
                return byTime != 0 ? byTime : number(b, "id") - number(a, "id");
            });
            JsonArray list = new JsonArray();
            for (JsonObject comment : comments) {
                JsonObject shown = new JsonObject();
                for (String key : new String[]{"id", "content", "type", "modifyTime"}) {
                    shown.add(key, comment.get(key));
                }
                shown.add("member", person(s, comment.get("memberId"), "id", "name", "account", "imgPath"));
                if (comment.has("replyId")) {
                    shown.add("replyMember", person(s, comment.get("replyId"), "name", "account"));
                }
                list.add(shown);
            }
            return s.reply(s.ok(list));
        });

        s.route(APP + "activityComment/saveComment.json", r -> {
            JsonObject activity = s.find("clubActivities", "id", r.get("clubActivity.id"));
            if (activity == null) {
                return s.reply(s.fail("活动不存在"));
            }
            if (joined(s, activity, id(r.member)) == null) {
                return s.reply(s.fail("您不是活动成员，无法评论"));
            }
            if (r.get("content").trim().isEmpty()) {
                return s.reply(s.fail("请输入评论内容"));
            }
            boolean reply = "2".equals(r.get("type"));
            if (reply && s.find("accounts", "id", r.get("replyId")) == null) {
                return s.reply(s.fail("回复的会员不存在"));
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", s.newId("activityComments"));
            comment.addProperty("activityId", activity.get("id").getAsString());
            comment.addProperty("memberId", id(r.member));
            comment.addProperty("type", reply ? 2 : 1);
            if (reply) {
                comment.addProperty("replyId", r.get("replyId"));
            }
            comment.addProperty("content", r.get("content"));
            comment.addProperty("modifyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.list("activityComments").add(comment);
            return s.reply(s.ok("评论成功", ""));
        });

        s.route(APP + "activityComment/deleteComment.json", r -> {
            JsonObject comment = s.find("activityComments", "id", r.get("id"));
            if (comment == null || !comment.get("memberId").getAsString().equals(id(r.member))) {
                return s.reply(s.fail("只能删除自己的评论"));
            }
            s.list("activityComments").remove(comment);
            return s.reply(s.ok("删除成功", ""));
        });

        // the group's notices, newest first
        s.route(APP + "groupNotice/appListPage.json", r -> {
            List<JsonObject> notices = notices(s, r.get("groupNo"));
            notices.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
            JsonArray list = new JsonArray();
            for (JsonObject notice : notices) {
                JsonObject shown = notice.deepCopy();
                shown.remove("readBy");
                list.add(shown);
            }
            return s.reply(s.ok(list));
        });

        s.route(APP + "groupNoticeRead/saveGroupNoticeRead.json", r -> {
            JsonObject notice = s.find("groupNotices", "id", r.get("noticeId"));
            if (notice == null || !notice.get("groupNo").getAsString().equals(r.get("groupNo"))) {
                return s.reply(s.fail("公告不存在"));
            }
            if (!notice.has("readBy")) {
                notice.add("readBy", new JsonArray());
            }
            JsonPrimitive reader = new JsonPrimitive(id(r.member));
            if (!notice.getAsJsonArray("readBy").contains(reader)) {
                notice.getAsJsonArray("readBy").add(reader);
            }
            return s.reply(s.ok(""));
        });

        // how many of the group's notices the member has not read
        s.route(APP + "groupNoticeRead/countNoRead.json", r -> {
            int unread = 0;
            for (JsonObject notice : notices(s, r.get("groupNo"))) {
                if (!notice.has("readBy") || !notice.getAsJsonArray("readBy").contains(new JsonPrimitive(id(r.member)))) {
                    unread++;
                }
            }
            return s.reply(s.ok(String.valueOf(unread)));
        });
    }

    private static String id(JsonObject member) {
        return member.get("id").getAsString();
    }

    private static int number(JsonObject item, String key) {
        try {
            return item.has(key) ? Integer.parseInt(item.get(key).getAsString()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<JsonObject> members(BackendServer s, JsonObject activity) {
        List<JsonObject> members = new ArrayList<>();
        if (activity != null) {
            for (JsonElement element : s.list("activityMembers")) {
                JsonObject joined = element.getAsJsonObject();
                if (joined.get("activityId").getAsString().equals(activity.get("id").getAsString())) {
                    members.add(joined);
                }
            }
        }
        return members;
    }

    /** The member's sign-up for the activity, or null. */
    private static JsonObject joined(BackendServer s, JsonObject activity, String memberId) {
        for (JsonObject joined : members(s, activity)) {
            if (joined.get("memberId").getAsString().equals(memberId)) {
                return joined;
            }
        }
        return null;
    }

    /** The account's given fields, for a member or replyMember object. */
    private static JsonObject person(BackendServer s, JsonElement id, String... keys) {
        JsonObject account = s.find("accounts", "id", id.getAsString());
        JsonObject person = new JsonObject();
        if (account != null) {
            for (String key : keys) {
                person.add(key, account.get(key));
            }
        }
        return person;
    }

    private static JsonObject groupMember(BackendServer s, JsonObject joined, JsonObject account) {
        JsonObject item = new JsonObject();
        item.add("memberRole", joined.get("memberRole"));
        item.add("member", person(s, account.get("id"), "id", "nickName", "account", "imgPath"));
        JsonObject fleet = new JsonObject();
        fleet.add("fleetNo", joined.get("fleetNo"));
        item.add("activityMember", fleet);
        JsonArray cars = CarRoutes.cars(s, account);
        if (cars.size() > 0) {
            JsonObject car = cars.get(0).getAsJsonObject();
            JsonObject memberCar = new JsonObject();
            memberCar.add("carNumber", car.get("carNumber"));
            item.add("memberCar", memberCar);
            if (car.has("status")) {
                JsonObject status = car.getAsJsonObject("status");
                item.add("latitude", status.get("lat"));
                item.add("longitude", status.get("lon"));
                for (String key : Arrays.asList("acc", "online", "speed", "time", "azimuth")) {
                    item.add(key, status.get(key));
                }
            }
        }
        return item;
    }

    private static List<JsonObject> notices(BackendServer s, String groupNo) {
        List<JsonObject> notices = new ArrayList<>();
        for (JsonElement element : s.list("groupNotices")) {
            JsonObject notice = element.getAsJsonObject();
            if (notice.get("groupNo").getAsString().equals(groupNo)) {
                notices.add(notice);
            }
        }
        return notices;
    }
}
