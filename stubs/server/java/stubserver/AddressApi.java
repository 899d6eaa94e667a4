package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Delivery addresses per user, and the areas they are picked from (province, city, district,
 * street). The app's JSON keys are the fields of AddressInfo and AreaInfo. Mobile numbers and id
 * cards go out masked; a masked value sent back keeps the stored one.
 *
 * Data file sections: "areas" (the area tree: id, name, children), "shopAddresses" (seed
 * addresses of accounts, by owner user name, with their streetId) and "shop.maxAddresses".
 */
public class AddressApi {

    public static final String LIST = "/dmj/address/list/v1";
    public static final String ADD = "/dmj/address/add/v1";
    public static final String MODIFY = "/dmj/address/modify/v1";
    public static final String DELETE = "/dmj/address/delete/v1";
    public static final String AREA = "/dmj/address/area/v1";

    private static final Map<ApiServer, AddressApi> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    /** One area with its parent, so a street leads up to its province. */
    static class Area {
        final String id;
        final String name;
        final Area parent;
        final List<Area> children = new ArrayList<>();

        Area(String id, String name, Area parent) {
            this.id = id;
            this.name = name;
            this.parent = parent;
        }

        int level() {
            return parent == null ? 0 : parent.level() + 1;
        }
    }

    static class Address {
        String addressId;
        String consignee;
        String mobile;
        String idCard;
        Area street;
        String address;
        String transportDay;
        boolean isDefault;

        Area area(int level) {
            Area a = street;
            while (a != null && a.level() > level) {
                a = a.parent;
            }
            return a;
        }

        String provinceId() {
            return area(0).id;
        }

        /** Province, city, district, street and detail in one line. */
        String fullText() {
            return area(0).name + area(1).name + area(2).name + street.name + address;
        }
    }

    private final ApiServer server;
    private final List<Area> provinces = new ArrayList<>();
    private final Map<String, Area> areas = new HashMap<>();
    /** Addresses per user id, in the order added. */
    private final Map<String, List<Address>> addresses = new HashMap<>();
    private final Map<String, Boolean> seeded = new HashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    private AddressApi(ApiServer server) {
        this.server = server;
        if (server.data().has("areas")) {
            for (JsonElement e : server.data().getAsJsonArray("areas")) {
                provinces.add(readArea(e.getAsJsonObject(), null));
            }
        }
    }

    private Area readArea(JsonObject o, Area parent) {
        Area a = new Area(o.get("id").getAsString(), o.get("name").getAsString(), parent);
        areas.put(a.id, a);
        if (o.has("children")) {
            for (JsonElement e : o.getAsJsonArray("children")) {
                a.children.add(readArea(e.getAsJsonObject(), a));
            }
        }
        return a;
    }

    static void register(ApiServer s) {
        AddressApi api = new AddressApi(s);
        INSTANCES.put(s, api);
        Object lock = CartApi.lock(s);
        s.route("GET", LIST, CartApi.locked(lock, api::list));
        s.route("POST", ADD, CartApi.locked(lock, req -> api.save(req, false)));
        s.route("POST", MODIFY, CartApi.locked(lock, req -> api.save(req, true)));
        s.route("POST", DELETE, CartApi.locked(lock, api::delete));
        s.route("GET", AREA, api::areaList);
    }

    static AddressApi of(ApiServer s) {
        return INSTANCES.get(s);
    }

    /** The user's address, or null. */
    Address address(String userId, String addressId) {
        for (Address a : addressesOf(userId)) {
            if (a.addressId.equals(addressId)) {
                return a;
            }
        }
        return null;
    }

    /** The user's addresses; the seed addresses of the account are added on first use. */
    private List<Address> addressesOf(String userId) {
        List<Address> list = addresses.computeIfAbsent(userId, k -> new ArrayList<>());
        if (seeded.put(userId, Boolean.TRUE) == null && server.data().has("shopAddresses")) {
            Users.User u = server.users().byId(userId);
            for (JsonElement e : server.data().getAsJsonArray("shopAddresses")) {
                JsonObject o = e.getAsJsonObject();
                if (u != null && o.get("owner").getAsString().equals(u.userName)) {
                    Address a = new Address();
                    a.addressId = String.valueOf(nextId.getAndIncrement());
                    a.consignee = o.get("consignee").getAsString();
                    a.mobile = o.get("mobile").getAsString();
                    a.street = areas.get(o.get("streetId").getAsString());
                    a.address = o.get("address").getAsString();
                    a.transportDay = o.get("transportDay").getAsString();
                    a.isDefault = o.get("isDefault").getAsBoolean();
                    list.add(a);
                }
            }
        }
        return list;
    }

    /** The list: the default address first, then the others in the order added. */
    private Object list(Request req) {
        List<Address> list = new ArrayList<>(addressesOf(server.requireUser(req).id));
        list.sort((a, b) -> Boolean.compare(b.isDefault, a.isDefault));
        JsonArray out = new JsonArray();
        for (Address a : list) {
            out.add(json(a));
        }
        return out;
    }

