/*
 * Hands out one Sprite per icon id: the first request loads "/icon/<id>.png" through
 * Game.loadImage and stores it, and later requests return that same Sprite.
 */
package app.chat.panel;

import app.item.Sprite;
import app.session.Game;
import java.util.Hashtable;

// The icons by id, loaded on first use.
public final class SpriteCache {
	private static final Hashtable<Short, Sprite> sprites = new Hashtable<Short, Sprite>();

	public static Sprite get(short id) {
		Sprite sprite = sprites.get(id);
		if (sprite == null) {
			sprite = new Sprite();
			sprite.image = Game.loadImage("/icon/" + id + ".png");
			sprite.loaded = true;
			sprites.put(id, sprite);
		}
		return sprite;
	}
}
