package game.ui.panel;

import app.item.ButtonBar;
import app.item.Callback;
import app.session.Game;

// A dialog over the screens (the message box, the input dialog) with its soft keys.
public abstract class Widget extends ButtonBar implements Callback {
	// opens it as the dialog on top
	public void show() {
		Game.activeDialog = this;
		register();
	}

	public void register() {
	}

	// a typed key
	public void onKey(int key) {
	}

	public void update() {
		handleClick();
	}

	// closed by Game.closeDialog
	public void onHide() {
	}
}
