// Stand-in for the wheel view's ArrayWheelAdapter (obfuscated w.a_2): the list of items a WheelView shows.
package w;

import java.util.List;

public class a_2<T> {
    private final List<T> items;

    public a_2(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public Object getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }
}
