// Stand-in for the comms server's soft cache: decoded data kept under a key until memory runs short.
package com.spx.commsserver.datamodel.commserver.loader;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SoftCache {

    private final Map<String, SoftReference<Object>> entries = new ConcurrentHashMap<>();

    public Object get(String key) {
        SoftReference<Object> reference = entries.get(key);
        Object value = reference == null ? null : reference.get();
        if (reference != null && value == null) {
            entries.remove(key);
        }
        return value;
    }

    public void put(String key, Object value) {
        entries.put(key, new SoftReference<>(value));
    }
}
