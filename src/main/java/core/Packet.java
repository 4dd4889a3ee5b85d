/*
 * Carries one message as a command byte and its payload. The sending constructor pairs a byte
 * buffer with a writer, filled through getStream and read back by getData; the receiving
 * constructor wraps given bytes for reading through stream.
 */
package core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

// One message: a command byte and its payload, written by the sender or read by the handler.
public final class Packet {
    public final byte command;
    private ByteArrayOutputStream buffer;
    private DataOutputStream writer;
    private DataInputStream reader;

    /**
     * Sending side only: reader stays null, so stream() returns null here.
     */
    public Packet(byte command) {
        this.command = command;
        this.buffer = new ByteArrayOutputStream();
        this.writer = new DataOutputStream(this.buffer);
    }

    // a received message
    public Packet(byte command, byte[] data) {
        // Receiving side only: buffer and writer stay null.
        this.command = command;
        this.reader = new DataInputStream(new ByteArrayInputStream(data));
    }

    public final DataOutputStream getStream() {
        return this.writer;
    }

    public final DataInputStream stream() {
        return this.reader;
    }

    public final byte[] getData() {
        return this.buffer.toByteArray();
    }

    /**
     * The buffer is kept, so getData still returns bytes written before release.
     */
    public final void release() {
        this.writer = null;
        this.reader = null;
    }
}
