package app.item;

// A monster placed on the map, as the server sends it (Monster2.setInfo).
public final class MonsterSpawn {
	public short x, y, spawnX, spawnY, yOffset;
	// ms until it revives; -1: a fixed-skill monster
	public int lifeTime;
	public long hp;
	public byte element, healthType, colorName, markType, attackMode;
	public boolean canFocus = true;
	public String displayName = "";
}
