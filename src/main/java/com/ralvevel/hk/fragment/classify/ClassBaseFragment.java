/*
 * Abstract BaseFragment whose static tag is the simple name ClassBaseFragment, shared by every
 * subclass.
 */
package com.ralvevel.hk.fragment.classify;

import com.ralvevel.hk.core.BaseFragment;

public abstract class ClassBaseFragment extends BaseFragment {
    public static String tagName = ClassBaseFragment.class.getSimpleName();

    public static String getTagName() {
        return tagName;
    }
}
