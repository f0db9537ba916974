// Stands in for the backend routes of the VIP orders and payment, coupons, coin-shop exchange.
package com.ralvevel.hk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevel.hk.net.ApiCode;
import com.ralvevel.hk.stubserver.StubServer.ApiError;
import com.ralvevel.hk.stubserver.StubServer.Call;

import java.time.LocalDate;

/**
 * Orders (VIP plans, paid courses, paid lives, camps) are created unpaid in the "orders"
 * collection and stay unpaid: no payment channel reaches this server, so the order query answers
 * business_code 500 ("not paid") and the user's VIP fields are never touched here. Coupons are
 * the seed's "coupons" records of the caller (bean/CouponBean); coin-shop goods are the seed's
 * "goods" records, paid with the user's gold (bean/BuyGoodsBean).
 */
class PayRoutes implements StubServer.Routes {

    static final int NOT_PAID = 500;

    @Override
    public void register(StubServer server) {
        server.api("/pay/ali-pay", call -> createOrder(call, "alipay"));
        server.api("/pay/wx-pay", call -> createOrder(call, "wechat"));
        server.api("/pay/order-query", this::orderQuery);
        server.api("/user/coupons", this::coupons);
        server.api("/activity/buy-goods", this::buyGoods);
        server.api("/vip/vip-list", this::vipList);
        server.api("/vip/get-privileges", this::privileges);
        server.api("/user-vip/has-purchased-lifelong-vip", this::lifelong);
        server.api("/new-device-task/get-free-training-list", this::freeTrainings);
        server.api("/new-device-task/receive-training", this::receiveTraining);
        server.api("/vip/upgrade-vip", this::upgradeOffer);
        server.api("/pay/upgrade-vip", this::freeUpgrade);
        server.api("/vip/confirm-order", this::confirmOrder);
        server.api("/vip/my-vip", this::myVip);
        server.api("/training-task/my-training-detail", this::campDetail);
        server.api("/training-task/training-task-list", this::campDay);
        server.api("/training-task/ajax-submit-task", this::submitWork);
        server.api("/training-task/del-task", this::deleteWork);
        server.api("/training-task/training-works-list", this::works);
        server.api("/training/orders", this::trainingOrders);
        server.api("/pgc/my-order", call -> orders(call, "pgc"));
        server.api("/live/order-list", call -> paged(call, "live"));
        server.api("/series/orders", call -> paged(call, "series"));
        server.api("/training-task/get-qiniu-signal-key", this::uploadKey);
        server.api("/up-yun/upload", this::upload);
        server.api("/pgc/buy", this::pgcBuy);
        server.api("/pgc/ali-pay", call -> pgcOrder(call, "alipay"));
        server.api("/pgc/wx-pay", call -> pgcOrder(call, "wechat"));
        server.api("/pgc/order-query", this::orderQuery);
        server.api("/pay/live-ali-pay", call -> order(call, "alipay", "live_course_id", live(call)));
        server.api("/pay/live-wx-pay", call -> order(call, "wechat", "live_course_id", live(call)));
        server.api("/pay/live-order-query", this::orderQuery);
        server.api("/training-camp/detail", call -> campSale(call, true));
        server.api("/training-camp/confirm-order", call -> campSale(call, false));
        server.api("/training-camp/generator", this::campOrder);
        server.api("/training-camp/order-query", this::orderQuery);
        server.api("/training-task/update-like", this::likeWork);
    }

