/*
 * Shows a row of buttons that slides up from the bottom of the screen, with an optional caption
 * box above it, and lets the player pick one by keys or touch. show or setItems prepares the
 * state, update reads input each frame, animate advances scrolling, the slide in and out and
 * delayed actions, and render draws the row. The scroll position, target, limit and item heights
 * are static, so every instance shares them. A chosen item acts at once if it is marked instant;
 * otherwise it acts after the row has slid off screen. onEvent sends the menu choice through
 * PacketSender for event -1.
 */
package game.ui.panel;

import core.SoundManager;
import core.Clock;
import core.Graphics;
import core.ObjectList;
import app.chat.MathUtil;
import app.item.Callback;
import app.item.Panel;
import app.item.Sprite;
import app.item.Sprite2;
import app.net.PacketSender;
import app.session.Game;
import app.chat.panel.SpriteCache;
import core.Font;
import javax.microedition.lcdui.Image;

public final class Carousel implements Callback {
    /**
     * True while the row is shown. setItems does nothing while it is set, and animate clears it
     * once the slide-out ends.
     */
    public boolean active;
    private ObjectList items;
    /**
     * -1 means nothing is highlighted. Touch mode starts there, and any drag movement resets it to
     * -1.
     */
    public int selectedIndex;
    private int iconId;
    private int startX;
    /**
     * Y at which buttons stop after sliding in. It is set in setItems, and isAnimating compares
     * against it.
     */
    private int restY;
    private int itemWidth;
    private int itemHeight;
    /**
     * Current y of each item. Each starts at screenHeight and is moved toward restY, or back down
     * while hiding.
     */
    private static int[] itemY;
    /**
     * Offset the scroll eases toward, kept within 0..maxScroll.
     */
    private static int scrollTarget;
    /**
     * Offset that render applies. While dragging it follows the pointer directly and may leave
     * 0..maxScroll.
     */
    private static int scrollX;
    private static int maxScroll;
    /**
     * Halved on every animate call until zero, so from 50 it runs 25, 12, 6, 3, 1, 0.
     */
    private static int decayCounter;
    private Sprite2 leftCommand = new Sprite2("Chọn", 0);
    private Sprite2 closeCommand = new Sprite2("Đóng", 0, Game.screenWidth - 71, Game.screenHeight - Sprite2.BUTTON_HEIGHT + 1);
    private Sprite2 centerCommand = null;
    private static Image buttonImage = Game.loadImage("/mainImage/btB_0.png");
    private static Image selectedButtonImage = Game.loadImage("/mainImage/btB_1.png");
    private boolean async;
    private boolean confirmed = false;
    private int actionId;
    private int range;
    private int extraX = 0;
    private int extraY = 0;
    private String caption = "";
    private String[] captionLines;
    private boolean captionReady;
    private int captionHeight;
    private int captionWidth;
    private int captionTargetWidth;
    /**
     * Pixels added to captionWidth per frame. It starts at 1 and grows by 25 up to 100.
     */
    private int captionGrowStep = 1;
    private boolean captionTextVisible;
    private int animFrame;
    /**
     * Width of the row's hit area: the row width minus 1, capped at screenWidth - 2.
     */
    private int touchWidth;
    private int idleTicks = 0;
    private boolean locked = false;
    private int pressFrames;
    private int pressStartX;
    /**
     * Last three pointer x samples, newest at index 0. They give the drag delta and the fling
     * velocity.
     */
    private int[] recentX = new int[3];
    private boolean dragging;
    private boolean wasFlinging;
    private boolean overscrolled;
    /**
     * Frames left before the selected item is acted on. animate counts it down.
     */
    private int actionDelay;
    /**
     * Scroll speed times 100. animate adds velocity / 100 each frame.
     */
    private int flingVelocity;
    /**
     * When set, the selected item's onAction runs after the slide-out finishes.
     */
    private boolean confirmOnClose;
    private boolean cancelled;
    private int scrollDelta;
    private int scrollRemainder;
    private boolean hiding;
    /**
     * Per-item flag. true acts without hiding the row; setItems resets every flag to false.
     */
    private boolean[] instantItems;

    static {
        // Ensures Skill's images are initialized.
        Font.fonts[0].getHeight();
    }

