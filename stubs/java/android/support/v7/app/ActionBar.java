// Stand-in for the support library's android.support.v7.app.ActionBar, as the served ucrop 2.2.0 gets it from its
// activity: the androidx action bar does the work.
package android.support.v7.app;

public class ActionBar {
    private final androidx.appcompat.app.ActionBar actionBar;

    ActionBar(androidx.appcompat.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }
}
