// Stand-in for DiscreteScrollView's DiscreteScrollItemTransformer: changes an item by its position relative to the centre (-1..1).
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