    /**
     * Resets confirmation, plays a sound, stores the ids and delegates the row setup to setItems.
     */
    public final void show(ObjectList items, int range, int actionId, String caption, int iconId) {
        this.confirmed = false;
        this.range = range;
        this.iconId = iconId;
        SoundManager.play(28, SoundManager.sfxVolume);
        this.actionId = actionId;
        this.caption = caption;
        setItems(items);
        if (!this.caption.equals("")) {
            this.captionTextVisible = false;
            // Box width is the text width plus 20, capped at screenWidth - 30 when it exceeds
            // screenWidth - 20, and raised to centerX + 20 when below centerX. For example, text
            // 300 wide on a 240 screen gives 320 > 220, so 210.
            this.captionTargetWidth = Font.captionFont.measure(this.caption) + 20;
            if (this.captionTargetWidth > Game.screenWidth - 20) {
                this.captionTargetWidth = Game.screenWidth - 30;
            }

            if (this.captionTargetWidth < Game.centerX) {
                this.captionTargetWidth = Game.centerX + 20;
            }

            // The box starts 10 wide and animate widens it. The text appears only once the full
            // width is reached.
            this.captionWidth = 10;
            this.captionLines = Font.captionFont.wrap(this.caption, this.captionTargetWidth - 40);
            this.captionHeight = 80;
            // Height stays 80 for up to four lines. From five lines it is the line count times the
            // font height plus 20.
            if (this.captionLines.length >= 5) {
                this.captionHeight = this.captionLines.length * Font.captionFont.getHeight() + 20;
            }

            this.captionReady = false;
        }

    }

    /**
     * Ignored while active, so a second call cannot replace a row that is already shown.
     */
    public final void setItems(ObjectList items) {
        if (!this.active) {
            this.hiding = false;
            this.confirmOnClose = false;
            this.cancelled = false;
            this.animFrame = 0;
            Game.clearKeys();
            this.instantItems = new boolean[items.size()];

            for (int index = 0; index < this.instantItems.length; ++index) {
                this.instantItems[index] = false;
            }

            this.async = false;
            // An empty list returns before items or active is set, so nothing is shown.
            if (items.size() == 0) {
                return;
            }

            this.items = items;
            this.itemWidth = 62;
            this.itemHeight = 60;

            for (int index = 0; index < items.size(); ++index) {
                Sprite2 item;
                item = (Sprite2) items.get(index);
                item.selected = false;
                // Labels wider than itemWidth - 8 are wrapped to itemWidth - 15. Other items keep
                // whatever lines they already hold.
                if (Font.TextRenderer2.measure(item.label) > this.itemWidth - 8) {
                    item.lines = Font.TextRenderer2.wrap(item.label, this.itemWidth - 15);
                }
            }

            itemY = new int[items.size()];
            // Centers the row. For example, 3 items × 62 = 186 on a 240 screen gives startX 27. A
            // row wider than the screen gives a negative value, which is clamped to 1, and
            // scrolling reaches the rest.
            this.startX = (Game.screenWidth - items.size() * this.itemWidth) / 2;
            if (this.startX <= 0) {
                this.startX = 1;
            }

            // The result is screenHeight - 59, or screenHeight - 62 in touch mode, once the later
            // adjustments are applied.
            this.restY = Game.screenHeight - this.itemHeight - 15 - 1;
            if (Game.touchMode) {
                this.restY -= 3;
            }

            this.restY += 17;

            for (int index = 0; index < itemY.length; ++index) {
                // Every item starts at the bottom edge, out of view, ready to slide up.
                itemY[index] = Game.screenHeight;
            }

            this.active = true;
            this.selectedIndex = 0;
            // Row width beyond the screen, never negative. For example, 5 items × 62 = 310 on 240
            // gives 70.
            if ((maxScroll = this.items.size() * this.itemWidth - Game.screenWidth) < 0) {
                maxScroll = 0;
            }

            scrollTarget = 0;
            scrollX = 0;
            decayCounter = 50;
            this.touchWidth = items.size() * this.itemWidth - 1;
            if (this.touchWidth > Game.screenWidth - 2) {
                this.touchWidth = Game.screenWidth - 2;
            }

            if (Game.touchMode) {
                this.selectedIndex = -1;
            }
        }

    }

