package stub;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// A stand-in for the game server: the NPCs standing on the map (sent once the map is shown, 12), their menus and what
// each choice does, the PK mode, and the chat relayed between the connected clients (the map's line, the world channel,
// private messages). A talk (18) is answered with the NPC's menu; a choice (-30 with the NPC's id) gives his words (the
// character's nickname, level and coins), the shop (71), the forge (72), the forge's other views, the storage, the
// fashion try-on and the rankings (Forge.open, by the choice's name in VIEWS), the nickname form (its OK, -31: 1 to 12
// characters, else refused) or the gift list (its choice, 50: 100 coins, a potion, the six gems of Forge.COLOURS,
// STONES upgrade stones, or a sword of level 5 and one of level 10; each once per character; the items need room in
// the bag). A private message to a character not on the map comes back from "Hệ thống" as a notice.
final class Npc {
    final short id, x, y;
    final String name;
    final List<String> choices;

    Npc(int id, String name, int x, int y, String... choices) {
        this.id = (short) id;
        this.name = name;
        this.x = (short) x;
        this.y = (short) y;
        this.choices = List.of(choices);
    }

    static final Npc[] npcs = {new Npc(501, "Trưởng làng", 180, 150, "Nói chuyện", "Đặt biệt danh", "Nhận quà", "Kho đồ", "Thời trang",
            "Xếp hạng"),
            new Npc(502, "Thợ rèn", 330, 150, "Cửa hàng", "Lò rèn", "Ghép đồ", "Dung hợp", "Ghép 6 món", "Khảm ngọc"),
            new Npc(BauCuaRoom.NPC, "Chủ sòng", 420, 150, "Bầu cua", "Nói chuyện", "Lật hình")};
    // the nickname form's id; the longest nickname; the gift's coins
    static final int NICKNAME = 1, LONGEST = 12, GIFT = 100, STONES = 5;
    static final String[] GIFTS = {GIFT + " xu", "Bình máu", "Bộ ngọc", "Đá cường hóa", "Kiếm bạc, Kiếm vàng"};
    // the choices that open a view of Forge
    static final Map<String, Integer> VIEWS = Map.of("Ghép đồ", Forge.COMBINE, "Dung hợp", Forge.FUSE, "Ghép 6 món", Forge.COMBINE6,
            "Khảm ngọc", Forge.GEMS, "Kho đồ", Forge.STORAGE, "Thời trang", Forge.FASHION, "Xếp hạng", Forge.RANKS);
    static final Map<GameServer.Hero, String> nicknames = new HashMap<>();
    static final Map<GameServer.Hero, Byte> pkModes = new HashMap<>();
    // each character's gifts taken (the character, the row)
    static final Set<List<Object>> gifted = new HashSet<>();

    // the commands served here (-30 comes through GameServer's shop branch; a 50 of 3 bytes feeds the mount, see Growth)
    static boolean serves(byte command, byte[] data) {
        return command == 12 || command == 18 || command == -31 || command == 50 && data.length > 3 || command == 89 || command == 27
                || command == 71 || command == -73;
    }

    static void serve(GameServer.Hero hero, byte command, DataInputStream msg, DataOutputStream out) throws IOException {
        if (command == 12) {
            GameServer.send(out, 44, w -> {
                w.writeByte(npcs.length);
                for (Npc npc : npcs) {
                    w.writeShort(npc.id);
                    w.writeUTF(npc.name);
                    w.writeShort(npc.x);
                    w.writeShort(npc.y);
                }
            });
        } else if (command == 18) {
            // the menu: its id (the NPC's), range 0, his greeting, his icon, the choices
            Npc npc = find(msg.readShort());
            if (npc != null) {
                GameServer.send(out, 18, w -> {
                    w.writeShort(npc.id);
                    w.writeByte(0);
                    w.writeUTF(npc.name + ": Chào " + hero.name + ", ngươi cần gì?");
                    w.writeShort(npc.id);
                    w.writeByte(npc.choices.size());
                    for (String choice : npc.choices) {
                        w.writeUTF(choice);
                    }
                });
            }
        } else if (command == -31) {
            // the form's OK: form id, the NPC, the texts
            short form = msg.readShort(), npcId = msg.readShort();
            String text = msg.readByte() > 0 ? msg.readUTF().trim() : "";
            if (form == NICKNAME && (text.isEmpty() || text.length() > LONGEST)) {
                say(out, -31, npcId, "Biệt danh phải có từ 1 đến " + LONGEST + " ký tự.");
            } else if (form == NICKNAME) {
                nicknames.put(hero, text);
                say(out, -31, npcId, "Từ nay ngươi là " + text + ".");
            }
        } else if (command == 50) {
            // the gift list's choice: mode, title, command, row (of GIFTS)
            msg.readByte();
            msg.readUTF();
            msg.readByte();
            short row = msg.readShort();
            List<GameServer.Ware> wares = gift(row);
            String refused = gifted.contains(List.of(hero, row)) ? "Ngươi đã nhận quà này rồi." : row < 0 || row >= GIFTS.length
                    ? "Hãy chọn một món quà." : hero.bag.size() + wares.size() > GameServer.BAG ? "Hành trang đã đầy." : null;
            if (refused == null) {
                gifted.add(List.of(hero, row));
                hero.coins += row == 0 ? GIFT : 0;
                hero.bag.addAll(wares);
                GameServer.send(out, 70, w -> GameServer.writeBag(w, hero));
            }
            say(out, -30, npcs[0].id, refused != null ? refused : "Ngươi đã nhận " + GIFTS[row] + ".");
        } else if (command == 89) {
            byte mode = msg.readByte();
            pkModes.put(hero, mode);
            GameServer.others(null, 89, w -> {
                w.writeShort(hero.id);
                w.writeByte(mode);
            });
        } else if (command == 27) {
            String text = msg.readUTF();
            GameServer.others(null, 27, w -> {
                w.writeShort(hero.id);
                w.writeUTF(text);
            });
        } else if (command == 71) {
            String text = msg.readUTF();
            GameServer.others(null, 75, w -> {
                w.writeUTF(hero.name);
                w.writeUTF(text);
            });
        } else {
            String to = msg.readUTF(), text = msg.readUTF();
            DataOutputStream target = null;
            for (Map.Entry<DataOutputStream, GameServer.Hero> e : GameServer.onMap.entrySet()) {
                target = e.getValue().name.equals(to) ? e.getKey() : target;
            }
            boolean found = target != null;
            GameServer.send(found ? target : out, -73, w -> {
                w.writeUTF(found ? hero.name : "Hệ thống");
                w.writeUTF(found ? text : to + " không có trên bản đồ.");
            });
        }
    }

