/*
 * Part of the backend stand-in (see BackendServer): the device commands that the Bluetooth key
 * screens send through sendCommonCommand.json (deviceId, commandCode, commandCategory). The
 * server hands each to the member's device and answers with the device's reply, a JSON text, in
 * obj.reply:
 *   OBD-BT-PWD-QRY   the key's pairing password, the car's "blePassword": {"pw":"385216"}
 *   OBD-BT-PWD-UD    the device makes a new password and keeps it: {"pw":"..."}
 *   OBD-BT-PAIR-DEL  the device forgets every phone paired with the key (the car's "blePairs",
 *                    kept by CarRoutes): {"result":0}, or {"result":1} when it holds none
 * A device that is unknown, offline (status.online not 1) or without a key (no bluetoothMac)
 * fails the command. Every command carried out is recorded in "deviceCommands" [{id, memberId,
 * deviceId, commandCode, commandCategory, reply, time}].
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

class BleRoutes {

    private static final Random RANDOM = new Random();

    static void install(final BackendServer s) {
        s.route("/carapp/command/sendCommonCommand.json", r -> {
            JsonObject car = CarRoutes.car(s, r.member, "dId", r.get("deviceId"));
            if (car == null) {
                return s.reply(s.fail("设备不存在"));
            }
            if (!car.has("status") || car.getAsJsonObject("status").get("online").getAsInt() != 1) {
                return s.reply(s.fail("设备不在线"));
            }
            if (!car.has("bluetoothMac") || car.get("bluetoothMac").getAsString().isEmpty()) {
                return s.reply(s.fail("该设备没有蓝牙钥匙"));
            }
            JsonObject reply = new JsonObject();
            String code = r.get("commandCode");
            if ("OBD-BT-PWD-UD".equals(code)) {
                String old = car.has("blePassword") ? car.get("blePassword").getAsString() : "";
                String pw;
                do {
                    pw = String.format("%06d", RANDOM.nextInt(1000000));
                } while (pw.equals(old));
                car.addProperty("blePassword", pw);
            }
            if ("OBD-BT-PWD-QRY".equals(code) || "OBD-BT-PWD-UD".equals(code)) {
                reply.addProperty("pw", car.has("blePassword") ? car.get("blePassword").getAsString() : "");
            } else if ("OBD-BT-PAIR-DEL".equals(code)) {
                boolean paired = car.has("blePairs") && car.getAsJsonArray("blePairs").size() > 0;
                car.add("blePairs", new JsonArray());
                reply.addProperty("result", paired ? 0 : 1);
            } else {
                return s.reply(s.fail("设备不支持该命令"));
            }
            JsonObject command = new JsonObject();
            command.addProperty("id", s.newId("deviceCommands"));
            command.addProperty("memberId", r.member.get("id").getAsString());
            command.addProperty("deviceId", r.get("deviceId"));
            command.addProperty("commandCode", code);
            command.addProperty("commandCategory", r.get("commandCategory"));
            command.addProperty("reply", reply.toString());
            command.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.list("deviceCommands").add(command);
            JsonObject obj = new JsonObject();
            obj.addProperty("reply", reply.toString());
            return s.reply(s.ok(obj));
        });
    }
}
