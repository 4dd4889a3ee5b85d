package app.game.baucua.model;

/**
 * Holds the single game instance used by the UI.
 */
public final class GameDataManager {
    private static GameDataManager instance;
    private Character game;
    private boolean uiActive = false;
    
    private GameDataManager() {
    }
    
    public static GameDataManager getInstance() {
        if (instance == null) {
            instance = new GameDataManager();
        }
        return instance;
    }
    
    /**
     * Ensure game instance exists for UI
     */
    public Character ensureGame() {
        if (game == null) {
            game = new Character();
            uiActive = true;
            System.out.println("BauCua UI created - waiting for server room data");
        }
        return game;
    }
    
    /**
     * Get current game instance
     */
    public Character getCurrentGame() {
        return game;
    }
    
    /**
     * Cleanup when exiting game
     */
    public void cleanup() {
        if (game != null) {
            game.dispose();
            game = null;
        }
        uiActive = false;
        System.out.println("BauCua game data cleaned up (images preserved)");
    }
}
