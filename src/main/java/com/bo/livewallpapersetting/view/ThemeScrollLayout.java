/*
 * Lays the pages out in one row, each exactly as wide as this view. It moves between them by
 * scrolling the whole group, not by moving the children. curScreen is the page shown, and onLayout
 * and every finished touch snap the scroll to curScreen times the width. Drags are taken from the
 * children once they pass the system touch slop, and onTouchEvent then moves the row with the
 * finger.
 */
package com.bo.livewallpapersetting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds its pages side by side, each as wide as itself, and is swiped sideways to the next or
 * previous page: a swipe of more than a quarter of the width turns the page.
 */
public class ThemeScrollLayout extends ViewGroup {

    private final int touchSlop;
    private int curScreen;
    private float downX;

    public ThemeScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getCurScreen() {
        return curScreen;
    }

    public void snapToScreen(int screen) {
        // Clamps to 0..childCount-1, so asking for 5 with 3 pages gives 2. With no children, min
        // gives -1 and max lifts that to 0.
        curScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
        scrollTo(curScreen * getWidth(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces each child to exactly this view's width, while the height keeps the parent's
        // spec.
        int pageWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(pageWidth, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i spans i*width to (i+1)*width; with a width of 480 the second page covers
            // 480..960.
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        // Snapping again after layout keeps the current page in view when the width changes.
        snapToScreen(curScreen);
    }

    /**
     * A sideways move takes the touch from the page under it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        // The down event is not intercepted and goes to the children, so downX must be recorded
        // here as well as in onTouchEvent.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float deltaX = ev.getX() - downX;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            break;
        case MotionEvent.ACTION_MOVE:
            // Offsets the scroll by the finger's travel from downX: a 100px drag to the left on
            // page 1 of width 480 scrolls to 580.
            scrollTo((int) (curScreen * getWidth() - deltaX), 0);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // getWidth()/4 is integer division: with width 480, a release more than 120px left of
            // downX goes to the next page. snapToScreen clamps the index, so the first and last
            // pages cannot be passed.
            if (deltaX < -getWidth() / 4) {
                snapToScreen(curScreen + 1);
            } else if (deltaX > getWidth() / 4) {
                snapToScreen(curScreen - 1);
            } else {
                snapToScreen(curScreen);
            }
            break;
        }
        return true;
    }
}