    /**
     * Only the last item is checked. It starts moving last under the staggered animation, so it
     * arrives or leaves last.
     */
    private boolean isAnimating() {
        if (!this.hiding && itemY[itemY.length - 1] > this.restY) {
            return true;
        } else {
            return this.hiding && itemY[itemY.length - 1] < Game.screenHeight;
        }
    }

    /**
     * Input is ignored while the row slides. Keys 2 and 4 move the selection left and keys 8 and 6
     * move it right, both wrapping around the ends. Key 5 schedules the action, key 12 runs
     * leftCommand, and key 13 starts a cancelling hide.
     */
    public final void update() {
        boolean moved;
        if (!active) {
            return;
        }

        if (isAnimating()) {
            return;
        }

        moved = false;
        if (!Game.keyPressed[2] && !Game.keyPressed[4]) {
            if (!Game.keyPressed[8] && !Game.keyPressed[6]) {
                if (Game.keyPressed[5]) {
                    this.actionDelay = 2;
                } else if (Game.keyPressed[12]) {
                    if (this.isAnimating()) {
                        return;
                    }

                    if (this.leftCommand.type > 0) {
                        this.onEvent(this.leftCommand.type, this.leftCommand.data);
                    } else {
                        this.actionDelay = 2;
                    }

                    Game.clearKeys();
                } else if (Game.keyPressed[13]) {
                    if (this.isAnimating()) {
                        return;
                    }

                    if (!this.cancelled) {
                        this.cancelled = true;
                    }

                    this.hiding = true;
                    Game.clearKeys();
                }
            } else {
                moved = true;
                ++this.selectedIndex;
                if (this.selectedIndex > this.items.size() - 1) {
                    this.selectedIndex = 0;
                }
            }
        } else {
            moved = true;
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.items.size() - 1;
            }
        }

