/*
 * Part of the backend stand-in (see BackendServer): accounts (SMS codes, registration, login,
 * passwords, third-party sign-in, IM registration) and the app-version file.
 * Seed keys: "accounts" [{id, account, password, nickName, name, phone, imgPath, email, sex,
 * clubStatus, orgId, huanxin, thirdparty: [{id, type}]}], "appVersion" {versionCode, content,
 * downloadUrl}.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


class AccountRoutes {
    private static final String REGISTER = "/sysapp/appRegister/";

    static void install(final BackendServer s) {
        s.openRoute(REGISTER + "smsValdate.json", r -> s.reply(s.ok("发送成功", s.smsCode(r.get("tele")))));

        // success when the number is free to register
        s.openRoute(REGISTER + "checkAccount.json", r -> s.reply(s.find("accounts", "account", r.get("account")) == null
                ? s.ok("手机号可以注册", "") : s.fail("该手机号已注册")));

        s.openRoute(REGISTER + "insert.json", r -> {
            String account = r.get("account");
            if (account.isEmpty() || r.get("password").isEmpty()) {
                return s.reply(s.fail("手机号和密码不能为空"));
            }
            if (s.find("accounts", "account", account) != null) {
                return s.reply(s.fail("该手机号已注册"));
            }
            JsonObject member = new JsonObject();
            member.addProperty("id", s.newId("accounts"));
            member.addProperty("account", account);
            member.addProperty("password", r.get("password"));
            member.addProperty("phone", account);
            member.addProperty("nickName", account);
            member.addProperty("orgId", r.get("org.id"));
            member.addProperty("huanxin", account);
            s.list("accounts").add(member);
            return s.reply(s.ok("注册成功", ""));
        });

        s.openRoute("/sysapp/applogin/memberByAppType.json", r -> {
            JsonObject member = s.find("accounts", "account", r.get("account"));
            if (member == null) {
                return s.reply(s.fail("账号不存在"));
            }
            if (!member.get("password").getAsString().equals(r.get("password"))) {
                return s.reply(s.fail("密码错误"));
            }
            return s.reply(s.ok(loginInfo(s, member)));
        });

        s.openRoute(REGISTER + "forgetPwd.json", r -> s.reply(s.find("accounts", "account", r.get("phone")) == null
                ? s.fail("手机号未注册") : s.ok("发送成功", s.smsCode(r.get("phone")))));

        s.openRoute(REGISTER + "updatePwd.json", r -> {
            JsonObject member = s.find("accounts", "account", r.get("account"));
            if (member == null) {
                return s.reply(s.fail("账号不存在"));
            }
            if (r.get("password").isEmpty()) {
                return s.reply(s.fail("密码不能为空"));
            }
            member.addProperty("password", r.get("password"));
            return s.reply(s.ok(""));
        });

        // the account a QQ or WeChat id is bound to; an empty obj when it is bound to none
        s.openRoute(REGISTER + "queryMemberByThirdAndAppType.json", r -> {
            JsonObject member = boundTo(s, r.get("thirdpartyId"), r.get("thirdpartyType"));
            return s.reply(s.ok(member == null ? new JsonObject() : loginInfo(s, member)));
        });

        s.openRoute(REGISTER + "bindingThirdByAppType.json", r -> {
            JsonObject member = s.find("accounts", "account", r.get("account"));
            if (member == null || !member.get("password").getAsString().equals(r.get("password"))) {
                return s.reply(s.fail("账号或密码错误"));
            }
            JsonObject third = new JsonObject();
            third.addProperty("id", r.get("thirdpartyId"));
            third.addProperty("type", r.get("thirdpartyType"));
            if (!member.has("thirdparty")) {
                member.add("thirdparty", new JsonArray());
            }
            member.getAsJsonArray("thirdparty").add(third);
            return s.reply(s.ok(loginInfo(s, member)));
        });

        s.route("/sysapp/member/registerIM", r -> {
            r.member.addProperty("huanxin", r.get("account"));
            return s.reply(s.ok(""));
        });

        s.openRoute("/download/app/appversions.json", r -> s.reply(s.ok(s.data.getAsJsonObject("appVersion"))));

        // the new version's installer: its size comes from the seed
        s.openRoute("/download/app/welleto.apk", r -> new BackendServer.Reply(200, "application/vnd.android.package-archive",
                new byte[s.data.getAsJsonObject("appVersion").get("size").getAsInt()]));
    }

    /** What a login answers: the account with a new appSid. */
    static JsonObject loginInfo(BackendServer s, JsonObject member) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "account", "huanxin", "nickName", "phone", "imgPath"}) {
            if (member.has(key)) {
                info.add(key, member.get(key));
            }
        }
        info.addProperty("appSid", s.newSession(member));
        JsonObject org = new JsonObject();
        org.addProperty("id", member.has("orgId") ? member.get("orgId").getAsString() : "");
        info.add("org", org);
        return info;
    }

    private static JsonObject boundTo(BackendServer s, String id, String type) {
        for (JsonElement element : s.list("accounts")) {
            JsonObject member = element.getAsJsonObject();
            if (member.has("thirdparty")) {
                for (JsonElement third : member.getAsJsonArray("thirdparty")) {
                    JsonObject t = third.getAsJsonObject();
                    if (t.get("id").getAsString().equals(id) && t.get("type").getAsString().equals(type)) {
                        return member;
                    }
                }
            }
        }
        return null;
    }
}
