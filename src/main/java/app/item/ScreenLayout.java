/*
 * Works out panel geometry from the screen width once, at construction, with fixed padding and row
 * height defaults.
 */
package app.item;

import app.session.Game;

public final class ScreenLayout {
    public String caption;
    public String subtitle;
    public String footer;
    public int panelX;
    public int panelY;
    public int panelHeight;
    public int marginLeft;
    public int marginTop;
    public int cursorX;
    public int padding = 4;
    public int rowHeight = 22;
    public int itemCount;
    public int selected;
    public int offset = 0;
    public int scrollPos;
    public int maxScroll;
    public int scrollStep;

    public ScreenLayout() {
        super();
        // Two thirds of the width; a 240 width gives 160.
        this.panelHeight = (Game.screenWidth << 1) / 3;
        this.panelX = 0;
        // With width 240 and height 160 this is 240 - (120 - 80) - 160 = 40.
        this.panelY = Game.screenWidth - (Game.screenWidth / 2 - this.panelHeight / 2) - this.panelHeight;
        if (Game.wideLayout) {
            // In the wide layout a 240 width gives 58, but panelY keeps the value from the
            // two-thirds height.
            this.panelHeight = Game.screenWidth - 122 - 60;
        }
    }
}
