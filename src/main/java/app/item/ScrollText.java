/*
 * Wraps text into lines and draws it for a line-by-line reveal. start resets progress and wraps
 * the text to a capped width. paint draws the finished lines and a prefix of the current one.
 * Nothing here advances currentLine or visibleChars.
 */
package app.item;

import core.Graphics;
import app.session.Game;
import core.Font;

public final class ScrollText {
    public int currentLine;
    private int top;
    private int scrollOffset;
    private int left;
    private int maxWidth;
    public String[] lines;
    public int visibleChars;
    private int textX;
    private int elapsed;
    private Font font;
    public boolean active = false;

    public final void start(String text, int flags, int x, int y, int width, Font textFont) {
        this.font = textFont;
        this.elapsed = 0;
        this.left = x;
        this.top = y;
        this.scrollOffset = 0;
        this.maxWidth = width;
        // The width is capped at screen width minus 10; a width of 300 on a 240 screen becomes
        // 230.
        if (this.maxWidth > Game.screenWidth - 10) {
            this.maxWidth = Game.screenWidth - 10;
        }

        this.lines = textFont.wrap(text, this.maxWidth);
        this.textX = this.left;
        this.active = true;
        this.visibleChars = 0;
        this.currentLine = 0;
    }

    // Draws finished lines in full and the current line up to visibleChars.
    public final void paint(Graphics g, int flags) {
        int y = this.top;

        for (int line = 0; line < this.currentLine; ++line) {
            // Rows are lineHeight - 5 apart, measured from top.
            this.font.drawString(g, this.lines[line], this.textX, y + line * (Game.lineHeight - 5), 0, false);
        }

        // Once currentLine reaches lines.length, only whole lines are drawn. visibleChars must not
        // exceed the current line's length, or substring throws.
        if (this.currentLine < this.lines.length) {
            this.font.drawString(g, this.lines[this.currentLine].substring(0, this.visibleChars), this.textX, y + this.currentLine * (Game.lineHeight - 5), 0, false);
        }
    }
}
