// Stand-in for PlayerBase (com.kk.taurus.playerbase) receiver.ReceiverGroup: the covers of a player by key, and the GroupValue they share.
package com.kk.taurus.playerbase.receiver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReceiverGroup {

    /** Told when receivers come and go, so the view hosting the group attaches them. */
    public interface OnReceiverGroupChangeListener {
        void onReceiverAdded(String key, BaseCover receiver);
        void onReceiverRemoved(String key, BaseCover receiver);
    }

    private final Map<String, BaseCover> receivers = new LinkedHashMap<>();
    private final GroupValue groupValue;
    private final List<OnReceiverGroupChangeListener> changeListeners = new ArrayList<>();

    public ReceiverGroup() {
        this(new GroupValue());
    }

    public ReceiverGroup(GroupValue groupValue) {
        this.groupValue = groupValue;
    }

    /**
     * Adding here only stores the cover and tells the change listeners. PlayerBase's addReceiver
     * binds the receiver and calls onReceiverBind at once. In this stub, binding and
     * onReceiverBind wait until a SuperContainer attaches the cover.
     */
    public void addReceiver(String key, BaseCover receiver) {
        BaseCover old = receivers.put(key, receiver);
        if (old != null) {
            for (OnReceiverGroupChangeListener l : new ArrayList<>(changeListeners)) l.onReceiverRemoved(key, old);
        }
        for (OnReceiverGroupChangeListener l : new ArrayList<>(changeListeners)) l.onReceiverAdded(key, receiver);
    }

    public void removeReceiver(String key) {
        BaseCover removed = receivers.remove(key);
        if (removed == null) return;
        for (OnReceiverGroupChangeListener l : new ArrayList<>(changeListeners)) l.onReceiverRemoved(key, removed);
    }

    public GroupValue getGroupValue() {
        return groupValue;
    }

    public BaseCover getReceiver(String key) {
        return receivers.get(key);
    }

    public Map<String, BaseCover> getReceivers() {
        return receivers;
    }

    public void addOnReceiverGroupChangeListener(OnReceiverGroupChangeListener listener) {
        if (!changeListeners.contains(listener)) changeListeners.add(listener);
    }

    public void removeOnReceiverGroupChangeListener(OnReceiverGroupChangeListener listener) {
        changeListeners.remove(listener);
    }
}
