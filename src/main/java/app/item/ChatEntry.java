/*
 * Plain record of one chat message: sender, text, read state, channel and kind.
 */
package app.item;

public final class ChatEntry {
    public String sender;
    public String text;
    public boolean read;
    public short channel;
    public byte kind;
}
