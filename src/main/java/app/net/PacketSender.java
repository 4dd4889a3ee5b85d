/*
 * Turns client-side game actions into outgoing packets and pushes them through one shared
 * PacketSink. Each send method follows the same pattern: it creates a packet tagged with a
 * one-byte opcode, writes its fields to the packet stream in a fixed order, sends the packet
 * through the connection field, and usually releases it afterwards. Callers reach the methods
 * through the lazily created singleton, and setConnection must run before any send. Several
 * opcodes are shared by more than one method, which tell their payloads apart only by the leading
 * byte each writes. Write failures are caught inside each method, either silently or with a
 * printed stack trace.
 */
package app.net;

import core.Client;
import core.Config;
import core.Graphics;
import core.ObjectList;

import app.item.Actor;
import app.item.Item;
import app.item.Player;
import game.app.net.PacketHandler;
import app.item.Slot;
import app.session.Game;
import app.session.GameLauncher;

import core.Packet;
import core.PacketSink;

import game.ui.panel.ServerSelectScreen;
import game.ui.panel.GameScreen;
import game.ui.panel.SlotInfo;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

public final class PacketSender extends PacketBase {
    /**
     * Every send method dereferences this field, so it must be assigned through setConnection
     * before the first send. It is public, so other code can also replace it directly.
     */
    public PacketSink connection;
    /**
     * The single shared sender, created on the first getInstance call and reused afterwards.
     */
    private static PacketSender instance;

    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    /**
     * Wraps the Packet constructor. sendUseItem and sendAbility build their packets with the
     * constructor directly, which gives the same result.
     */
    public static Packet newPacket(byte code) {
        return new Packet(code);
    }

