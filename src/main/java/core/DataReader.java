/*
 * Reads numbers and strings from a byte array in DataOutputStream's formats; readString reads a
 * length-prefixed modified UTF-8 string through readUTF.
 */
package core;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

// Reads a stored record written with DataOutputStream.
public final class DataReader extends DataInputStream {
    public DataReader(byte[] data, boolean compressed) {
        super(new ByteArrayInputStream(data));
    }

    public final String readString() throws IOException {
        return readUTF();
    }
}
