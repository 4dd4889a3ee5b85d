package game.app.net;

import app.item.Monster;
import app.session.Game;
import core.Account;
import core.Client;
import core.Packet;
import core.PacketSink;
import game.ui.panel.BaseScreen;
import game.ui.panel.CharCreateScreen;
import game.ui.panel.GameScreen;
import game.ui.panel.LoadingScreen;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

// The messages from the server: the network thread queues them, the game loop handles them.
public final class PacketHandler implements PacketSink {
    private static PacketHandler instance;
    // the image set the client asks for at login
    public static byte imageSetId;
    private final ConcurrentLinkedQueue<Packet> queue = new ConcurrentLinkedQueue<>();

    public static PacketHandler getInstance() {
        if (instance == null) {
            instance = new PacketHandler();
        }
        return instance;
    }

    // called by the network thread
    public final void send(Packet packet) {
        this.queue.add(packet);
    }

    // called by the game loop once a frame
    public final void handleAll() {
        Packet packet;
        while ((packet = this.queue.poll()) != null) {
            try {
                handle(packet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // A reply carries its request's command; the table of messages is in README
    private void handle(Packet packet) throws IOException {
        DataInputStream in = packet.stream();
        switch (packet.command) {
        case 1: {
            // login: 0 refused (a message), 1 no character yet, 2 the character
            byte result = in.readByte();
            if (result == 0) {
                Client.getInstance().disconnect();
                Game.loginScreen.showError();
                Game.showMessage(in.readUTF());
                break;
            }
            // the account, new for a guest, is saved for "Chơi tiếp"
            Account.setValue(Account.userKey, in.readUTF());
            Account.setValue(Account.passKey, in.readUTF());
            Account.save();
            if (result == 1) {
                CharCreateScreen.getInstance().activate();
            } else {
                enterMap(in);
            }
            break;
        }
        case 14:
            // character creation: 0 the name is refused (a message), 2 the new character
            if (in.readByte() == 0) {
                Game.showMessage(in.readUTF());
            } else {
                enterMap(in);
            }
            break;
        default:
            break;
        }
    }

    // The player and the map he stands on; the loading screen sends "map loaded" (12) and opens the game screen
    private static void enterMap(DataInputStream in) throws IOException {
        Monster player = GameScreen.player;
        player.id = in.readShort();
        player.name = in.readUTF();
        player.jobId = in.readByte();
        player.level = in.readShort();
        player.hp = in.readInt();
        player.maxHp = in.readInt();
        Game.world.loadMap(in.readShort());
        player.moveTo(in.readShort(), in.readShort());
        BaseScreen.pendingX = player.posX - Game.centerX;
        BaseScreen.pendingY = player.posY - Game.centerY;
        Game.world.scroll();
        LoadingScreen.getInstance().openChild(Game.screen);
        LoadingScreen.getInstance().canProceed = true;
    }
}
