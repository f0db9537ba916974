// Stand-in for PlayerBase (com.kk.taurus.playerbase) receiver.ReceiverGroup: the covers of a player by key, and the GroupValue they share.
package com.kk.taurus.playerbase.receiver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReceiverGroup {

    /** Told when receivers come and go, so the view hosting the group attaches them. */
    public interface OnReceiverGroupChangeListener {
        void onReceiverAdded(String key, b_2 receiver);
        void onReceiverRemoved(String key, b_2 receiver);
    }

    private final Map<String, b_2> receivers = new LinkedHashMap<>();
    private final GroupValue groupValue;
    private final List<OnReceiverGroupChangeListener> changeListeners = new ArrayList<>();

    public ReceiverGroup() {
        this(new GroupValue());
    }

    public ReceiverGroup(GroupValue groupValue) {
        this.groupValue = groupValue;
    }

    public void addReceiver(String key, b_2 receiver) {
        b_2 old = receivers.put(key, receiver);
        if (old != null) {
            for (OnReceiverGroupChangeListener l : new ArrayList<>(changeListeners)) l.onReceiverRemoved(key, old);
        }
        for (OnReceiverGroupChangeListener l : new ArrayList<>(changeListeners)) l.onReceiverAdded(key, receiver);
    }

    public void removeReceiver(String key) {
        b_2 removed = receivers.remove(key);
        if (removed == null) return;
        for (OnReceiverGroupChangeListener l : new ArrayList<>(changeListeners)) l.onReceiverRemoved(key, removed);
    }

    public GroupValue getGroupValue() {
        return groupValue;
    }

    public b_2 getReceiver(String key) {
        return receivers.get(key);
    }

    public Map<String, b_2> getReceivers() {
        return receivers;
    }

    public void addOnReceiverGroupChangeListener(OnReceiverGroupChangeListener listener) {
        if (!changeListeners.contains(listener)) changeListeners.add(listener);
    }

    public void removeOnReceiverGroupChangeListener(OnReceiverGroupChangeListener listener) {
        changeListeners.remove(listener);
    }
}
