/*
 * Holds a list of string-keyed maps in a Serializable object; serializing it only works if every
 * map and every value inside is itself serializable.
 */
package com.zx.imoa.Tools.widget;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 通过Intent传递List<Map>
 */
public class SerializableList implements Serializable {
    private List<Map<String, Object>> list;

    public SerializableList() {
    }

    public List<Map<String, Object>> getList() {
        return list;
    }

    public void setList(List<Map<String, Object>> list) {
        this.list = list;
    }
}
