package app.item;

import java.util.Hashtable;

import app.session.Game;
import core.ObjectList;
import javax.microedition.lcdui.Image;

// What every monster of one kind shares: name, speed, skill and sprite.
public final class MonsterTemplate {
	// by monster id (as a string)
	public static Hashtable<String, MonsterTemplate> templates = new Hashtable<String, MonsterTemplate>();

	public short id;
	public String name = "";
	public short speed;
	public byte typeMove, style;
	public short skillId;
	public int skillFire;
	// attack frames by skill and direction; null: the sprite's own attack action
	public byte[][][] attackFrames;
	private Image image;
	// the sprite data (Animation); the first one draws the monster
	private ObjectList data = new ObjectList();

	public final ObjectList getDataMonster() {
		return data;
	}

	public final Image getImage() {
		if (image == null) {
			image = Game.loadImage("/monster/" + id + ".png");
		}
		return image;
	}
}
