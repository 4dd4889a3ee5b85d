package game.app.net;

import core.Packet;
import core.PacketSink;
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

    private void handle(Packet packet) throws java.io.IOException {
        switch (packet.command) {
        default:
            break;
        }
    }
}
