/*
 * Shows a dialog box at the bottom of the screen, with up to three action buttons and optionally
 * an NPC portrait with typed-out text, plus a separate choice mode that draws a titled panel of
 * item slots, each revealed with a particle effect. Each show method resets the dialog state,
 * clamps fullWidth to the measured text, wraps the text into lines and derives boxHeight. Each
 * tick, update then widens boxWidth toward fullWidth and advances the typed text. draw paints the
 * choice panel, the plain text box or the NPC box, depending on choiceMode, hasIcon and npcId.
 * onEvent code 0 leaves choice mode, and register makes this frame Game.activeFrame.
 */
package game.app.ui.panel;

import core.Graphics;
import core.ObjectList;
import core.Font;
import app.battle.effect.ParticleEmitter;
import app.item.Actor;
import app.item.Effect;
import app.item.Item;
import app.item.Sprite;
import app.item.Sprite2;
import app.item.ScrollText;
import app.session.Game;
import app.chat.PanelStyle;
import game.ui.panel.GameScreen;
import game.ui.panel.Resources;

public final class MonsterFrame extends game.ui.panel.Widget {
    /**
     * Wrapped text from the last show method, painted in the plain box only once textVisible is
     * set.
     */
    private String[] lines;
    private boolean pending;
    public boolean active;
    /**
     * 80 pixels while the text wraps to four lines or fewer; from five lines it is 20 plus line
     * count times font height.
     */
    private int boxHeight;
    /**
     * -1 means no portrait; draw then skips the NPC branch even when hasIcon is true.
     */
    private int npcId = -1;
    /**
     * 35 by default; the constructor sets 10 on screens 176 wide or less and 80 on screens wider
     * than 320.
     */
    private int layoutGap = 35;
    private ScrollText typeText;
    private String title;
    /**
     * False selects the plain text box in draw; true selects the portrait and typed-text box,
     * provided npcId is not -1.
     */
    private boolean hasIcon;
    /**
     * Current drawn width of the box. It starts at 10 and grows toward fullWidth in update, except
     * in the two NPC show methods, which set it to full width at once.
     */
    private int boxWidth;
    private int fullWidth;
    /**
     * Pixels added to boxWidth on the next tick; update raises it by 25 per tick up to 100.
     */
    private int growStep = 1;
    /**
     * Set by update once boxWidth reaches fullWidth, so the lines are not drawn inside a box that
     * is still growing.
     */
    private boolean textVisible;
    public String speaker;
    public ObjectList choices = new ObjectList();
    public boolean choiceMode = false;
    /**
     * left, top, width and height bound the body of the choice panel; draw puts its 28-pixel title
     * strip directly above top.
     */
    public int left;
    public int top;
    public int width;
    public int height;
    /**
     * Count of choices that have had a particle effect started; update advances it.
     */
    public int revealIndex;
    private int effectDelay;
    /**
     * X position of each choice slot, indexed like choices; it must have at least choices.size()
     * entries.
     */
    public int[] columnX;
    public Sprite2 cursor;
    private ObjectList effects = new ObjectList();

@Override
public void onPaint(Graphics g, int slotIndex, int x, int y, Object obj) {
    }

public MonsterFrame() {
        if (Game.screenWidth <= 176) {
            layoutGap = 10;
        }
        if (Game.screenWidth > 320) {
            layoutGap = 80;
        }
    }

/**
 * The show methods overwrite npcId and hasIcon, so this must be called after them for the portrait
 * to appear.
 */
public void setShowNPC(int npc) {
        npcId = npc;
        hasIcon = true;
    }

@Override
public void register() {
        Game.activeFrame = this;
    }

public void showWithButtons(String text, Sprite2 topButton, Sprite2 midButton, Sprite2 bottomButton) {
        active = false;
        choiceMode = false;
        this.topButton = topButton;
        this.midButton = midButton;
        this.bottomButton = bottomButton;
        textVisible = false;
        // Width is text width plus 20, capped near the screen width and raised above half the
        // screen. Example on a 240-wide screen with centerX 120: text 60 gives 80, below 120, so
        // 140; text 300 gives 320, above 220, so 210.
        fullWidth = Font.TextMetrics.measure(text) + 20;
        if (fullWidth > Game.screenWidth - 20) {
            fullWidth = Game.screenWidth - 30;
        }
        if (fullWidth < Game.centerX) {
            fullWidth = Game.centerX + 20;
        }
        boxWidth = 10;
        // The 40 pixels taken off the wrap width leave a margin inside the box.
        lines = Font.TextMetrics.wrap(text, fullWidth - 40);
        boxHeight = 20 + 60;
        if (lines.length >= 5) {
            boxHeight = 20 + lines.length * Font.TextMetrics.getHeight();
        }
        // In touch mode the buttons sit in a row 40 pixels above the bottom: top left of centre,
        // bottom 5 pixels right of centre, middle near the centre.
        if (Game.touchMode) {
            if (topButton != null) {
                this.topButton.x = Game.screenWidth / 2 - 78 - 5;
                this.topButton.y = Game.screenHeight - 40;
            }
            if (bottomButton != null) {
                this.bottomButton.x = Game.screenWidth / 2 + 5;
                this.bottomButton.y = Game.screenHeight - 40;
            }
            if (midButton != null) {
                this.midButton.x = Game.screenWidth / 2 - 37;
                this.midButton.y = Game.screenHeight - 40;
            }
        }
        // Clears any portrait left by an earlier NPC dialog, so draw takes the plain branch.
        npcId = -1;
        hasIcon = false;
        pending = false;
    }

public void showNpcSpeech(String name, String text, Sprite2 topButton, Sprite2 bottomButton, boolean checkFlag, int npc) {
        active = false;
        choiceMode = false;
        this.topButton = topButton;
        this.bottomButton = bottomButton;
        title = name;
        hasIcon = true;
        npcId = npc;
        midButton = null;
        textVisible = false;
        fullWidth = Font.TextMetrics.measure(text) + 20;
        if (fullWidth > Game.screenWidth - 20) {
            fullWidth = Game.screenWidth - 30;
        }
        if (fullWidth < Game.centerX) {
            fullWidth = Game.centerX + 20;
        }
        lines = Font.TextMetrics.wrap(text, fullWidth - 40);
        boxWidth = 10;
        boxHeight = 20 + 60;
        if (lines.length >= 5) {
            boxHeight = 20 + lines.length * Font.TextMetrics.getHeight();
        }
        if (Game.touchMode) {
            if (topButton != null) {
                this.topButton.x = Game.screenWidth / 2 - 78 - 5;
                this.topButton.y = Game.screenHeight - 40;
            }
            if (bottomButton != null) {
                this.bottomButton.x = Game.screenWidth / 2 + 5;
                this.bottomButton.y = Game.screenHeight - 40;
            }
        }
        pending = false;
        // The box is full width at once, with no grow animation; this branch paints typeText
        // rather than lines, so textVisible does not gate the text.
        boxWidth = fullWidth;
        typeText = new ScrollText();
        // The typed text starts 10 pixels inside the box's left edge. Its y is taken from
        // boxHeight, the line count and Game.textOffsetY, 3 pixels higher than in showWithNpc.
        typeText.start(text, 0, Game.centerX - boxWidth / 2 + 10, Game.screenHeight - boxHeight - 6 * lines.length - 10 + Game.textOffsetY - 3, fullWidth - 40, Font.TextRenderer3);
    }

public void showWithTwoButtons(String text, Sprite2 topButton, Sprite2 bottomButton) {
        active = false;
        choiceMode = false;
        this.topButton = topButton;
        this.bottomButton = bottomButton;
        midButton = null;
        textVisible = false;
        fullWidth = Font.TextMetrics.measure(text) + 20;
        if (fullWidth > Game.screenWidth - 20) {
            fullWidth = Game.screenWidth - 30;
        }
        // The lower clamp compares with half the screen width, where the other show methods use
        // Game.centerX.
        if (fullWidth < Game.screenWidth / 2) {
            fullWidth = Game.centerX + 20;
        }
        lines = Font.TextMetrics.wrap(text, fullWidth - 40);
        boxWidth = 10;
        boxHeight = 20 + 60;
        if (lines.length >= 5) {
            boxHeight = 20 + lines.length * Font.TextMetrics.getHeight();
        }
        if (Game.touchMode) {
            if (topButton != null) {
                this.topButton.x = Game.screenWidth / 2 - 78 - 5;
                this.topButton.y = Game.screenHeight - 40;
            }
            if (bottomButton != null) {
                this.bottomButton.x = Game.screenWidth / 2 + 5;
                this.bottomButton.y = Game.screenHeight - 40;
            }
        }
        hasIcon = false;
        pending = false;
    }

public void setInfo(String text) {
        active = false;
        choiceMode = false;
        // Every button is cleared, so an info box has no buttons to place or press.
        topButton = null;
        bottomButton = null;
        midButton = null;
        textVisible = false;
        fullWidth = Font.TextMetrics.measure(text) + 20;
        if (fullWidth > Game.screenWidth - 20) {
            fullWidth = Game.screenWidth - 30;
        }
        if (fullWidth < Game.screenWidth / 2) {
            fullWidth = Game.centerX + 20;
        }
        lines = Font.TextMetrics.wrap(text, fullWidth - 40);
        boxWidth = 10;
        boxHeight = 20 + 60;
        if (lines.length >= 5) {
            boxHeight = 20 + lines.length * Font.TextMetrics.getHeight();
        }
        if (Game.touchMode) {
            if (topButton != null) {
                topButton.x = Game.screenWidth / 2 - 78 - 5;
                topButton.y = Game.screenHeight - 40;
            }
            if (bottomButton != null) {
                bottomButton.x = Game.screenWidth / 2 + 5;
                bottomButton.y = Game.screenHeight - 40;
            }
        }
        hasIcon = false;
        pending = false;
    }

public void showWithNpc(String text, Sprite2 midButton, int npc) {
        active = false;
        choiceMode = false;
        topButton = null;
        bottomButton = null;
        this.midButton = midButton;
        textVisible = false;
        npcId = npc;
        fullWidth = Font.TextMetrics.measure(text) + 20;
        if (fullWidth > Game.screenWidth - 20) {
            fullWidth = Game.screenWidth - 30;
        }
        if (fullWidth < Game.centerX) {
            fullWidth = Game.centerX + 20;
        }
        lines = Font.TextMetrics.wrap(text, fullWidth - 40);
        boxWidth = 10;
        boxHeight = 20 + 60;
        if (lines.length >= 5) {
            boxHeight = 20 + lines.length * Font.TextMetrics.getHeight();
        }
        if (Game.touchMode) {
            if (topButton != null) {
                topButton.x = Game.screenWidth / 2 - 78 - 5;
                topButton.y = Game.screenHeight - 40;
            }
            if (bottomButton != null) {
                bottomButton.x = Game.screenWidth / 2 + 5;
                bottomButton.y = Game.screenHeight - 40;
            }
        }
        hasIcon = true;
        // Like showNpcSpeech, skips the grow animation and relies on typeText for the visible
        // text.
        boxWidth = fullWidth;
        typeText = new ScrollText();
        typeText.start(text, 0, Game.centerX - boxWidth / 2 + 10, Game.screenHeight - boxHeight - 6 * lines.length - 10 + Game.textOffsetY, fullWidth - 40, Font.TextRenderer3);
        pending = false;
    }

public void showWithItems(String text, ObjectList items) {
        // the buttons not given are none: the last dialog's would stay drawn and take the input
        topButton = midButton = bottomButton = null;
        // One item fills the middle slot, two fill top and bottom, three fill all; any other count
        // leaves no buttons.
        if (items.size() == 1) {
            midButton = (Sprite2) items.get(0);
        } else if (items.size() == 2) {
            topButton = (Sprite2) items.get(0);
            bottomButton = (Sprite2) items.get(1);
        } else if (items.size() == 3) {
            topButton = (Sprite2) items.get(0);
            midButton = (Sprite2) items.get(1);
            bottomButton = (Sprite2) items.get(2);
        }
        textVisible = false;
        fullWidth = Font.TextMetrics.measure(text) + 20;
        if (fullWidth > Game.screenWidth - 20) {
            fullWidth = Game.screenWidth - 30;
        }
        if (fullWidth < Game.centerX) {
            fullWidth = Game.centerX + 20;
        }
        boxWidth = 10;
        lines = Font.TextMetrics.wrap(text, fullWidth - 40);
        boxHeight = 20 + 60;
        if (lines.length >= 5) {
            boxHeight = 20 + lines.length * Font.TextMetrics.getHeight();
        }
        if (Game.touchMode) {
            if (topButton != null) {
                topButton.x = Game.screenWidth / 2 - 78 - 5;
                topButton.y = Game.screenHeight - 40;
            }
            if (bottomButton != null) {
                bottomButton.x = Game.screenWidth / 2 + 5;
                bottomButton.y = Game.screenHeight - 40;
            }
            if (midButton != null) {
                midButton.x = Game.screenWidth / 2 - 37;
                midButton.y = Game.screenHeight - 40;
            }
        }
        npcId = -1;
        hasIcon = false;
        pending = false;
    }

@Override
public void draw(Graphics g) {
        Game.resetClip(g);
        if (choiceMode) {
            // Choice mode draws its own panel and title strip, and returns before the dialog box
            // and the trailing super.draw.
            PanelStyle.drawPanel(g, left, top, width, height, 40 + 20, 40 + 20, Resources.backgrounds[0], false);
            g.setColor(-9751532);
            // Title strip 28 pixels tall above the body, outlined by three nested rectangles, each
            // inset one pixel more, in the PanelStyle colors.
            g.fillRect(left, top - 28, width, 28, false);
            for (int i = 0; i < 3; i++) {
                g.setColor(PanelStyle.colors[i]);
                g.drawRect(left + i, top - 28 + i, width - (i << 1), 28 - (i << 1), false);
            }
            g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 7, left + width + 1, top + 1, Graphics.TOP | Graphics.RIGHT, false);
            g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 1, left, top + 1, Graphics.TOP | Graphics.LEFT, false);
            g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 0, left, top - 28, Graphics.BOTTOM | Graphics.LEFT, false);
            g.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 2, left + width + 1, top - 28, Graphics.BOTTOM | Graphics.RIGHT, false);
            // Seven 12-pixel tiles span 42 pixels either side of the panel's centre, and two end
            // caps at 44 either side close the title plate.
            for (int i = 0; i < 7; i++) {
                g.drawRegion(Resources.frameImages[5], 0, 25, 12, 25, 0, left + width / 2 - 42 + i * 12, top - 14, Graphics.VCENTER | Graphics.LEFT, false);
            }
            g.drawRegion(Resources.frameImages[5], 0, 0, 12, 25, 0, left + width / 2 - 44, top - 14, Graphics.VCENTER | Graphics.LEFT, false);
            g.drawRegion(Resources.frameImages[5], 0, 0, 12, 25, 2, left + width / 2 + 44, top - 14 + 1 - 1, Graphics.VCENTER | Graphics.RIGHT, false);
            Font.LabelDrawer.drawString(g, speaker, left + width / 2, top - 19, 2, false);
            boolean twoRows = false;
            // More than four choices need a second row, so the first row moves up 12 pixels to
            // keep both centred.
            if (choices.size() > 4) {
                twoRows = true;
            }
            int rowY = top + height / 2 - 12;
            if (twoRows) {
                rowY = top + height / 2 - 12 - 12;
            }
            for (int j = 0; j < choices.size(); j++) {
                Item item;
                if ((item = (Item) choices.get(j)) != null) {
                    if (j < 4) {
                        item.drawSmall(g, columnX[j], rowY);
                    } else {
                        item.drawSmall(g, columnX[j], rowY + 26);
                    }
                }
                if (j < 4) {
                    g.drawImage(GameScreen.buttonImages[3], columnX[j], rowY, 0, false);
                } else {
                    // Slots from the fifth on only exist when twoRows is true, so their frame sits
                    // 29 pixels below the row, against 26 for the item.
                    g.drawImage(GameScreen.buttonImages[3], columnX[j], rowY + (twoRows ? 1 : 0) * 26 + 3, 0, false);
                }
            }
            // The keyboard draws the widget's own buttons, while touch mode draws the cursor
            // instead.
            if (!Game.touchMode) {
                super.draw(g);
            }
            if (cursor != null && Game.touchMode) {
                cursor.paint(g);
            }
            for (int k = 0; k < effects.size(); k++) {
                Actor actor;
                if ((actor = (Effect) effects.get(k)) != null) {
                    actor.draw(g);
                }
            }
            return;
        }
        if (!hasIcon) {
            g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
            // hasIcon is false here, so the box top is always 38 pixels plus boxHeight above the
            // screen bottom.
            int boxY = Game.screenHeight - boxHeight - (hasIcon ? 30 : 38);
            app.item.Panel.drawPaper(g, Game.centerX - boxWidth / 2, boxY, boxWidth, boxHeight);
            int h = Font.TextMetrics.getHeight();
            int len = lines.length;
            // Centres the text block vertically. Example: boxHeight 80, three lines of height 16,
            // gives y = boxY + 40 - 24 = boxY + 16.
            int y = boxY + boxHeight / 2 - len * h / 2;
            if (textVisible) {
                for (int j = 0; j < lines.length; j++) {
                    Font.TextMetrics.drawString(g, lines[j], Game.centerX, y, 2, false);
                    y += h;
                }
            }
        } else if (npcId != -1) {
            // Puts the buttons 33 pixels above the bottom for painting. update moves them to 35
            // only after its input pass, so the painted position is the one set here.
            if (Game.touchMode) {
                if (topButton != null) {
                    topButton.y = Game.screenHeight - 33;
                }
                if (bottomButton != null) {
                    bottomButton.y = Game.screenHeight - 33;
                }
                if (midButton != null) {
                    midButton.y = Game.screenHeight - 33;
                }
            }
            Sprite s;
            // The portrait is right-aligned to the box's right edge and is only drawn once the
            // cache holds its image.
            if ((s = app.chat.panel.SpriteCache.get((short) npcId)) != null && s.image != null) {
                g.drawImage(s.image, Game.centerX + boxWidth / 2, Game.screenHeight - boxHeight - (hasIcon ? 24 : 34), Graphics.TOP | Graphics.RIGHT, false);
            }
            g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
            int boxY = Game.screenHeight - boxHeight - (hasIcon ? 30 : 38);
            app.item.Panel.drawPaper(g, Game.centerX - boxWidth / 2, boxY, boxWidth, boxHeight);
            if (typeText != null) {
                typeText.paint(g, 0);
            }
        }
        Game.resetClip(g);
        super.draw(g);
    }

