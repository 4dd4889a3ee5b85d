/*
 * A player's name, score and flags; new players start unready with score zero.
 */
package app.game.baucua.model;

public class PlayerInfo {
    public String name;
    public long score;
    public boolean ready;
    public boolean owner;
    
    public PlayerInfo(String name) {
        this.name = name;
        this.score = 0;
        this.ready = false;
    }
}
