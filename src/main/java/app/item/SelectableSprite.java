/*
 * A button fixed at 34 by 34 pixels that swaps between a base image and a selected image as
 * Sprite2's touch check sets selected, and fires its action on a completed tap.
 */
package app.item;

import app.session.Game;
import game.ui.panel.GameScreen;
import javax.microedition.lcdui.Image;

public final class SelectableSprite extends Sprite2
{
    public SelectableSprite(final String label, final GameScreen action, final int type) {
        super(label, action, type);
    }
    
    public final void resize(final int x, final int y, final int w, final int h) {
        this.setPosition(x, y);
        // w and h are ignored; the size is always 34 by 34.
        this.width = 34;
        this.height = 34;
    }
    
    public final void setImgBase(final String path) {
        this.imgBase = Game.loadImage(path);
        // The base image is shown at once; setImgSelect only stores the other image.
        this.image = this.imgBase;
    }
    
    public final void setImgSelect(final String path) {
        this.imgSelect = Game.loadImage(path);
    }
    
    public final void updateImage() {
        if (this.checkTouched()) {
            // Clears the release flag, so checkTouched cannot report this same tap again on a
            // later frame.
            Game.pointerReleased[0] = false;
            this.onAction();
        }
        // Each swap happens only when the target image has been loaded.
        if (this.selected && this.image != this.imgSelect && this.imgSelect != null) {
            this.image = this.imgSelect;
            return;
        }
        if (!this.selected && this.image != this.imgBase && this.imgBase != null) {
            this.image = this.imgBase;
        }
    }
    
    private Image imgBase;
    private Image imgSelect;
}
