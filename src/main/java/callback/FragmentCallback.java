package callback;

import androidx.fragment.app.Fragment;

/**
 * Contract of a page shown by a tab (widget.tab.TabView.TabConfig names the page class):
 * the host gets the page's fragment and tells the page when the selected tab changes.
 */
public interface FragmentCallback {

    default Fragment getFragment() {
        return (Fragment) this;
    }

    void onTabChanged(int position);
}
