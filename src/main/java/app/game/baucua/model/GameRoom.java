package app.game.baucua.model;

import java.util.Vector;

/**
 * Client-side game room representation
 */
public final class GameRoom {
    // Room data
    public int roomNumber;
    public Vector<PlayerInfo> players = new Vector<PlayerInfo>();
    public int phase = 0;                    // Current phase
    public long phaseStart = 0;              // Phase start timestamp
    public int[] dice = new int[3];          // Current dice values
    public long pot = 10000;                 // Current pot
    private String lastMessage = "";
    
    public GameRoom(int roomNumber) {
        this.roomNumber = roomNumber;
    }
    
    /**
     * Get room owner (first player flagged as owner)
     */
    public final PlayerInfo getRoomOwner() {
        // Returns the first owner in list order, or null when no player is flagged.
        for (int i = 0; i < players.size(); i++) {
            PlayerInfo player = (PlayerInfo)players.get(i);
            if (player.owner) return player;
        }
        return null;
    }
    
    /**
     * Get time remaining based on phase
     */
    public final long getTimeRemaining() {
        // With phaseStart still 0, elapsed is huge and every phase reports 0.
        long elapsed = System.currentTimeMillis() - phaseStart;
        switch (phase) {
            // Math.max keeps the result at 0 or more, e.g. 12000 ms into phase 1 leaves 18000.
            case 1: return Math.max(0, 30000 - elapsed); // 30 sec
            case 2: return Math.max(0, 5000 - elapsed);  // 5 sec
            case 3: return Math.max(0, 5000 - elapsed);  // 5 sec
            default: return 0;
        }
    }
}
