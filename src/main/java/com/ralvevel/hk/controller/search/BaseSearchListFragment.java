/*
 * Abstract, empty subclass of BaseListFragment that declares no members.
 */
package com.ralvevel.hk.controller.search;

import com.ralvevel.hk.core.BaseListFragment;

public abstract class BaseSearchListFragment extends BaseListFragment {
}
