// Stands in for the backend routes of part P01 (start, login, main shell).
package com.ralvevel.hk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevel.hk.net.ApiCode;
import com.ralvevel.hk.stubserver.StubServer.ApiError;
import com.ralvevel.hk.stubserver.StubServer.Call;

/**
 * Start and login: SMS code, phone-code login, third-party register, token refresh, user info,
 * protocol pop-up, init config, bottom icon, launch ads, app version, device stats, logout.
 * Answer fields follow the beans the app parses (bean/UserBean, ReFreshTokenBean, UserMineInfo,
 * ReadProtocolPopup, InitConfigBean, HomeBottomMiddleIcon, ADBean, ApkBean, BusinessBean).
 */
class P01StartRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer server) {
        server.api("/user/send-message", this::sendMessage);
        server.api("/user/phone-message-login", this::phoneLogin);
        server.api("/user/register", this::register);
        server.api("/user/refresh-access-token", this::refreshToken);
        server.api("/user/get-user-info", this::userInfo);
        server.api("/user/get-my-info", this::myInfo);
        server.api("/user/read-protocol-popup", this::protocolPopup);
        server.api("/user/read-protocol", this::readProtocol);
        server.api("/user/logout", this::logout);
        server.api("/init/configure", this::configure);
        server.api("/init/home-bottom-middle-icon", this::bottomIcon);
        server.api("/advertising/init-ads", this::initAds);
        server.api("/stats/device-stats", this::deviceStats);
        server.site("/site/version", this::version);
    }

    /** send-message(phone, type): keeps a fresh 6-digit code for the phone (tests read it). */
    private JsonElement sendMessage(Call call) throws ApiError {
        String phone = call.param("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(ApiCode.ERROR, "手机号格式不正确");
        }
        call.state().issueSmsCode(phone);
        JsonObject answer = new JsonObject();
        answer.addProperty("business_code", ApiCode.SUCCESS_HTTP);
        answer.addProperty("business_message", "验证码已发送");
        return answer;
    }

    /** phone-message-login(phone, code, register_type): the phone's user, created on first login. */
    private JsonElement phoneLogin(Call call) throws ApiError {
        String phone = call.param("phone");
        if (!call.state().useSmsCode(phone, call.param("code"))) {
            throw new ApiError(ApiCode.ERROR, "验证码错误或已过期");
        }
        JsonObject user = call.state().find("users", "phone", phone);
        if (user == null) {
            user = call.state().addUser("", phone, "");
        }
        return loginAnswer(call, user);
    }

    /** register(username, avator, openid, unionid, client, register_type, userJson): third-party login. */
    private JsonElement register(Call call) throws ApiError {
        String openid = call.param("openid");
        String unionid = call.param("unionid");
        if (openid.isEmpty() && unionid.isEmpty()) {
            throw new ApiError(ApiCode.ERROR, "授权信息缺失");
        }
        String account = call.param("client") + ":" + (unionid.isEmpty() ? openid : unionid);
        JsonObject user = call.state().find("users", "account", account);
        if (user == null) {
            user = call.state().addUser(call.param("username"), "", call.param("avator"));
            user.addProperty("account", account);
        }
        return loginAnswer(call, user);
    }

    /** UserBean: the user's profile and VIP class plus a new session; out_line 1 = logged in. */
    private static JsonObject loginAnswer(Call call, JsonObject user) {
        JsonObject answer = profile(call, user);
        answer.addProperty("vip_class", user.get("vip_class").getAsInt());
        answer.addProperty("out_line", 1);
        JsonObject session = call.state().login(user);
        for (String key : session.keySet()) {
            answer.add(key, session.get(key));
        }
        return answer;
    }

    private JsonElement refreshToken(Call call) throws ApiError {
        JsonObject session = call.state().refresh(call.param("refresh_token"));
        if (session == null) {
            throw new ApiError(ApiCode.UNAUTHORIZED, "登录已失效，请重新登录");
        }
        return session;
    }

    /** UserMineInfo: vip_info from the caller's record (none for a guest), service_info from config. */
    private JsonElement userInfo(Call call) throws ApiError {
        JsonObject user = call.userOrNull();
        JsonObject answer = new JsonObject();
        if (user != null) {
            JsonObject vip = new JsonObject();
            vip.addProperty("vip_type", user.get("vip_type").getAsInt());
            vip.addProperty("vip_class", user.get("vip_class").getAsInt());
            answer.add("vip_info", vip);
        }
        JsonObject service = new JsonObject();
        service.addProperty("phone", call.state().object("config").get("service_phone").getAsString());
        answer.add("service_info", service);
        return answer;
    }

    private JsonElement myInfo(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject answer = profile(call, user);
        answer.addProperty("vip_class", user.get("vip_class").getAsInt());
        answer.addProperty("vip_type", user.get("vip_type").getAsInt());
        return answer;
    }

    private static JsonObject profile(Call call, JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.add("id", user.get("id"));
        answer.add("username", user.get("username"));
        answer.add("phone", user.get("phone"));
        answer.addProperty("avator", call.url(user.get("avator").getAsString()));
        return answer;
    }

    /** need_show 1 while the logged-in user has not accepted the config's protocol version. */
    private JsonElement protocolPopup(Call call) throws ApiError {
        JsonObject user = call.userOrNull();
        int current = call.state().object("config").get("protocol_version").getAsInt();
        JsonObject answer = new JsonObject();
        answer.addProperty("need_show", user != null && user.get("protocol_version").getAsInt() < current ? 1 : 0);
        return answer;
    }

    private JsonElement readProtocol(Call call) throws ApiError {
        JsonObject user = call.userOrNull();
        if (user != null) {
            user.add("protocol_version", call.state().object("config").get("protocol_version"));
        }
        return new JsonObject();
    }

    private JsonElement logout(Call call) throws ApiError {
        call.state().logout(call.user());
        return new JsonArray();
    }

    /** InitConfigBean.configList from the seed's config. */
    private JsonElement configure(Call call) {
        JsonObject config = call.state().object("config");
        JsonObject list = new JsonObject();
        for (String key : new String[]{"registerGift", "oneLoginStatus", "appThirdPartyAppId", "appThirdPartyAppIdSecret"}) {
            list.add(key, config.get(key));
        }
        JsonObject answer = new JsonObject();
        answer.add("configList", list);
        return answer;
    }

    private JsonElement bottomIcon(Call call) {
        JsonObject answer = call.state().object("bottom_middle_icon").deepCopy();
        JsonObject icon = answer.getAsJsonObject("bottomMiddleIcon");
        for (String key : new String[]{"icon_url", "click_icon_url"}) {
            icon.addProperty(key, call.url(icon.get(key).getAsString()));
        }
        return answer;
    }

    /** ADBean: the first seed ad of the requested ad_type that is switched on; 204 = no ad. */
    private JsonElement initAds(Call call) {
        JsonObject answer = new JsonObject();
        for (JsonElement e : call.state().list("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (ad.get("ad_type").getAsString().equals(call.param("ad_type")) && ad.get("status").getAsInt() == 1) {
                JsonObject out = new JsonObject();
                out.addProperty("id", ad.get("id").getAsString());
                out.addProperty("img_url", call.url(ad.get("img_url").getAsString()));
                out.add("redirect_package", ad.get("redirect_package"));
                answer.add("ad", out);
                return answer;
            }
        }
        answer.addProperty("business_code", 204);
        answer.addProperty("business_message", "暂无广告");
        return answer;
    }

    /** device-stats(channel, device_num, device_brand, device_model, system_version): recorded. */
    private JsonElement deviceStats(Call call) {
        JsonObject report = new JsonObject();
        for (String key : new String[]{"channel", "device_brand", "device_model", "system_version"}) {
            report.addProperty(key, call.param(key));
        }
        call.state().reportDevice(call.param("device_num"), report);
        return new JsonObject();
    }

    /** ApkBean: the newest release of the asked app-type (1 = Android); the app compares versions. */
    private JsonElement version(Call call) throws ApiError {
        JsonObject newest = null;
        for (JsonElement e : call.state().list("releases")) {
            JsonObject release = e.getAsJsonObject();
            if (release.get("type").getAsString().equals(call.param("app-type"))
                    && (newest == null || release.get("version").getAsInt() > newest.get("version").getAsInt())) {
                newest = release;
            }
        }
        if (newest == null) {
            throw new ApiError(ApiCode.ERROR, "未知的应用类型");
        }
        return newest.deepCopy();
    }
}
