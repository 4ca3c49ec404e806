package com.galrenix.forum.base.module;

import com.alibaba.fastjson.JSON;

/** Base of the module feed's adapters. */
public class BaseQfDelegateAdapter {
    /** A feed item's data (as parsed from the reply) read as the given type. */
    public static <T> T convertData(Object data, Class<T> cls) {
        // Writes data to JSON and parses it back, so a map taken from the reply becomes a cls
        // instance.
        return JSON.parseObject(JSON.toJSONString(data), cls);
    }
}
