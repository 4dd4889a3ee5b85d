/*
 * Holds one bet in mutable public fields: seat, face, name and amount, plus the owning screen, the
 * creation time and winnings, which start at zero.
 */
package app.game.baucua.model;

import app.game.baucua.ui.BauCuaScreen;

/**
 * Record of a player's bet.
 */
public final class PlayerBet {
    public int seat;
    public int face;
    public String name;
    public int amount;
    public long timestamp;  // creation time
    public float winnings;
    private BauCuaScreen game;
    
    public PlayerBet(BauCuaScreen game, int seat, int face, String name, int amount) {
        this.game = game;
        this.seat = seat;
        this.face = face;
        this.name = name;
        this.amount = amount;
        this.timestamp = System.currentTimeMillis();
        this.winnings = 0;
    }
}
