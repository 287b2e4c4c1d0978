/*
 * Part of the backend stand-in (see BackendServer): the car's electronic fences and the car's
 * driving permit. (The car's signed status is CarRoutes'.)
 * Seed keys: "fences" [{id, deviceId, authorId, name, rangeIn, rangeOut, radius, lon, lat}]
 * (rangeIn/rangeOut 1: alarm on entering/leaving; radius in metres), and "drivingPermits"
 * [{id, memberId, carNumber, carOwner, carIdentificationNum, engineNumber, registerDate,
 * examineDate, expireDate}].
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class MapRoutes {
    private static final String FENCE = "/carapp/electronpen/";
    private static final String PERMIT = "/papersapp/drivingPermit/";
    private static final String[] PERMIT_FIELDS = {"carOwner", "carIdentificationNum", "engineNumber",
            "registerDate", "examineDate", "expireDate"};

    static void install(final BackendServer s) {
        // the fences of the member's device, as an array
        s.route(FENCE + "appShowElectronPen", r -> {
            if (CarRoutes.car(s, r.member, "dId", r.get("deviceId")) == null) {
                return s.reply(s.fail("设备不存在"));
            }
            JsonArray fences = new JsonArray();
            for (JsonElement fence : s.list("fences")) {
                if (fence.getAsJsonObject().get("deviceId").getAsString().equals(r.get("deviceId"))) {
                    fences.add(fence);
                }
            }
            return s.reply(s.ok(fences));
        });

        s.route(FENCE + "appAddElectronPen", r -> {
            if (CarRoutes.car(s, r.member, "dId", r.get("deviceId")) == null) {
                return s.reply(s.fail("设备不存在"));
            }
            if (r.get("name").isEmpty()) {
                return s.reply(s.fail("围栏名称不能为空"));
            }
            JsonObject fence = new JsonObject();
            fence.addProperty("id", s.newId("fences"));
            fence.addProperty("deviceId", r.get("deviceId"));
            fence.addProperty("authorId", r.member.get("id").getAsString());
            fence.addProperty("name", r.get("name"));
            fence.addProperty("rangeIn", Integer.parseInt(r.get("rangeIn")));
            fence.addProperty("rangeOut", Integer.parseInt(r.get("rangeOut")));
            fence.addProperty("radius", Integer.parseInt(r.get("radius")));
            fence.addProperty("lon", Double.parseDouble(r.get("lon")));
            fence.addProperty("lat", Double.parseDouble(r.get("lat")));
            s.list("fences").add(fence);
            return s.reply(s.ok("添加成功", ""));
        });

        // the call names no fence: every fence of the device goes
        s.route(FENCE + "appDelElectronPen", r -> {
            if (CarRoutes.car(s, r.member, "dId", r.get("deviceId")) == null) {
                return s.reply(s.fail("设备不存在"));
            }
            JsonArray fences = s.list("fences");
            for (int i = fences.size() - 1; i >= 0; i--) {
                if (fences.get(i).getAsJsonObject().get("deviceId").getAsString().equals(r.get("deviceId"))) {
                    fences.remove(i);
                }
            }
            return s.reply(s.ok("删除成功", ""));
        });

        // the member's permit for the car, {} while there is none
        s.route(PERMIT + "select.json", r -> {
            JsonObject permit = permit(s, r.member, r.get("carNumber"));
            return s.reply(s.ok(permit == null ? new JsonObject() : permit));
        });

        s.route(PERMIT + "addOrUpdate.json", r -> {
            if (CarRoutes.car(s, r.member, "carNumber", r.get("carNumber")) == null) {
                return s.reply(s.fail("车辆不存在"));
            }
            // an id names the record to update; with none, a record is added
            JsonObject permit = s.find("drivingPermits", "id", r.get("id"));
            if (r.get("id").isEmpty()) {
                permit = new JsonObject();
                permit.addProperty("id", s.newId("drivingPermits"));
                permit.addProperty("memberId", r.member.get("id").getAsString());
                permit.addProperty("carNumber", r.get("carNumber"));
                s.list("drivingPermits").add(permit);
            } else if (permit == null || !permit.get("memberId").getAsString().equals(r.member.get("id").getAsString())) {
                return s.reply(s.fail("行驶证信息不存在"));
            }
            for (String field : PERMIT_FIELDS) {
                permit.addProperty(field, r.get(field));
            }
            return s.reply(s.ok("保存成功", ""));
        });
    }

    private static JsonObject permit(BackendServer s, JsonObject member, String carNumber) {
        for (JsonElement element : s.list("drivingPermits")) {
            JsonObject permit = element.getAsJsonObject();
            if (permit.get("memberId").getAsString().equals(member.get("id").getAsString())
                    && permit.get("carNumber").getAsString().equals(carNumber)) {
                return permit;
            }
        }
        return null;
    }
}
