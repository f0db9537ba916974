// Stands in for the backend routes of the start, login, main shell.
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
class StartRoutes implements StubServer.Routes {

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
        server.api("/user/check-binded-phone", this::checkBindedPhone);
        server.api("/user/bind-phone", this::bindPhone);
        server.api("/interest/tag-list", this::interestTags);
        server.api("/interest/add-interest-tag", this::addInterestTags);
        server.api("/user/get-register-gift", this::registerGift);
        server.api("/new-device-task/get-task", this::newDeviceTask);
        server.api("/pop/get-pop", this::webPopup);
        server.api("/stats/login-stats", this::loginStats);
        server.api("/interest/is-copy-device-tag", this::isCopyDeviceTag);
        server.api("/interest/copy-device-tag", this::copyDeviceTag);
        server.api("/new-device-task/add-vip", this::newDeviceTaskAddVip);
        server.api("/client-redirect/redirect-info", this::redirectInfo);
        server.api("/jpush/click-stats", this::pushClickStats);
        server.site("/site/get-alilog-token", this::logToken);
        server.api("/sls/post-log", this::postLog);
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
        knownDevices(call, user).add(device(call)); // the code sent to the phone verifies this device
        return loginAnswer(call, user, false);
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
        return loginAnswer(call, user, true);
    }

    /**
     * UserBean: the user's profile and VIP class plus a new session, with out_line from the records:
     * 4 = a sixth login today (no session), 2 = a phone on record but this device not among the
     * user's verified ones, 3 = no phone on record and no VIP (bind one before going on), 1 = logged in.
     * Only a third-party login (dayLimit) is refused with 4: the phone-code screens take every answer
     * as a session and read no out_line.
     */
    private static JsonObject loginAnswer(Call call, JsonObject user, boolean dayLimit) {
        JsonObject answer = profile(call, user);
        answer.addProperty("vip_class", user.get("vip_class").getAsInt());
        String today = java.time.LocalDate.now().toString();
        int logins = today.equals(text(user, "login_day")) ? user.get("logins_today").getAsInt() : 0;
        boolean hasPhone = !user.get("phone").getAsString().isEmpty();
        int outLine = dayLimit && logins >= MAX_LOGINS_A_DAY ? 4
                : hasPhone && !knownDevices(call, user).contains(new com.google.gson.JsonPrimitive(device(call))) ? 2
                : !hasPhone && user.get("vip_class").getAsInt() == 0 ? 3 : 1;
        answer.addProperty("out_line", outLine);
        if (outLine == 4) {
            return answer;
        }
        user.addProperty("login_day", today);
        user.addProperty("logins_today", logins + 1);
        JsonObject session = call.state().login(user);
        for (String key : session.keySet()) {
            answer.add(key, session.get(key));
        }
        return answer;
    }

    private static final int MAX_LOGINS_A_DAY = 5;

    private static String text(JsonObject record, String key) {
        return record.has(key) ? record.get(key).getAsString() : "";
    }

    /** The device this app reported (the last /stats/device-stats device_num; "" before any report). */
    private static String device(Call call) {
        JsonArray reported = call.state().list("reported_devices");
        return reported.size() == 0 ? "" : reported.get(reported.size() - 1).getAsString();
    }

    /** The devices the user has verified a login on (a seed user without the list trusts any device). */
    private static JsonArray knownDevices(Call call, JsonObject user) {
        if (!user.has("devices")) {
            JsonArray any = new JsonArray();
            any.add(device(call));
            return any;
        }
        return user.getAsJsonArray("devices");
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
        call.state().list("reported_devices").add(call.param("device_num"));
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

    /** CheckBindPhoneBean: whether the caller is logged in and has a phone on the record. */
    private JsonElement checkBindedPhone(Call call) throws ApiError {
        JsonObject user = call.userOrNull();
        JsonObject answer = new JsonObject();
        answer.addProperty("islogin", user != null ? 1 : 0);
        answer.addProperty("bindedPhone", user != null && !user.get("phone").getAsString().isEmpty() ? 1 : 0);
        return answer;
    }

    /** bind-phone(phone, code): the SMS code of that phone puts it on the caller's record (BdingVerificationCodeBean). */
    private JsonElement bindPhone(Call call) throws ApiError {
        JsonObject user = call.user();
        String phone = call.param("phone");
        if (!call.state().useSmsCode(phone, call.param("code"))) {
            throw new ApiError(ApiCode.ERROR, "验证码错误或已过期");
        }
        JsonObject owner = call.state().find("users", "phone", phone);
        if (owner != null && owner != user) {
            throw new ApiError(ApiCode.ERROR, "该手机号已绑定其他账号");
        }
        user.addProperty("phone", phone);
        JsonObject answer = new JsonObject();
        answer.add("userInfo", profile(call, user));
        return answer;
    }

    /** UserInterestLableBean: the top categories with their children, checked as the caller (or a guest) chose; checked_tag in the chosen order; the header's counts. */
    private JsonElement interestTags(Call call) throws ApiError {
        JsonArray chosen = chosenTags(call);
        JsonArray list = new JsonArray();
        JsonArray checked = new JsonArray();
        for (JsonElement e : call.state().list("categories")) {
            JsonObject top = e.getAsJsonObject();
            if (!"0".equals(top.get("parent_id").getAsString())) {
                continue;
            }
            JsonArray children = new JsonArray();
            for (JsonElement c : call.state().list("categories")) {
                JsonObject child = c.getAsJsonObject();
                if (child.get("parent_id").getAsString().equals(top.get("id").getAsString())) {
                    JsonObject tag = new JsonObject();
                    tag.add("id", child.get("id"));
                    tag.add("name", child.get("name"));
                    tag.addProperty("checked", chosen.contains(child.get("id")));
                    children.add(tag);
                }
            }
            JsonObject item = new JsonObject();
            item.add("id", top.get("id"));
            item.add("name", top.get("name"));
            item.add("children", children);
            list.add(item);
        }
        for (JsonElement id : chosen) {
            JsonObject tag = call.state().find("categories", "id", id.getAsString());
            JsonObject item = new JsonObject();
            item.add("id", tag.get("id"));
            item.add("name", tag.get("name"));
            checked.add(item);
        }
        int software = 0; // the header counts the software tags (one getting-started course each) and the courses
        for (JsonElement group : call.state().list("classify_tags")) {
            if ("software".equals(group.getAsJsonObject().get("key").getAsString())) {
                software += group.getAsJsonObject().getAsJsonArray("children").size();
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.add("checked_tag", checked);
        answer.addProperty("software_and_video_num", software + "个软件入门教程、" + call.state().list("courses").size() + "个视频教程");
        return answer;
    }

    /** add-interest-tag(intentions "4,9", is_recommend): replaces the caller's (or the guest's) chosen tags, in order. */
    private JsonElement addInterestTags(Call call) throws ApiError {
        JsonArray chosen = chosenTags(call);
        while (chosen.size() > 0) {
            chosen.remove(0);
        }
        for (String id : call.param("intentions").split(",")) {
            if (call.state().find("categories", "id", id.trim()) != null) {
                chosen.add(id.trim());
            }
        }
        if (chosen.size() == 0) {
            throw new ApiError(ApiCode.ERROR, "最少请选择一个标签~");
        }
        return new JsonObject();
    }

    /** The caller's interests, where the home reads them (HomeRoutes): the user's "intentions" or the guests' "guest_intentions". */
    private static JsonArray chosenTags(Call call) throws ApiError {
        JsonObject user = call.userOrNull();
        if (user == null) {
            return call.state().list("guest_intentions");
        }
        if (!user.has("intentions")) {
            user.add("intentions", new JsonArray());
        }
        return user.getAsJsonArray("intentions");
    }

    /** GiftInfoBean: the config's register gift while registerGift is on, once per user; else 204. */
    private JsonElement registerGift(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject config = call.state().object("config");
        JsonObject gift = config.getAsJsonObject("register_gift");
        JsonObject answer = new JsonObject();
        if (gift == null || config.get("registerGift").getAsInt() != 1 || user.has("register_gift_shown")) {
            answer.addProperty("business_code", 204);
            answer.addProperty("business_message", "暂无礼包");
            return answer;
        }
        user.addProperty("register_gift_shown", true);
        answer.add("giftInfo", gift.deepCopy());
        return answer;
    }

    /** NewDeviceTaskGetTaskBean: the caller's new-device task from its record; is_show 0 when it has none. */
    private JsonElement newDeviceTask(Call call) throws ApiError {
        JsonObject user = call.userOrNull();
        JsonObject task = user == null ? null : user.getAsJsonObject("new_device_task");
        if (task == null) {
            JsonObject none = new JsonObject();
            none.addProperty("is_show", 0);
            none.addProperty("status", 0);
            return none;
        }
        return task.deepCopy();
    }

    /** WebPupBean: the first switched-on seed pop not yet shown its num times (each answer counts one showing). */
    private JsonElement webPopup(Call call) {
        JsonObject answer = new JsonObject();
        for (JsonElement e : call.state().list("pops")) {
            JsonObject pop = e.getAsJsonObject();
            int shown = pop.has("shown") ? pop.get("shown").getAsInt() : 0;
            if (pop.get("status").getAsInt() == 1 && shown < pop.get("num").getAsInt()) {
                pop.addProperty("shown", shown + 1);
                answer.addProperty("h5_url", call.url(pop.get("h5_url").getAsString()));
                answer.add("num", pop.get("num"));
                return answer;
            }
        }
        answer.addProperty("h5_url", "");
        answer.addProperty("num", 0);
        return answer;
    }

    /** login-stats: counts the caller's active day once (login_days on the record). */
    private JsonElement loginStats(Call call) throws ApiError {
        JsonObject user = call.user();
        String today = java.time.LocalDate.now().toString();
        if (!today.equals(text(user, "last_active_day"))) {
            user.addProperty("last_active_day", today);
            user.addProperty("login_days", (user.has("login_days") ? user.get("login_days").getAsInt() : 0) + 1);
        }
        return new JsonObject();
    }

    /** IsCopyDeviceTagBean: is_show while this device's guest picks are not the caller's interest tags. */
    private JsonElement isCopyDeviceTag(Call call) throws ApiError {
        JsonArray guest = call.state().list("guest_intentions");
        JsonObject answer = new JsonObject();
        answer.addProperty("is_show", guest.size() > 0 && !guest.equals(chosenTags(call)));
        answer.addProperty("business_message", "是否将本机选择的兴趣同步到当前账号？");
        return answer;
    }

    /** copy-device-tag: this device's guest picks become the caller's interest tags. */
    private JsonElement copyDeviceTag(Call call) throws ApiError {
        call.user().add("intentions", call.state().list("guest_intentions").deepCopy());
        return new JsonObject();
    }

    /** NewDeviceTaskAddVipBean: a finished task (status 3) grants its hours of VIP (status 1); else its status as it is. */
    private JsonElement newDeviceTaskAddVip(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject task = user.getAsJsonObject("new_device_task");
        if (task == null) {
            throw new ApiError(ApiCode.ERROR, "暂无任务");
        }
        if (task.get("status").getAsInt() == 3) {
            task.addProperty("status", 1);
            user.addProperty("vip_until", System.currentTimeMillis() / 1000 + task.get("hour").getAsInt() * 3600L);
        }
        JsonObject answer = new JsonObject();
        answer.add("status", task.get("status"));
        return answer;
    }

    /** RedirectInfoBean: a launch link's query (class_name and the screen's parameters) as a redirect_package; 204 without class_name. */
    private JsonElement redirectInfo(Call call) {
        JsonObject answer = new JsonObject();
        if (call.param("class_name").isEmpty()) {
            answer.addProperty("business_code", 204);
            answer.addProperty("business_message", "链接无效");
            return answer;
        }
        JsonObject redirect = new JsonObject();
        redirect.addProperty("class_name", call.param("class_name"));
        redirect.addProperty("push_type", 0);
        JsonArray list = new JsonArray();
        for (String name : call.paramNames()) {
            if (!name.equals("class_name")) {
                JsonObject parameter = new JsonObject();
                parameter.addProperty("parameter_name", name);
                parameter.addProperty("value", call.param(name));
                list.add(parameter);
            }
        }
        redirect.add("list", list);
        answer.add("redirect_package", redirect);
        return answer;
    }

    /** click-stats(record_id): counts a click on the pushed record (push_clicks). */
    private JsonElement pushClickStats(Call call) {
        call.state().list("push_clicks").add(call.param("record_id"));
        return new JsonArray();
    }

    /** ALiYunTokenBean: a fresh temporary key for the log service, kept in sls_tokens. */
    private JsonElement logToken(Call call) {
        JsonObject answer = new JsonObject();
        answer.addProperty("accessKeyId", "STS." + java.util.UUID.randomUUID());
        answer.addProperty("accessKeySecret", java.util.UUID.randomUUID().toString());
        answer.addProperty("securityToken", java.util.UUID.randomUUID().toString());
        answer.addProperty("statusCode", 200);
        call.state().list("sls_tokens").add(answer.deepCopy());
        return answer;
    }

    /** The log service stand-in's post (project, logstore, log_group JSON): kept in sls_logs. */
    private JsonElement postLog(Call call) {
        JsonObject log = new JsonObject();
        for (String key : new String[]{"project", "logstore", "log_group"}) {
            log.addProperty(key, call.param(key));
        }
        call.state().list("sls_logs").add(log);
        return new JsonObject();
    }
}
