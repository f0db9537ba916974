package itemtouch;

/** Adapter whose rows can be dragged: moves the row data when a row is dropped on another. */
public interface ItemDragAdapter {
    void onItemMove(int fromPosition, int toPosition);
}
