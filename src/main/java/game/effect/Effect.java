/*
 * Defines the contract for effects: a launch method sets an effect up, update advances it one
 * step, render draws it, and finished marks one that is over.
 */
package game.effect;

import core.Graphics;

import app.item.Actor;

public abstract class Effect {
	public boolean finished;
	public abstract void launchTimed(int type, int x, int y, int damage, Actor att, Actor tar, int cast);
	public abstract void launch(int mode, int x, int y, int damage, byte speed, Actor att, Actor tar);
	public abstract void update();
	public abstract void render(Graphics g);
	public abstract void setIDHEAD(int i);
	public abstract void setAngle(int angle);
}
