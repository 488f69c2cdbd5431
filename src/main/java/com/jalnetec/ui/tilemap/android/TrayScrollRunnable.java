/*
 * Decides where the tray settles after a drag or fling and starts the motion there. It clears
 * tracking and, for a fling, derives opened from the velocity and direction. It then computes
 * start and end along the tray's axis (vertical when orientation is 1, otherwise horizontal) and a
 * duration. Finally it zeroes the offsets and either settles at once in READY or calls
 * startTracking.
 */
package com.jalnetec.ui.tilemap.android;

import android.view.View;

class TrayScrollRunnable implements Runnable {
    final TrayHandle tray;

    TrayScrollRunnable(TrayHandle tray) {
        this.tray = tray;
    }

    @Override
    public void run() {
        int targetX = 0;
        int targetY = 0;
        int start = 0;
        int end = 0;
        int duration = 0;
        tray.tracking = false;
        if (tray.state == TrayState.FLYING) {
            // For directions 0 and 2 a fling flips the outcome. For example, positive velocity
            // gives true XOR true = false for direction 0, but true for direction 1.
            tray.opened = (tray.velocity > 0)
            ^ ((tray.direction == 0) ||
                    (tray.direction == 2));
        }

        if (tray.orientation == 1) {
            targetY = tray.contentHeight;
            if (!tray.opened) {
                // Directions 0 and 2 mirror the target extent to the negative side.
                if (tray.direction == 0) {
                    targetY = -targetY;
                }
                start = targetY;
                end = 0;
            } else {
                if (tray.direction == 0) {
                    targetY = -targetY;
                }
                start = 0;
                end = targetY;
            }

            if (tray.state == TrayState.TRACKING) {
                // A release closer to start than to end toggles opened and heads back to start;
                // otherwise the tray continues to end. Either way the move begins at the current
                // offset.
                if (Math.abs(tray.offsetY - start) <
                        Math.abs(tray.offsetY - end)) {
                    tray.opened = !tray.opened;
                } else {
                    start = end;
                }

                end = start;
                start = (int) tray.offsetY;
            } else if (tray.state == TrayState.FLYING) {
                start = (int) tray.offsetY;
            }

            if (tray.state == TrayState.FLYING) {
                duration = (int) (Math.abs((end - start) / tray.velocity) * 1000);
                duration = Math.max(duration, 20);
            } else {
                // Multiplying before dividing keeps integer precision. Example: a duration of 400
                // with 100 px left of 400 gives 100 (dividing first would give 0).
                duration = tray.animationDuration;
                duration *= Math.abs(end - start);
                duration /= tray.contentHeight;
            }

            // The vertical case passes zero offsets to startTracking.
            start = 0;
            end = 0;
        } else {
            targetX = tray.contentWidth;
            if (!tray.opened) {
                if (tray.direction == 2) {
                    targetX = -targetX;
                }
                start = targetX;
                end = 0;
            } else {
                if (tray.direction == 2) {
                    targetX = -targetX;
                }
                start = 0;
                end = targetX;
            }

            if (tray.state == TrayState.TRACKING) {
                if (Math.abs(tray.offset - start) <
                        Math.abs(tray.offset - end)) {
                    tray.opened = !tray.opened;
                } else {
                    start = end;
                }

                end = start;
                start = (int) tray.offset;
            } else if (tray.state == TrayState.FLYING) {
                start = (int) tray.offset;
            }

            if (tray.state == TrayState.FLYING) {
                duration = (int) (Math.abs((end - start) / tray.velocity) * 1000);
                duration = Math.max(duration, 20);
            } else {
                duration = tray.animationDuration;
                duration *= Math.abs(end - start);
                duration /= tray.contentWidth;
            }
        }

        tray.offset = tray.offsetY = 0;
        // A zero duration skips the animation. The tray goes straight to READY and refreshes its
        // handle background, and the content is set GONE when opened is true.
        if (duration == 0) {
            tray.state = TrayState.READY;
            if (tray.opened) {
                tray.content.setVisibility(View.GONE);
            }
            tray.updateHandleBackground();
        } else {
            tray.startTracking(start, end);
        }
    }
}
