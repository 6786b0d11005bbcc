/*
 * Serializable holder for two string-keyed maps, one mapping to lists of strings and one to long
 * values. Both maps are null until they are set. The setters store the caller's map without
 * copying it, so later changes through either side are shared.
 */
package com.valtevex.aimanager.manager.filemanager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description :文件信息类
 */
public class FileMapHolder implements Serializable {
    private HashMap<String, ArrayList<String>> listHashMap;
    private HashMap<String, Long> longHashMap;

    public HashMap<String, ArrayList<String>> getListHashMap() {
        return listHashMap;
    }

    public HashMap<String, Long> getLongHashMap() {
        return longHashMap;
    }

    public void setListHashMap(HashMap<String, ArrayList<String>> listHashMap) {
        this.listHashMap = listHashMap;
    }

    public void setLongHashMap(HashMap<String, Long> longHashMap) {
        this.longHashMap = longHashMap;
    }
}
