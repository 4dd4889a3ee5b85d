package core;

import game.ui.panel.BaseScreen;

// The selection cursor shown over a screen's commands.
public final class Menu {
    private static Menu instance;
    public int cursorFrame;
    public BaseScreen owner;
    public boolean visible;

    public static Menu getInstance() {
        if (instance == null) {
            instance = new Menu();
        }
        return instance;
    }

    public final void attach(BaseScreen screen) {
        this.owner = screen;
    }

    public final void show() {
        this.visible = true;
    }

    // four corner marks around a 30x30 slot centred on (x, y), pulsing with the frame
    public static void drawCursor(Graphics g, int x, int y, int frame, boolean clip) {
        int r = 15 + frame;
        g.setColor(0xFFE040);
        for (int sx = -1; sx <= 1; sx += 2) {
            for (int sy = -1; sy <= 1; sy += 2) {
                g.drawLine(x + sx * r, y + sy * r, x + sx * (r - 5), y + sy * r, clip);
                g.drawLine(x + sx * r, y + sy * r, x + sx * r, y + sy * (r - 5), clip);
            }
        }
    }
}
