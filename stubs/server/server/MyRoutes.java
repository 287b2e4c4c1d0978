/*
 * Part of the backend stand-in (see BackendServer): the "my" page. Personal info and head picture,
 * club status and certification, the card functions, the security password and question, adding
 * and deleting cars, car models and plate provinces, delivery addresses, points (account, tasks,
 * daily sign-in, records), flow packages and their orders. Paying is a billing service: its
 * stand-in answers unpaid.
 * Seed keys: accounts[].{point, tasksDone [task id], securityPwd, security {serialNo, question,
 * answer}}, cars[].cardFunctions, "carModels" [{id, name, type 1 brand | 2 series | 3 model,
 * parentId, logoPath}], "plateProvinces" [name], "addresses" [{id, memberId, name, phone, province,
 * city, region, address, isDef}], "pointTasks" [{id, name, point}], "signPoint", "pointRecords"
 * [{id, memberId, pointType 0 in | 1 out, point, remark, createTime}], "flowPackages" [{id, name,
 * price, remark}], "orders", "clubs", "uploads" (made by requests).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

class MyRoutes {
    private static final int PAGE_SIZE = 10;

    static void install(final BackendServer s) {
        s.route("/sysapp/member/queryMemberData.json", r -> {
            JsonObject info = new JsonObject();
            for (String key : new String[]{"name", "nickName", "phone", "imgPath", "email", "sex", "clubStatus"}) {
                info.add(key, r.member.get(key));
            }
            return s.reply(s.ok(info));
        });

        s.route("/sysapp/member/updMember.json", r -> {
            if (r.get("nickName").isEmpty() || r.get("phone").isEmpty() || !r.get("sex").matches("[01]")) {
                return s.reply(s.fail("昵称、手机号和性别不能为空"));
            }
            for (String key : new String[]{"name", "nickName", "phone", "email"}) {
                r.member.addProperty(key, r.get(key));
            }
            r.member.addProperty("sex", Integer.parseInt(r.get("sex")));
            return s.reply(s.ok("修改成功", ""));
        });

        s.route("/sysapp/member/upLoadImg", r -> {
            String path = upload(s, r, "upload/header/" + r.member.get("id").getAsString() + "_");
            if (path == null) {
                return s.reply(s.fail("请选择图片"));
            }
            r.member.addProperty("imgPath", path);
            return s.reply(s.ok(path));
        });

        s.route("/selfDrivingapp/clubMember/queryJoinClubStatus.json", r -> {
            JsonObject status = new JsonObject();
            status.add("status", r.member.get("clubStatus"));
            return s.reply(s.ok(status));
        });

        s.route("/selfDrivingapp/club/queryClub.json", r -> s.reply(s.ok(s.find("clubs", "memberId", id(r.member)))));

        s.route("/selfDrivingapp/club/uploadClubImg.json", r -> {
            String path = upload(s, r, "upload/club/");
            return s.reply(path == null ? s.fail("请选择图片") : s.ok(path));
        });

        s.route("/selfDrivingapp/club/saveClub.json", r -> {
            JsonObject club = s.find("clubs", "memberId", id(r.member));
            if (club == null) {
                club = new JsonObject();
                club.addProperty("id", s.newId("clubs"));
                club.addProperty("memberId", id(r.member));
                s.list("clubs").add(club);
            }
            for (String key : new String[]{"name", "headPortrait", "introduction", "telephone", "type",
                    "enterpriseName", "enterpriseCode", "legalPerson", "photo"}) {
                club.addProperty(key, r.get(key));
            }
            club.addProperty("status", "0");
            return s.reply(s.ok("提交成功，请等待审核", ""));
        });

        // obj is null when the device's card has no functions on record
        s.route("/carapp/cardFunction/appGetCardFunctions", r -> {
            JsonObject car = CarRoutes.car(s, r.member, "dId", r.get("deviceId"));
            if (car == null || !car.has("cardFunctions")) {
                return s.reply(s.ok(null));
            }
            JsonObject functions = new JsonObject();
            functions.add("cardFunctions", car.get("cardFunctions"));
            return s.reply(s.ok(functions));
        });

        // once set, a change needs the old security password or the old answer
        s.route("/shopapp/member/setSecurityInfo", r -> {
            JsonObject security = r.member.has("security") && !r.member.get("security").isJsonNull()
                    ? r.member.getAsJsonObject("security") : null;
            if (security != null) {
                String oldPassword = r.get("oldPassword");
                String oldAnswer = r.get("oldAnswer");
                if (!(!oldPassword.isEmpty() && oldPassword.equals(text(r.member, "securityPwd")))
                        && !(!oldAnswer.isEmpty() && oldAnswer.equals(text(security, "answer")))) {
                    return s.reply(s.fail("原安全密码或密保答案错误"));
                }
            } else if (r.get("securityPwd").isEmpty() || r.get("question").isEmpty() || r.get("answer").isEmpty()) {
                return s.reply(s.fail("请设置安全密码和密保问题"));
            } else {
                security = new JsonObject();
                r.member.add("security", security);
            }
            for (String key : new String[]{"question", "answer", "serialNo"}) {
                if (!r.get(key).isEmpty()) {
                    security.addProperty(key, r.get(key));
                }
            }
            if (!r.get("securityPwd").isEmpty()) {
                r.member.addProperty("securityPwd", r.get("securityPwd"));
            }
            return s.reply(s.ok(""));
        });

        s.route("/shopapp/member/checkSecurityPwd", r -> s.reply(!text(r.member, "securityPwd").isEmpty()
                && text(r.member, "securityPwd").equals(r.get("securityPwd")) ? s.ok("") : s.fail("安全密码错误")));

        s.route("/carapp/carInf/addCar", r -> addCar(s, r));

        s.route("/carapp/carInf/delCar", r -> {
            for (Iterator<JsonElement> it = s.list("cars").iterator(); it.hasNext(); ) {
                JsonObject car = it.next().getAsJsonObject();
                if (id(r.member).equals(text(car, "memberId")) && r.get("carNumber").equals(text(car, "carNumber"))) {
                    it.remove();
                    if (text(car, "id").equals(text(r.member, "defaultCarId"))) {
                        r.member.remove("defaultCarId");
                    }
                    return s.reply(s.ok("删除成功", ""));
                }
            }
            return s.reply(s.fail("车辆不存在"));
        });

        s.route("/carapp/carModel/queryCarModel", r -> {
            JsonArray models = new JsonArray();
            for (JsonElement element : s.list("carModels")) {
                JsonObject model = element.getAsJsonObject();
                if (r.get("type").equals(text(model, "type")) && r.get("id").equals(text(model, "parentId"))) {
                    models.add(model);
                }
            }
            return s.reply(s.ok(models));
        });

        s.openRoute("/loadChePaiCodeList.do", r -> s.reply(s.ok(s.list("plateProvinces"))));

        installAddresses(s);
        installPoints(s);

        s.route("/carapp/card/appLoadPrepaidCard", r -> CarRoutes.car(s, r.member, "dId", r.get("id")) == null
                ? s.reply(s.fail("设备不存在")) : s.reply(s.ok(s.list("flowPackages"))));

        s.route("/order/orderHandle/saveOrder.json", r -> {
            JsonObject order = new JsonObject();
            order.addProperty("id", s.newId("orders"));
            order.addProperty("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + order.get("id").getAsString());
            order.addProperty("memberId", id(r.member));
            for (String key : new String[]{"bizType", "totalPrice", "payType", "extra"}) {
                order.addProperty(key, r.get(key));
            }
            order.addProperty("status", "unpaid");
            s.list("orders").add(order);
            return s.reply(s.ok(order.get("orderNo").getAsString()));
        });

        // the billing stand-in: every payment stays unpaid
        s.route("/order/orderHandle/payOrder.json", r -> s.reply(s.find("orders", "orderNo", r.get("orderNo")) == null
                ? s.fail("订单不存在") : s.fail("支付未完成，订单未付款")));
    }

    private static BackendServer.Reply addCar(BackendServer s, BackendServer.Request r) {
        String number = r.get("carNumber");
        if (number.isEmpty()) {
            return s.reply(s.fail("车牌号不能为空"));
        }
        if (s.find("cars", "carNumber", number) != null) {
            return s.reply(s.fail("该车牌已添加"));
        }
        if (!r.get("dId").isEmpty() && s.find("cars", "dId", r.get("dId")) != null) {
            return s.reply(s.fail("该设备已绑定其他车辆"));
        }
        JsonObject model = s.find("carModels", "id", r.get("carModel.id"));
        JsonObject series = model == null ? null : s.find("carModels", "id", text(model, "parentId"));
        JsonObject brand = series == null ? null : s.find("carModels", "id", text(series, "parentId"));
        if (brand == null) {
            return s.reply(s.fail("车型不存在"));
        }
        JsonObject car = new JsonObject();
        car.addProperty("id", s.newId("cars"));
        car.addProperty("memberId", id(r.member));
        car.addProperty("carNumber", number);
        car.addProperty("dId", r.get("dId"));
        car.addProperty("serialNo", r.get("serialNo"));
        String[][] levels = {{"cp", text(brand, "id"), text(brand, "name")}, {"cx", text(series, "id"), text(series, "name")},
                {"cxg", text(model, "id"), text(model, "name")}};
        for (String[] level : levels) {
            car.addProperty(level[0] + "Id", level[1]);
            car.addProperty(level[0] + "Name", level[2]);
        }
        car.addProperty("logoPath", text(brand, "logoPath"));
        s.list("cars").add(car);
        return s.reply(s.ok("添加成功", ""));
    }

    private static void installAddresses(final BackendServer s) {
        final String base = "/shopapp/address/";
        s.route(base + "getlist.json", r -> s.reply(s.ok(mine(s, "addresses", r.member))));

        s.route(base + "insert.json", r -> {
            JsonObject address = new JsonObject();
            address.addProperty("id", s.newId("addresses"));
            address.addProperty("memberId", id(r.member));
            s.list("addresses").add(address);
            return s.reply(saveAddress(s, r, address));
        });

        s.route(base + "update.json", r -> {
            JsonObject address = address(s, r);
            return s.reply(address == null ? s.fail("地址不存在") : saveAddress(s, r, address));
        });

        s.route(base + "delete.json", r -> {
            int deleted = 0;
            for (String id : r.get("ids").split(",")) {
                JsonObject address = mineById(s, "addresses", r.member, id);
                if (address != null && s.list("addresses").remove(address)) {
                    deleted++;
                }
            }
            return s.reply(deleted == 0 ? s.fail("地址不存在") : s.ok("删除成功", ""));
        });

        s.route(base + "updateIsdef.json", r -> {
            JsonObject address = address(s, r);
            if (address == null) {
                return s.reply(s.fail("地址不存在"));
            }
            makeDefault(s, r.member, address);
            return s.reply(s.ok(""));
        });
    }

    private static JsonObject address(BackendServer s, BackendServer.Request r) {
        return mineById(s, "addresses", r.member, r.get("id"));
    }

    private static JsonObject saveAddress(BackendServer s, BackendServer.Request r, JsonObject address) {
        for (String key : new String[]{"name", "phone", "province", "city", "region", "address"}) {
            address.addProperty(key, r.get(key));
        }
        address.addProperty("isDef", 0);
        if ("1".equals(r.get("isDef"))) {
            makeDefault(s, r.member, address);
        }
        return s.ok("保存成功", "");
    }

    private static void makeDefault(BackendServer s, JsonObject member, JsonObject address) {
        for (JsonElement element : mine(s, "addresses", member)) {
            element.getAsJsonObject().addProperty("isDef", element.equals(address) ? 1 : 0);
        }
        address.addProperty("isDef", 1);
    }

    private static void installPoints(final BackendServer s) {
        s.route("/pointapp/pointAccount/selectPointAccount.json", r -> {
            JsonObject account = new JsonObject();
            account.addProperty("point", r.member.has("point") ? r.member.get("point").getAsInt() : 0);
            return s.reply(s.ok(account));
        });

        s.route("/papersapp/idCardInfo/checkAll.json", r -> {
            JsonObject status = new JsonObject();
            status.addProperty("sign", signedToday(s, r.member) ? 1 : 0);
            JsonArray done = r.member.has("tasksDone") ? r.member.getAsJsonArray("tasksDone") : new JsonArray();
            JsonArray tasks = new JsonArray();
            for (JsonElement element : s.list("pointTasks")) {
                JsonObject task = element.getAsJsonObject().deepCopy();
                task.addProperty("status", done.contains(task.get("id")) ? 1 : 0);
                tasks.add(task);
            }
            status.add("tasks", tasks);
            return s.reply(s.ok(status));
        });

        s.route("/pointapp/point/dailyAttendance.json", r -> {
            if (signedToday(s, r.member)) {
                return s.reply(s.fail("今日已签到"));
            }
            int point = s.data.get("signPoint").getAsInt();
            JsonObject record = new JsonObject();
            record.addProperty("id", s.newId("pointRecords"));
            record.addProperty("memberId", id(r.member));
            record.addProperty("pointType", 0);
            record.addProperty("point", point);
            record.addProperty("remark", "每日签到");
            record.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.list("pointRecords").add(record);
            r.member.addProperty("point", (r.member.has("point") ? r.member.get("point").getAsInt() : 0) + point);
            return s.reply(s.ok("签到成功，积分+" + point, ""));
        });

        // newest first, PAGE_SIZE a page, pages from 1
        s.route("/pointapp/pointRecord/listPointRecord.json", r -> {
            JsonArray records = new JsonArray();
            for (JsonElement element : mine(s, "pointRecords", r.member)) {
                if (r.get("pointType").equals(text(element.getAsJsonObject(), "pointType"))) {
                    records.add(element);
                }
            }
            JsonArray page = new JsonArray();
            int from = (Integer.parseInt(r.get("page")) - 1) * PAGE_SIZE;
            for (int i = records.size() - 1 - from; i >= 0 && i > records.size() - 1 - from - PAGE_SIZE; i--) {
                page.add(records.get(i));
            }
            return s.reply(s.ok(page));
        });
    }

    private static boolean signedToday(BackendServer s, JsonObject member) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (JsonElement element : mine(s, "pointRecords", member)) {
            JsonObject record = element.getAsJsonObject();
            if ("每日签到".equals(text(record, "remark")) && text(record, "createTime").startsWith(today)) {
                return true;
            }
        }
        return false;
    }

    /** Keeps the request's file under a new path beginning with prefix; null when none came. */
    private static String upload(BackendServer s, BackendServer.Request r, String prefix) {
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) {
            return null;
        }
        JsonObject upload = new JsonObject();
        upload.addProperty("id", s.newId("uploads"));
        upload.addProperty("path", prefix + System.currentTimeMillis() + ".jpg");
        upload.addProperty("size", file.length);
        s.list("uploads").add(upload);
        return upload.get("path").getAsString();
    }

    private static JsonArray mine(BackendServer s, String key, JsonObject member) {
        JsonArray items = new JsonArray();
        for (JsonElement element : s.list(key)) {
            if (id(member).equals(text(element.getAsJsonObject(), "memberId"))) {
                items.add(element);
            }
        }
        return items;
    }

    private static JsonObject mineById(BackendServer s, String key, JsonObject member, String id) {
        for (JsonElement element : mine(s, key, member)) {
            if (id.equals(text(element.getAsJsonObject(), "id"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String id(JsonObject member) {
        return member.get("id").getAsString();
    }

    private static String text(JsonObject item, String key) {
        return item.has(key) && !item.get(key).isJsonNull() ? item.get(key).getAsString() : "";
    }
}
