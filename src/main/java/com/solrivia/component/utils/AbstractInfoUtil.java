package com.solrivia.component.utils;

import android.content.Context;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class contains the relevant information
 * of an object getter/setters. <br>
 * Attach this to an object to create a detail list of different
 * information and getter/setter methods.
 *
 *
 */
public abstract class AbstractInfoUtil {

    protected Context mContext;

    protected Map<String, Info> mapIDs;

    protected AbstractInfoUtil() {
        // Insertion order is kept, so listings follow the order of addInfo calls in initIDs.
        mapIDs = new LinkedHashMap<>();
    }

    public Info getInfoFor(String id) {
        return mapIDs.get(id);
    }

    protected abstract void initIDs();

    public void init(Context context) {
        // Must be set before initIDs, because addInfo resolves each description through mContext.
        this.mContext = context;
        initIDs();
    }

    /**
     * Refresh IDs values
     */
    public void refreshValues() {
        // Cleared first so no ids from the previous read linger; init must have run.
        mapIDs.clear();
        initIDs();
    }

    protected void addInfo(String id, String value, int description_R_string_id, int apiLevel, boolean deprecated) {
        // A repeated id replaces the value but keeps its first position in the order.
        mapIDs.put(id, new Info(id, value, mContext.getResources().getString(description_R_string_id), apiLevel, deprecated));
    }

    public Collection<Info> getInfos() {
        // A live view of the map, so it reflects later refreshes.
        return mapIDs.values();
    }

    public String[] getInfoIDs() {
        return mapIDs.keySet().toArray(new String[0]);
    }
}