    /** The caller's purchases of one kind from the seed's "purchases" (training, pgc, live, series). */
    private static JsonArray purchases(Call call, String kind) throws ApiError {
        JsonObject user = call.user();
        JsonArray list = new JsonArray();
        for (JsonElement e : call.state().list("purchases")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("kind").getAsString().equals(kind) && o.get("uid").getAsString().equals(user.get("id").getAsString())) {
                JsonObject item = o.deepCopy();
                item.remove("uid");
                item.remove("kind");
                for (String key : new String[]{"img", "cover_url", "live_cover"}) {
                    if (item.has(key)) {
                        item.addProperty(key, call.url(item.get(key).getAsString()));
                    }
                }
                list.add(item);
            }
        }
        return list;
    }

    private JsonElement orders(Call call, String kind) throws ApiError {
        JsonObject answer = new JsonObject();
        answer.add("list", purchases(call, kind));
        return answer;
    }

    /** Pages of 10 with page_info (bean/PageInfo). */
    private JsonElement paged(Call call, String kind) throws ApiError {
        JsonArray all = purchases(call, kind);
        int page = Math.max(1, call.intParam("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
            list.add(all.get(i));
        }
        JsonObject info = new JsonObject();
        info.addProperty("page_total", Math.max(1, (all.size() + 9) / 10));
        info.addProperty("page_size", 10);
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.add("page_info", info);
        return answer;
    }

    /** Camp orders after lastId (the id of the last one shown), 10 at a time; is_end 1 at the end; state and state_desc by the camp's dates, as on its page; is_expire 1 after its access_end (its end of access, after its last day). */
    private JsonElement trainingOrders(Call call) throws ApiError {
        JsonArray all = purchases(call, "training");
        String lastId = call.param("lastId");
        int from = 0;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getAsJsonObject().get("id").getAsString().equals(lastId)) {
                from = i + 1;
            }
        }
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + 10); i++) {
            JsonObject item = all.get(i).getAsJsonObject();
            JsonObject camp = call.state().find("training_camps", "id", item.get("training_id").getAsString());
            int state = state(camp);
            item.addProperty("state", String.valueOf(state));
            item.addProperty("state_desc", new String[]{"未开始", "进行中", "已结束"}[state]);
            item.addProperty("is_expire", camp.get("access_end").getAsString().compareTo(LocalDate.now().toString()) < 0 ? 1 : 0);
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("is_end", from + 10 >= all.size() ? 1 : 0);
        return answer;
    }

    /** A camp's state by date: 0 before its start, 2 after its last day, else 1. */
    private static int state(JsonObject camp) {
        JsonArray days = camp.getAsJsonArray("days");
        String today = LocalDate.now().toString();
        return camp.get("start").getAsString().compareTo(today) > 0 ? 0 : days.get(days.size() - 1).getAsJsonObject().get("date").getAsString().compareTo(today) < 0 ? 2 : 1;
    }

    /** A camp of the seed's "training_camps" the signed-in user is a member of. */
    private static JsonObject camp(Call call, JsonObject user, String id) throws ApiError {
        JsonObject camp = call.state().find("training_camps", "id", id);
        if (camp == null || !camp.getAsJsonArray("members").contains(user.get("id"))) {
            throw new ApiError(ApiCode.ERROR, "未报名该训练营");
        }
        return camp;
    }

    /** The camp day of {@code date}, or the first day when the date is empty or not a camp day. */
    private static JsonObject day(JsonObject camp, String date) {
        JsonArray days = camp.getAsJsonArray("days");
        for (JsonElement e : days) {
            if (e.getAsJsonObject().get("date").getAsString().equals(date)) {
                return e.getAsJsonObject();
            }
        }
        return days.get(0).getAsJsonObject();
    }

    /** The user's homework for one camp day, or null. */
    private static JsonObject work(Call call, JsonObject user, String campId, String date) {
        for (JsonElement e : call.state().list("training_works")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("uid").getAsString().equals(user.get("id").getAsString())
                    && w.get("training_id").getAsString().equals(campId) && w.get("date").getAsString().equals(date)) {
                return w;
            }
        }
        return null;
    }

    /** Whether the user has played the day's video: the lesson page kept its progress (play_progress, /video/set-play-video-time). */
    private static boolean looked(Call call, JsonObject user, JsonObject day) {
        return VideoRoutes.findFor(call, "play_progress", user, "video_id", day.get("video_id").getAsString()) != null;
    }

    /** The day's task as the app reads it: video, whether homework is in, its image and id. */
    private static JsonObject task(Call call, JsonObject user, JsonObject camp, JsonObject day) {
        JsonObject w = work(call, user, camp.get("id").getAsString(), day.get("date").getAsString());
        JsonObject task = new JsonObject();
        task.add("video_id", day.get("video_id"));
        task.add("video_title", day.get("video_title"));
        task.add("time", day.get("time"));
        task.addProperty("video_image_url", call.url(day.get("video_image_url").getAsString()));
        task.addProperty("is_look", looked(call, user, day) ? 1 : 0);
        task.addProperty("is_clock", w == null ? 0 : 1);
        task.addProperty("is_share", 0);
        task.addProperty("clock_open", day.get("date").getAsString().compareTo(LocalDate.now().toString()) <= 0 ? 1 : 0);
        task.addProperty("task_image_url", w == null ? "" : call.url(w.get("image_url").getAsString()));
        task.addProperty("user_task_id", w == null ? "" : w.get("id").getAsString());
        task.addProperty("work_num", w == null || w.has("del_reason") ? 0 : 1); // the user's works of the day, as the "my" works list reads them
        task.addProperty("share_url", w == null ? "" : call.url(w.get("image_url").getAsString())); // 展示作品 shows the work
        task.add("list", new JsonArray());
        return task;
    }

    /**
     * A camp's main page (bean/TrainCampDetailBean): its days, how many the user has handed in
     * homework for, the rank among members by that count (and the share of members behind), and the task and video of {@code date};
     * each day's tab reads its weekday as 周一..周日, and a day still to come is neither open nor started; state is 0 before the
     * camp's start, 2 after its last day, else 1.
     */
    private JsonElement campDetail(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject camp = camp(call, user, call.param("training_id"));
        String id = camp.get("id").getAsString();
        JsonArray dates = new JsonArray();
        int done = 0;
        for (JsonElement e : camp.getAsJsonArray("days")) {
            String date = e.getAsJsonObject().get("date").getAsString();
            JsonObject d = new JsonObject();
            d.addProperty("full_date", date);
            d.addProperty("date", date.substring(5));
            d.addProperty("week", "周" + "一二三四五六日".charAt(LocalDate.parse(date).getDayOfWeek().getValue() - 1));
            d.addProperty("is_open", date.compareTo(LocalDate.now().toString()) <= 0 ? 1 : 0);
            d.add("is_start", d.get("is_open"));
            dates.add(d);
            if (work(call, user, id, date) != null) {
                done++;
            }
        }
        int ahead = 0;
        int behind = 0;
        for (JsonElement m : camp.getAsJsonArray("members")) {
            int count = 0;
            for (JsonElement e : call.state().list("training_works")) {
                JsonObject w = e.getAsJsonObject();
                if (w.get("uid").getAsString().equals(m.getAsString()) && w.get("training_id").getAsString().equals(id)) {
                    count++;
                }
            }
            if (count > done) {
                ahead++;
            } else if (count < done) {
                behind++;
            }
        }
        JsonObject rank = new JsonObject();
        rank.addProperty("rank", String.valueOf(ahead + 1));
        rank.addProperty("rankPcent", String.valueOf(behind * 100 / Math.max(1, camp.getAsJsonArray("members").size())));
        JsonObject answer = new JsonObject();
        answer.add("id", camp.get("id"));
        answer.add("name", camp.get("name"));
        answer.add("start", camp.get("start"));
        answer.add("end", camp.getAsJsonArray("days").get(camp.getAsJsonArray("days").size() - 1).getAsJsonObject().get("date"));
        answer.add("total_days", camp.get("total_days"));
        answer.addProperty("user_task_day", done);
        answer.addProperty("total_user_num", camp.getAsJsonArray("members").size());
        answer.addProperty("teacher_qrcode", call.url(camp.get("teacher_qrcode").getAsString()));
        answer.addProperty("status", 1);
        answer.addProperty("state", state(camp));
        answer.add("rankInfo", rank);
        answer.add("date_list", dates);
        JsonObject day = day(camp, call.param("date"));
        answer.add("task_list", task(call, user, camp, day));
        JsonObject video = new JsonObject();
        video.addProperty("image_url", call.url(day.get("video_image_url").getAsString()));
        video.add("time", day.get("time"));
        answer.add("video", video);
        // 查看证书 (on an ended camp with every day done) opens the certificate page and shares it
        JsonObject progress = new JsonObject();
        String certificate = "/training-certificate/" + id + "/" + user.get("id").getAsString();
        progress.addProperty("certificate", call.url(certificate));
        progress.add("shareData", VideoRoutes.share(call, camp.get("name").getAsString() + "结营证书", "已完成" + done + "天打卡",
                camp.has("image_url") ? camp.get("image_url").getAsString() : "", certificate));
        answer.add("taskProgress", progress);
        return answer;
    }

    /** The page of a taskProgress certificate ({host}/training-certificate/<camp>/<uid>): for a member who handed in work on every camp day, else null. */
    static byte[] certificatePage(State state, String path) {
        String[] parts = path.split("/");
        JsonObject camp = parts.length == 4 ? state.find("training_camps", "id", parts[2]) : null;
        JsonObject user = parts.length == 4 ? state.find("users", "id", parts[3]) : null;
        if (camp == null || user == null || !camp.getAsJsonArray("members").contains(user.get("id"))) {
            return null;
        }
        for (JsonElement day : camp.getAsJsonArray("days")) {
            boolean handedIn = false;
            for (JsonElement e : state.list("training_works")) {
                JsonObject w = e.getAsJsonObject();
                handedIn |= w.get("uid").getAsString().equals(parts[3]) && w.get("training_id").getAsString().equals(parts[2])
                        && w.get("date").getAsString().equals(day.getAsJsonObject().get("date").getAsString());
            }
            if (!handedIn) {
                return null;
            }
        }
        return StubServer.html("结营证书", user.get("username").getAsString() + " 完成了" + camp.get("name").getAsString() + "全部"
                + camp.getAsJsonArray("days").size() + "天打卡");
    }

    /** One camp day (bean/TrainingCampClockBean): its date, its number in the camp (days) and its task. */
    private JsonElement campDay(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject camp = camp(call, user, call.param("id"));
        JsonObject day = day(camp, call.param("date_time"));
        JsonObject answer = new JsonObject();
        answer.add("date", day.get("date"));
        int number = 1;
        while (camp.getAsJsonArray("days").get(number - 1) != day) {
            number++;
        }
        answer.addProperty("days", String.valueOf(number));
        answer.add("sp_task_list", task(call, user, camp, day));
        return answer;
    }

    /** YpyunBean: a one-off upload signature for the caller, kept until the upload uses it. */
    private JsonElement uploadKey(Call call) throws ApiError {
        JsonObject key = new JsonObject();
        key.add("uid", call.user().get("id"));
        key.addProperty("operator", "hk");
        key.addProperty("policy", java.util.Base64.getEncoder().encodeToString(("{\"tid\":\"" + call.param("tid") + "\"}").getBytes()));
        key.addProperty("signature", java.util.UUID.randomUUID().toString());
        call.state().list("upload_keys").add(key);
        return key.deepCopy();
    }

    /** The Upyun form upload: a signature issued by uploadKey (used once) and an image file; keeps its size and pixel size, answers the stored image's url. */
    private JsonElement upload(Call call) throws ApiError {
        JsonArray keys = call.state().list("upload_keys");
        for (int i = 0; i < keys.size(); i++) {
            JsonObject key = keys.get(i).getAsJsonObject();
            if (("UPYUN hk:" + key.get("signature").getAsString()).equals(call.param("authorization"))) {
                if (call.param("file").isEmpty()) {
                    throw new ApiError(ApiCode.ERROR, "文件为空");
                }
                keys.remove(i);
                JsonArray uploads = call.state().list("uploads");
                JsonObject stored = new JsonObject();
                stored.addProperty("url", call.url("/img/upload-" + (uploads.size() + 1) + ".png"));
                stored.addProperty("size", call.param("file").length());
                try {
                    java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(call.param("file").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)));
                    stored.addProperty("width", image.getWidth());
                    stored.addProperty("height", image.getHeight());
                } catch (java.io.IOException e) {
                    throw new ApiError(ApiCode.ERROR, "图片无法读取");
                }
                uploads.add(stored);
                return stored.deepCopy();
            }
        }
        throw new ApiError(ApiCode.ERROR, "上传签名无效");
    }

    /** Hands in homework (an uploaded image, with its pixel size) for the camp day of the video; one per day, when open. */
    private JsonElement submitWork(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject camp = camp(call, user, call.param("training_id"));
        if (call.param("image_url").isEmpty()) {
            throw new ApiError(ApiCode.ERROR, "请上传作业图片");
        }
        JsonObject day = null;
        for (JsonElement e : camp.getAsJsonArray("days")) {
            if (e.getAsJsonObject().get("video_id").getAsString().equals(call.param("video_id"))) {
                day = e.getAsJsonObject();
            }
        }
        if (day == null || day.get("date").getAsString().compareTo(LocalDate.now().toString()) > 0) {
            throw new ApiError(ApiCode.ERROR, "该任务尚未开放");
        }
        String date = day.get("date").getAsString();
        if (work(call, user, camp.get("id").getAsString(), date) != null) {
            throw new ApiError(ApiCode.ERROR, "今日作业已提交");
        }
        JsonArray works = call.state().list("training_works");
        JsonObject w = new JsonObject();
        w.addProperty("id", "w" + (works.size() + 1) + "-" + user.get("id").getAsString());
        w.add("uid", user.get("id"));
        w.add("username", user.get("username"));
        w.add("training_id", camp.get("id"));
        w.addProperty("date", date);
        w.add("video_id", day.get("video_id"));
        w.addProperty("image_url", call.param("image_url"));
        JsonObject upload = call.state().find("uploads", "url", call.param("image_url")); // the picture's pixel size, kept at its upload
        if (upload != null) {
            w.add("width", upload.get("width"));
            w.add("height", upload.get("height"));
        }
        w.addProperty("created_at", LocalDate.now().toString());
        w.addProperty("thumbs_up", 0);
        works.add(w);
        return new JsonObject();
    }

    /** Deletes one of the user's own works. */
    private JsonElement deleteWork(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonArray works = call.state().list("training_works");
        for (int i = 0; i < works.size(); i++) {
            JsonObject w = works.get(i).getAsJsonObject();
            if (w.get("id").getAsString().equals(call.param("id"))) {
                if (!w.get("uid").getAsString().equals(user.get("id").getAsString())) {
                    throw new ApiError(ApiCode.ERROR, "只能删除自己的作业");
                }
                works.remove(i);
                return new JsonObject();
            }
        }
        throw new ApiError(ApiCode.ERROR, "作业不存在");
    }

    /** A camp day's works, newest first (as handed in), 10 a page (bean/TrainingCampItemBean), each with its picture's pixel size, whether the caller likes it and its author's avatar and VIP class; type "my" is the user's own, "black" those a teacher took down (del_reason). */
    private JsonElement works(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject camp = camp(call, user, call.param("training_id"));
        String date = day(camp, call.param("date")).get("date").getAsString();
        boolean mine = "my".equals(call.param("type"));
        boolean black = "black".equals(call.param("type"));
        JsonArray all = new JsonArray();
        JsonArray stored = call.state().list("training_works");
        for (int i = stored.size() - 1; i >= 0; i--) {
            JsonObject w = stored.get(i).getAsJsonObject();
            if (w.get("training_id").getAsString().equals(camp.get("id").getAsString()) && w.get("date").getAsString().equals(date)
                    && (!mine || w.get("uid").getAsString().equals(user.get("id").getAsString())) && black == w.has("del_reason")) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"id", "uid", "username", "created_at", "thumbs_up", "width", "height"}) {
                    item.add(key, w.get(key));
                }
                item.addProperty("like", likeOf(call, user, w) == null ? 0 : 1);
                item.addProperty("image_url", call.url(w.get("image_url").getAsString()));
                JsonObject author = call.state().find("users", "id", w.get("uid").getAsString());
                item.addProperty("avator", author == null ? "" : call.url(author.get("avator").getAsString()));
                item.addProperty("task_desc", "");
                item.add("del_reason", w.get("del_reason"));
                item.addProperty("vip_class", author == null ? 0 : author.get("vip_class").getAsInt());
                all.add(item);
            }
        }
        int page = Math.max(1, call.intParam("pages", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
            list.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("page_total", Math.max(1, (all.size() + 9) / 10));
        return answer;
    }

    /** The plan of the seed's "vip_plans" with this vip_type (a class, all-site or lifelong), or null. */
    static JsonObject plan(Call call, String vipType) {
        JsonObject plans = call.state().object("vip_plans");
        for (JsonElement e : plans.getAsJsonArray("classes")) {
            if (e.getAsJsonObject().get("vip_type").getAsString().equals(vipType)) {
                return e.getAsJsonObject();
            }
        }
        for (String key : new String[]{"all_vip", "lifelong"}) {
            if (plans.getAsJsonObject(key).get("vip_type").getAsString().equals(vipType)) {
                return plans.getAsJsonObject(key);
            }
        }
        return null;
    }

    /** A coupon of the caller usable on this plan and price now. */
    private static boolean usable(JsonObject coupon, JsonObject user, String vipType, double price) {
        String commodity = coupon.get("commodity_id").getAsString();
        return coupon.get("uid").getAsString().equals(user.get("id").getAsString())
                && coupon.get("expire_time").getAsString().compareTo(LocalDate.now().toString()) >= 0
                && (commodity.isEmpty() || commodity.equals(vipType))
                && Double.parseDouble(coupon.get("satisfy_amount").getAsString()) <= price;
    }

    /**
     * The confirmation of a plan (bean/PayOrderBean): the picked coupon when usable, otherwise the
     * largest usable one unless is_not_coupon is 1; now_price is the price less its discount.
     */
    private JsonElement confirmOrder(Call call) throws ApiError {
        JsonObject user = call.user();
        String vipType = call.param("vip_type");
        JsonObject plan = plan(call, vipType);
        if (plan == null) {
            throw new ApiError(ApiCode.ERROR, "请选择会员类型");
        }
        int price = plan.get("price").getAsInt();
        JsonObject chosen = null;
        int usableCount = 0;
        for (JsonElement e : call.state().list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!usable(c, user, vipType, price)) {
                continue;
            }
            usableCount++;
            boolean picked = c.get("coupon_id").getAsString().equals(call.param("coupon_id"));
            boolean better = chosen == null || Double.parseDouble(c.get("discount").getAsString()) > Double.parseDouble(chosen.get("discount").getAsString());
            if (picked || (call.param("coupon_id").isEmpty() && better)) {
                chosen = c;
            }
        }
        if ("1".equals(call.param("is_not_coupon"))) {
            chosen = null;
        }
        int discount = chosen == null ? 0 : (int) Double.parseDouble(chosen.get("discount").getAsString());
        JsonObject answer = new JsonObject();
        answer.addProperty("coupon_id", chosen == null ? "" : chosen.get("coupon_id").getAsString());
        answer.addProperty("coupon_total", usableCount);
        answer.addProperty("discount", String.valueOf(discount));
        answer.addProperty("introduction", plan.has("motto") ? plan.get("motto").getAsString() : "");
        answer.addProperty("is_not_coupon", chosen == null ? 1 : 0);
        answer.addProperty("is_show_discount", chosen == null ? 0 : 1);
        answer.addProperty("price", price);
        answer.addProperty("now_price", Math.max(0, price - discount));
        answer.add("vip_class", plan.get("vip_type"));
        answer.add("vip_name", plan.get("name"));
        return answer;
    }

    /** The user's memberships (bean/MyVipBean) from the record: none, or the one plan it holds. */
    private JsonElement myVip(Call call) throws ApiError {
        JsonObject user = call.user();
        int vip = user.has("vip_type") ? user.get("vip_type").getAsInt() : 0;
        JsonArray list = new JsonArray();
        JsonObject plan = plan(call, String.valueOf(planOf(vip)));
        if (plan != null) {
            JsonObject item = new JsonObject();
            item.add("name", plan.get("name"));
            item.addProperty("describe", plan.has("motto") ? plan.get("motto").getAsString() : "");
            item.addProperty("date", user.has("vip_expire") ? user.get("vip_expire").getAsString() : "");
            item.addProperty("class_type", String.valueOf(planOf(vip)));
            item.addProperty("state", vip == 3 ? 0 : 2);
            item.addProperty("vip_class", vip);
            item.addProperty("vip_type", String.valueOf(planOf(vip)));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("vip_list", list);
        answer.addProperty("class_type", String.valueOf(planOf(vip)));
        return answer;
    }

    /** Local VIP numbering of the user record (1 class, 2 all-site, 3 lifelong) to plan vip_type. */
    private static int planOf(int userVip) {
        return userVip == 3 ? 9999 : userVip == 2 ? 999 : userVip == 1 ? 2 : 0;
    }

    /**
     * The upgrade offer (bean/UpGradeVipBean) for the user's current plan: each higher plan costs its
     * price less what the user's record says was paid ("vip_paid", 0 when absent), never below 0.
     * The chosen target (the first higher plan) is kept on the record for /pay/upgrade-vip.
     */
    private JsonElement upgradeOffer(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject plans = call.state().object("vip_plans");
        int current = planOf(user.has("vip_type") ? user.get("vip_type").getAsInt() : 0);
        if (current == 0 || current == 9999) {
            throw new ApiError(ApiCode.ERROR, current == 0 ? "开通会员后才能升级" : "已是最高会员");
        }
        double paid = user.has("vip_paid") ? user.get("vip_paid").getAsDouble() : 0;
        JsonArray targets = new JsonArray();
        for (String key : new String[]{"all_vip", "lifelong"}) {
            JsonObject plan = plans.getAsJsonObject(key);
            if (plan.get("vip_type").getAsInt() <= current) {
                continue;
            }
            double price = Math.max(0, plan.get("price").getAsDouble() - paid);
            JsonObject t = new JsonObject();
            t.add("vip_class", plan.get("vip_type"));
            t.addProperty("discount", 0);
            t.addProperty("payPrice", price);
            t.add("vip_class_name", plan.get("name"));
            t.addProperty("vip_class_desc", plan.has("motto") ? plan.get("motto").getAsString() : "");
            t.addProperty("vip_class_price", String.valueOf(price));
            targets.add(t);
        }
        JsonObject first = targets.get(0).getAsJsonObject();
        user.addProperty("upgrade_target", first.get("vip_class").getAsInt());
        user.addProperty("upgrade_price", first.get("payPrice").getAsDouble());

        JsonArray vipList = new JsonArray();
        for (JsonElement e : plans.getAsJsonArray("classes")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("big_type_name", c.get("class_name"));
            item.add("type_name", c.get("name"));
            JsonArray upTo = new JsonArray();
            upTo.add(999);
            upTo.add(9999);
            item.add("can_up_to", upTo);
            vipList.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("upgrade_type", first.get("vip_class"));
        answer.add("vip_list", vipList);
        answer.addProperty("discount", 0);
        answer.addProperty("discount_desc", "");
        answer.add("now_price", first.get("payPrice"));
        answer.add("upgrade_data", targets);
        return answer;
    }

    /**
     * The free path of an upgrade: only an offer whose price came to 0 moves the user's record to the
     * target plan; any other offer is refused, since a paid upgrade goes through an order.
     */
    private JsonElement freeUpgrade(Call call) throws ApiError {
        JsonObject user = call.user();
        if (!user.has("upgrade_target") || user.get("upgrade_price").getAsDouble() > 0) {
            throw new ApiError(ApiCode.ERROR, "升级需要支付");
        }
        int target = user.get("upgrade_target").getAsInt();
        user.addProperty("vip_type", target == 9999 ? 3 : 2);
        user.remove("upgrade_target");
        user.remove("upgrade_price");
        return new JsonArray();
    }

    /** The free camps a new device may claim (bean/NewDeviceTaskGetFreeTrainingListBean). */
    private JsonElement freeTrainings(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : call.state().list("free_trainings")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("id", t.get("id"));
            item.add("name", t.get("name"));
            item.addProperty("img", call.url(t.get("img").getAsString()));
            item.add("start", t.get("start"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /**
     * Claims one free camp for the signed-in user, once per user: the claim is kept in
     * "training_claims" and the user's new-device task (if any) moves to status 2.
     */
    private JsonElement receiveTraining(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject camp = call.found("free_trainings", "id", call.param("training_id"), "训练营不存在");
        if (call.state().find("training_claims", "uid", user.get("id").getAsString()) != null) {
            throw new ApiError(ApiCode.ERROR, "已领取过免费训练营");
        }
        JsonObject claim = new JsonObject();
        claim.add("uid", user.get("id"));
        claim.add("training_id", camp.get("id"));
        call.state().list("training_claims").add(claim);
        if (user.has("new_device_task")) {
            user.getAsJsonObject("new_device_task").addProperty("status", 2);
        }
        JsonObject data = new JsonObject();
        data.add("start", camp.get("start"));
        data.addProperty("teacher_qrcode", call.url(camp.get("teacher_qrcode").getAsString()));
        data.add("share_data", VideoRoutes.share(call, camp.get("name").getAsString(), "开营时间 " + camp.get("start").getAsString(), camp.get("img").getAsString(), "/free-training/" + camp.get("id").getAsString()));
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /**
     * The VIP purchase page (bean/PayVipBean) from the seed's "vip_plans": class_type picks the
     * starting tab (999 all-site, 9999 lifelong, a class's vip_type or anything else the class
     * tab) and the selected class; can_upgrade is 1 for a signed-in VIP below lifelong.
     */
    private JsonElement vipList(Call call) throws ApiError {
        JsonObject plans = call.state().object("vip_plans");
        String classType = call.param("class_type");
        JsonArray classes = new JsonArray();
        JsonArray planClasses = plans.has("classes") ? plans.getAsJsonArray("classes") : new JsonArray();
        for (int i = 0; i < planClasses.size(); i++) {
            JsonObject c = planClasses.get(i).getAsJsonObject().deepCopy();
            boolean picked = c.get("vip_type").getAsString().equals(classType) || (i == 0 && !containsType(planClasses, classType));
            c.addProperty("is_selected", picked ? 1 : 0);
            classes.add(c);
        }
        JsonArray privileges = new JsonArray();
        for (JsonElement e : plans.has("privileges") ? plans.getAsJsonArray("privileges") : new JsonArray()) {
            privileges.add(privilege(call, e.getAsJsonObject()));
        }
        JsonObject allVip = plans.getAsJsonObject("all_vip").deepCopy();
        JsonObject ad = new JsonObject();
        ad.addProperty("is_show", 0);
        allVip.add("ad", ad);
        JsonObject classData = new JsonObject();
        classData.addProperty("motto", plans.has("class_motto") ? plans.get("class_motto").getAsString() : "");
        classData.addProperty("name", "分类SVIP");
        classData.addProperty("price", classes.size() > 0 ? classes.get(0).getAsJsonObject().get("price").getAsInt() : 0);

        JsonArray tabs = new JsonArray();
        for (String index : new String[]{"all_vip_data", "class_vip_list", "lifelong_all_vip_data"}) {
            JsonObject tab = new JsonObject();
            tab.addProperty("index", index);
            tabs.add(tab);
        }
        JsonObject user = call.userOrNull();
        int vipType = user != null && user.has("vip_type") ? user.get("vip_type").getAsInt() : 0;
        JsonObject answer = new JsonObject();
        answer.add("all_vip_privilege", privileges);
        answer.addProperty("can_upgrade", vipType > 0 && vipType != 9999 ? 1 : 0);
        answer.addProperty("class_total", classes.size());
        answer.add("all_vip_data", allVip);
        answer.add("lifelong_all_vip_data", plans.getAsJsonObject("lifelong").deepCopy());
        answer.add("class_vip_data", classData);
        answer.add("coming_class", new JsonArray());
        answer.add("class_vip_list", classes);
        answer.addProperty("page_type", "999".equals(classType) ? 1 : "9999".equals(classType) ? 3 : 2);
        answer.add("tab_list", tabs);
        return answer;
    }

    private static boolean containsType(JsonArray classes, String vipType) {
        for (JsonElement e : classes) {
            if (e.getAsJsonObject().get("vip_type").getAsString().equals(vipType)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject privilege(Call call, JsonObject p) {
        JsonObject item = new JsonObject();
        item.add("name", p.get("name"));
        item.addProperty("icon", call.url(p.get("icon").getAsString()));
        item.add("description", p.get("description"));
        return item;
    }

    /** The privileges that come with one plan (bean/VipGetPrivilegesBean). */
    private JsonElement privileges(Call call) {
        String vipType = call.param("vip_type");
        JsonArray list = new JsonArray();
        JsonObject plans = call.state().object("vip_plans");
        for (JsonElement e : plans.has("privileges") ? plans.getAsJsonArray("privileges") : new JsonArray()) {
            JsonObject p = e.getAsJsonObject();
            for (JsonElement t : p.getAsJsonArray("vip_types")) {
                if (t.getAsString().equals(vipType)) {
                    list.add(privilege(call, p));
                    break;
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** Whether the user's record holds the lifelong plan (bean/LifelongVipBean). */
    private JsonElement lifelong(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject answer = new JsonObject();
        answer.addProperty("status", user.has("vip_type") && user.get("vip_type").getAsInt() == 9999);
        return answer;
    }

    /** A new unpaid VIP order for the logged-in user. */
    private JsonElement createOrder(Call call, String channel) throws ApiError {
        call.user();
        String vipType = call.param("vip_type");
        if (vipType.isEmpty()) {
            throw new ApiError(ApiCode.ERROR, "请选择会员类型");
        }
        return order(call, channel, "vip_type", vipType);
    }

    /**
     * A new unpaid order of the logged-in user for one item (a VIP plan, a paid course, a live, a
     * camp: {@code key} = {@code item}); the answer carries what the channel SDK needs.
     */
    private static JsonObject order(Call call, String channel, String key, String item) throws ApiError {
        JsonObject user = call.user();
        JsonArray orders = call.state().list("orders");
        String outTradeNo = "P11" + user.get("id").getAsString() + "-" + (orders.size() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("out_trade_no", outTradeNo);
        order.add("uid", user.get("id"));
        order.addProperty(key, item);
        order.addProperty("coupon_id", call.param("coupon_id"));
        order.addProperty("channel", channel);
        order.addProperty("paid", 0);
        orders.add(order);

        JsonObject answer = new JsonObject();
        answer.addProperty("out_trade_no", outTradeNo);
        answer.addProperty("order_query_url", "");
        if ("alipay".equals(channel)) {
            answer.addProperty("order_string", "out_trade_no=" + outTradeNo + "&" + key + "=" + item);
        } else {
            answer.addProperty("appid", "");
            answer.addProperty("partnerid", "");
            answer.addProperty("prepayid", outTradeNo);
            answer.addProperty("packageValue", "Sign=WXPay");
            answer.addProperty("noncestr", outTradeNo);
            answer.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            answer.addProperty("sign", "");
        }
        return answer;
    }

    /** The paid course (a "courses" record with course_data) whose course_data.course_id is the request's course_id. */
    private static JsonObject pgcCourse(Call call) throws ApiError {
        for (JsonElement e : call.state().list("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("course_data") && c.getAsJsonObject("course_data").get("course_id").getAsString().equals(call.param("course_id"))) {
                return c;
            }
        }
        throw new ApiError(ApiCode.ERROR, "课程不存在");
    }

    /** An unpaid order of the paid course the request's course_id names. */
    private JsonElement pgcOrder(Call call, String channel) throws ApiError {
        pgcCourse(call);
        return order(call, channel, "course_id", call.param("course_id"));
    }

    /** The id of the live (seed "lives") the request's live_course_id names. */
    private static String live(Call call) throws ApiError {
        return call.found("lives", "live_course_id", call.param("live_course_id"), "直播不存在").get("live_course_id").getAsString();
    }

    /** The purchase page of a paid course (bean/PayPgcBean): title, cover, teacher, price, and the discount to now_price. */
    private JsonElement pgcBuy(Call call) throws ApiError {
        call.user();
        JsonObject course = pgcCourse(call);
        JsonObject data = course.getAsJsonObject("course_data");
        JsonObject teacher = call.state().find("teachers", "teacher_id", course.get("teacher_id").getAsString());
        JsonObject answer = new JsonObject();
        answer.add("title", course.get("video_titel"));
        answer.addProperty("cover_url", call.url(course.get("img_cover_url").getAsString()));
        answer.addProperty("name", teacher == null ? "" : teacher.get("name").getAsString());
        answer.addProperty("avator", teacher == null ? "" : call.url(teacher.get("avator").getAsString()));
        answer.add("price", data.get("price"));
        answer.add("now_price", data.get("now_price"));
        JsonArray list = new JsonArray();
        double discount = data.get("price").getAsDouble() - data.get("now_price").getAsDouble();
        if (discount > 0) {
            JsonObject line = new JsonObject();
            line.addProperty("name", "限时优惠");
            line.addProperty("money", String.valueOf((int) discount));
            list.add(line);
        }
        answer.add("list", list);
        return answer;
    }

    /**
     * A camp of the seed's "training_camps" as its sales page (bean/TrainingCampDetailBean, with
     * {@code share}) or its order page (bean/TrainingCampConfirmOrderBean) shows it: start and
     * last day, start_time in seconds, the members as sign-ups, price and description.
     */
    private JsonElement campSale(Call call, boolean share) throws ApiError {
        JsonObject camp = call.found("training_camps", "id", call.param("train_id"), "训练营不存在");
        JsonArray days = camp.getAsJsonArray("days");
        JsonObject info = new JsonObject();
        info.add("train_id", camp.get("id"));
        info.add("title", camp.get("name"));
        info.add("start", camp.get("start"));
        info.add("end", days.get(days.size() - 1).getAsJsonObject().get("date"));
        info.addProperty("time", days.size() + "天");
        info.addProperty("start_time", LocalDate.parse(camp.get("start").getAsString()).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond());
        info.addProperty("entry_num", String.valueOf(camp.getAsJsonArray("members").size()));
        info.addProperty("entry_num_int", camp.getAsJsonArray("members").size());
        for (String key : new String[]{"price", "prefix_price", "can_fullback", "difficult_level", "long_detail", "image_url"}) {
            info.addProperty(key, !camp.has(key) ? "" : key.equals("image_url") ? call.url(camp.get(key).getAsString()) : camp.get(key).getAsString());
        }
        JsonObject answer = new JsonObject();
        answer.add("info", info);
        if (share) {
            JsonObject data = new JsonObject();
            data.add("title", camp.get("name"));
            data.addProperty("info", info.get("difficult_level").getAsString());
            data.addProperty("img_url", info.get("image_url").getAsString());
            data.addProperty("web_url", call.url("/training-camp/" + camp.get("id").getAsString()));
            answer.add("share", data);
        }
        return answer;
    }

    /** An unpaid order of a camp (bean/ProductOrderBean): pay_type 1 is Alipay, 2 WeChat. */
    private JsonElement campOrder(Call call) throws ApiError {
        JsonObject camp = call.found("training_camps", "id", call.param("train_id"), "训练营不存在");
        boolean alipay = "1".equals(call.param("pay_type"));
        JsonObject answer = new JsonObject();
        answer.add(alipay ? "ali_pay_response" : "we_chat_response", order(call, alipay ? "alipay" : "wechat", "train_id", camp.get("id").getAsString()));
        return answer;
    }

    /** Likes (type 1) or unlikes (type 2) a camp work once per user: its thumbs_up follows. */
    private JsonElement likeWork(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject work = call.found("training_works", "id", call.param("task_id"), "作品不存在");
        JsonObject mine = likeOf(call, user, work);
        boolean like = "1".equals(call.param("type"));
        if (like != (mine != null)) {
            JsonArray likes = call.state().list("training_work_likes");
            if (like) {
                JsonObject l = new JsonObject();
                l.add("uid", user.get("id"));
                l.add("task_id", work.get("id"));
                likes.add(l);
            } else {
                likes.remove(mine);
            }
            work.addProperty("thumbs_up", work.get("thumbs_up").getAsInt() + (like ? 1 : -1));
        }
        return new JsonObject();
    }

    /** The user's like of a camp work, or null. */
    private static JsonObject likeOf(Call call, JsonObject user, JsonObject work) {
        return VideoRoutes.findFor(call, "training_work_likes", user, "task_id", work.get("id").getAsString());
    }

    /** An order of the caller: 200 only once paid, which never happens here; 500 otherwise. */
    private JsonElement orderQuery(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject order = call.state().find("orders", "out_trade_no", call.param("out_trade_no"));
        if (order == null || !order.get("uid").getAsString().equals(user.get("id").getAsString())) {
            throw new ApiError(ApiCode.ERROR, "订单不存在");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("business_code", order.get("paid").getAsInt() == 1 ? ApiCode.SUCCESS_HTTP : NOT_PAID);
        answer.addProperty("business_message", order.get("paid").getAsInt() == 1 ? "" : "订单未支付");
        answer.addProperty("bind_phone", user.has("phone") ? 1 : 0);
        answer.addProperty("price", "");
        answer.add("vip_type", order.get("vip_type"));
        return answer;
    }

    /**
     * The caller's coupons, one page (page, 10 rows) with total_page. type "2" is pick mode for
     * vip_type: a coupon confirm-order would not take for that plan and its price (another
     * commodity's, or satisfy_amount above the price) is greyed out there; an expired coupon is
     * greyed out in both modes.
     */
    private JsonElement coupons(Call call) throws ApiError {
        JsonObject user = call.user();
        boolean pick = "2".equals(call.param("type"));
        String vipType = call.param("vip_type");
        JsonObject plan = plan(call, vipType);
        double price = plan == null ? Double.MAX_VALUE : plan.get("price").getAsInt();
        String today = LocalDate.now().toString();
        JsonArray list = new JsonArray();
        for (JsonElement e : call.state().list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("uid").getAsString().equals(user.get("id").getAsString())) {
                continue;
            }
            boolean gray = c.get("expire_time").getAsString().compareTo(today) < 0
                    || (pick && !usable(c, user, vipType, price));
            JsonObject item = c.deepCopy();
            item.remove("uid");
            item.addProperty("is_gray", gray ? 1 : 0);
            list.add(item);
        }
        JsonObject paged = MineRoutes.page(list, Math.max(1, call.intParam("page", 1)), 10);
        JsonObject answer = new JsonObject();
        answer.add("total_page", paged.getAsJsonObject("pageInfo").get("page_total"));
        answer.add("list", paged.get("list"));
        return answer;
    }

    /** Exchanges one goods item for the user's gold: state 1 when stock and gold allow, else 0. */
    private JsonElement buyGoods(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject goods = call.found("goods", "goods_id", call.param("goods_id"), "商品不存在");
        int gold = user.has("gold") ? user.get("gold").getAsInt() : 0;
        int price = goods.get("price").getAsInt();
        int stock = goods.get("stock").getAsInt();
        JsonObject answer = new JsonObject();
        if (stock > 0 && gold >= price) {
            user.addProperty("gold", gold - price);
            goods.addProperty("stock", stock - 1);
            JsonObject record = new JsonObject();
            record.add("uid", user.get("id"));
            record.add("goods_id", goods.get("goods_id"));
            call.state().list("exchanges").add(record);
            answer.addProperty("state", 1);
        } else {
            answer.addProperty("state", 0);
        }
        return answer;
    }
}
