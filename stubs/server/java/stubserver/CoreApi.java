package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Start-up endpoints: server time, start-up info, and the warehouse/province list. */
public class CoreApi {

    public static final String NOW_TIME = "/dmj/common/now_time/v1";
    public static final String WAREHOUSE_LIST = "/static/warehouse/list.json";

    static void register(ApiServer s) {
        JsonObject data = s.data();
        JsonArray houses = houseList(data.getAsJsonArray("warehouses"));

        // ServerTimeResult: data is the time in ms as a string.
        s.route("GET", NOW_TIME, req -> String.valueOf(System.currentTimeMillis()));

        // StartUpResult: data is a StartUpInfo (JSON keys are its Java field names).
        s.route("GET", "/neptune/startup/v1", req -> {
            JsonObject warehouseInfo = new JsonObject();
            String url = s.baseUrl() + WAREHOUSE_LIST;
            warehouseInfo.addProperty("url", url);
            warehouseInfo.addProperty("androidUrl", url);
            warehouseInfo.add("version", data.getAsJsonObject("warehouseInfo").get("version"));
            warehouseInfo.add("update_time", data.getAsJsonObject("warehouseInfo").get("update_time"));

            JsonObject info = new JsonObject();
            info.addProperty("sortable", 0);
            info.add("versionInfo", VersionApi.of(s).versionInfo(req.param("appVersion")));
            info.add("html5", data.get("html5"));
            info.add("warehouseInfo", warehouseInfo);
            info.addProperty("serverTime", String.valueOf(System.currentTimeMillis()));
            return info;
        });

        // The list behind StartUpInfo.warehouseInfo.url: data is an array of HouseResult.
        s.route("GET", WAREHOUSE_LIST, req -> houses);
    }

    /**
     * Flattens the data file's warehouses (each with its provinces) into HouseResult rows:
     * province_id, province_name, short_name, warehouse, area_name, area_sort.
     */
    private static JsonArray houseList(JsonArray warehouses) {
        JsonArray rows = new JsonArray();
        for (JsonElement w : warehouses) {
            JsonObject wo = w.getAsJsonObject();
            for (JsonElement p : wo.getAsJsonArray("provinces")) {
                JsonObject row = p.getAsJsonObject().deepCopy();
                row.add("warehouse", wo.get("warehouse"));
                row.add("area_name", wo.get("area_name"));
                row.add("area_sort", wo.get("area_sort"));
                rows.add(row);
            }
        }
        return rows;
    }
}