    /** AddressInfo: the address with the names of its areas; mobile and id card masked. */
    JsonObject json(Address a) {
        JsonObject o = new JsonObject();
        o.addProperty("addressId", a.addressId);
        o.addProperty("consignee", a.consignee);
        o.addProperty("mobile", mask(a.mobile, 3, 4));
        if (a.idCard != null) {
            o.addProperty("idCard", mask(a.idCard, 4, 4));
        }
        String[] keys = {"province", "city", "district", "street"};
        for (int level = 0; level < keys.length; level++) {
            Area area = a.area(level);
            o.addProperty(keys[level] + "Id", area.id);
            o.addProperty(keys[level] + "Name", area.name);
        }
        o.addProperty("address", a.address);
        o.addProperty("transportDay", a.transportDay);
        o.addProperty("isDefault", a.isDefault);
        return o;
    }

    static String mask(String value, int head, int tail) {
        if (value == null || value.length() <= head + tail) {
            return value;
        }
        StringBuilder sb = new StringBuilder(value.substring(0, head));
        for (int i = head; i < value.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(value.substring(value.length() - tail)).toString();
    }

    /** Adds an address, or changes the one of addressId; answers the address as saved. */
    private Object save(Request req, boolean modify) {
        Users.User u = server.requireUser(req);
        List<Address> list = addressesOf(u.id);
        Address a;
        if (modify) {
            a = address(u.id, req.param("addressId"));
            if (a == null) {
                throw new ApiError(16001, "收货地址不存在");
            }
        } else {
            int max = server.data().getAsJsonObject("shop").get("maxAddresses").getAsInt();
            if (list.size() >= max) {
                throw new ApiError(16002, "收货地址最多只能保存" + max + "个");
            }
            a = new Address();
        }
        String consignee = trim(req.param("consignee"));
        String mobile = trim(req.param("mobile"));
        String idCard = trim(req.param("idCard"));
        String detail = trim(req.param("address"));
        String transportDay = trim(req.param("transportDay"));
        Area street = areas.get(trim(req.param("streetId")));
        if (consignee.isEmpty()) {
            throw new ApiError(16003, "请填写收货人姓名");
        }
        boolean keepMobile = modify && mobile.contains("*");
        if (!keepMobile && !mobile.matches("1\\d{10}")) {
            throw new ApiError(16004, "请填写正确的手机号码");
        }
        if (street == null || street.level() != 3
                || !street.parent.id.equals(trim(req.param("districtId")))
                || !street.parent.parent.id.equals(trim(req.param("cityId")))
                || !street.parent.parent.parent.id.equals(trim(req.param("provinceId")))) {
            throw new ApiError(16005, "请选择正确的所在地区");
        }
        if (detail.isEmpty()) {
            throw new ApiError(16006, "请填写详细地址");
        }
        if (!transportDay.matches("[123]")) {
            throw new ApiError(16007, "请选择收货时间");
        }
        boolean keepIdCard = modify && idCard.contains("*");
        if (!idCard.isEmpty() && !keepIdCard && !idCard.matches("\\d{17}[0-9Xx]")) {
            throw new ApiError(16008, "请填写正确的身份证号码");
        }
        a.consignee = consignee;
        if (!keepMobile) {
            a.mobile = mobile;
        }
        if (!keepIdCard) {
            a.idCard = idCard.isEmpty() ? null : idCard;
        }
        a.street = street;
        a.address = detail;
        a.transportDay = transportDay;
        if (!modify) {
            a.addressId = String.valueOf(nextId.getAndIncrement());
            list.add(a);
        }
        if ("1".equals(req.param("isDefault")) || list.size() == 1) {
            for (Address other : list) {
                other.isDefault = other == a;
            }
        } else if (a.isDefault) {
            a.isDefault = false;
            list.get(list.get(0) == a && list.size() > 1 ? 1 : 0).isDefault = true;
        }
        return json(a);
    }

    /** Deletes an address; when it was the default, the first one left becomes the default. */
    private Object delete(Request req) {
        Users.User u = server.requireUser(req);
        Address a = address(u.id, req.param("addressId"));
        if (a == null) {
            throw new ApiError(16001, "收货地址不存在");
        }
        List<Address> list = addressesOf(u.id);
        list.remove(a);
        if (a.isDefault && !list.isEmpty()) {
            list.get(0).isDefault = true;
        }
        return null;
    }

    /** The areas inside parentId, or the provinces without it. */
    private Object areaList(Request req) {
        String parentId = req.param("parentId");
        List<Area> children;
        if (parentId == null || parentId.isEmpty()) {
            children = provinces;
        } else {
            Area parent = areas.get(parentId);
            if (parent == null) {
                throw new ApiError(16009, "地区不存在");
            }
            children = parent.children;
        }
        JsonArray out = new JsonArray();
        for (Area a : children) {
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id);
            o.addProperty("name", a.name);
            out.add(o);
        }
        return out;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
