/*
 * Animator listener that FlowerClickListener attaches to a row's follow animation; it switches
 * that row's follow widgets through the holder. On start the animation shows and the top follow
 * button hides. On end the animation hides and the follow layout shows unless the teacher is
 * marked followed. On pause only the animation hides.
 */
package com.ralvevel.hk.fragment.video.shortvideo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FlowerAnimListener extends AnimatorListenerAdapter {
    final FlowerClickListener clickListener;

    FlowerAnimListener(FlowerClickListener click) {
        this.clickListener = click;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        clickListener.holder.attentionAnimView.setVisibility(View.VISIBLE);
        clickListener.holder.attentionTopBtn.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        clickListener.holder.attentionAnimView.setVisibility(View.GONE);
        // The flag is read when the animation ends, so a follow reply that has already set it to 1
        // keeps the layout hidden.
        clickListener.holder.attentionLayout.setVisibility(clickListener.holder.currentBean.getTeacher().getFlower() == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAnimationPause(Animator animation) {
        super.onAnimationPause(animation);
        clickListener.holder.attentionAnimView.setVisibility(View.GONE);
    }
}
