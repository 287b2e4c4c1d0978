/*
 * Part of the backend stand-in (see BackendServer): the home screen and the screens it opens.
 * Seed keys: "banners" [{id, positionId, name, imgPath}]; "articles" [{id, infName, infImageOne,
 * penName, pubTime, readNum, likeNum, infContentUrl, likes: [memberId]}], newest first;
 * "msgCategories" [{id, orgId, name}]; "messages" [{id, memberId, categoryId, content,
 * createTime}], newest first; "maintainItems" [{id, carId, name, periodNo, intervalMil, flag}];
 * "friends" [{id, memberId, friendId, createTime}]; "topics" [{id, memberId, topicContent,
 * createTime, likeNum, commentNum}], newest first.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class HomeRoutes {
    private static final int ARTICLE_PAGE_SIZE = 10;

    static void install(final BackendServer s) {
        s.route("/shopapp/adPosition/getAdPosition.json", r -> {
            JsonArray ads = new JsonArray();
            for (JsonObject banner : items(s, "banners", "positionId", r.get("id"))) {
                ads.add(pick(banner, "id", "name", "imgPath"));
            }
            return s.reply(s.ok(ads));
        });

        // likeState "1" where this member has liked the article
        s.route("/socialApp/information/listPage.json", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement element : s.list("articles")) {
                JsonObject article = element.getAsJsonObject().deepCopy();
                JsonElement likes = article.remove("likes");
                boolean liked = likes != null && likes.getAsJsonArray().contains(r.member.get("id"));
                article.addProperty("likeState", liked ? "1" : "0");
                rows.add(article);
            }
            return s.reply(s.ok(page(rows, number(r.get("page"), 1), ARTICLE_PAGE_SIZE)));
        });

        // type 1 likes (obj: the new like count), type 2 records a read (obj: the new read count)
        s.route("/socialApp/information/infoLikeOrRead.json", r -> {
            JsonObject article = s.find("articles", "id", r.get("infoId"));
            if (article == null) {
                return s.reply(s.fail("资讯不存在"));
            }
            if ("2".equals(r.get("type"))) {
                article.addProperty("readNum", article.get("readNum").getAsInt() + 1);
                return s.reply(s.ok(article.get("readNum").getAsString()));
            }
            if (!"1".equals(r.get("type"))) {
                return s.reply(s.fail("参数错误"));
            }
            if (!article.has("likes")) {
                article.add("likes", new JsonArray());
            }
            JsonArray likes = article.getAsJsonArray("likes");
            if (likes.contains(r.member.get("id"))) {
                return s.reply(s.fail("已点赞！"));
            }
            likes.add(r.member.get("id"));
            article.addProperty("likeNum", article.get("likeNum").getAsInt() + 1);
            return s.reply(s.ok(article.get("likeNum").getAsString()));
        });

        s.route("/sysapp/appMessage/queryOrgMesCategory.json", r -> {
            JsonArray categories = new JsonArray();
            for (JsonObject category : items(s, "msgCategories", "orgId", r.get("orgId"))) {
                categories.add(pick(category, "id", "name"));
            }
            return s.reply(s.ok(categories));
        });

        s.route("/sysapp/appMessage/queryMemMessage.json", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject message : items(s, "messages", "memberId", r.member.get("id").getAsString())) {
                if (message.get("categoryId").getAsString().equals(r.get("categoryId"))) {
                    rows.add(pick(message, "id", "content", "createTime"));
                }
            }
            return s.reply(s.ok(page(rows, number(r.get("page"), 1), number(r.get("pageSize"), 20))));
        });

        s.route("/shopapp/member/deleteMessageHistory", r -> s.reply(
                deleteMessages(s, r.member, Arrays.asList(r.get("id"))) ? s.ok("") : s.fail("消息不存在")));

        // ids: "3,7," (a comma after each)
        s.route("/shopapp/member/deleteMessageHistoryList", r -> s.reply(
                deleteMessages(s, r.member, Arrays.asList(r.get("ids").split(","))) ? s.ok("") : s.fail("消息不存在")));

        s.route("/carapp/maintainManual/appLoadMaintainManual", r -> {
            if (CarRoutes.car(s, r.member, "id", r.get("carId")) == null) {
                return s.reply(s.fail("车辆不存在"));
            }
            JsonArray manual = new JsonArray();
            for (JsonObject item : items(s, "maintainItems", "carId", r.get("carId"))) {
                manual.add(pick(item, "id", "name", "periodNo", "intervalMil", "flag"));
            }
            return s.reply(s.ok(manual));
        });

        // marks one item of the car's manual done (flag 1) or not (flag 0)
        s.route("/carapp/maintainManual/appPeriodCheck", r -> {
            for (JsonObject item : items(s, "maintainItems", "carId", r.get("carId"))) {
                if (item.get("id").getAsString().equals(r.get("maintainId"))
                        && CarRoutes.car(s, r.member, "id", r.get("carId")) != null) {
                    item.addProperty("flag", "1".equals(r.get("flag")) ? "1" : "0");
                    return s.reply(s.ok(""));
                }
            }
            return s.reply(s.fail("保养项目不存在"));
        });

        // each friend with both members' names and the friend's first car
        s.route("/easemobapp/friend/appFriendList", r -> {
            JsonArray friends = new JsonArray();
            for (JsonObject link : items(s, "friends", "memberId", r.member.get("id").getAsString())) {
                JsonObject friend = s.find("accounts", "id", link.get("friendId").getAsString());
                JsonObject entry = pick(link, "id", "createTime");
                entry.add("self", pick(r.member, "id", "nickName", "account"));
                entry.add("friend", pick(friend, "id", "nickName", "account"));
                JsonArray cars = CarRoutes.cars(s, friend);
                if (cars.size() > 0) {
                    entry.add("carNumber", cars.get(0).getAsJsonObject().get("carNumber"));
                    entry.add("logoPath", cars.get(0).getAsJsonObject().get("logoPath"));
                }
                friends.add(entry);
            }
            return s.reply(s.ok(friends));
        });

        s.route("/socialApp/topic/listPage.json", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement element : s.list("topics")) {
                JsonObject topic = element.getAsJsonObject().deepCopy();
                JsonObject author = s.find("accounts", "id", topic.get("memberId").getAsString());
                topic.add("nickName", author.get("nickName"));
                rows.add(topic);
            }
            return s.reply(s.ok(page(rows, number(r.get("page"), 1), number(r.get("pageSize"), 20))));
        });
    }

    /** The items of the list whose field equals value. */
    private static List<JsonObject> items(BackendServer s, String key, String field, String value) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : s.list(key)) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(field) && item.get(field).getAsString().equals(value)) {
                items.add(item);
            }
        }
        return items;
    }

    /** A copy of the fields of item that it has. */
    private static JsonObject pick(JsonObject item, String... fields) {
        JsonObject copy = new JsonObject();
        for (String field : fields) {
            if (item.has(field)) {
                copy.add(field, item.get(field));
            }
        }
        return copy;
    }

    /** One page (from 1) of rows: {total, rows}. */
    private static JsonObject page(JsonArray rows, int page, int size) {
        JsonArray part = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) {
            part.add(rows.get(i));
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("total", rows.size());
        obj.add("rows", part);
        return obj;
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Deletes the member's messages of these ids; false when one of them is not the member's. */
    private static boolean deleteMessages(BackendServer s, JsonObject member, List<String> ids) {
        List<JsonObject> mine = items(s, "messages", "memberId", member.get("id").getAsString());
        List<JsonObject> found = new ArrayList<>();
        for (String id : ids) {
            JsonObject message = null;
            for (JsonObject candidate : mine) {
                if (candidate.get("id").getAsString().equals(id.trim())) {
                    message = candidate;
                }
            }
            if (message == null && !id.trim().isEmpty()) {
                return false;
            }
            if (message != null) {
                found.add(message);
            }
        }
        if (found.isEmpty()) {
            return false;
        }
        for (JsonObject message : found) {
            s.list("messages").remove(message);
        }
        return true;
    }
}
