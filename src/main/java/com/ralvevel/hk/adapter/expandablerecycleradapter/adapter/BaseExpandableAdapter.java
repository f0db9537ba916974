/*
 * Shows a flat list in a RecyclerView in which ExpandableItem entries open and close. Opening
 * splices an item's children into items right after it, closing removes them again, and each
 * change sends the matching RecyclerView notifications. Rows use data binding: getItemViewType
 * stores the subclass's raw type for the item, createBindingHolder inflates the layout for that
 * stored type, and bindViewHolder sets the item as a binding variable and registers this adapter
 * as the expand state listener of any item that has children. Expanding inserts one level, while
 * collapsing removes all descendants recursively. The first attached RecyclerView supplies the
 * row's holder for the item's expand state update, and an optional ExpandListener hears about
 * expands and collapses started through expandItem and collapseItem.
 */
package com.ralvevel.hk.adapter.expandablerecycleradapter.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralvevel.hk.adapter.expandablerecycleradapter.model.ExpandableItem;
import com.ralvevel.hk.adapter.expandablerecycleradapter.util.ItemTypeRegistry;
import com.ralvevel.hk.adapter.expandablerecycleradapter.viewholder.BindingViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseExpandableAdapter extends RecyclerView.Adapter implements ExpandableItem.ExpandStateListener {
    private ItemTypeRegistry typeRegistry = new ItemTypeRegistry();//itemType -- ItemType关联的容器

    /**
     * Written by getItemViewType on every call and read by createBindingHolder, so it holds the
     * type of whichever item was looked up last, not a value tied to the viewType argument.
     */
    private int viewType;
    /**
     * item数据集合
     */
    protected List<Object> items;

    /**
     * 载体Tecycler的集合，一个adapter可以同时绑定多个
     */
    private ArrayList<RecyclerView> recyclerViews;

    private LayoutInflater inflater;
    private Context context;
    private ExpandListener expandListener;


    /**
     * The list is kept by reference, so the mutation methods below change the caller's own list
     * and changes the caller makes show up here.
     */
    public BaseExpandableAdapter(Context context, List<Object> itemList) {
        this.context = context;
        this.items = itemList;
        this.recyclerViews = new ArrayList<>();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Each attach adds an entry and each detach removes one, so the list holds the
        // RecyclerViews currently using this adapter; only the first is consulted when expand
        // state changes.
        recyclerViews.add(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerViews.remove(recyclerView);
    }

    /**
     * A null or empty list is ignored and the current items stay; otherwise the new list is used
     * by reference and every row is redrawn.
     */
    public void replaceItems(@NonNull List<Object> newItems) {
        if (newItems != null && !newItems.isEmpty()) {
            this.items = newItems;
            notifyDataSetChanged();
        }
    }

    /**
     * Out-of-range positions, and any call while the list is null or empty, are ignored without
     * error.
     */
    public void updateItem(int position, Object item) {
        if (!isEmpty() && position >= 0 && position < items.size()) {
            items.set(position, item);
            notifyItemChanged(position);
        }
    }

    /**
     * position may equal items.size() to append, but nothing is inserted into a null or empty
     * list, even at position 0.
     */
    public void insertItem(int position, Object item) {
        if (!isEmpty() && (position >= 0 && position <= items.size())) {
            items.add(position, item);
            notifyItemInserted(position);
        }
    }

    public void removeItem(int position) {
        if (!isEmpty() && (position >= 0 && position < items.size())) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    private boolean isEmpty() {
        return (items == null || items.isEmpty());
    }

    /**
     * 展开该Item，此时只展开一层
     */
    @Override
    public void expandItem(ExpandableItem item) {
        // indexOf compares with equals; an item not in the list gives -1, which insertChildren
        // rejects.
        int position = items.indexOf(item);
        insertChildren(position, item, true);
    }

    @Override
    public void collapseItem(ExpandableItem item) {
        // The found index goes straight to removeChildren, which relies on it being the item's
        // current row.
        removeChildren(items.indexOf(item), item, true);
    }

    /**
     * Inserts only direct children, in their stored order, right after the parent; nested
     * ExpandableItem children are not opened here. A position outside the list, or an item already
     * marked expanded, is rejected, so a second expand adds no duplicate rows.
     */
    public void insertChildren(final int position, ExpandableItem item, boolean callListener) {
        if (position < 0 || position >= items.size() || item.expanded.get()) {
            return;
        }
        ObservableArrayList<Object> childItems = item.getChildren();
        int size = childItems.size();
        for (int i = 0; i < size; i++) {
            Object childItem = childItems.get(i);
            items.add(position + i + 1, childItem);

        }
        // Example: 5 items with the parent at 2 and 3 children: rows 3 to 5 are the new ones and
        // items grows to 8.
        notifyItemRangeInserted(position + 1, size);
        //凡是插入操作都会影响到插入点之后的item改变
        int insertEnd = position + size;
        if (position != items.size() - 1) {
            //若插入位置为最后一个，则不需要执行itemRange改变
            notifyItemRangeChanged(insertEnd, items.size() - insertEnd);
        }
        // The flag is set only after the rows are in, and it is what later lets removeChildren run
        // for this item.
        item.setExpanded(true);
        if (!recyclerViews.isEmpty()) {
            // findViewHolderForAdapterPosition returns null when that row has no bound holder, for
            // example when it is off screen, and that null is passed on to the item.
            item.notifyExpandState((BindingViewHolder) recyclerViews.get(0).findViewHolderForAdapterPosition(position), position, true);
        }

        if (callListener && expandListener != null) {
            // onExpand receives the raw adapter position, which counts any open child rows above;
            // onCollapse reports a different index.
            expandListener.onExpand(position);
        }

    }

    /**
     * Removes every visible descendant of the item by taking each direct child out of the row
     * after the parent, first collapsing that child recursively if it is itself an ExpandableItem.
     * Nested calls pass false, so only the outermost call can reach the listener. position must be
     * the item's current index, and nothing happens if the item is not marked expanded.
     */
    private void removeChildren(final int position, ExpandableItem item, boolean callListener) {
        if (!item.expanded.get()) {
            return;
        }
        ObservableArrayList<Object> childItems = item.getChildren();
        if (childItems != null && !childItems.isEmpty()) {
            int size = childItems.size();
            // Each child is collapsed and removed at position + 1, so the next child, with any
            // grandchildren already gone, always moves up into that slot.
            for (int i = 0; i < size; i++) {
                int childIndex = position + 1;
                Object childItem = items.get(childIndex);
                if (childItem instanceof ExpandableItem) {
                    try {
                        // If collapsing a grandchild throws, the error is printed and the loop
                        // still removes the child itself.
                        removeChildren(childIndex, (ExpandableItem) childItem, false);//有展开的子Item,此时要抹掉
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                items.remove(childIndex);
            }
            // Only the direct children are counted here, because each recursive call has already
            // reported its own removed range.
            notifyItemRangeRemoved(position + 1, size);
            item.setExpanded(false);
            if (!recyclerViews.isEmpty()) {
                item.notifyExpandState((BindingViewHolder) recyclerViews.get(0).findViewHolderForAdapterPosition(position), position, false);
            }
            // Every row after the parent is rebound; for example, with the parent at 1 and 12
            // items left, rows 2 to 11 change (count 10).
            notifyItemRangeChanged(position + 1, items.size() - position - 1);
        }

        if (callListener && this.expandListener != null) {
            int itemPosition = position;
            // Example: for items E0, a, b, E1 with E1 collapsing at 3, two non-expandable rows lie
            // before it, so the listener gets 3 - 2 = 1, the number of ExpandableItem rows above
            // it.
            int itemsBefore = countItemsBefore(itemPosition);
            //收缩所对应Id，应该减去逻辑上显示的Item数目..
            this.expandListener.onCollapse(itemPosition - itemsBefore);
        }

    }


    /**
     * Takes a snapshot of the expanded items first, then finds each one again with indexOf,
     * because collapsing an earlier item shifts the rows after it. An expanded item nested inside
     * one already collapsed is no longer in items, so it gets -1 and is skipped. No listener is
     * called.
     */
    public void collapseAll() {
        if (items == null || items.isEmpty()) {
            return;
        }
        ArrayList<Object> expandableItems = getItemsByExpandState(true);

        if (expandableItems == null || expandableItems.isEmpty()) {
            return;
        }
        int i = 0, l = expandableItems.size();
        if (l > 0) {
            for (; i < l; i++) {
                Object expandableItem = expandableItems.get(i);
                final int popIndex = items.indexOf(expandableItem);
                if (popIndex >= 0) {
                    removeChildren(popIndex, (ExpandableItem) expandableItem, false);
                }
            }
        }
    }

    @NonNull
    private ArrayList<Object> getItemsByExpandState(boolean expand) {
        int size = items.size();
        Object item;
        ArrayList<Object> expandableItems = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            item = items.get(i);
            if (item instanceof ExpandableItem) {
                ExpandableItem expandableItem = (ExpandableItem) item;
                if (expand && expandableItem.expanded.get()) {
                    expandableItems.add(item);
                } else if (!expand && !expandableItem.expanded.get()) {
                    expandableItems.add(item);
                }
            }
        }
        return expandableItems;
    }


    /**
     * 计算某个位置之前的子Items个数，以刨除显示出来的ExpandableItem
     */
    private int countItemsBefore(int position) {
        int count = 0;
        for (int i = 0; i < position; i++) {
            if (!(getItem(i) instanceof ExpandableItem)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns null instead of throwing for an out-of-range position.
     */
    protected Object getItem(int position) {
        return position >= 0 && position < items.size()
                ? items.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        viewType = getItemType(item);
        return typeRegistry.resolve(viewType);
    }

    /**
     * 提供默认实现
     */
    public int getItemType(Object item) {
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return createBindingHolder(parent, viewType);
    }

    /**
     * The binding variable id under which bindViewHolder stores the row's item.
     */
    public abstract int getVariableId(Object item, int position);

    @LayoutRes
    @NonNull
    public abstract int getLayoutId(int viewType);


    public BindingViewHolder createBindingHolder(ViewGroup parent, int viewType) {
        // 布局取自最近一次getItemViewType记录的item类型
        return new BindingViewHolder(DataBindingUtil.inflate(inflater, getLayoutId(this.viewType),
                parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BindingViewHolder) holder, position);
    }

    public void bindViewHolder(BindingViewHolder holder, int position) {
        Object item = items.get(position);
        ViewDataBinding binding = holder.getBinding();
        binding.setVariable(getVariableId(item, position), item);
        // Applies the new variable right away, so the row shows this item's data within this bind
        // pass.
        binding.executePendingBindings();
        if (item instanceof ExpandableItem) {//展开状态监听
            ExpandableItem expandableItem = (ExpandableItem) item;
            ObservableArrayList<Object> childrenItems = expandableItem.getChildren();
            // Only items with children get this adapter as their expand state listener, so items
            // without children do not reach expandItem or collapseItem through it.
            if (childrenItems != null && !childrenItems.isEmpty()) {
                expandableItem.setExpandStateListener(this);
            }
        }
    }

    public List<?> getItems() {
        // The live list, not a copy; changing it directly skips the notify calls made by the
        // methods above.
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * onExpand gets the parent's adapter position; onCollapse gets the number of ExpandableItem
     * rows above the parent, as computed in removeChildren.
     */
    public interface ExpandListener {
        void onExpand(int index);

        void onCollapse(int index);
    }
}
