/*
 * Handles a tap on a drawer class. It checks only that position in the binder's list, which also
 * records its class value, then resets the list into the adapter so every item repaints.
 */
package com.ralvevel.hk.controller.user.live;

import android.view.View;

class ClassItemClickListener implements View.OnClickListener {
    final ClassFilterBinder binder;
    final int position;

    @Override
    public void onClick(View v) {
        this.binder.activity.checkClass(this.binder.classes, this.position);
        this.binder.activity.filtrateAdapter.setData(this.binder.classes, true);
    }

    ClassItemClickListener(ClassFilterBinder binder, int position) {
        this.binder = binder;
        this.position = position;
    }
}
