// Stand-in for PlayerBase (com.kk.taurus.playerbase) receiver.GroupValue, kept under the names the code uses: values shared by a receiver group; a(key) = getBoolean, i(key, value) = putObject; a_2 = IGroupValueUpdateListener (a() = filterKeys, b() = onValueUpdate).
package com.kk.taurus.playerbase.receiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class l_2 {

    public interface a_2 {
        String[] a();
        void b(String key, Object value);
    }

    private final Map<String, Object> values = new HashMap<>();
    private final List<a_2> listeners = new ArrayList<>();

    public void registerOnGroupValueUpdateListener(a_2 listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterOnGroupValueUpdateListener(a_2 listener) {
        listeners.remove(listener);
    }

    public void putBoolean(String key, boolean value) {
        i(key, value);
    }

    public void i(String key, Object value) {
        values.put(key, value);
        for (a_2 listener : new ArrayList<>(listeners)) {
            String[] keys = listener.a();
            if (keys == null) continue;
            for (String k : keys) {
                if (k.equals(key)) {
                    listener.b(key, value);
                    break;
                }
            }
        }
    }

    public Object get(String key) {
        return values.get(key);
    }

    public boolean a(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
