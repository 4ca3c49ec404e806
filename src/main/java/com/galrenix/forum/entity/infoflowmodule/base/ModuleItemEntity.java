package com.galrenix.forum.entity.infoflowmodule.base;

/** One item of a module feed: its type ("side", "info_flow_txt_entrance", ...); its data is read as the type the item shows. */
public class ModuleItemEntity {
    private String type;
    /**
     * Left as Object so each type can be converted to its own class, as HomeFragment does.
     */
    private Object data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
