/*
 * Part of the backend stand-in (see BackendServer): the paths that several parts of the app share,
 * on the seed's "cars" [{id, memberId, carNumber, dId, cpId, cpName, cxId, cxName, cxgId, cxgName,
 * logoPath, bluetoothMac, serialNo, device {categoryId, controller}, status {the car's current
 * status: lat, lon, azimuth, speed, acc, online, onlineText, time, door, ...}, card {days, endTime},
 * blePairs [imei]}]: the member's cars and default car, the server's timestamp, the car's status
 * (signed: sign = MD5(deviceId + timestamp + the seed's "signKey")), the flow card, the Bluetooth
 * pairing record, and the member's security info ("security" {serialNo, question, answer}).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class CarRoutes {

    static void install(final BackendServer s) {
        s.route("/carapp/carInf/queryCarInf", r -> s.reply(s.ok(cars(s, r.member))));

        s.route("/insureapp/carInf/appUpdateDefaultCar", r -> {
            JsonObject car = car(s, r.member, "id", r.get("id"));
            if (car == null) {
                return s.reply(s.fail("车辆不存在"));
            }
            r.member.addProperty("defaultCarId", car.get("id").getAsString());
            return s.reply(s.ok(""));
        });

        s.route("/carapp/command/getTimestamp.json", r -> s.reply(s.ok(String.valueOf(System.currentTimeMillis()))));

        s.route("/carapp/travel/queryCarCurrentStatus.json", r -> {
            String deviceId = r.get("deviceId");
            if (!md5(deviceId + r.get("timestamp") + s.data.get("signKey").getAsString()).equals(r.get("sign"))) {
                return s.reply(s.fail("签名错误"));
            }
            JsonObject car = car(s, r.member, "dId", deviceId);
            if (car == null || !car.has("status")) {
                return s.reply(s.fail("设备不存在"));
            }
            return s.reply(s.ok(car.get("status")));
        });

        // the device's flow card; obj is null when it has none
        s.route("/carapp/card/cardInfo", r -> {
            JsonObject car = car(s, r.member, "dId", r.get("deviceId"));
            return s.reply(s.ok(car == null || !car.has("card") ? null : car.get("card")));
        });

        s.route("/carapp/carInf/saveBluetoothPairInfo.json", r -> {
            JsonObject car = car(s, r.member, "dId", r.get("devId"));
            if (car == null) {
                return s.reply(s.fail("设备不存在"));
            }
            if (!car.has("blePairs")) {
                car.add("blePairs", new JsonArray());
            }
            JsonPrimitive imei = new JsonPrimitive(r.get("imei"));
            if (!car.getAsJsonArray("blePairs").contains(imei)) {
                car.getAsJsonArray("blePairs").add(imei);
            }
            return s.reply(s.ok("true"));
        });

        // "true" when this phone (imei) has paired with the device's key
        s.route("/carapp/carInf/getBluetoothPairStatus.json", r -> {
            JsonObject car = car(s, r.member, "dId", r.get("devId"));
            boolean paired = car != null && car.has("blePairs")
                    && car.getAsJsonArray("blePairs").contains(new JsonPrimitive(r.get("imei")));
            return s.reply(s.ok(String.valueOf(paired)));
        });

        // obj is null while the member has set none
        s.route("/shopapp/member/getSecurityInfo", r -> s.reply(s.ok(r.member.get("security"))));
    }

    /** The member's cars, the default one first. */
    static JsonArray cars(BackendServer s, JsonObject member) {
        JsonArray cars = new JsonArray();
        String defaultId = member.has("defaultCarId") ? member.get("defaultCarId").getAsString() : "";
        for (JsonElement element : s.list("cars")) {
            JsonObject car = element.getAsJsonObject();
            if (car.get("memberId").getAsString().equals(member.get("id").getAsString())) {
                if (car.get("id").getAsString().equals(defaultId)) {
                    JsonArray first = new JsonArray();
                    first.add(car);
                    first.addAll(cars);
                    cars = first;
                } else {
                    cars.add(car);
                }
            }
        }
        return cars;
    }

    /** The member's car whose field equals value, or null. */
    static JsonObject car(BackendServer s, JsonObject member, String field, String value) {
        for (JsonElement element : cars(s, member)) {
            JsonObject car = element.getAsJsonObject();
            if (car.has(field) && car.get(field).getAsString().equals(value)) {
                return car;
            }
        }
        return null;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
