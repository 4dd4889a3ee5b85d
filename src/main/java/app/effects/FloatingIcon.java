/*
 * A floating text label or icon that rises faster and faster while swaying sideways in a half-sine
 * arc, until it reaches a ceiling and is marked finished. draw picks a font pair from kind: the
 * outline flag chooses GameScreen.drawText or the font's own drawString, except for kinds 6 and 7,
 * where Clock.compact decides; kinds 8 to 11 draw a prebuilt textImages entry. update moves it,
 * and the owner has to poll finished to remove it.
 */
package app.effects;

import app.chat.RandomUtil;
import com.badlogic.gdx.math.MathUtils;
import game.ui.panel.GameScreen;
import core.Font;
import core.Clock;
import core.Graphics;

public final class FloatingIcon {
    private static final int STYLE_BASIC = 0;
    private static final int STYLE_PLAIN = 1;
    private static final int STYLE_OUTLINE = 2;
    private static final int STYLE_BOLD = 3;
    private static final int STYLE_SHADOW = 4;
    private static final int STYLE_WRAP = 5;
    private static final int STYLE_CENTER = 6;
    private static final int STYLE_BRIGHT = 7;
    private static final int TEXT_ICON_A = 8;
    private static final int TEXT_ICON_B = 9;
    private static final int TEXT_ICON_C = 10;
    private static final int TEXT_ICON_D = 11;
    private String text;
    private int duration;
    private boolean outline;
    public boolean finished;
    private int kind;
    private int x, y;
    private int startX;
    private int floorY;
    private int swayAmplitude;
    private int swayDirection;
    private float elapsed;
    private int bounces;
    private float velocity;
    private float gravity;

    /**
     * The starting velocity is 0.5, and gravity is a random 0.2 to 0.4 added to it each tick.
     */
    public FloatingIcon(String text, int x, int y, int kind, boolean outline, int durationTicks) {
        this.gravity = 0.2f;
        this.x = x;
        startX = x;
        this.text = text;
        this.kind = kind;
        duration = durationTicks;
        this.y = y;
        this.outline = outline;
        // The ceiling is durationTicks + 50 pixels above the start; for example, y 200 and
        // duration 30 give 120.
        floorY = y - durationTicks - 50;
        bounces = 8;
        velocity = 0.5f;
        swayAmplitude = 60;
        elapsed = 0.0f;
        // A value of 1 sways right and any other value sways left.
        swayDirection = RandomUtil.between(0, 2);
        gravity = MathUtils.random(0.2f, 0.4f);
    }

    public final void draw(Graphics g) {
        // A kind outside 0 to 11 draws nothing.
        switch (kind) {
            case STYLE_BASIC:
                if (outline) {
                    GameScreen.drawText(g, text, x, y, 2, Font.TextRenderer2);
                } else {
                    Font.TextSplitter.drawString(g, text, x, y, 2, false);
                }
                break;
            case STYLE_PLAIN:
                if (outline) {
                    GameScreen.drawText(g, text, x, y, 2, Font.TextPlain);
                } else {
                    Font.TextSimple.drawString(g, text, x, y, 2, false);
                }
                break;
            case STYLE_OUTLINE:
                if (outline) {
                    GameScreen.drawText(g, text, x, y, 2, Font.ImageDrawer);
                } else {
                    Font.TextOutline.drawString(g, text, x, y, 2, false);
                }
                break;
            case STYLE_BOLD:
                if (outline) {
                    GameScreen.drawText(g, text, x, y, 2, Font.TextBright);
                } else {
                    Font.TextBold.drawString(g, text, x, y, 2, false);
                }
                break;
            case STYLE_SHADOW:
                if (outline) {
                    GameScreen.drawText(g, text, x, y, 2, Font.TextBasic);
                } else {
                    Font.TextShadow.drawString(g, text, x, y, 2, false);
                }
                break;
            case STYLE_WRAP:
                if (outline) {
                    GameScreen.drawText(g, text, x, y, 2, Font.TextCenter);
                } else {
                    Font.TextWrap.drawString(g, text, x, y, 2, false);
                }
                break;
            case STYLE_CENTER:
                if (Clock.compact) {
                    GameScreen.drawText(g, text, x, y, 2, Font.TextCenter);
                } else {
                    Font.outline.drawString(g, text, x, y, 2, false);
                }
                break;
            case STYLE_BRIGHT:
                if (Clock.compact) {
                    GameScreen.drawText(g, text, x, y, 2, Font.TextBright);
                } else {
                    Font.plain.drawString(g, text, x, y, 2, false);
                }
                break;
            case TEXT_ICON_A:
                g.drawImage(GameScreen.textImages[0], x, y, 3, false);
                break;
            case TEXT_ICON_B:
                g.drawImage(GameScreen.textImages[1], x, y, 3, false);
                break;
            case TEXT_ICON_C:
                g.drawImage(GameScreen.textImages[2], x, y, 3, false);
                break;
            case TEXT_ICON_D:
                g.drawImage(GameScreen.textImages[3], x, y, 3, false);
                break;
        }
    }

    public final void update() {
        // y falls by the whole-number part of velocity, so the rise speeds up: 0.5 plus 0.3 per
        // tick moves nothing on the first tick and 1 pixel from the second tick on.
        velocity += 1.0f * gravity;
        y -= (int) velocity;
        elapsed += 1.0f * gravity;
        // t runs from 0 to 1 as elapsed (gravity per tick) reaches duration, so the sway is 0 at
        // the start, 60 pixels at t 0.5 and back to 0 at t 1. Because elapsed is already above 0,
        // a duration of 0 gives infinity, which the cap turns into 1.
        double t = elapsed / (double) duration;
        if (t > 1.0) {
            t = 1.0;
        }
        double angle = t * 3.141592653589793;
        if (swayDirection == 1) {
            x = startX + (int) (Math.sin(angle) * swayAmplitude);
        } else {
            x = startX - (int) (Math.sin(angle) * swayAmplitude);
        }
        // Looks one step ahead; once the next move would reach the ceiling, y is pinned there and
        // each such tick uses up one of the 8 bounces, so finished is set after the 8th.
        if (y - (int) velocity <= floorY) {
            y = floorY;
            --bounces;
        }
        if (bounces <= 0) {
            finished = true;
        }
    }
}
