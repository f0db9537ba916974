package android.databinding;

import android.view.View;

import com.ralvevel.hk.R;
import com.ralvevel.hk.databinding.ItemElvChildLayoutABinding;
import com.ralvevel.hk.databinding.ItemElvChildLayoutAbBinding;
import com.ralvevel.hk.databinding.ItemElvGroupLayoutABinding;

/**
 * What the data-binding build generates for the app: DataBindingUtil asks it for the binding of an
 * inflated layout. The bound layouts are the catalogue rows of BaseExpandableAdapter.
 */
class DataBinderMapper {

    static final int TARGET_MIN_SDK = 21;

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.item_elv_group_layout_a) {
            return new ItemElvGroupLayoutABinding(component, view);
        } else if (layoutId == R.layout.item_elv_child_layout_a) {
            return new ItemElvChildLayoutABinding(component, view);
        } else if (layoutId == R.layout.item_elv_child_layout_ab) {
            return new ItemElvChildLayoutAbBinding(component, view);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        return 0;
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
