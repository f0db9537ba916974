package listener;

import com.ralvevel.hk.widget.flowLayout.drag.FlowItem;

/** Click and long click on one tag of a drag flow layout. */
public interface OnTagClickListener {

    void onTagClick(FlowItem item);

    void onTagLongClick(FlowItem item);
}
