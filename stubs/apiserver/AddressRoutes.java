/*
 * Part of the stand-in API server (see ApiServer): the address picker's regions (from regions.csv beside
 * this file) and the users' shipping addresses (an address needs a name and a phone).
 */
package apiserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.config.server.ApiPaths;

public class AddressRoutes {
    public static class Region {
        public int id;
        public String name;
        int parentId;
    }

    public static class Address {
        public int aid;
        public String name;
        public String mobile;
        public String province;
        public String city;
        public String area;
        public String detail;
        public int is_default;
        int uid;
    }

    private final List<Region> regions = new ArrayList<>();
    /** Every user's addresses by aid, in the order they were added. */
    public final Map<Integer, Address> addresses = new LinkedHashMap<>();
    private int nextAid = 1;

    AddressRoutes(ApiServer server) throws IOException {
        for (String[] fields : ApiServer.rows("regions.csv")) {
            Region region = new Region();
            region.id = Integer.parseInt(fields[0]);
            region.parentId = Integer.parseInt(fields[1]);
            region.name = fields[2];
            regions.add(region);
        }
        server.route(ApiPaths.addressProvinces, call -> ApiServer.ok(regionsIn(0)));
        server.route(ApiPaths.addressCities, call -> ApiServer.ok(regionsIn(call.intParam("province_id"))));
        server.route(ApiPaths.addressAreas, call -> ApiServer.ok(regionsIn(call.intParam("city_id"))));
        server.route(ApiPaths.addressList, server.user.loggedIn((call, uid) -> {
            synchronized (addresses) {
                List<Address> own = new ArrayList<>();
                for (Address address : addresses.values()) {
                    if (address.uid == uid) {
                        own.add(address);
                    }
                }
                return ApiServer.ok(own);
            }
        }));
        server.route(ApiPaths.addressAdd, server.user.loggedIn((call, uid) -> {
            String refusal = refusal(call.param("name"), call.param("mobile"));
            if (refusal != null) {
                return ApiServer.fail(1, refusal);
            }
            synchronized (addresses) {
                Address address = addAddress(uid, call.param("name"), call.param("mobile"), call.param("province"),
                        call.param("city"), call.param("area"), call.param("detail"));
                setDefault(uid, address, call.param("is_default"));
                return ApiServer.ok(null);
            }
        }));
        server.route(ApiPaths.addressModify, server.user.loggedIn((call, uid) -> {
            synchronized (addresses) {
                Address address = own(call, uid);
                if (address == null) {
                    return ApiServer.fail(1, "地址不存在");
                }
                String name = call.params.getOrDefault("name", address.name);
                String mobile = call.params.getOrDefault("mobile", address.mobile);
                String refusal = refusal(name, mobile);
                if (refusal != null) {
                    return ApiServer.fail(1, refusal);
                }
                address.name = name;
                address.mobile = mobile;
                address.province = call.params.getOrDefault("province", address.province);
                address.city = call.params.getOrDefault("city", address.city);
                address.area = call.params.getOrDefault("area", address.area);
                address.detail = call.params.getOrDefault("detail", address.detail);
                setDefault(uid, address, call.params.getOrDefault("is_default", "" + address.is_default));
                return ApiServer.ok(null);
            }
        }));
        server.route(ApiPaths.addressDelete, server.user.loggedIn((call, uid) -> {
            synchronized (addresses) {
                Address address = own(call, uid);
                if (address == null) {
                    return ApiServer.fail(1, "地址不存在");
                }
                addresses.remove(address.aid);
                return ApiServer.ok(null);
            }
        }));
        server.route(ApiPaths.addressSetDefault, server.user.loggedIn((call, uid) -> {
            synchronized (addresses) {
                Address chosen = own(call, uid);
                if (chosen == null) {
                    return ApiServer.fail(1, "地址不存在");
                }
                setDefault(uid, chosen, "1");
                return ApiServer.ok(null);
            }
        }));
    }

    /** Keeps a new address for the user, as the add screen would. */
    public Address addAddress(int uid, String name, String mobile, String province, String city, String area, String detail) {
        synchronized (addresses) {
            Address address = new Address();
            address.aid = nextAid++;
            address.uid = uid;
            address.name = name;
            address.mobile = mobile;
            address.province = province;
            address.city = city;
            address.area = area;
            address.detail = detail;
            addresses.put(address.aid, address);
            return address;
        }
    }

    /** Why an address with this name and phone is refused, or null. */
    private static String refusal(String name, String mobile) {
        if (name.isEmpty()) {
            return "请填写收货人姓名";
        }
        return mobile.isEmpty() ? "请填写手机号码" : null;
    }

    /** Sets whether the address is the default ("1") or not; a new default is the user's only one. */
    private void setDefault(int uid, Address chosen, String isDefault) {
        for (Address address : addresses.values()) {
            if (address == chosen || address.uid == uid && isDefault.equals("1")) {
                address.is_default = address == chosen && isDefault.equals("1") ? 1 : 0;
            }
        }
    }

    private List<Region> regionsIn(int parentId) {
        List<Region> found = new ArrayList<>();
        for (Region region : regions) {
            if (region.parentId == parentId) {
                found.add(region);
            }
        }
        return found;
    }

    private Address own(ApiServer.Call call, int uid) {
        Address address = addresses.get(call.intParam("aid"));
        return address != null && address.uid == uid ? address : null;
    }
}
