/*
 * Opens a second raw socket to the test game server and, in the constructor, logs in and creates a
 * character. The port is the text after the last colon of the program.servers property. Outgoing
 * frames go through WorldWalkTest.frame, and until reads incoming frames in the same layout,
 * skipping any frame whose command differs. Closing releases the socket, so the class fits
 * try-with-resources.
 */
package app.session;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

// A second player for the tests: a raw connection to the stand-in that logs in and creates its character
final class Peer implements AutoCloseable {
    private final Socket socket;
    final DataOutputStream out;
    final DataInputStream in;

    Peer(String account, String character) throws IOException {
        String servers = System.getProperty("program.servers");
        socket = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(servers.substring(servers.lastIndexOf(':') + 1)));
        out = new DataOutputStream(socket.getOutputStream());
        in = new DataInputStream(socket.getInputStream());
        // Command 1 logs in with the account and a fixed password, and must go before command 14,
        // which creates the character.
        send(1, w -> {
            w.writeUTF(account);
            w.writeUTF("matkhau");
        });
        send(14, w -> {
            w.writeUTF(character);
            // The character name is followed by two zero bytes.
            w.writeByte(0);
            w.writeByte(0);
        });
    }

    void send(int command, WorldWalkTest.Payload payload) throws IOException {
        WorldWalkTest.frame(out, command, payload);
    }

    // reads the stand-in's frames until one of the command; its payload
    DataInputStream until(int command) throws IOException {
        while (true) {
            // Each frame is one command byte and a four-byte length, then the payload. readFully
            // consumes even a skipped payload, so the next read starts on a header. The loop
            // blocks until a matching frame arrives.
            byte c = in.readByte();
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            if (c == command) {
                return new DataInputStream(new ByteArrayInputStream(data));
            }
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
