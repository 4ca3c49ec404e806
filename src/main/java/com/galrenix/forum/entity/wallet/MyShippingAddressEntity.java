/*
 * Models a reply as ret, text and a list of addresses behind plain accessors. Each address holds
 * an int aid, contact name and mobile, the province, city and area names, a detail line, and an
 * int default flag. Only the entry class is Serializable, not the reply around it.
 */
package com.galrenix.forum.entity.wallet;

import java.io.Serializable;
import java.util.List;

/** The server's reply to address/list: the user's shipping addresses. */
public class MyShippingAddressEntity {
    private int ret;
    private String text;
    /**
     * Null when the reply has no list. The list keeps the server's order.
     */
    private List<MyShippingAddressData> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<MyShippingAddressData> getData() {
        return data;
    }

    public void setData(List<MyShippingAddressData> data) {
        this.data = data;
    }

    /**
     * Serializable, so a single address can travel through Java serialization, for example as an
     * extra in an Android Bundle. Its fields are only ints and Strings, which serialize without
     * further work.
     */
    public static class MyShippingAddressData implements Serializable {
        /**
         * An int, so an entry without an aid reads as 0.
         */
        private int aid;
        private String name;
        private String mobile;
        /**
         * province, city and area are stored as names, not as the int ids that AddressAreaEntity
         * uses for regions.
         */
        private String province;
        private String city;
        private String area;
        private String detail;
        /**
         * An int flag rather than a boolean, so a missing key reads as 0.
         */
        private int is_default;

        public int getAid() {
            return aid;
        }

        public void setAid(int aid) {
            this.aid = aid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }
    }
}
