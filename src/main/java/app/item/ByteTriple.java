/*
 * Holds three separate byte values named first, second and third.
 */
package app.item;

public final class ByteTriple {
    public byte first;
    public byte second;
    public byte third;
}
