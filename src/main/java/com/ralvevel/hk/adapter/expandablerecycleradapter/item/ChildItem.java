/*
 * Builds the route row's display text from its position and tracks whether it is the selected
 * video and whether it has been studied. Selection is compared against the shared
 * SelectedVideoHolder id, so refresh must be called on each row after that id changes.
 */
package com.ralvevel.hk.adapter.expandablerecycleradapter.item;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.ralvevel.hk.adapter.expandablerecycleradapter.model.ExpandableItem;
import com.ralvevel.hk.bean.RoutedirBean;

import java.util.List;

/**
 * Route row of the catalogue: numbered title, studied and selected state; its children are the
 * route's exercise rows. A tap plays the route.
 */
public class ChildItem extends ExpandableItem {
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> slaveText = new ObservableField<>();
    public final ObservableBoolean selected = new ObservableBoolean(false);
    public final ObservableBoolean studied = new ObservableBoolean(false);
    private final Context context;
    private final int style;
    private RoutedirBean route;
    private RouteClickListener listener;

    public ChildItem(Context context, String videoType, String videoId, int style) {
        this.context = context;
        this.style = style;
        // Each new row overwrites the shared selected id with the given video id, so all rows
        // compare against the last value passed in.
        SelectedVideoHolder.selectedVideoId = videoId;
    }

    public void setData(RoutedirBean route, int groupIndex, int routeIndex) {
        this.route = route;
        // Indexes are zero-based, so group 0 and route 2 give "1-3 " before the title.
        title.set((groupIndex + 1) + "-" + (routeIndex + 1) + " " + route.getTitle());
        slaveText.set(route.getSlave_string());
        refresh();
    }

    public RoutedirBean getRoute() {
        return route;
    }

    public List<Object> getSlaveItems() {
        return getChildren();
    }

    public void setListener(RouteClickListener listener) {
        this.listener = listener;
    }

    /** Re-reads the selected video and the studied flag. */
    public void refresh() {
        // setData must run first, because route is null until then. is_studied counts as studied
        // only when it is exactly 1.
        selected.set(SelectedVideoHolder.selectedVideoId.equals(route.getVideoId()));
        studied.set(route.getIs_studied() == 1);
    }

    public void onClick() {
        if (listener != null) {
            listener.onRouteClick(route);
        }
    }
}
