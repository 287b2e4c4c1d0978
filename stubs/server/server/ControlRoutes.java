/*
 * Part of the backend stand-in (see BackendServer): remote car control. Commands sent to the
 * member's device are accepted and recorded in "commandHistory" [{id, memberId, deviceId,
 * commandCode, command {name}, status ("3" done, "2" failed), statuMsg, createTime}], named from
 * the seed's "commands" [{code, name}]; the history list (filtered by commandCodes, newest
 * first: last recorded first, ten a page); the voice keywords "voiceKeywords" [{id, memberId, type, keywords}]; control
 * sharing "controlShares" [{id, memberId, deviceId, endTime}]; position sharing "positionShares"
 * (same shape); device initialisation (sets the car's "initTime"); the car check (score: 100 less
 * 10 for each of the car's "faultCodes" [{code, description}]) and its fault codes. Times are
 * "yyyy-MM-dd HH:mm:ss"; a share time is "day:hour:min:sec".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

class ControlRoutes {
    private static final int PAGE_SIZE = 10;

    static void install(final BackendServer s) {
        s.route("/carapp/command/sendObdCommand.json", r -> {
            if (CarRoutes.car(s, r.member, "dId", r.get("deviceId")) == null) {
                return s.reply(s.fail("设备不存在，不能下发控制指令"));
            }
            JsonObject command = s.find("commands", "code", r.get("commandCode"));
            if (command == null) {
                return s.reply(s.fail("不支持的控制指令"));
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", s.newId("commandHistory"));
            row.addProperty("memberId", r.member.get("id").getAsString());
            row.addProperty("deviceId", r.get("deviceId"));
            row.addProperty("commandCode", r.get("commandCode"));
            JsonObject name = new JsonObject();
            name.addProperty("name", command.get("name").getAsString());
            row.add("command", name);
            row.addProperty("status", "3");
            row.addProperty("statuMsg", "执行成功");
            row.addProperty("createTime", now(0));
            s.list("commandHistory").add(row);
            return s.reply(s.ok("指令下发成功", row.get("id").getAsString()));
        });

        s.route("/carapp/commandHistory/appSelectCommandHistoryList", r -> {
            List<String> codes = Arrays.asList(r.get("commandCodes").split(","));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : mine(s, "commandHistory", r.member)) {
                if (row.get("deviceId").getAsString().equals(r.get("deviceId")) && codes.contains(row.get("commandCode").getAsString())) {
                    rows.add(0, row);
                }
            }
            int page = Math.max(1, Integer.parseInt(r.get("page")));
            JsonArray pageRows = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
                pageRows.add(rows.get(i));
            }
            JsonObject obj = new JsonObject();
            obj.addProperty("tatolPage", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            obj.add("rows", pageRows);
            return s.reply(s.ok(obj));
        });

        s.route("/car/voice/query.json", r -> s.reply(s.ok(keywords(s, r.member, r.get("type")))));

        s.route("/car/voice/queryAllKeywords.json", r -> {
            JsonArray all = new JsonArray();
            mine(s, "voiceKeywords", r.member).forEach(all::add);
            return s.reply(s.ok(all));
        });

        s.route("/car/voice/saveOrUpdate.json", r -> {
            JsonObject item = r.get("id").isEmpty() ? keywords(s, r.member, r.get("type")) : s.find("voiceKeywords", "id", r.get("id"));
            if (item != null && !item.get("memberId").getAsString().equals(r.member.get("id").getAsString())) {
                return s.reply(s.fail("关键字不存在"));
            }
            if (item == null) {
                item = new JsonObject();
                item.addProperty("id", s.newId("voiceKeywords"));
                item.addProperty("memberId", r.member.get("id").getAsString());
                s.list("voiceKeywords").add(item);
            }
            item.addProperty("type", r.get("type"));
            item.addProperty("keywords", r.get("keywords"));
            return s.reply(s.ok("保存成功", item.get("id").getAsString()));
        });

        s.route("/carh5/carShareControlSet/shareControlSet.json", r -> share(s, r, "controlShares"));
        s.route("/carh5/carShareLocation/shareLocationSet.json", r -> share(s, r, "positionShares"));

        s.route("/carh5/carShareControlSet/appSelectShareList.json", r -> {
            JsonArray open = new JsonArray();
            for (JsonObject share : mine(s, "controlShares", r.member)) {
                if (share.get("deviceId").getAsString().equals(r.get("deviceId")) && share.get("endTime").getAsString().compareTo(now(0)) > 0) {
                    open.add(share);
                }
            }
            return s.reply(s.ok(open));
        });

        s.route("/carh5/carShareControlSet/appCloseShareControl.json", r -> {
            for (Iterator<JsonElement> it = s.list("controlShares").iterator(); it.hasNext(); ) {
                JsonObject share = it.next().getAsJsonObject();
                if (share.get("id").getAsString().equals(r.get("id")) && share.get("memberId").equals(r.member.get("id"))) {
                    it.remove();
                    return s.reply(s.ok("已结束分享", ""));
                }
            }
            return s.reply(s.fail("分享不存在"));
        });

        // the page where the share time is chosen: each link carries time=day:hour:min:sec
        s.openRoute("/carh5/carShareLocation/tolocationShare", r -> {
            StringBuilder page = new StringBuilder("<html><body><h3>设置分享时间</h3>");
            for (String[] choice : new String[][]{{"0:1:0:00", "1小时"}, {"0:12:0:00", "12小时"}, {"1:0:0:00", "1天"}}) {
                page.append("<p><a href=\"shareControl?time=").append(choice[0]).append("\">").append(choice[1]).append("</a></p>");
            }
            return new BackendServer.Reply(200, "text/html; charset=utf-8", page.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });

        s.route("/carapp/carInf/deviceInit.json", r -> {
            JsonObject car = CarRoutes.car(s, r.member, "dId", r.get("devId"));
            if (car == null) {
                return s.reply(s.fail("设备不存在"));
            }
            car.addProperty("initTime", now(0));
            return s.reply(s.ok("初始化指令已下发", ""));
        });

        s.route("/carapp/travel/getScanScore", r -> {
            JsonArray faults = faults(s, r);
            if (faults == null) {
                return s.reply(s.fail("设备不存在"));
            }
            JsonObject obj = new JsonObject();
            obj.addProperty("score", Math.max(0, 100 - 10 * faults.size()));
            return s.reply(s.ok(obj));
        });

        s.route("/carapp/travel/getFaultCode.json", r -> {
            JsonArray faults = faults(s, r);
            return s.reply(faults == null ? s.fail("设备不存在") : s.ok(faults));
        });
    }

    /** A share of the member's device until now plus time (day:hour:min:sec); obj {id}. */
    private static BackendServer.Reply share(BackendServer s, BackendServer.Request r, String key) {
        if (CarRoutes.car(s, r.member, "dId", r.get("deviceId")) == null) {
            return s.reply(s.fail("设备不存在"));
        }
        long seconds;
        try {
            String[] part = r.get("time").split(":");
            seconds = ((Long.parseLong(part[0]) * 24 + Long.parseLong(part[1])) * 60 + Long.parseLong(part[2])) * 60 + Long.parseLong(part[3]);
        } catch (RuntimeException e) {
            return s.reply(s.fail("分享时间错误"));
        }
        if (seconds <= 0) {
            return s.reply(s.fail("分享时间错误"));
        }
        JsonObject share = new JsonObject();
        share.addProperty("id", s.newId(key));
        share.addProperty("memberId", r.member.get("id").getAsString());
        share.addProperty("deviceId", r.get("deviceId"));
        share.addProperty("endTime", now(seconds));
        s.list(key).add(share);
        JsonObject obj = new JsonObject();
        obj.addProperty("id", share.get("id").getAsString());
        return s.reply(s.ok(obj));
    }

    /** The fault codes of the member's device, null when it is not the member's. */
    private static JsonArray faults(BackendServer s, BackendServer.Request r) {
        JsonObject car = CarRoutes.car(s, r.member, "dId", r.get("deviceId"));
        if (car == null) {
            return null;
        }
        return car.has("faultCodes") ? car.getAsJsonArray("faultCodes") : new JsonArray();
    }

    /** The member's keywords of the type, or null. */
    private static JsonObject keywords(BackendServer s, JsonObject member, String type) {
        for (JsonObject item : mine(s, "voiceKeywords", member)) {
            if (item.get("type").getAsString().equals(type)) {
                return item;
            }
        }
        return null;
    }

    /** The items of the list that belong to the member. */
    private static List<JsonObject> mine(BackendServer s, String key, JsonObject member) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : s.list(key)) {
            if (element.getAsJsonObject().get("memberId").equals(member.get("id"))) {
                items.add(element.getAsJsonObject());
            }
        }
        return items;
    }

    private static String now(long plusSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + plusSeconds * 1000));
    }
}
