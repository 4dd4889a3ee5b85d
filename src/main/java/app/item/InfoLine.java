/*
 * Shows a timed progress bar with a title. duration is fixed at construction as the time left
 * until endTime. update turns the time left into a percent and sets isFinished once endTime is
 * reached. draw fills the bar by the same ratio.
 */
package app.item;

import core.Font;
import core.Clock;
import core.Graphics;
import game.ui.panel.GameScreen;

public final class InfoLine {

	private long endTime;

	public boolean isFinished;

	private int barWidth;

	private int duration;

	private String text = "";

	private int progress;

	public InfoLine(long endTime, String title) {
		this.text = title;
		this.endTime = endTime;
		this.barWidth = 60;
		// endTime must be later than Clock.now() here, because a zero duration makes the divisions
		// in draw and update throw.
		this.duration = (int) (this.endTime - Clock.now());
	}

	public final void draw(Graphics g, int posX, int posY) {
		// Example: barWidth 60, duration 1000 and 250 left gives 60 − 250*60/1000 = 45 px filled.
		int progressWidth = (int) ((long) this.barWidth - (this.endTime - Clock.now()) * (long) this.barWidth / this.duration);
		g.drawRegion(GameScreen.buttonImages[2], 0, 9, 62, 9, 0, posX, posY, 0, false);
		g.drawRegion(GameScreen.buttonImages[1], 0, 7, progressWidth, 7, 0, posX, posY + 1, 0, false);
		// The title is drawn twice, first one pixel right and down with one renderer, then at the
		// base spot with another.
		Font.TextRenderer3.drawString(g, this.text, posX + this.barWidth / 2 + 1, posY - 10 + 1 - 3, 2, false);
		Font.TextSplitter.drawString(g, this.text, posX + this.barWidth / 2, posY - 10 - 3, 2, false);
		Font.renderer.drawString(g, this.progress + "%", posX + this.barWidth / 2, posY, 2, false);
	}

	public final void update() {
		// Example: 250 of 1000 left gives 100 − 25 = 75.
		this.progress = (int) (100L - (this.endTime - Clock.now()) * 100L / this.duration);
		if (this.endTime - Clock.now() <= 0L) {
			this.isFinished = true;
		}
	}
}
