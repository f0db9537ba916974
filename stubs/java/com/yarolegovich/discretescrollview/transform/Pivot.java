// Stand-in for DiscreteScrollView's Pivot: the point an item is scaled around.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class Pivot {
    private final boolean xAxis;

    private Pivot(boolean xAxis) {
        this.xAxis = xAxis;
    }

    void setOn(View view) {
        if (xAxis) {
            view.setPivotX(view.getWidth() / 2f);
        } else {
            view.setPivotY(view.getHeight() / 2f);
        }
    }

    /**
     * Only CENTER exists in this stub; the library also has LEFT, RIGHT, TOP and BOTTOM.
     */
    public enum X {
        CENTER;

        public Pivot create() {
            return new Pivot(true);
        }
    }

    public enum Y {
        CENTER;

        public Pivot create() {
            return new Pivot(false);
        }
    }
}
