// Stand-in for the shop's backend (which can't be had): the catalogue from shop-data.json and the
// in-memory state (users, carts, favorites, addresses, orders, used coupons) behind the 34
// interface.php Actions the app sends. Answers {"code":1|0,"message":...,"result":...}.
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

class ShopState {

    private static final String ALL_GOODS = "全部商品";
    // 列表接口不给这些商品字段，详情字段(goods_desc等)在Goods里类型不同
    private static final Set<String> DETAIL_ONLY = new HashSet<>(Arrays.asList(
            "lunbo", "properties", "brandinfo", "designer", "goods_desc", "attr_list"));

    private final JsonObject data;
    private final JsonArray goods;
    private final Map<String, String> catPath = new HashMap<>();
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, List<JsonObject>> carts = new HashMap<>();
    private final Map<String, List<JsonObject>> favorites = new HashMap<>();
    private final Map<String, List<JsonObject>> addresses = new HashMap<>();
    private final Map<String, List<JsonObject>> orders = new HashMap<>();
    private final Set<String> usedCoupons = new HashSet<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private int nextUserId, nextCartId = 1, nextFavId = 1, nextAddressId = 1, nextOrderId = 1;

    ShopState(File file) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        goods = data.getAsJsonArray("goods");
        for (JsonElement e : data.getAsJsonArray("users")) {
            users.add(e.getAsJsonObject());
            nextUserId = Math.max(nextUserId, Integer.parseInt(str(e.getAsJsonObject(), "user_id")));
        }
        nextUserId++;
        // 子分类id -> "子分类名,分类名"，关键字搜索时也搜分类名
        for (JsonElement c : data.getAsJsonArray("categories")) {
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("sub_cat_id")) {
                catPath.put(str(s.getAsJsonObject(), "cat_id"), str(s.getAsJsonObject(), "cat_name") + "," + str(c.getAsJsonObject(), "cat_name"));
            }
        }
    }

    synchronized JsonObject call(Map<String, String> p) {
        String action = String.valueOf(p.get("Action"));
        String uid = p.get("uid");
        switch (action) {
            // 目录、内容
            case "GetIndexCatList2":
                return ok("成功", data.get("categories"));
            case "GetIndexCatList": {
                JsonArray list = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("categories")) {
                    if (c.getAsJsonObject().getAsJsonArray("sub_cat_id").size() > 0) {
                        list.add(c);
                    }
                }
                return ok("成功", list);
            }
            case "GetIndexActivity":
                return ok("成功", page(list(data.getAsJsonArray("index_ads")), p));
            case "GetIndexActivity2":
                return ok("成功", page(list(data.getAsJsonArray("activity_ads")), p));
            case "GetMagazine":
                return ok("成功", page(list(data.getAsJsonArray("magazines")), p));
            case "GetQAList":
                return ok("成功", data.get("help"));
            case "GetShippingList":
                return ok("成功", data.get("shipping"));
            case "GetKeywordList":
                return ok("成功", data.get("keywords"));
            case "GetAddress":
                return ok("成功", regions(p.get("parent_type"), p.get("parent_name")));
            case "GetProductByHot": {
                List<JsonObject> list = allGoods();
                sort(list, "1", "1");
                return ok("成功", page(summaries(list), p));
            }
            case "GetProductByKeyOrType":
                return ok("成功", page(summaries(goodsByKeyOrType(p)), p));
            case "GetProductByDetailNew": {
                JsonObject g = find(goods, "goods_id", p.get("gid"));
                if (g == null) {
                    return fail("商品不存在");
                }
                JsonObject detail = g.deepCopy();
                detail.addProperty("goods_price", str(g, "shop_price"));
                detail.addProperty("original_img", str(g, "goods_img"));
                detail.addProperty("goods_thumb", str(g, "goods_img"));
                return ok("成功", detail);
            }
            // 账户
            case "UserLogin": {
                JsonObject user = null;
                for (JsonObject u : users) {
                    if (Objects.equals(p.get("UserId"), str(u, "user_name")) || Objects.equals(p.get("UserId"), str(u, "mobile_phone"))) {
                        user = u;
                    }
                }
                if (user == null) {
                    return fail("用户不存在");
                }
                if (!Objects.equals(p.get("Password"), str(user, "password"))) {
                    return fail("密码错误");
                }
                return ok("登录成功", userView(user));
            }
            case "UserLogin2": {
                JsonObject user = find(users, "third_id", p.get("UserId"));
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("user_id", String.valueOf(nextUserId++));
                    user.addProperty("user_name", p.get("UserId"));
                    user.addProperty("nickname", p.get("NickName"));
                    user.addProperty("header", p.get("Header"));
                    user.addProperty("third_id", p.get("UserId"));
                    user.addProperty("platform", p.get("PlatformName"));
                    users.add(user);
                }
                return ok("登录成功", userView(user));
            }
            case "SendCheckMessage": {
                boolean registered = find(users, "mobile_phone", p.get("mobile")) != null;
                if ("0".equals(p.get("type")) && registered) {
                    return fail("该手机号已注册");
                }
                if ("1".equals(p.get("type")) && !registered) {
                    return fail("该手机号未注册");
                }
                // 验证码只发到手机上(lastCode)，不回给客户端；注册、找回密码时由服务器核对
                codes.put(p.get("mobile"), String.format("%06d", random.nextInt(1000000)));
                return ok("验证码已发送", JsonNull.INSTANCE);
            }
            case "RegisterUser": {
                if (find(users, "user_name", p.get("Username")) != null) {
                    return fail("该用户名已被注册");
                }
                if (find(users, "mobile_phone", p.get("Mobile_phone")) != null) {
                    return fail("该手机号已注册");
                }
                if (!checkCode(p.get("Mobile_phone"), p.get("phone_code"))) {
                    return fail("验证码错误");
                }
                JsonObject user = new JsonObject();
                user.addProperty("user_id", String.valueOf(nextUserId++));
                user.addProperty("user_name", p.get("Username"));
                user.addProperty("password", p.get("Password"));
                user.addProperty("mobile_phone", p.get("Mobile_phone"));
                users.add(user);
                return ok("注册成功", userView(user));
            }
            case "findMyPasswd": {
                JsonObject user = find(users, "mobile_phone", p.get("mobile"));
                if (user == null) {
                    return fail("该手机号未注册");
                }
                if (!checkCode(p.get("mobile"), p.get("phone_code"))) {
                    return fail("验证码错误");
                }
                user.addProperty("password", p.get("pwd"));
                return ok("密码重置成功", JsonNull.INSTANCE);
            }
            case "UserByChangePwd": {
                JsonObject user = find(users, "user_id", uid);
                if (user == null) {
                    return fail("用户不存在");
                }
                if (!Objects.equals(p.get("old_passwd"), str(user, "password"))) {
                    return fail("原密码错误");
                }
                user.addProperty("password", p.get("new_passwd"));
                return ok("密码修改成功", JsonNull.INSTANCE);
            }
            // 购物车
            case "AddGoodsCart": {
                JsonObject g = find(goods, "goods_id", p.get("gid"));
                JsonObject attr = g == null ? null : find(g.getAsJsonArray("attr_list"), "goods_attr_id", p.get("goods_attr"));
                if (attr == null) {
                    return fail("商品不存在");
                }
                int count = Integer.parseInt(p.get("count"));
                List<JsonObject> cart = of(carts, uid);
                for (JsonObject line : cart) {
                    if (str(line, "goods_id").equals(str(g, "goods_id")) && str(line, "goods_attr_id").equals(str(attr, "goods_attr_id"))) {
                        line.addProperty("goods_number", String.valueOf(Integer.parseInt(str(line, "goods_number")) + count));
                        return ok("已加入购物车", line);
                    }
                }
                JsonObject line = new JsonObject();
                line.addProperty("rec_id", String.valueOf(nextCartId++));
                line.addProperty("user_id", uid);
                line.addProperty("goods_id", str(g, "goods_id"));
                line.addProperty("goods_name", str(g, "goods_name"));
                line.addProperty("goods_img", str(g, "goods_img"));
                setSpec(line, attr);
                line.addProperty("shop_price", str(g, "shop_price"));
                line.addProperty("market_price", str(g, "market_price"));
                line.addProperty("goods_number", String.valueOf(count));
                cart.add(line);
                return ok("已加入购物车", line);
            }
            case "GoodsCartList":
                return ok("成功", array(of(carts, uid)));
            case "SetCartGoodsInfo": {
                // item_list为购物车的每一行，顺序同GoodsCartList；规格可能已改
                List<JsonObject> cart = of(carts, uid);
                JsonArray items = JsonParser.parseString(p.get("item_list")).getAsJsonArray();
                for (int i = 0; i < items.size() && i < cart.size(); i++) {
                    JsonObject item = items.get(i).getAsJsonObject();
                    JsonObject line = cart.get(i);
                    JsonObject g = find(goods, "goods_id", str(line, "goods_id"));
                    JsonObject attr = find(g.getAsJsonArray("attr_list"), "goods_attr_id", str(item, "attr_id"));
                    if (!str(line, "goods_id").equals(str(item, "gid")) || attr == null) {
                        continue;
                    }
                    setSpec(line, attr);
                    line.addProperty("goods_number", str(item, "count"));
                }
                return ok("购物车已更新", array(cart));
            }
            case "DelCart": {
                List<String> recIds = Arrays.asList(p.get("item_list1").replace(" ", "").split(","));
                List<JsonObject> cart = of(carts, uid);
                for (JsonObject line : new ArrayList<>(cart)) {
                    if (recIds.contains(str(line, "rec_id"))) {
                        cart.remove(line);
                    }
                }
                return ok("删除成功", array(cart));
            }
            // 收藏
            case "GetCollectByGoods": {
                List<JsonObject> list = new ArrayList<>(of(favorites, uid));
                Collections.reverse(list);
                return ok("成功", array(list));
            }
            case "AddCollectByGoods": {
                JsonObject g = find(goods, "goods_id", p.get("gid"));
                if (g == null) {
                    return fail("商品不存在");
                }
                List<JsonObject> favs = of(favorites, uid);
                JsonObject fav = find(favs, "goods_id", p.get("gid"));
                if (fav == null) {
                    fav = new JsonObject();
                    fav.addProperty("rec_id", String.valueOf(nextFavId++));
                    fav.addProperty("user_id", uid);
                    fav.addProperty("goods_id", str(g, "goods_id"));
                    fav.addProperty("is_attention", "1");
                    fav.add("goods_info", summary(g));
                }
                // 再次收藏也算最新的一条
                favs.remove(fav);
                favs.add(fav);
                fav.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
                return ok("收藏成功", fav);
            }
            case "DelCollectByGoods": {
                List<JsonObject> favs = of(favorites, uid);
                JsonObject fav = find(favs, "rec_id", p.get("rec_id"));
                if (fav == null) {
                    return fail("该收藏不存在");
                }
                favs.remove(fav);
                return ok("已取消收藏", JsonNull.INSTANCE);
            }
            // 收货地址
            case "GetUserByAddress":
                return ok("成功", array(of(addresses, uid)));
            case "GetUserByDefaultAddress": {
                List<JsonObject> list = of(addresses, uid);
                JsonObject address = find(list, "isdefault", "1");
                if (address == null && !list.isEmpty()) {
                    address = list.get(0);
                }
                return ok("成功", address == null ? JsonNull.INSTANCE : address);
            }
            case "AddUserByAddress": {
                List<JsonObject> list = of(addresses, uid);
                String addressId = p.get("address_id");
                JsonObject address;
                if (addressId != null && !addressId.isEmpty()) {
                    address = find(list, "address_id", addressId);
                    if (address == null) {
                        return fail("收货地址不存在");
                    }
                } else {
                    address = new JsonObject();
                    address.addProperty("address_id", String.valueOf(nextAddressId++));
                    address.addProperty("user_id", uid);
                    address.addProperty("country", "中国");
                    address.addProperty("isdefault", list.isEmpty() ? 1 : 0);
                    list.add(address);
                }
                for (String key : new String[]{"consignee", "mobile", "zipcode", "province", "city", "district", "address"}) {
                    address.addProperty(key, p.get(key));
                }
                return ok("保存成功", address);
            }
            case "SetDefaultAddress": {
                List<JsonObject> list = of(addresses, uid);
                JsonObject address = find(list, "address_id", p.get("address_id"));
                if (address == null) {
                    return fail("收货地址不存在");
                }
                for (JsonObject a : list) {
                    a.addProperty("isdefault", a == address ? 1 : 0);
                }
                return ok("设置成功", address);
            }
            case "DelUserByAddress": {
                JsonObject address = find(of(addresses, uid), "address_id", p.get("address_id"));
                if (address == null) {
                    return fail("收货地址不存在");
                }
                of(addresses, uid).remove(address);
                return ok("删除成功", JsonNull.INSTANCE);
            }
            // 优惠券
            case "GetCouponAll": {
                JsonArray list = new JsonArray();
                String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                for (JsonElement e : data.getAsJsonArray("coupons")) {
                    JsonObject c = e.getAsJsonObject();
                    if (str(c, "user_id").equals(uid) && !usedCoupons.contains(str(c, "bonus_id"))) {
                        JsonObject coupon = c.deepCopy();
                        coupon.addProperty("server_date", today);
                        list.add(coupon);
                    }
                }
                return ok("成功", list);
            }
            // 订单
            case "AddOrder":
                return addOrder(p, uid);
            case "GetOrder":
                return ok("成功", array(of(orders, uid)));
            case "CancelOrder": {
                JsonObject order = find(of(orders, uid), "order_id", p.get("oid"));
                if (order == null) {
                    return fail("订单不存在");
                }
                of(orders, uid).remove(order);
                return ok("订单已取消", JsonNull.INSTANCE);
            }
            default:
                return fail("不支持的操作: " + action);
        }
    }

    /** 杂志链接对应的小网页，没有这篇杂志时为null */
    synchronized String magazinePage(String path) {
        for (JsonElement e : data.getAsJsonArray("magazines")) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "ad_link").equals("http://api.shop.example" + path)) {
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(m, "ad_name") + "</title></head>"
                        + "<body><h1>" + str(m, "ad_name") + "</h1><p>" + str(m, "ad_desc") + "</p></body></html>";
            }
        }
        return null;
    }

    // 从该用户购物车里取出plist1中的商品下单
    private JsonObject addOrder(Map<String, String> p, String uid) {
        Set<String> ids = new HashSet<>();
        for (String id : p.get("plist1").split(",")) {
            ids.add(id.replace("\"", "").trim());
        }
        List<JsonObject> cart = of(carts, uid);
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject line : cart) {
            if (ids.contains(str(line, "goods_id"))) {
                lines.add(line);
            }
        }
        if (lines.isEmpty()) {
            return fail("购物车里没有要结算的商品");
        }
        JsonObject address = find(of(addresses, uid), "address_id", p.get("address_id"));
        if (address == null) {
            return fail("收货地址不存在");
        }
        JsonObject shipping = find(data.getAsJsonArray("shipping"), "shipping_id", p.get("shipping_id"));
        if (shipping == null) {
            return fail("配送方式不存在");
        }
        double goodsAmount = Double.parseDouble(p.get("goods_amount"));
        String bonusId = p.get("bonus_id");
        double bonus = 0;
        if (bonusId != null) {
            JsonObject coupon = find(data.getAsJsonArray("coupons"), "bonus_id", bonusId);
            if (coupon == null || !str(coupon, "user_id").equals(uid) || usedCoupons.contains(bonusId)) {
                return fail("优惠券不可用");
            }
            if (Double.parseDouble(str(coupon, "min_goods_amount")) > goodsAmount) {
                return fail("未达到该优惠券的最低消费金额");
            }
            bonus = Double.parseDouble(str(coupon, "coupon_amount"));
        }
        double shippingFee = Double.parseDouble(p.get("shipping_fee"));
        String total = money(goodsAmount + shippingFee - bonus);

        JsonArray products = new JsonArray();
        for (JsonObject line : lines) {
            JsonObject item = line.deepCopy();
            item.addProperty("count", str(line, "goods_number"));
            item.addProperty("attr_string", str(line, "goods_attr_str"));
            products.add(item);
        }
        int id = nextOrderId++;
        Date now = new Date();
        JsonObject order = new JsonObject();
        order.addProperty("order_id", String.valueOf(id));
        order.addProperty("order_sn", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(now) + String.format("%04d", id));
        order.addProperty("user_id", uid);
        order.addProperty("order_status", "1");
        order.addProperty("pay_status", "0");
        order.addProperty("shipping_status", "0");
        order.addProperty("pay_name", p.get("pay_name"));
        order.addProperty("pay_id", "微信".equals(p.get("pay_name")) ? "2" : "1");
        order.addProperty("shipping_id", str(shipping, "shipping_id"));
        order.addProperty("shipping_name", str(shipping, "shipping_name"));
        order.addProperty("shipping_fee", money(shippingFee));
        order.addProperty("goods_amount", money(goodsAmount));
        order.addProperty("bonus", money(bonus));
        order.addProperty("bonus_id", bonusId == null ? "0" : bonusId);
        order.addProperty("order_amount", total);
        order.addProperty("total_price", total);
        for (String key : new String[]{"consignee", "mobile", "zipcode", "country", "province", "city", "district", "address"}) {
            order.addProperty(key, str(address, key));
        }
        order.addProperty("tel", "");
        order.addProperty("invoice_no", "");
        order.addProperty("add_time", String.valueOf(now.getTime() / 1000));
        order.add("product_list", products);

        cart.removeAll(lines);
        if (bonusId != null) {
            usedCoupons.add(bonusId);
        }
        of(orders, uid).add(0, order);
        return ok("订单提交成功", order);
    }

    // type=cat: 分类id或分类名，都不是时按关键字搜；"全部商品"为所有商品
    private List<JsonObject> goodsByKeyOrType(Map<String, String> p) {
        String text = p.get("data");
        JsonObject cat = null;
        if ("cat".equals(p.get("type")) || ALL_GOODS.equals(text)) {
            for (JsonElement c : data.getAsJsonArray("categories")) {
                if (text.equals(str(c.getAsJsonObject(), "cat_id")) || text.equals(str(c.getAsJsonObject(), "cat_name"))) {
                    cat = c.getAsJsonObject();
                }
                for (JsonElement s : c.getAsJsonObject().getAsJsonArray("sub_cat_id")) {
                    if (cat == null && (text.equals(str(s.getAsJsonObject(), "cat_id")) || text.equals(str(s.getAsJsonObject(), "cat_name")))) {
                        cat = s.getAsJsonObject();
                    }
                }
            }
        }
        List<JsonObject> list = new ArrayList<>();
        if (cat != null && ALL_GOODS.equals(str(cat, "cat_name"))) {
            list = allGoods();
        } else if (cat != null) {
            Set<String> catIds = new HashSet<>();
            catIds.add(str(cat, "cat_id"));
            if (cat.has("sub_cat_id")) {
                for (JsonElement s : cat.getAsJsonArray("sub_cat_id")) {
                    catIds.add(str(s.getAsJsonObject(), "cat_id"));
                }
            }
            for (JsonObject g : allGoods()) {
                if (catIds.contains(str(g, "cat_id"))) {
                    list.add(g);
                }
            }
        } else {
            for (JsonObject g : allGoods()) {
                if ((str(g, "goods_name") + "," + str(g, "keywords") + "," + catPath.get(str(g, "cat_id"))).contains(text)) {
                    list.add(g);
                }
            }
        }
        sort(list, p.get("code"), p.get("order_by"));
        return list;
    }

    // code: 0 默认(数据文件顺序) 1 销量 2 新品 3 人气 4 价格；order_by "1"降序 "0"升序
    private static void sort(List<JsonObject> list, String code, String orderBy) {
        final String key = "1".equals(code) ? "pay_count" : "2".equals(code) ? "add_time"
                : "3".equals(code) ? "click_count" : "4".equals(code) ? "shop_price" : null;
        if (key == null) {
            return;
        }
        Comparator<JsonObject> cmp = new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(Double.parseDouble(str(a, key)), Double.parseDouble(str(b, key)));
            }
        };
        Collections.sort(list, "0".equals(orderBy) ? cmp : Collections.reverseOrder(cmp));
    }

    // page从1开始，count为每页条数；超出末页为[]
    private static JsonArray page(List<JsonElement> list, Map<String, String> p) {
        int page = p.get("page") == null ? 1 : Integer.parseInt(p.get("page"));
        int count = p.get("count") == null ? 10 : Integer.parseInt(p.get("count"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * count; i >= 0 && i < page * count && i < list.size(); i++) {
            out.add(list.get(i));
        }
        return out;
    }

    // parent_type 0: parent_name国家的省份；1: 省份的城市；2: 城市的区县
    private JsonArray regions(String type, String name) {
        JsonElement found = null;
        for (Map.Entry<String, JsonElement> country : data.getAsJsonObject("regions").entrySet()) {
            if ("0".equals(type) && country.getKey().equals(name)) {
                found = country.getValue();
            }
            for (Map.Entry<String, JsonElement> province : country.getValue().getAsJsonObject().entrySet()) {
                if ("1".equals(type) && province.getKey().equals(name)) {
                    found = province.getValue();
                }
                for (Map.Entry<String, JsonElement> city : province.getValue().getAsJsonObject().entrySet()) {
                    if ("2".equals(type) && city.getKey().equals(name)) {
                        found = city.getValue();
                    }
                }
            }
        }
        List<String> names = new ArrayList<>();
        if (found != null && found.isJsonObject()) {
            names.addAll(found.getAsJsonObject().keySet());
        } else if (found != null) {
            for (JsonElement e : found.getAsJsonArray()) {
                names.add(e.getAsString());
            }
        }
        JsonArray out = new JsonArray();
        for (String n : names) {
            JsonObject region = new JsonObject();
            region.addProperty("region_name", n);
            region.addProperty("region_type", String.valueOf(Integer.parseInt(type) + 1));
            out.add(region);
        }
        return out;
    }

    // 购物车行的规格: 规格id、规格文字和该规格的价格
    private static void setSpec(JsonObject line, JsonObject attr) {
        line.addProperty("goods_attr_id", str(attr, "goods_attr_id"));
        line.addProperty("goods_attr", str(attr, "attr_value"));
        line.addProperty("goods_attr_str", str(attr, "attr_value"));
        line.addProperty("goods_price", str(attr, "attr_price"));
    }

    private List<JsonObject> allGoods() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : goods) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    // 列表里的商品: 去掉详情字段，goods_price为显示价格
    private static JsonObject summary(JsonObject g) {
        JsonObject s = new JsonObject();
        for (Map.Entry<String, JsonElement> e : g.entrySet()) {
            if (!DETAIL_ONLY.contains(e.getKey())) {
                s.add(e.getKey(), e.getValue());
            }
        }
        s.addProperty("goods_price", str(g, "shop_price"));
        s.addProperty("original_img", str(g, "goods_img"));
        s.addProperty("goods_thumb", str(g, "goods_img"));
        return s;
    }

    private static List<JsonElement> summaries(List<JsonObject> list) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject g : list) {
            out.add(summary(g));
        }
        return out;
    }

    // 最近一次发给该手机号的短信验证码
    synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    // 核对发给该手机号的验证码，对上后作废
    private boolean checkCode(String mobile, String code) {
        return code != null && codes.remove(mobile, code);
    }

    private static JsonObject userView(JsonObject user) {
        JsonObject view = user.deepCopy();
        view.remove("password");
        view.remove("third_id");
        return view;
    }

    private static List<JsonObject> of(Map<String, List<JsonObject>> map, String uid) {
        List<JsonObject> list = map.get(uid);
        if (list == null) {
            list = new ArrayList<>();
            map.put(uid, list);
        }
        return list;
    }

    private static List<JsonElement> list(JsonArray array) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e);
        }
        return out;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            out.add(o);
        }
        return out;
    }

    private static JsonObject find(Iterable<? extends JsonElement> list, String key, String value) {
        for (JsonElement e : list) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static JsonObject ok(String message, JsonElement result) {
        return reply(1, message, result);
    }

    private static JsonObject fail(String message) {
        return reply(0, message, JsonNull.INSTANCE);
    }

    private static JsonObject reply(int code, String message, JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("result", result);
        return reply;
    }
}
