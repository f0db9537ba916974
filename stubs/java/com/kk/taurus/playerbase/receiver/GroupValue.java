// Stand-in for PlayerBase (com.kk.taurus.playerbase) receiver.GroupValue: values shared by a receiver group; each IReceiverGroup.OnGroupValueUpdateListener hears updates to the keys of its filterKeys().
package com.kk.taurus.playerbase.receiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupValue {

    private final Map<String, Object> values = new HashMap<>();
    private final List<IReceiverGroup.OnGroupValueUpdateListener> listeners = new ArrayList<>();

    public void registerOnGroupValueUpdateListener(IReceiverGroup.OnGroupValueUpdateListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterOnGroupValueUpdateListener(IReceiverGroup.OnGroupValueUpdateListener listener) {
        listeners.remove(listener);
    }

    public void putBoolean(String key, boolean value) {
        putObject(key, value);
    }

    public void putObject(String key, Object value) {
        values.put(key, value);
        for (IReceiverGroup.OnGroupValueUpdateListener listener : new ArrayList<>(listeners)) {
            String[] keys = listener.filterKeys();
            if (keys == null) continue;
            for (String k : keys) {
                if (k.equals(key)) {
                    listener.onValueUpdate(key, value);
                    break;
                }
            }
        }
    }

    public Object get(String key) {
        return values.get(key);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
