/*
 * Switches ViewPager swiping on and off. setSwipeLocked sets one flag, and both touch handlers
 * check it before passing events on to ViewPager.
 */
package com.renbera.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off, so that pages change only through code.
 */
public class LockableViewPager extends ViewPager {

    /**
     * False by default, so a new pager swipes normally until setSwipeLocked(true) is called.
     */
    private boolean swipeLocked;

    public LockableViewPager(Context context) {
        super(context);
    }

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While the pager is locked it never claims a drag, so touches stay with the child pages.
        return !swipeLocked && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The flag is checked first, so ViewPager's own drag handling does not run while the pager
        // is locked.
        return !swipeLocked && super.onTouchEvent(event);
    }
}
