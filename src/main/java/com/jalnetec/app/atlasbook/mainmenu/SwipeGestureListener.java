package com.jalnetec.app.atlasbook.mainmenu;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.util.Utilities;

/**
 * SwipeGesture class definition to provide dynamic swipe function in carousel.
 */
class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MainViewCarousel menu;

    SwipeGestureListener(MainViewCarousel menu) {
        this.menu = menu;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // stop the carousel on touch down
        menu.stopCarousel();
        // Returning true claims the gesture so that fling and tap events follow.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // Ignore swipes when there is only 1 item
        if (AppSettings.getInstance(menu.activity).getCarouselItems(
                new Boolean[] {Boolean.valueOf(true)}).length == 1) {
            // Consumed without stopping or restarting the carousel, so auto-advance carries on.
            return true;
        }

        // stop the carousel after user performed a swipe
        menu.stopCarousel();

        // set animation based on the direction user swiped
        int minSwipeDistance = Utilities.dpToPx(menu.activity, 100);
        // Only a horizontal move of more than 100dp counts; shorter or vertical swipes just
        // restart the carousel.
        if (e2.getX() - e1.getX() > minSwipeDistance) {
            // Skips the flip while an animation runs, so fast swipes cannot stack transitions.
            if (menu.isAnimationIdle()) {
                menu.flipper.setInAnimation(menu.slideInRight);
                menu.flipper.setOutAnimation(menu.slideOutRight);
                menu.flipper.showPrevious();

                // Tips and indicators follow the flipper only after the page has changed.
                menu.advanceTips();
                menu.updateIndicators();
            }
        } else if (e2.getX() - e1.getX() < -minSwipeDistance) {
            if (menu.isAnimationIdle()) {
                menu.flipper.setInAnimation(menu.slideInLeft);
                menu.flipper.setOutAnimation(menu.slideOutLeft);
                menu.flipper.showNext();

                menu.advanceTips();
                menu.updateIndicators();
            }
        }

        // restart the carousel after the swipe
        menu.startCarousel();

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        menu.openCarouselItem();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Restarts the carousel that onDown stopped once the finger lifts.
        menu.startCarousel();
        return true;
    }

}
