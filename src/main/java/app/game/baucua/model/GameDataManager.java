package app.game.baucua.model;

import app.game.baucua.ui.BauCuaScreen;

/**
 * Holds the single game instance used by the UI.
 */
public final class GameDataManager {
    /**
     * Created lazily on first getInstance call and kept for the life of the class.
     */
    private static GameDataManager instance;
    private BauCuaScreen game;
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
    public BauCuaScreen ensureGame() {
        // Builds the screen once; later calls return the same instance until cleanup clears it.
        if (game == null) {
            game = new BauCuaScreen();
            uiActive = true;
            System.out.println("BauCua UI created - waiting for server room data");
        }
        return game;
    }
    
    /**
     * Get current game instance
     */
    public BauCuaScreen getCurrentGame() {
        return game;
    }
    
    /**
     * Cleanup when exiting game
     */
    public void cleanup() {
        if (game != null) {
            game.dispose();
            // Clearing the reference lets the next ensureGame call build a new screen.
            game = null;
        }
        uiActive = false;
        System.out.println("BauCua game data cleaned up (images preserved)");
    }
}