    /**
     * The wire order differs from the parameter order: shop short, page byte, item short, kind
     * byte, amount short. Callers pass itemId first, but it is the third field written.
     */
    public final void sendBuy(int itemId, int shopId, int page, int itemKind, int amount) {
        Packet packet = newPacket((byte) 24);
        try {
            packet.getStream().writeShort(shopId);
            packet.getStream().writeByte(page);
            packet.getStream().writeShort(itemId);
            packet.getStream().writeByte(itemKind);
            packet.getStream().writeShort(amount);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    /**
     * A constant zero byte comes before the monster id, so the payload is three bytes.
     */
    public final void sendAttack(short monsterId) {
        Packet packet = newPacket((byte) 29);
        try {
            packet.getStream().writeByte(0);
            packet.getStream().writeShort(monsterId);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    /**
     * The target type byte comes before the slot short, the reverse of the parameter order. Opcode
     * 50 is also used by sendMixed, whose first byte is a mode.
     */
    public final void sendTarget(int slotId, byte targetType) {
        Packet packet = newPacket((byte) 50);
        try {
            packet.getStream().writeByte(targetType);
            packet.getStream().writeShort(slotId);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }
    }

    /**
     * The payload is an action byte followed by the slot as a short.
     */
    public final void sendAction(byte action, int slot) {
        Packet packet = newPacket((byte) 28);
        try {
            packet.getStream().writeByte(action);
            packet.getStream().writeShort(slot);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    public final void sendReset(int slot, int unused, int unusedReal) {
        Packet packet = newPacket((byte) 52);
        try {
            packet.getStream().writeByte(3);
            packet.getStream().writeByte(0);
            packet.getStream().writeShort(0);
        } catch (Exception e) {
        }
        this.connection.send(packet);
        packet.release();
    }

    /**
     * Opcode 52 is shared with sendReset. Here the send sits outside the try, so if a write
     * throws, the packet still goes out with whatever fields were written before the failure.
     */
    public final void sendQuest(int action, int npcId, int questId) {
        Packet packet = newPacket((byte) 52);
        try {
            packet.getStream().writeByte(action);
            packet.getStream().writeShort(npcId);
            packet.getStream().writeShort(questId);
        } catch (Exception e) {
        }
        this.connection.send(packet);
        packet.release();
    }

    public final void sendMapChat(String text) {
        Packet packet = newPacket((byte) 27);

        try {
            // A single string is the whole payload for this opcode.
            packet.getStream().writeUTF(text);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    /**
     * Packet creation sits inside the try, but the write is the only step here declared to throw
     * an IOException.
     */
    public final void sendRequest(short npcId) {
        try {
            Packet packet = newPacket((byte) 18);
            packet.getStream().writeShort(npcId);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    public final void setConfig(int value) {
        Packet packet = newPacket((byte) 104);
        try {
            packet.getStream().writeByte(value);
            this.connection.send(packet);
        } catch (Exception e) {
        }
    }

    /**
     * Carries no payload; the opcode alone is the message.
     */
    public final void sendPing() {
        Packet packet = newPacket((byte) 31);
        this.connection.send(packet);
        packet.release();
    }

    public final void sendId(int id) {
        Packet packet = newPacket((byte) 23);

        try {
            packet.getStream().writeShort(id);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
        }
    }

    /**
     * Opcode -22 with only the id. The send sits outside the try, so the packet goes out even if
     * the write fails.
     */
    public final void sendDrop(short id) {
        Packet packet = newPacket((byte) -22);

        try {
            packet.getStream().writeShort(id);
        } catch (IOException e) {
        }

        this.connection.send(packet);
    }

    /**
     * Sends credentials, then client identification: platform byte, session id, last server and
     * port ids, version byte, image set byte and the chosen server byte.
     */
    public final void sendLogin(String username, String password, String token) {
        Packet packet = newPacket((byte) 1);

        try {
            packet.getStream().writeUTF(username);
            packet.getStream().writeUTF(password);
            packet.getStream().writeUTF(token);
            packet.getStream().writeByte(Graphics.platform);
            packet.getStream().writeUTF(GameLauncher.sessionId);
            packet.getStream().writeUTF(GameLauncher.lastServerId);
            packet.getStream().writeUTF(GameLauncher.lastPortId);
            packet.getStream().writeByte(Config.version);
            packet.getStream().writeByte(PacketHandler.imageSetId);
            // The server byte is looked up in GameScreen.serverIds at the selected index. An index
            // outside that array throws an exception that the IOException catch does not handle.
            packet.getStream().writeByte(GameScreen.serverIds[ServerSelectScreen.selectedIndex]);
            this.connection.send(packet);
            packet.release();
            // Player, dialog and timer state are reset only after a successful send. If a write
            // throws an IOException, the catch skips these resets and the old state stays.
            GameScreen.player.reset();
            Game.activeDialog = null;
            GameScreen.timerActive = false;
            GameScreen.timerDisabled = false;
            GameScreen.deadline = 0L;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void setConnection(PacketSink connection) {
        this.connection = connection;
    }

    /**
     * The platform byte is the only payload. The send runs after the try, so logout goes out even
     * if that write fails.
     */
    public final void sendLogout() {
        Packet packet = newPacket((byte) -1);

        try {
            packet.getStream().writeByte(Graphics.platform);
        } catch (Exception e) {
        }

        this.connection.send(packet);
        packet.release();
    }

    public final void sendCoords(short x, short y) {
        // A zero pair is never sent: (0, 0) returns without a packet, while (0, 5) or (3, 0) is
        // sent as two shorts.
        if (x != 0 || y != 0) {
            Packet packet = newPacket((byte) 4);

            try {
                packet.getStream().writeShort(x);
                packet.getStream().writeShort(y);
                this.connection.send(packet);
                packet.release();
            } catch (Exception e) {
            }

        }
    }

    public final void sendSlot(short slot) {
        Packet packet = newPacket((byte) 7);

        try {
            packet.getStream().writeShort(slot);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }
    }

    public final void sendUseItem(short itemId) {
        // Nothing is built or sent while the client reports no connection.
        if (Client.getInstance().connected) {
            Packet packet = new Packet((byte) -51);

            try {
                packet.getStream().writeShort(itemId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The send sits outside the try, so a failed write still sends the opcode with a
            // partial payload.
            this.connection.send(packet);
        }
    }

    public final void sendAbility(int abilityId) {
        // Same connection guard as sendUseItem, but here the send sits inside the try, so a
        // failing write cancels the send.
        if (Client.getInstance().connected) {
            Packet packet = new Packet((byte) -52);

            try {
                packet.getStream().writeShort(abilityId);
                this.connection.send(packet);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The layout is a menu id short, then the range and choice bytes, in parameter order.
     */
    public final void sendMenuChoice(short menuId, byte range, byte choice) {
        Packet packet = newPacket((byte) -30);

        try {
            packet.getStream().writeShort(menuId);
            packet.getStream().writeByte(range);
            packet.getStream().writeByte(choice);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }
    }

    /**
     * The layout is one short followed by two bytes, each written in parameter order.
     */
    public final void sendFacing(short a, byte b, byte c) {
        Packet packet = newPacket((byte) -32);

        try {
            packet.getStream().writeShort(a);
            packet.getStream().writeByte(b);
            packet.getStream().writeByte(c);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }
    }

    public final void sendChat(String message) {
        Packet packet = newPacket((byte) 71);

        try {
            packet.getStream().writeUTF(message);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }
    }

    public final void sendToggle(boolean enabled) {
        Packet packet = newPacket((byte) 113);

        try {
            packet.getStream().writeBoolean(enabled);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The int is written as a single byte, followed by the full eight-byte long.
     */
    public final void sendIntLong(int a, long b) {
        Packet packet = newPacket((byte) 114);

        try {
            packet.getStream().writeByte(a);
            packet.getStream().writeLong(b);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Two strings follow one another, with no separator beyond what writeUTF itself encodes.
     */
    public final void sendPair(String a, String b) {
        Packet packet = newPacket((byte) 117);

        try {
            packet.getStream().writeUTF(a);
            packet.getStream().writeUTF(b);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike most methods here, the id is written as a full four-byte int.
     */
    public final void sendInt(int characterId) {
        Packet packet = newPacket((byte) 119);

        try {
            packet.getStream().writeInt(characterId);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public final void sendText(String text) {
        Packet packet = newPacket((byte) 120);

        try {
            packet.getStream().writeUTF(text);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public final void sendLong(long a) {
        Packet packet = newPacket((byte) 121);

        try {
            packet.getStream().writeLong(a);
            this.connection.send(packet);
            packet.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The mode goes out as a single byte under opcode 89.
     */
    public final void sendByteValue(int mode) {
        Packet packet = newPacket((byte) 89);

        try {
            packet.getStream().writeByte(mode);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    /**
     * Two bytes come first, then the amount as a short. For example, what=1, index=2, amount=300
     * becomes the bytes 1, 2 and the short 300.
     */
    public final void sendSkill(int what, int index, int amount) {
        Packet packet = newPacket((byte) -72);

        try {
            packet.getStream().writeByte(what);
            packet.getStream().writeByte(index);
            packet.getStream().writeShort(amount);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    /**
     * The type byte comes before the string.
     */
    public final void sendByteString(byte type, String text) {
        Packet packet = newPacket((byte) 101);

        try {
            packet.getStream().writeByte(type);
            packet.getStream().writeUTF(text);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    public final void sendByte(byte a) {
        Packet packet = newPacket((byte) 49);

        try {
            packet.getStream().writeByte(a);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    /**
     * Opcode 50 is shared with sendTarget. This layout is mode byte, title string, command byte
     * and row short.
     */
    public final void sendMixed(byte mode, String title, byte command, short row) {
        Packet packet = newPacket((byte) 50);

        try {
            packet.getStream().writeByte(mode);
            packet.getStream().writeUTF(title);
            packet.getStream().writeByte(command);
            packet.getStream().writeShort(row);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    public final void sendClose() {
        try {
            Packet packet = newPacket((byte) -56);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    /**
     * Only the mode byte is always written. Mode 1 or 3 adds first, mode 2 adds second and the
     * text, and mode 0 or any other value sends the mode byte alone. For example, mode 2 with
     * second=7 and text "a" writes 2, the short 7 and then "a".
     */
    public final void sendMode(byte mode, short first, short second, String text) {
        try {
            Packet packet = newPacket((byte) 48);
            packet.getStream().writeByte(mode);
            if (mode != 0) {
                if (mode == 1) {
                    packet.getStream().writeShort(first);
                } else if (mode == 2) {
                    packet.getStream().writeShort(second);
                    packet.getStream().writeUTF(text);
                } else if (mode == 3) {
                    packet.getStream().writeShort(first);
                }
            }

            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    /**
     * A type byte followed by a short, under opcode 54.
     */
    public final void sendBytePair(byte type, short value) {
        try {
            Packet packet = newPacket((byte) 54);
            packet.getStream().write(type);
            packet.getStream().writeShort(value);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    /**
     * The leading zero byte is constant, and the count written excludes null entries. For a list
     * [a, null, b] the count is 2, followed by the index bytes of a and b.
     */
    public final void sendList(int unused, ObjectList list) {
        Packet packet = newPacket((byte) -59);

        try {
            SlotInfo info;
            packet.getStream().writeByte(0);
            packet.getStream().writeByte(list.size() - Collections.frequency(list, null));

            for (int i = 0; i < list.size(); ++i) {
                // Null positions are skipped so that the number of bytes after the count matches
                // the count.
                if ((info = (SlotInfo) list.get(i)) != null) {
                    packet.getStream().writeByte(info.index);
                }
            }

            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    /**
     * Writes the action and stoneCount, then the number of non-null items and one id short per
     * non-null item. A list [x, null, y] writes a count of 2 and two ids.
     */
    public final void sendGroup(byte action, byte stoneCount, ObjectList list) {
        Packet packet = newPacket((byte) 67);

        try {
            packet.getStream().writeByte(action);
            packet.getStream().writeByte(stoneCount);
            byte count = (byte) list.size();
            packet.getStream().writeByte(count - Collections.frequency(list, null));

            for (int i = 0; i < count; ++i) {
                Actor actor;
                // Every element is cast to Item, so a non-null element of another type throws here
                // and the packet is not sent.
                if ((actor = (Item) list.get(i)) != null) {
                    packet.getStream().writeShort(actor.id);
                }
            }

            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    /**
     * Shares opcode 67 with sendGroup, with a constant 5 where sendGroup writes its action byte,
     * followed by three shorts.
     */
    public final void sendTriShort(byte unused, int first, int second, int third) {
        Packet packet = newPacket((byte) 67);

        try {
            packet.getStream().writeByte(5);
            packet.getStream().writeShort(first);
            packet.getStream().writeShort(second);
            packet.getStream().writeShort(third);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    /**
     * Opcode 66 with a constant leading 2. The answer short is written before the name, the
     * opposite of the parameter order.
     */
    public final void sendNamed(byte unused, String name, short answer) {
        Packet packet = newPacket((byte) 66);

        try {
            packet.getStream().writeByte(2);
            packet.getStream().writeShort(answer);
            packet.getStream().writeUTF(name);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    /**
     * Also opcode 66. The type byte comes first and the value second, reversing the parameter
     * order.
     */
    public final void sendByteInt(byte value, int type) {
        Packet packet = newPacket((byte) 66);

        try {
            packet.getStream().writeByte(type);
            packet.getStream().writeByte(value);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    /**
     * Sends every slot position, including empty ones. The count always equals the array length.
     * Slots [s0, null] give a length of 2, then s0.index, then -1.
     */
    public final void sendTypes() {
        Packet packet = newPacket((byte) 3);

        try {
            int length = Player.slots.length;
            packet.getStream().writeByte(length);

            for (int i = 0; i < length; ++i) {
                Slot slot;
                if ((slot = Player.slots[i]) == null) {
                    // -1 marks an empty slot and keeps the following slots at their positions.
                    packet.getStream().writeByte(-1);
                } else {
                    packet.getStream().writeByte(slot.index);
                }
            }

            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    public final void sendAck() {
        Packet packet = newPacket((byte) 15);

        try {
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    /**
     * Each values[i] pairs with the list element at the same position, so values must be at least
     * as long as the list. A null element skips both its id and its value.
     */
    public final void sendIndexed(ObjectList list, int[] values) {
        Packet packet = newPacket((byte) 68);

        try {
            int size = list.size();
            packet.getStream().writeByte(size);

            for (int i = 0; i < size; ++i) {
                Actor actor;
                if ((actor = (Item) list.get(i)) != null) {
                    packet.getStream().writeShort(actor.id);
                    packet.getStream().writeByte(values[i]);
                }
            }

            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    /**
     * Mode 1 adds the item id. Mode 2 adds the item id, the list size and one id per element. Any
     * other mode sends the mode byte alone.
     */
    public final void sendSwitch(int mode, Item item, ObjectList list) {
        Packet packet = newPacket((byte) 70);

        try {
            packet.getStream().writeByte(mode);
            switch (mode) {
                case 1:
                    packet.getStream().writeShort(item.id);
                    break;
                case 2:
                    packet.getStream().writeShort(item.id);
                    packet.getStream().writeByte(list.size());
                    for (int i = 0; i < list.size(); ++i) {
                        // A null element throws inside the try, so the packet is not sent at all.
                        packet.getStream().writeShort(((Item) list.get(i)).id);
                    }
                    break;
                default:
                    break;
            }

            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    /**
     * Produces the same layout as sendSwitch mode 2, but takes an array and drops null entries
     * instead of failing on them.
     */
    public final void sendArray(int unused, Item item, Item[] items) {
        Packet packet = newPacket((byte) 70);

        try {
            packet.getStream().writeByte(2);
            packet.getStream().writeShort(item.id);
            int length = items.length;
            // The count excludes nulls. Items [a, null, b] write a count of 2, then the ids of a
            // and b.
            packet.getStream().writeByte(length - Collections.frequency(Arrays.asList(items), null));

            for (int i = 0; i < length; ++i) {
                if (items[i] != null) {
                    packet.getStream().writeShort(items[i].id);
                }
            }

            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    /**
     * A constant 1 comes before the value short under opcode -21.
     */
    public final void sendFlag(int value, byte unused) {
        Packet packet = newPacket((byte) -21);

        try {
            packet.getStream().writeByte(1);
            packet.getStream().writeShort(value);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    /**
     * Opcode -80 with no payload.
     */
    public final void sendSync() {
        Packet packet = newPacket((byte) -80);

        try {
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    /**
     * The same shape as sendFlag, a constant 1 and then a short, but under opcode -82.
     */
    public final void sendStatus(short value, byte unused) {
        Packet packet = newPacket((byte) -82);

        try {
            packet.getStream().writeByte(1);
            packet.getStream().writeShort(value);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    public final void sendCode(byte slot) {
        Packet packet = newPacket((byte) -81);

        try {
            packet.getStream().writeByte(slot);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    public final void sendWord(short slot) {
        Packet packet = newPacket((byte) -76);

        try {
            packet.getStream().writeShort(slot);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    /**
     * Passes no text or list and coins of -1, so it fits only modes whose payload is the mode byte
     * alone.
     */
    public final void sendCommand(int mode) {
        this.sendEntries(mode, null, -1, null);
    }

    /**
     * Mode 0 writes the coins int, a short count and then an id short and count int per item. Mode
     * -1 writes the text. Any other mode sends only the mode byte.
     */
    public final void sendEntries(int mode, String text, int coins, ObjectList list) {
        try {
            Packet packet = newPacket((byte) -77);
            packet.getStream().writeByte(mode);
            Item item;
            if (mode == 0) {
                packet.getStream().writeInt(coins);
                packet.getStream().writeShort(list.size());

                for (int i = 0; i < list.size(); ++i) {
                    // The element is assigned inline so its count can be written right after its
                    // id, without a second cast.
                    packet.getStream().writeShort((item = (Item) list.get(i)).id);
                    packet.getStream().writeInt(item.count);
                }
            } else if (mode == -1) {
                packet.getStream().writeUTF(text);
            }

            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    /**
     * Opcode -78 carries a sub-command in its first byte. Here 1 is followed by the room short and
     * the seat byte.
     */
    public final void sendSeat(int room, int seat) {
        try {
            Packet packet = newPacket((byte) -78);
            packet.getStream().writeByte(1);
            packet.getStream().writeShort(room);
            packet.getStream().writeByte(seat);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    /**
     * Sub-command 0 of opcode -78, with the face as a single byte.
     */
    public final void sendBet(int face) {
        try {
            Packet packet = newPacket((byte) -78);
            packet.getStream().writeByte(0);
            packet.getStream().writeByte(face);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    /**
     * Sub-command 2 of opcode -78, with the stake sent as a string, not a number.
     */
    public final void sendStake(String stake) {
        try {
            Packet packet = newPacket((byte) -78);
            packet.getStream().writeByte(2);
            packet.getStream().writeUTF(stake);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }

    // leaving the Bau Cua table (GameDataManager.cleanup)
    public final void sendLeave() {
        // Sub-command 3 of opcode -78 with no further fields.
        try {
            Packet packet = newPacket((byte) -78);
            packet.getStream().writeByte(3);
            this.connection.send(packet);
            packet.release();
        } catch (Exception e) {
        }

    }
}