    // A menu choice: the option of the NPC's menu at index
    static void choose(GameServer.Hero hero, short npcId, DataInputStream msg, DataOutputStream out) throws IOException {
        msg.readByte();
        int index = msg.readByte();
        Npc npc = find(npcId);
        String choice = npc == null || index < 0 || index >= npc.choices.size() ? "" : npc.choices.get(index);
        if (choice.equals("Nói chuyện")) {
            say(out, -30, npcId, "Chào " + nicknames.getOrDefault(hero, hero.name) + ", ngươi đã cấp " + hero.level + " và có "
                    + hero.coins + " xu.");
        } else if (choice.equals("Cửa hàng")) {
            GameServer.send(out, 71, GameServer::writeShop);
        } else if (choice.equals("Lò rèn")) {
            GameServer.send(out, 72, w -> GameServer.writeForge(w, hero));
        } else if (VIEWS.containsKey(choice)) {
            Forge.open(hero, VIEWS.get(choice).shortValue(), out);
        } else if (choice.equals("Đặt biệt danh")) {
            GameServer.send(out, -30, w -> {
                w.writeByte(1);
                w.writeShort(npcId);
                w.writeShort(NICKNAME);
                w.writeUTF("Biệt danh");
                w.writeByte(1);
                w.writeUTF("Nhập biệt danh");
            });
        } else if (choice.equals("Nhận quà")) {
            GameServer.send(out, -30, w -> {
                w.writeByte(2);
                w.writeByte(1);
                w.writeUTF("Chọn quà");
                w.writeByte(GIFTS.length);
                for (String gift : GIFTS) {
                    w.writeUTF(gift);
                }
                w.writeByte(1);
                w.writeUTF("Nhận");
            });
        }
    }

    // what the gift of the row puts in the bag (row 0 gives coins)
    static List<GameServer.Ware> gift(int row) {
        List<GameServer.Ware> wares = new ArrayList<>();
        if (row == 1) {
            wares.add(new GameServer.Ware(++GameServer.lastItem, "Bình máu", GameServer.POTION, 1, 20));
        }
        for (int i = 0; row == 2 && i < Forge.COLOURS.length; i++) {
            wares.add(new GameServer.Ware(++GameServer.lastItem, Forge.COLOURS[i], Forge.GEM, 1, 10));
        }
        for (int i = 0; row == 3 && i < STONES; i++) {
            wares.add(new GameServer.Ware(++GameServer.lastItem, "Đá cường hóa", GameServer.STONE, 1, 10));
        }
        if (row == 4) {
            wares.add(new GameServer.Ware(++GameServer.lastItem, "Kiếm bạc", 0, 5, 100));
            wares.add(new GameServer.Ware(++GameServer.lastItem, "Kiếm vàng", 0, 10, 200));
        }
        return wares;
    }

    // the NPC's words in a speech box (byte 0, his id, name, the text)
    static void say(DataOutputStream out, int command, short npcId, String text) throws IOException {
        Npc npc = find(npcId);
        GameServer.send(out, command, w -> {
            w.writeByte(0);
            w.writeShort(npcId);
            w.writeUTF(npc == null ? "" : npc.name);
            w.writeUTF(text);
        });
    }

    static Npc find(short id) {
        for (Npc npc : npcs) {
            if (npc.id == id) {
                return npc;
            }
        }
        return null;
    }
}
