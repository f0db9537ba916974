package com.ralvevel.hk.adapter.expandablerecycleradapter.util;

import java.util.ArrayList;
import java.util.List;

/** Gives each item type the adapter meets a view type: its index in the order first seen. */
public class ItemTypeRegistry {
    private final List<Integer> itemTypes = new ArrayList<>();

    public int resolve(int itemType) {
        int index = itemTypes.indexOf(itemType);
        if (index < 0) {
            itemTypes.add(itemType);
            index = itemTypes.size() - 1;
        }
        return index;
    }
}
