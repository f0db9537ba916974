/*
 * Backs one exercise row. The title is fixed at construction; setData stores the child and derives
 * its selected and studied flags; onClick passes that child to the listener if one is set.
 */
package com.ralvevel.hk.adapter.expandablerecycleradapter.item;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.ralvevel.hk.bean.RoutedirBean;

/** Exercise row under a route: title, studied and selected state. A tap plays the exercise. */
public class SlaveItem extends BaseObservable {
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableBoolean selected = new ObservableBoolean(false);
    public final ObservableBoolean studied = new ObservableBoolean(false);
    private final Context context;
    private final int style;
    private RoutedirBean.Children child;
    private RouteClickListener listener;

    public SlaveItem(Context context, String title, int style) {
        this.context = context;
        this.style = style;
        this.title.set(title);
    }

    public void setData(RoutedirBean.Children child) {
        this.child = child;
        refresh();
    }

    public RoutedirBean.Children getChild() {
        return child;
    }

    public void setListener(RouteClickListener listener) {
        this.listener = listener;
    }

    /** Re-reads the selected video and the studied flag. */
    public void refresh() {
        // The child must be set by setData before this runs. The row is selected when its video_id
        // equals the shared selected id, and studied only when is_studied is 1.
        selected.set(SelectedVideoHolder.selectedVideoId.equals(child.getVideo_id()));
        studied.set(child.getIs_studied() == 1);
    }

    /**
     * A tap with no listener set does nothing.
     */
    public void onClick() {
        if (listener != null) {
            listener.onChildClick(child);
        }
    }
}