@Override
public void update() {
        // Key 5 fires the middle button in every mode, including choice mode.
        if (midButton != null && Game.isKeyPressed(5)) {
            midButton.onAction();
        }
        if (choiceMode) {
            if (Game.isKeyPressed(5)) {
                // cursor is used without a null check, so choice mode needs a cursor whenever key
                // 5 can be pressed.
                cursor.onAction();
            }
            // Starting from effectDelay 0: first tick goes to -1 and emits, delay 2; next tick
            // goes to 1, no emit; next goes to 0 and emits. So one slot lights every two ticks.
            if (revealIndex < choices.size()) {
                if (effectDelay >= 0) {
                    effectDelay--;
                }
                if (effectDelay <= 0) {
                    // The effect rises from the slot's x plus 5, at height/2 - 12 below top, which
                    // is the single-row slot y.
                    effects.add(new ParticleEmitter(0, columnX[revealIndex] + 5, top + height / 2 - 17 + 2 + 3));
                    revealIndex++;
                    effectDelay = 2;
                }
            }
            if (cursor != null && Game.touchMode && prepareButton(cursor)) {
                // Clears the release flag so the same touch is not handled again after firing the
                // cursor.
                Game.pointerReleased[0] = false;
                cursor.onAction();
            }
            for (int i = 0; i < effects.size(); i++) {
                Actor actor;
                if ((actor = (Effect) effects.get(i)) != null) {
                    actor.update();
                    if (actor.done) {
                        // Finished effects are dropped, so the list only holds running ones.
                        effects.remove(actor);
                    }
                }
            }
            if (!Game.touchMode) {
                super.update();
            }
            return;
        }
        if (topButton != null && Game.isKeyPressed(5)) {
            topButton.onAction();
        }
        // widen the box step by step until it reaches its full width
        if (boxWidth < fullWidth) {
            boxWidth += growStep;
            // On reaching full width the step resets to 20, and the code below then raises it to
            // 45, so the next dialog opens faster. Example with fullWidth 210: 10 → 55 → 125 →
            // 210, which is clamped and shows the text.
            if (boxWidth >= fullWidth) {
                boxWidth = fullWidth;
                textVisible = true;
                growStep = 20;
            }
            if (growStep <= 100) {
                growStep += 25;
                if (growStep > 100) {
                    growStep = 100;
                }
            }
        }
        super.update();
        if (hasIcon) {
            ScrollText t;
            // reveal two more characters of the typed text per tick
            if (typeText != null && (t = typeText).active && t.currentLine < t.lines.length) {
                t.visibleChars += 2;
                // When the current line is fully shown, the count resets and the next line starts
                // typing.
                if (t.visibleChars >= t.lines[t.currentLine].length()) {
                    t.visibleChars = 0;
                    t.currentLine++;
                }
            }
            if (Game.touchMode) {
                if (topButton != null) {
                    topButton.y = Game.screenHeight - 35;
                }
                if (bottomButton != null) {
                    bottomButton.y = Game.screenHeight - 35;
                }
                if (midButton != null) {
                    midButton.y = Game.screenHeight - 35;
                }
            }
        }
    }

@Override
public void onEvent(int code, Object payload) {
        switch (code) {
            case 0:
                choiceMode = false;
                choices.clear();
                active = false;
                Game.clearKeys();
                break;
        }
    }
}
