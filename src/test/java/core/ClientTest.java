/*
 * Checks the client's framing on a real loopback socket: a packet sent by the client arrives as a
 * command byte, an int payload length and the payload. A frame written by the peer reaches the
 * handler as a packet. The test then closes the peer and expects the client to notice the loss of
 * the connection.
 */
package core;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

class ClientTest {
    @Test
    void packetsCrossTheLoopbackWhole() throws Exception {
        // The handler passes each received packet into this queue, so the test thread can wait for
        // it with a timeout.
        BlockingQueue<Packet> received = new ArrayBlockingQueue<>(4);
        Client client = Client.getInstance();
        client.setHandler(received::add);
        // Port 0 binds any free port, which connect then uses.
        try (ServerSocket server = new ServerSocket(0)) {
            client.connect("127.0.0.1", server.getLocalPort());
            try (Socket peer = server.accept()) {
                Packet packet = new Packet((byte) -51);
                packet.getStream().writeShort(300);
                packet.getStream().writeUTF("Bảo kiếm");
                packet.getStream().writeLong(1L << 40);
                client.send(packet);
                packet.release();

                DataInputStream in = new DataInputStream(peer.getInputStream());
                assertEquals(-51, in.readByte());
                // Expected length 2 (short) + 2 (writeUTF's length prefix) + the UTF-8 bytes + 8
                // (long); the string is chosen to need multi-byte characters.
                assertEquals(2 + 2 + "Bảo kiếm".getBytes("UTF-8").length + 8, in.readInt());
                assertEquals(300, in.readShort());
                assertEquals("Bảo kiếm", in.readUTF());
                assertEquals(1L << 40, in.readLong());

                DataOutputStream out = new DataOutputStream(peer.getOutputStream());
                // Command 7 and length 5: one byte plus one int.
                out.writeByte(7);
                out.writeInt(5);
                out.writeByte(3);
                out.writeInt(-2);
                out.flush();
                Packet reply = received.poll(5, TimeUnit.SECONDS);
                assertNotNull(reply);
                assertEquals(7, reply.command);
                assertEquals(3, reply.stream().readByte());
                assertEquals(-2, reply.stream().readInt());
            }
            // the server closed: the client notices and stops sending
            for (int i = 0; i < 50 && client.connected; i++) {
                Thread.sleep(20);
            }
            assertFalse(client.connected);
        } finally {
            // Runs even when an assertion fails, so the client is left disconnected for other
            // tests.
            client.disconnect();
        }
    }
}
