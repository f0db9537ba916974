// Stands in for the backend routes of part P11 (VIP orders and payment, coupons, coin-shop exchange).
package com.ralvevel.hk.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvevel.hk.net.ApiCode;
import com.ralvevel.hk.stubserver.StubServer.ApiError;
import com.ralvevel.hk.stubserver.StubServer.Call;

import java.time.LocalDate;

/**
 * Orders are created unpaid in the "orders" collection and stay unpaid: no payment channel
 * reaches this server, so the order query answers business_code 500 ("not paid") and the user's
 * VIP fields are never touched here. Coupons are the seed's "coupons" records of the caller
 * (bean/CouponBean); coin-shop goods are the seed's "goods" records, paid with the user's gold
 * (bean/BuyGoodsBean).
 */
class P11PayRoutes implements StubServer.Routes {

    static final int NOT_PAID = 500;

    @Override
    public void register(StubServer server) {
        server.api("/pay/ali-pay", call -> createOrder(call, "alipay"));
        server.api("/pay/wx-pay", call -> createOrder(call, "wechat"));
        server.api("/pay/order-query", this::orderQuery);
        server.api("/user/coupons", this::coupons);
        server.api("/activity/buy-goods", this::buyGoods);
    }

    /** A new unpaid order for the logged-in user; the answer carries what the channel SDK needs. */
    private JsonElement createOrder(Call call, String channel) throws ApiError {
        JsonObject user = call.user();
        String vipType = call.param("vip_type");
        if (vipType.isEmpty()) {
            throw new ApiError(ApiCode.ERROR, "请选择会员类型");
        }
        JsonArray orders = call.state().list("orders");
        String outTradeNo = "P11" + user.get("id").getAsString() + "-" + (orders.size() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("out_trade_no", outTradeNo);
        order.add("uid", user.get("id"));
        order.addProperty("vip_type", vipType);
        order.addProperty("coupon_id", call.param("coupon_id"));
        order.addProperty("channel", channel);
        order.addProperty("paid", 0);
        orders.add(order);

        JsonObject answer = new JsonObject();
        answer.addProperty("out_trade_no", outTradeNo);
        answer.addProperty("order_query_url", "");
        if ("alipay".equals(channel)) {
            answer.addProperty("order_string", "out_trade_no=" + outTradeNo + "&vip_type=" + vipType);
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
     * The caller's coupons, one page. type "2" is pick mode for vip_type: a coupon bound to another
     * commodity is greyed out there; an expired coupon is greyed out in both modes.
     */
    private JsonElement coupons(Call call) throws ApiError {
        JsonObject user = call.user();
        boolean pick = "2".equals(call.param("type"));
        String vipType = call.param("vip_type");
        String today = LocalDate.now().toString();
        JsonArray list = new JsonArray();
        for (JsonElement e : call.state().list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("uid").getAsString().equals(user.get("id").getAsString())) {
                continue;
            }
            String commodity = c.get("commodity_id").getAsString();
            boolean gray = c.get("expire_time").getAsString().compareTo(today) < 0
                    || (pick && !commodity.isEmpty() && !commodity.equals(vipType));
            JsonObject item = c.deepCopy();
            item.remove("uid");
            item.addProperty("is_gray", gray ? 1 : 0);
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total_page", 1);
        answer.add("list", list);
        return answer;
    }

    /** Exchanges one goods item for the user's gold: state 1 when stock and gold allow, else 0. */
    private JsonElement buyGoods(Call call) throws ApiError {
        JsonObject user = call.user();
        JsonObject goods = call.state().find("goods", "goods_id", call.param("goods_id"));
        if (goods == null) {
            throw new ApiError(ApiCode.ERROR, "商品不存在");
        }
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
