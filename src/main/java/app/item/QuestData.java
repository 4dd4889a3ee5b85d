/*
 * Keeps per-slot dialog data and reacts to dialog events. Event 0 sends the slot and kind through
 * the shared PacketSender connection and then closes the dialog. Event 1 resets local progress and
 * closes the dialog. Painting draws nothing.
 */
package app.item;

import core.Clock;
import core.Graphics;
import core.ObjectList;
import app.net.PacketSender;
import app.session.Game;
import core.Packet;

public final class QuestData implements Callback {
    public byte flag = 0;
    public short slot;
    public short minValue = 32000;
    public short maxValue = 32000;
    public byte kind = 0;
    public ObjectList outBuffer = new ObjectList();
    public ObjectList inBuffer = new ObjectList();
    private String caption = "";
    public String hint = "";
    public String tip = "";
    public byte state = 0;
    private boolean busy = false;
    public short count = 0;
    private byte phase = 0;

    public QuestData(int slot) { 
        super(); 
        this.phase = 0;
        // state starts at -1 here, not at its field default of 0.
        this.state = -1;
        this.slot = (short)slot;
    }

    @Override
    public final void onPaint(Graphics g, int x, int y, int anchor, Object data) {}

    @Override
    public final void onEvent(int event, Object data) {
        switch (event) {
            case 0: {
                PacketSender sender = PacketSender.getInstance();
                Packet packet = new Packet((byte)0xC0);
                try {
                    // The payload is a zero byte, then the slot as a two-byte short, then the kind
                    // as one byte. If a write throws, the trace is printed and the packet is still
                    // sent below.
                    packet.getStream().writeByte(0);
                    packet.getStream().writeShort(this.slot);
                    packet.getStream().writeByte(this.kind);
                } catch (Exception ex) { 
                    ex.printStackTrace();
                }
                sender.connection.send(packet);
                this.busy = false;
                Game.closeDialog();
                return;
            }

            // Nothing is sent here; busy and phase are cleared and the Clock is reset before
            // closing. Any other event number falls through and is ignored.
            case 1: {
                this.busy = false;
                this.phase = 0;
                Clock.reset();
                Game.closeDialog();
                return;
            }
        }
    }

    public final byte[] getIdColor() { 
        // A new one-element array is returned each call, so its only entry is 0.
        byte[] colors = new byte[0x01]; 
        return colors;
    }

    public final String getInfoPaintScr() { return ""; }
}
