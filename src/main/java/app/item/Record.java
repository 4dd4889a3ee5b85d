/*
 * Plain record of a short key and four byte-sized fields.
 */
package app.item;

public class Record {
    public short key;
    public byte tag;
    public byte group;
    public byte level;
    public byte mask;
}
