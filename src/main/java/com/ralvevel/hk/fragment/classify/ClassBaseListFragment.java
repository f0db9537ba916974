/*
 * Abstract generic BaseListFragment whose static tag is the simple name ClassBaseListFragment,
 * shared by every subclass.
 */
package com.ralvevel.hk.fragment.classify;

import com.ralvevel.hk.core.BaseListFragment;

public abstract class ClassBaseListFragment<T> extends BaseListFragment<T> {
    public static String tagName = ClassBaseListFragment.class.getSimpleName();

    public static String getTagName() {
        return tagName;
    }
}
