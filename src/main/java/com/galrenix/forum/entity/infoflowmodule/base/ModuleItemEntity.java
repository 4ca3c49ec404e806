package com.galrenix.forum.entity.infoflowmodule.base;

/** One item of a module feed; its data is read as the type the item shows. */
public class ModuleItemEntity {
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
