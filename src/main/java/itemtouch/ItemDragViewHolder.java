package itemtouch;

/** Row holder told when it is picked up for dragging and when it is let go. */
public interface ItemDragViewHolder {
    void onItemSelected();

    void onItemClear();
}
