/*
 * Keeps one shared TCP connection to the game server. connect opens the socket and starts a daemon
 * reader thread. send writes each packet as one frame: a command byte, a four-byte big-endian
 * length, then the payload. run reads frames in the same layout and passes each one to the handler
 * as a Packet. An I/O failure in either direction ends the connection through disconnect.
 */
package core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

// The connection to the game server: TCP frames of command byte, payload length and payload.
// A reader thread hands every received packet to the handler.
public final class Client implements PacketSink, Runnable {
    private static Client instance;
    public boolean connected;
    private PacketSink handler;
    private Socket socket;
    private DataOutputStream out;

    public static Client getInstance() {
        if (instance == null) {
            instance = new Client();
        }
        return instance;
    }

    public final void setHandler(PacketSink handler) {
        this.handler = handler;
    }

    /**
     * Closes any earlier socket first; the reader thread started below works on the socket that is
     * current when it starts.
     */
    public final synchronized void connect(String host, int port) throws IOException {
        disconnect();
        this.socket = new Socket(host, port);
        this.socket.setTcpNoDelay(true);
        this.out = new DataOutputStream(new BufferedOutputStream(this.socket.getOutputStream()));
        this.connected = true;
        Thread reader = new Thread(this, "client-reader");
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Synchronized so that frames sent from different threads never interleave on the stream. For
     * example, command 7 with 3 payload bytes writes 1 + 4 + 3 = 8 bytes.
     */
    public final synchronized void send(Packet packet) {
        if (!this.connected) {
            return;
        }
        try {
            byte[] data = packet.getData();
            this.out.writeByte(packet.command);
            this.out.writeInt(data.length);
            this.out.write(data);
            this.out.flush();
        } catch (IOException e) {
            // Closing the socket also makes the reader's blocking read fail, which ends that
            // thread.
            disconnect();
        }
    }

    public final synchronized void disconnect() {
        this.connected = false;
        if (this.socket != null) {
            try {
                this.socket.close();
            } catch (IOException e) {
            }
            this.socket = null;
        }
    }

    public final void run() {
        Socket own = this.socket;
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(own.getInputStream()));
            while (true) {
                byte command = in.readByte();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                if (this.handler != null) {
                    // Handlers are called on the reader thread, not on the Swing thread.
                    this.handler.send(new Packet(command, data));
                }
            }
        } catch (IOException e) {
            synchronized (this) {
                // Only the current socket is closed. A reader from an earlier connection that
                // fails after a reconnect leaves the new connection open.
                if (this.socket == own) {
                    disconnect();
                }
            }
        }
    }
}
