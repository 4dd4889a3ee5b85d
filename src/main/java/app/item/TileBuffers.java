/*
 * Allocates six private int matrices through Clock.newIntMatrix(4, 8) on construction; no code
 * here reads them.
 */
package app.item;

import core.Clock;

// Holds six 4x8 int grids.
public final class TileBuffers {
	private int[][] tileIds = Clock.newIntMatrix(4, 8);
	private int[][] tileFlags = Clock.newIntMatrix(4, 8);
	private int[][] tileAlpha = Clock.newIntMatrix(4, 8);
	private int[][] tileWeights = Clock.newIntMatrix(4, 8);
	private int[][] tileTypes = Clock.newIntMatrix(4, 8);
	private int[][] tileLinks = Clock.newIntMatrix(4, 8);
}