        if (moved) {
            // Scrolls so the selected item's right edge sits at mid-screen. For example, index 3
            // with width 62 on a 240 screen gives 186 + 62 - 120 = 128, which is then clamped to
            // maxScroll.
            if ((scrollTarget = this.selectedIndex * this.itemWidth + this.itemWidth - Game.screenWidth / 2) > maxScroll) {
                scrollTarget = maxScroll;
            }

            if (scrollTarget < 0) {
                scrollTarget = 0;
            }

            // On reaching either end, which is also where wrapping lands, the row jumps there
            // instead of easing across its whole length.
            if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
                scrollX = scrollTarget;
            }
        }

        // A release outside the row, with no drag running, cancels and starts the slide-out.
        if (Game.pointerReleased[0] && !Game.hitTest(this.startX, this.restY, this.touchWidth, this.itemHeight, 0) && !this.dragging) {
            if (this.isAnimating()) {
                return;
            }

            this.pressStartX = 0;
            this.pressFrames = 0;
            this.dragging = false;
            Game.clearPointer();
            this.hiding = true;
            this.cancelled = true;
            Game.clearKeys();
            return;
        }

        if (Game.pointerDown[0]) {
            // A press inside the row starts a drag. Filling recentX with the current x makes the
            // first delta zero. The press also stops any running fling and records whether one was
            // running.
            if (!this.dragging && Game.hitTest(this.startX, this.restY, this.touchWidth, this.itemHeight, 0)) {
                for (int index = 0; index < this.recentX.length; ++index) {
                    this.recentX[index] = Game.pointerX[0];
                }

                this.pressStartX = Game.pointerX[0];
                this.dragging = true;
                this.wasFlinging = this.flingVelocity != 0;
                this.flingVelocity = 0;
            } else if (this.dragging) {
                ++this.pressFrames;
                // A press held still for a few frames selects the item under the pointer.
                if (this.pressFrames > 5 && this.pressStartX == Game.pointerX[0] && !this.wasFlinging) {
                    this.pressStartX = -1000;
                    // Maps the pointer to an item. For example, scrollTarget 70, pointer 100 and
                    // startX 1 give 169 / 62 = 2.
                    this.selectedIndex = (scrollTarget + Game.pointerX[0] - this.startX) / this.itemWidth;
                }

                int delta;
                // Any movement clears the highlight, so a drag never selects an item.
                if ((delta = Game.pointerX[0] - this.recentX[0]) != 0 && this.selectedIndex != -1) {
                    this.selectedIndex = -1;
                }

                for (int index = this.recentX.length - 1; index > 0; --index) {
                    this.recentX[index] = this.recentX[index - 1];
                }

                this.recentX[0] = Game.pointerX[0];
                // The target stays clamped, but scrollX follows the pointer. Once scrollX is
                // outside the range the movement is halved, which gives a rubber-band pull.
                if ((scrollTarget -= delta) < 0) {
                    scrollTarget = 0;
                }

                if (scrollTarget > maxScroll) {
                    scrollTarget = maxScroll;
                }

                if (scrollX < 0 || scrollX > maxScroll) {
                    delta /= 2;
                }

                this.overscrolled = (scrollX -= delta) < -(Game.screenHeight / 3);
            }
        }

        // On release, a tap that moved under 20 px selects the item under the pointer and acts
        // after 10 frames. A long press that kept a highlight acts next frame. Otherwise the row
        // snaps back into range or may fling.
        if (Game.pointerReleased[0] && this.dragging) {
            int delta = Game.pointerX[0] - this.recentX[0];
            Game.pointerReleased[0] = false;
            if (MathUtil.abs(delta) < 20 && MathUtil.abs(Game.pointerX[0] - this.pressStartX) < 20 && !this.wasFlinging) {
                this.flingVelocity = 0;
                scrollTarget = scrollX;
                this.pressStartX = -1000;
                this.selectedIndex = (scrollTarget + Game.pointerX[0] - this.startX) / this.itemWidth;
                this.pressFrames = 0;
                this.actionDelay = 10;
            } else if (this.selectedIndex != -1 && this.pressFrames > 5) {
                this.pressFrames = 0;
                this.actionDelay = 1;
            } else if (this.selectedIndex == -1 && !this.wasFlinging) {
                if (scrollX < 0) {
                    scrollTarget = 0;
                } else if (scrollX > maxScroll) {
                    scrollTarget = maxScroll;
                } else {
                    // Only a swipe beyond the threshold starts a fling.
                    int velocity;
                    // The sum equals the pointer x minus recentX[2]. Beyond ±10 it becomes a fling
                    // of ∓1000, with the sign reversed because dragging right scrolls left. For
                    // example, a 15 px move right gives -1000, so scrollTarget drops by about 10
                    // per frame.
                    this.flingVelocity = -((velocity = Game.pointerX[0] - this.recentX[0] + (this.recentX[0] - this.recentX[1]) + (this.recentX[1] - this.recentX[2])) > 10 ? 10 : velocity < -10 ? -10 : 0)
                            * 100;
                }
            }

            this.dragging = false;
            this.pressFrames = 0;
            Game.pointerReleased[0] = false;
        }

        // Key and pointer state is cleared after handling, so it is not read again on the next
        // frame.
        Game.clearKeys();
        Game.clearPointer();
    }

    public final void render(Graphics graphics) {
        // Resets the translation to the origin, then shifts by -scrollX so items are drawn in row
        // coordinates.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.translate(-scrollX, 0);

        for (int index = 0; index < this.items.size(); ++index) {
            if (index == this.selectedIndex) {
                graphics.drawImage(selectedButtonImage, this.startX + index * this.itemWidth + 1, itemY[index] + 1, 0, false);
            } else {
                graphics.drawImage(buttonImage, this.startX + index * this.itemWidth + 1, itemY[index] + 1, 0, false);
            }

            Sprite2 item = (Sprite2) this.items.get(index);
            String[] lines;
            if ((lines = ((Sprite2) this.items.get(index)).lines) == null) {
                lines = new String[]{((Sprite2) this.items.get(index)).label};
            }

            // Centers the text block in the button. Three-line labels get an extra 12 px, and
            // other labels get 10.
            int textY = itemY[index] + (this.itemHeight - lines.length * 14) / 2 + 1 + (lines.length == 3 ? lines.length << 2 : 10);
            int lineOffset = 4;
            if (lines.length == 1) {
                lineOffset = 5;
            }

            int shiftY = 0;
            int pressedShift = 0;
            if (Clock.smallScreen || Clock.largeScreen) {
                shiftY = -1;
            }

            int seconds = 0;
            // Seconds left on the item's countdown. While it is positive, CountdownFont is used
            // and the last line shows the seconds.
            if (item.end - Clock.now() > 0L) {
                seconds = (int) ((item.end - Clock.now()) / 1000L);
            }

            for (int line = 0; line < lines.length; ++line) {
                if (index == this.selectedIndex) {
                    // Text on the highlighted item shifts 1 px right and down.
                    pressedShift = 1;
                }

                if (seconds > 0) {
                    if (line == lines.length - 1) {
                        Font.CountdownFont.drawString(graphics, String.valueOf(lines[line]) + " " + seconds, this.startX + index * this.itemWidth + this.itemWidth / 2 + pressedShift,
                                textY + line * 14 - lineOffset - (lines.length << 1) + shiftY + pressedShift, 2, false);
                    } else {
                        Font.CountdownFont.drawString(graphics, lines[line], this.startX + index * this.itemWidth + this.itemWidth / 2 + pressedShift,
                                textY + line * 14 - lineOffset - (lines.length << 1) + shiftY + pressedShift, 2, false);
                    }
                } else {
                    Font.labelFont.drawString(graphics, lines[line], this.startX + index * this.itemWidth + this.itemWidth / 2 + pressedShift,
                            textY + line * 14 - lineOffset - (lines.length << 1) + shiftY + pressedShift, 2, false);
                }
            }
        }

        // Resets the translation so the caption is not scrolled with the row.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        if (!this.caption.equals("")) {
            renderCaption(graphics);
        }

    }

    private void renderCaption(Graphics graphics) {
        Game.resetClip(graphics);
        graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        // Places the box 58 px above the bottom, less its height. The icon is centered on the
        // box's right edge and the lines are centered vertically inside it.
        int top = Game.screenHeight - this.captionHeight - 58;
        Sprite icon;
        if (this.iconId != -1 && (icon = SpriteCache.get((short) this.iconId)) != null && icon.image != null) {
            graphics.drawImage(icon.image, Game.centerX + this.captionWidth / 2 + 10, top, Graphics.HCENTER | Graphics.VCENTER, false);
        }

        Panel.drawPaper(graphics, Game.centerX - this.captionWidth / 2, top - 5, this.captionWidth, this.captionHeight);
        if (this.captionLines != null) {
            int height = Font.captionFont.getHeight();
            int length = this.captionLines.length;
            int lineY = top + this.captionHeight / 2 - length * height / 2 - 5;
            if (this.captionTextVisible) {
                for (int line = 0; line < length; ++line) {
                    Font.captionFont.drawString(graphics, this.captionLines[line], Game.centerX, lineY, 2, false);
                    lineY += height;
                }
            }
        }

        Game.resetClip(graphics);
    }

    /**
     * Closes at once, with no slide-out and no onAction. itemY keeps its values.
     */
    public final void hide() {
        hiding = false;
        active = false;
        caption = "";
    }

    public final void animate() {
        if (this.flingVelocity != 0 && !this.dragging) {
            // A fling moves the target by velocity / 100 and decays it by 9/10 until it falls
            // below 100. For example, 1000 gives steps of 10, 9, 8 and so on. When clamped,
            // scrollX is left for the easing below to settle.
            if ((scrollTarget += this.flingVelocity / 100) < 0) {
                scrollTarget = 0;
            } else if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            } else {
                scrollX = scrollTarget;
            }

            this.flingVelocity = this.flingVelocity * 9 / 10;
            if (this.flingVelocity < 100 && this.flingVelocity > -100) {
                this.flingVelocity = 0;
            }
        }

        // Eases the scroll position toward the target, keeping the fractional remainder.
        if (scrollX != scrollTarget && !this.dragging) {
            // Accumulates four times the distance in 1/16 units, so each frame covers about a
            // quarter of the remaining gap. The low four bits carry over. For example, with a
            // target of 100 and scrollX 0, the remainder is 400 and the row moves 25.
            this.scrollDelta = scrollTarget - scrollX << 2;
            this.scrollRemainder += this.scrollDelta;
            scrollX += this.scrollRemainder >> 4;
            this.scrollRemainder &= 0xf;
        }

        if (!caption.equals("")) {
            // The width grows by an accelerating step. Starting at 10 it goes 11, 37, 88, 164,
            // then by 100 per frame, and the last step is clamped to the target.
            if (this.captionWidth < this.captionTargetWidth) {
                this.captionWidth += this.captionGrowStep;
                if (this.captionWidth >= this.captionTargetWidth) {
                    this.captionWidth = this.captionTargetWidth;
                    this.captionTextVisible = true;
                    this.captionGrowStep = 20;
                }

                if (this.captionGrowStep <= 100) {
                    this.captionGrowStep += 25;
                    if (this.captionGrowStep > 100) {
                        this.captionGrowStep = 100;
                    }
                }
            }
        }

        if (!this.hiding) {
            ++this.animFrame;

            for (int index = 0; index < itemY.length; ++index) {
                if (itemY[index] > this.restY) {
                    int step;
                    // Each item moves half its remaining distance, at least 1 px. Item i starts
                    // only once animFrame exceeds i, which staggers the rise.
                    if ((step = itemY[index] - this.restY >> 1) <= 0) {
                        step = 1;
                    }

                    if (this.animFrame > index) {
                        itemY[index] -= step;
                    }
                }
            }

            if (itemY[itemY.length - 1] <= this.restY) {
                this.animFrame = 0;
            }
        } else {
            ++this.animFrame;

            for (int index = 0; index < itemY.length; ++index) {
                if (itemY[index] < Game.screenHeight) {
                    int step;
                    // Sliding out moves half the distance to the bottom plus 2 px per frame.
                    if ((step = (Game.screenHeight - itemY[index] >> 1) + 2) <= 0) {
                        step = 1;
                    }

                    if (this.animFrame > index) {
                        itemY[index] += step;
                    }
                }
            }

            // Once the last item is off screen, the row deactivates. If an action was confirmed
            // and the item's countdown has ended, the item's onAction runs.
            if (itemY[itemY.length - 1] >= Game.screenHeight) {
                this.animFrame = 0;
                this.hiding = false;
                this.active = false;
                this.caption = "";
                Sprite2 item;
                if (this.confirmOnClose && this.selectedIndex >= 0 && (item = (Sprite2) this.items.get(this.selectedIndex)) != null
                        && item.end - Clock.now() <= 0L) {
                    item.onAction();
                }
            }
        }

        if (decayCounter != 0 && (decayCounter >>= 1) < 0) {
            decayCounter = 0;
        }

        if (this.isAnimating()) {
            return;
        }

        if (this.actionDelay > 0) {
            --this.actionDelay;
            // At zero, a non-instant item starts the slide-out with confirmOnClose. An instant
            // item acts at once and the row stays shown.
            if (this.actionDelay == 0 && this.selectedIndex < this.instantItems.length && this.selectedIndex >= 0) {
                if (!this.instantItems[this.selectedIndex]) {
                    this.hiding = true;
                    this.confirmOnClose = true;
                    return;
                }

                if (this.selectedIndex >= 0) {
                    Sprite2 item;
                    if ((item = (Sprite2) this.items.get(this.selectedIndex)) != null) {
                        item.onAction();
                    }
                }
            }
        }
    }

    @Override
    public final void onEvent(int eventId, Object data) {
        // Only event -1 does anything. For actionId 53 it also sends an npcDialog request before
        // the choice.
        switch (eventId) {
            case -1:
                if (this.actionId == 53) {
                    Resources.npcDialog.sendRequest(156, Resources.npcDialog.ownerId, Resources.npcDialog.pageId);
                }

                // With actionId 36, the third item opens an input dialog instead of sending the
                // choice.
                if (this.actionId == 36 && this.selectedIndex == 2) {
                    Game.closeDialog();
                    Game.inputDialog.setupOptions(new String[]{"Nhập số vé cần lật"}, "OK", new byte[]{0},
                            false, 0, 9998, "Số lượng", "");
                    Game.inputDialog.show();
                    Game.screen.state = 0;
                    return;
                }

                // actionId, range and selectedIndex are cast to short and bytes, so values beyond
                // those ranges wrap.
                PacketSender.getInstance().sendMenuChoice((short) this.actionId, (byte) this.range, (byte) this.selectedIndex);
                break;

            default:
                break;
        }
    }

    @Override
    public final void onPaint(Graphics graphics, int slotIndex, int x, int y, Object data) {

    }
}
