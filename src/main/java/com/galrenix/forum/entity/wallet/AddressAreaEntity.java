/*
 * Models a reply as ret, text and a list of regions, each an int id with a name, behind plain
 * accessors. The same shape serves each of the three region requests named above. Which level a
 * list holds depends only on the request that produced it.
 */
package com.galrenix.forum.entity.wallet;

import java.util.List;

/** The server's reply to address/get-provinces, get-cities and get-areas: one level of regions. */
public class AddressAreaEntity {
    private int ret;
    private String text;
    /**
     * Null when the reply has no data, and possibly empty, so check both before showing a picker.
     */
    private List<AddressAreaData> data;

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

    public List<AddressAreaData> getData() {
        return data;
    }

    public void setData(List<AddressAreaData> data) {
        this.data = data;
    }

    public static class AddressAreaData {
        /**
         * An int, so a region without an id reads as 0.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
