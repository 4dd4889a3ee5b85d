/*
 * Turns vertical drags of pointer 0 inside a fixed rectangle into a scroll position with
 * overscroll, snap-back and flinging. onInput reads the shared pointer state from Game each frame.
 * While pressed, it moves scrollTarget, clamped to 0..maxScroll, and viewPos, which may overshoot
 * either end. On release it stops on a tap, snaps an overscrolled view back, or starts a
 * fixed-speed fling. While the pointer is up, applyMomentum advances any fling and eases viewPos
 * toward scrollTarget. Both methods share touching, velocity and the three-sample history.
 */
package app.item;

import app.chat.MathUtil;
import app.session.Game;

public final class ScrollInput {
    private int areaX;
    private int areaY;
    private int areaWidth;
    private int areaHeight;
    /**
     * Position the view is heading for; drag and fling updates clamp it to 0..maxScroll.
     */
    public int scrollTarget;
    /**
     * Displayed position; unlike scrollTarget it is not clamped during a drag, and easing later
     * pulls it back to scrollTarget.
     */
    public int viewPos;
    public int maxScroll;
    private int startScroll;
    private int lastScroll;
    /**
     * Last three pointer Y samples, newest at index 0.
     */
    private int[] history;
    private int lastSample;
    private int lockState;
    /**
     * Fling speed in hundredths of a pixel per frame, so applyMomentum moves scrollTarget by
     * velocity / 100.
     */
    private int velocity;
    private int holdFrames;
    private boolean touching;
    private boolean wasMoving;
    private Sprite2 animator = null;
    private int pendingCount = 0;
    private boolean locked = false;
    private int delta;
    private int fraction;

    public ScrollInput(int x, int y, int width, int height, int maxScroll, int h, int prevPosition) {
        history = new int[3];
        this.areaX = x;
        this.areaY = y;
        this.areaWidth = width;
        this.areaHeight = height;
        this.startScroll = 0;
        this.lastScroll = 0;
        this.maxScroll = maxScroll;
    }

    public final void onInput() {
        if (Game.pointerDown[0]) {

            // A press counts only when it starts inside the area. Filling every history slot with
            // the touch Y makes the first deltas zero. Zeroing velocity stops a running fling, and
            // wasMoving records that one was running.
            if (!this.touching && Game.hitTest(this.areaX, this.areaY, this.areaWidth, this.areaHeight, 0)) {
                for (int i = 0; i < this.history.length; i++) this.history[i] = Game.pointerY[0];
                this.lastSample = Game.pointerY[0];
                this.touching = true;
                this.wasMoving = this.velocity != 0;
                this.velocity = 0;
            } else if (this.touching) {
                this.holdFrames++;
                // After more than five frames still resting on the press point, lastSample is
                // pushed far away so the release fails the tap test's 20-pixel check.
                if (this.holdFrames > 5 && this.lastSample == Game.pointerY[0] && !this.wasMoving)
                    this.lastSample = -1000;
                int delta;
                // delta is the pointer movement since the last frame; scrolling runs opposite to
                // the finger.
                if ((delta = Game.pointerY[0] - this.history[0]) != 0) {
                    if (this.lockState != -1) this.lockState = -1;
                }
                for (int i = this.history.length - 1; i > 0; i--) this.history[i] = this.history[i - 1];
                this.history[0] = Game.pointerY[0];
                this.scrollTarget -= delta;
                if (this.scrollTarget < 0) this.scrollTarget = 0;
                if (this.scrollTarget > this.maxScroll) this.scrollTarget = this.maxScroll;
                // dragging past either end moves at half speed
                if (this.viewPos < 0 || this.viewPos > this.maxScroll) delta /= 2;
                // The halving truncates toward zero, so a 5-pixel move past an end shifts viewPos
                // by 2.
                this.viewPos -= delta;
            }
        }
        if (Game.pointerReleased[0] && this.touching) {
            int speed = Game.pointerY[0] - this.history[0];
            // Tap: both the last-frame movement and the distance from the press point are under
            // 20, and no fling was interrupted, so the view stops where it is.
            if (MathUtil.abs(speed) < 20 && MathUtil.abs(Game.pointerY[0] - this.lastSample) < 20 && !this.wasMoving && Game.pointerReleased[0]) {
                this.velocity = 0;
                this.scrollTarget = this.viewPos;
                this.lastSample = -1000;
                this.holdFrames = 0;
            } else if (this.lockState != -1 && this.holdFrames > 5) {
                this.holdFrames = 0;
            } else if (this.lockState == -1 && !this.wasMoving) {
                if (this.viewPos < 0) this.scrollTarget = 0;
                else if (this.viewPos > this.maxScroll) this.scrollTarget = this.maxScroll;
                else {
                    // fling at a fixed speed only when the last frames moved more than 10 in total
                    this.velocity = Game.pointerY[0] - this.history[0] + (this.history[0] - this.history[1]) + (this.history[1] - this.history[2]);
                    // The three differences telescope to pointerY minus the oldest sample. A sum
                    // of -15 (finger moving up) gives velocity 1000, while a sum of 6 gives 0 and
                    // no fling.
                    this.velocity = -(this.velocity > 10 ? 10 : this.velocity < -10 ? -10 : 0) * 100;
                }
            }
            this.touching = false;
            this.holdFrames = 0;
            // Clearing the shared release flag keeps the same release from being handled twice.
            Game.pointerReleased[0] = false;
        }
    }

    /**
     * When a fling runs inside the range, viewPos follows scrollTarget directly. The easing below
     * only acts after clamping or a drag.
     */
    public final void applyMomentum() {
        if (this.velocity != 0 && !this.touching) {
            this.scrollTarget += this.velocity / 100;
            if (this.scrollTarget < 0) this.scrollTarget = 0;
            else if (this.scrollTarget > this.maxScroll) this.scrollTarget = this.maxScroll;
            else this.viewPos = this.scrollTarget;
            // Speed drops by a tenth each frame and is zeroed below 100, so a 1000 fling moves 10,
            // 9, 8, 7 pixels on its first frames.
            this.velocity = this.velocity * 9 / 10;
            if (this.velocity < 100 && this.velocity > -100) this.velocity = 0;
        }
        // ease viewPos towards scrollTarget, keeping the sub-step remainder in fraction
        if (this.viewPos != this.scrollTarget && !this.touching) {
            // Shift binds looser than minus, so this is four times the gap in sixteenths, which
            // moves a quarter of the gap per frame. A gap of 10 gives 40, moving 2 and keeping 8
            // in fraction. For negative gaps, >> rounds down and & 0xF keeps the matching positive
            // remainder.
            this.delta = this.scrollTarget - this.viewPos << 2;
            this.fraction += this.delta;
            this.viewPos += this.fraction >> 4;
            this.fraction &= 0xF;
        }
    }
}
