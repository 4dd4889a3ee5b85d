/*
 * Holds a panel's position, size and caption; init and draw do nothing, and isActive always
 * returns false.
 */
package game.app.ui.panel;

import core.Graphics;

public class Panel {
    public int posY;
    public int posX;
    public int sizeH;
    public int sizeW;
    private String caption = "";

public void init() {
    }

public void draw(Graphics g) {
    }

public boolean isActive(int id) {
        return false;
    }
}
