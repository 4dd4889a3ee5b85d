package app.game.baucua.ui;

import app.item.Callback;
import app.session.Game;
import core.Graphics;
import game.ui.panel.BaseScreen;

/**
 * The Bau Cua table screen: the game GameDataManager holds.
 */
public final class BauCuaScreen extends BaseScreen implements Callback {

    /**
     * Ends the game: back to the screen under the table
     */
    public final void dispose() {
        if (Game.currentScreen == this && child != null) {
            child.activate();
        }
        child = null;
    }

    @Override
    public final void onEvent(int type, Object data) {
    }

    @Override
    public final void onPaint(Graphics g, int slotIndex, int x, int y, Object obj) {
    }
}
