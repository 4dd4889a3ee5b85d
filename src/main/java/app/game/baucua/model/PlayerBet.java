package app.game.baucua.model;

import app.game.baucua.ui.BauCuaScreen;

/**
 * Record of a player's bet.
 */
public final class PlayerBet {
    public int seat;
    public int bet;
    public String name;
    public int amount;
    public long timestamp;  // creation time
    public float winnings;
    private BauCuaScreen game;
    
    public PlayerBet(BauCuaScreen game, int seat, int bet, String name, int amount) {
        this.game = game;
        this.seat = seat;
        this.bet = bet;
        this.name = name;
        this.amount = amount;
        this.timestamp = System.currentTimeMillis();
        this.winnings = 0;
    }
}
