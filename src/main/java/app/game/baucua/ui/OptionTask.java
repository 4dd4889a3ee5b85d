package app.game.baucua.ui;

import app.net.PacketSender;

final class OptionTask implements Runnable {
    private BauCuaScreen screen;
    private int newValue, oldValue;
    
    OptionTask(BauCuaScreen screen, int newValue, int oldValue) {
        this.screen = screen;
        this.newValue = newValue;
        this.oldValue = oldValue;
    }
    
    @Override
    public final void run() {
        // Send the option only when it differs from the previous value
        if (newValue != oldValue) {
            PacketSender.getInstance().sendBet(newValue);
        }
    }
}
