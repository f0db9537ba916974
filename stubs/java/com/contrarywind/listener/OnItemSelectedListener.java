// Stand-in for the wheel view's OnItemSelectedListener: onItemSelected(index) when the wheel settles on an item.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
