/*
 * Base Drawable for animated loading indicators. Subclasses create the ValueAnimators and draw
 * with a shared white, anti-aliased Paint, while this class handles start, stop and bounds.
 * Animators are created on the first start and kept for the life of the object. Update listeners
 * registered through addUpdateListener are stored in a map and attached in startAnimators; stop
 * removes them all before ending, so each start attaches them again. bounds follows the Drawable
 * bounds through onBoundsChange and feeds the size getters.
 */
package com.ralvevel.hk.widget.loading;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @desc
 *   使用Paint Canvas 绘制动画
 *
 *   具体如何绘制可以参考 --BallPathIndicator
 */

public abstract class LoadingIndicator extends Drawable implements Animatable {

    /**
     * A shared empty rect, so the size getters return 0 until real bounds arrive. It is never
     * mutated, because setIndicatorBounds always assigns a new Rect.
     */
    private static final Rect EMPTY_BOUNDS = new Rect();
    /**
     * 持有此可绘制对象的透明度值，默认值为255。
     */
    private int alpha = 255;

    /**
     * Keyed by animator instance; listeners wait here until startAnimators attaches them.
     */
    private HashMap<ValueAnimator,AnimatorUpdateListener> listenerMap=new HashMap<>();

    protected Rect bounds = EMPTY_BOUNDS;

    private Paint paint;
    /** Animator**/
    private ArrayList<ValueAnimator> animators;
    /** Animation 是否已经初始化 **/
    private boolean initialized;

    public LoadingIndicator() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    private void ensureAnimators() {
        // The flag, not a null check, guards creation: createAnimators runs at most once, even if
        // it returned null, and start then returns early.
        if (!initialized) {
            animators = createAnimators();
            initialized = true;
        }
    }

    /**
     * Called only after start has checked for null. An empty list gives false, and otherwise only
     * the first animator's state is checked.
     */
    private boolean isStarted() {
        // 只检查第一个动画的状态
        for (ValueAnimator animator : animators) {
            return animator.isStarted();
        }

        return false;
    }

    private void startAnimators() {
        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator=animators.get(i);
            AnimatorUpdateListener updateListener=listenerMap.get(animator);
            if(null!=updateListener){
                // Each start attaches the stored listener again. This does not duplicate it
                // because stopAnimators removed all listeners from every started animator.
                animator.addUpdateListener(updateListener);
            }
            animator.start();
        }

    }

    private void stopAnimators(){

        if(null!=animators) {
            for (ValueAnimator animator : animators) {
                if(null!=animator&&animator.isStarted()) {
                    // Listeners are removed before end, because end jumps to the final value and
                    // would otherwise report that value to the listeners; this way the last drawn
                    // frame is kept.
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }
    }

    @Override
    public boolean isRunning() {
        // animators stays null until the first start.
        if (null == animators) {
            return false;
        }
        // 只检查第一个动画的状态
        for (ValueAnimator animator : animators) {
            return animator.isRunning();
        }
        return false;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The values are copied into a new Rect, so later changes the caller makes to the passed
        // rect do not reach the indicator.
        setBoundsFromRect(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        drawIndicator(canvas,paint);
    }

    /**
     * 开始动画，如果已经在执行动画则不重复开始
     */
    @Override
    public void start() {
        // 确保为这个可绘制对象创建了动画
        ensureAnimators();
        if (null == animators) {
            return;
        }

        // 如果动画已经开始，就不会再开始了。
        if(isStarted())
            return;
        startAnimators();
        // Requests a first draw straight away rather than waiting for the first animator update.
        invalidateSelf();
    }

    @Override
    public void stop() {
        stopAnimators();
    }

    @Override
    public void setAlpha(int i) {
        alpha=i;

    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    /** 为动画登记更新监听，开始动画时添加 **/
    public void addUpdateListener(ValueAnimator animator, AnimatorUpdateListener listener){

        // A second call for the same animator replaces the earlier listener. Calls are expected
        // inside createAnimators, before startAnimators reads the map.
        listenerMap.put(animator,listener);
    }

    /** 绘制具体如何执行 * */
    public abstract void drawIndicator(Canvas canvas, Paint paint);

    /** 创建动画来更新Indicator **/
    public abstract ArrayList<ValueAnimator> createAnimators();

    /** 供 ValueAnimator调用 **/
    public void invalidateIndicator() {
        invalidateSelf();
    }


    /**set 获取属性 */

    public int getColor(){
        return paint.getColor();
    }
    public void setIndicatorColor(int color){
        // Takes a color value directly, not a resource id, and applies to every later draw.
        paint.setColor(color);
    }

    public Rect getBoundsRect(){
        return bounds;
    }
    public int getIndicatorWidth()
    {
        // Returns 0 before bounds are set; subclasses that size things from it at animator
        // creation lock in whatever it returns then.
        return bounds.width();
    }
    public int getIndicatorHeight()
    {
        return bounds.height();
    }
    public int getCenterX() {
        return bounds.centerX();
    }
    public int getCenterY() {
        return bounds.centerY();
    }
    public float getExactCenterX() {
        return bounds.exactCenterX();
    }
    public float getExactCenterY() {
        return bounds.exactCenterY();
    }

    public void setIndicatorBounds(int left, int top, int right, int bottom) {
        bounds = new Rect(left, top, right, bottom);
    }
    public void setBoundsFromRect(Rect rect) {
        setIndicatorBounds(rect.left, rect.top, rect.right, rect.bottom);
    }
}
