package stub;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// A stand-in for the game server: the crafting views (COMBINE, FUSE, COMBINE6 or GEMS, each listing the bag's items),
// the storage (STORAGE), the rankings (RANKS) and the fashion shop's try-on (FASHION), opened by the NPCs' menus (Npc.VIEWS).
// Its rules:
// - combine (68, and 70/0 with the bag's first six): six or more different items of the bag become one, the first,
//   whose level is the sum of their levels; the others leave the bag. Fewer than six are refused.
// - fuse (67/5): an item of level 4..9 and one of level 10 or more (and a material, if given) are in the bag: the
//   first and the material leave it, the second gains a level.
// - gems (70/1 picks the item, 70/2 sockets): six gems (kind GEM) of six different colours, all in the bag, leave it
//   and the picked item gains a level.
// - the upgrade's rate (67/0): 100% while the item's level is below 3 (the forge's rule), else 0%.
// - the rankings (RANKS) list every character, the richest first and the highest level first.
// - a character's storage starts with a cotton coat; the fashion shop sells FASHION, bought with -124 like a shop's item.
public final class Forge {
    public static final int COMBINE = 41, FUSE = 42, COMBINE6 = 43, GEMS = 44, STORAGE = 45, FASHION = 46, RANKS = 47, GEM = 21;
    public static final String[] COLOURS = {"Hồng ngọc", "Lam ngọc", "Lục ngọc", "Hoàng ngọc", "Tử ngọc", "Bạch ngọc"};
    // the panel's tabs the rankings (RANKS) give it, their icons in order
    static final String[] TABS = {"Cửa hàng", "Hành trang", "Trang bị", "Kỹ năng", "Thú cưỡi", "Nạp", "Chat", "Top"};
    static final GameServer.Ware[] fashion = {new GameServer.Ware(11, "Áo dài", 1, 1, 120), new GameServer.Ware(12, "Nón rơm", 2, 1, 60)};
    // the item each character picked for gems; each character's storage
    static final Map<GameServer.Hero, Short> picked = new HashMap<>();
    static final Map<GameServer.Hero, List<GameServer.Ware>> storage = new HashMap<>();

    // the view (an NPC's choice)
    static void open(GameServer.Hero hero, short npc, DataOutputStream out) throws IOException {
        if (npc == STORAGE) {
            storage.putIfAbsent(hero, new ArrayList<>(List.of(new GameServer.Ware(++GameServer.lastItem, "Áo bông", 1, 1, 60))));
            GameServer.send(out, 71, w -> {
                w.writeByte(22);
                w.writeShort(STORAGE);
                w.writeByte(0);
                writeWares(w, storage.get(hero));
            });
        } else if (npc == RANKS) {
            GameServer.send(out, 76, w -> {
                w.writeByte(TABS.length);
                for (int i = 0; i < TABS.length; i++) {
                    w.writeUTF(TABS[i]);
                    w.writeByte(i);
                }
                w.writeByte(2);
                rank(w, "T.đại gia", true);
                rank(w, "T.server", false);
            });
        } else if (npc == FASHION) {
            GameServer.send(out, 74, w -> {
                writeWares(w, List.of(fashion));
                for (GameServer.Ware ware : fashion) {
                    w.writeByte(1);
                    w.writeShort(100 + ware.id);
                }
            });
        } else {
            GameServer.send(out, 73, w -> {
                w.writeByte(npc == COMBINE ? 9 : npc == FUSE ? 10 : 11);
                w.writeByte(npc == GEMS ? 1 : 0);
                w.writeByte(1);
                writeView(w, hero);
            });
        }
    }

    // a ranking: its name, then every character, the richest (or highest level) first, as "name: coins xu"
    // ("name: cấp level")
    static void rank(DataOutputStream w, String name, boolean coins) throws IOException {
        List<GameServer.Hero> heroes = new ArrayList<>();
        for (GameServer.Account account : GameServer.accounts.values()) {
            if (account.hero != null) {
                heroes.add(account.hero);
            }
        }
        heroes.sort((a, b) -> coins ? b.coins - a.coins : b.level - a.level);
        w.writeUTF(name);
        w.writeShort(heroes.size());
        for (GameServer.Hero hero : heroes) {
            w.writeUTF(hero.name + ": " + (coins ? hero.coins + " xu" : "cấp " + hero.level));
            w.writeUTF("");
            w.writeByte(3);
            w.writeByte(0);
            w.writeInt(0);
        }
    }

    // 68, 67/0, 67/5, 70/0..2, -124
    static void craft(GameServer.Hero hero, byte command, DataInputStream msg, DataOutputStream out) throws IOException {
        byte action = command == 68 || command == -124 ? 0 : msg.readByte();
        List<GameServer.Ware> used = new ArrayList<>();
        if (command == -124) {
            GameServer.Ware ware = null;
            short id = msg.readShort();
            for (GameServer.Ware w : fashion) {
                ware = w.id == id ? w : ware;
            }
            String refused = ware == null ? "Không có vật phẩm này." : hero.coins < ware.price ? "Không đủ xu để mua."
                    : hero.bag.size() >= GameServer.BAG ? "Hành trang đã đầy." : null;
            if (refused == null) {
                hero.bag.add(new GameServer.Ware(++GameServer.lastItem, ware.name, ware.kind, ware.level, ware.price));
                hero.coins -= ware.price;
            }
            reply(out, -124, null, refused, hero);
        } else if (command == 67 && action == 0) {
            msg.readByte();
            GameServer.Ware ware = msg.readByte() > 0 ? find(hero, msg.readShort()) : null;
            reply(out, 67, ware == null || ware.level >= 3 ? "0,0%" : "100,0%", null, hero);
        } else if (command == 67) {
            GameServer.Ware best = find(hero, msg.readShort()), top = find(hero, msg.readShort());
            short material = msg.readShort();
            GameServer.Ware catalyst = find(hero, material);
            boolean fits = best != null && best.level >= 4 && best.level < 10 && top != null && top.level >= 10 && (material == -1 || catalyst != null);
            if (fits) {
                hero.bag.remove(best);
                hero.bag.remove(catalyst);
                top.level++;
            }
            reply(out, 67, fits ? "Dung hợp thành công: cấp " + top.level : "", fits ? null : "Thiếu vật phẩm.", hero);
            GameServer.send(out, 73, w -> {
                w.writeByte(10);
                w.writeByte(0);
                w.writeByte(1);
                writeView(w, hero);
            });
        } else if (command == 68 || action == 0) {
            for (int n = command == 68 ? msg.readByte() : Math.min(6, hero.bag.size()), i = 0; i < n; i++) {
                GameServer.Ware ware = command == 68 ? find(hero, msg.readShort()) : hero.bag.get(i);
                if (command == 68) {
                    msg.readByte();
                }
                if (ware != null && !used.contains(ware)) {
                    used.add(ware);
                }
            }
            GameServer.Ware first = used.size() < 6 ? null : used.get(0);
            for (GameServer.Ware ware : first == null ? used.subList(0, 0) : used.subList(1, used.size())) {
                first.level += ware.level;
                hero.bag.remove(ware);
            }
            result(out, command == 68 ? 68 : 69, first, "Cần 6 vật phẩm.", hero);
        } else if (action == 1) {
            picked.put(hero, msg.readShort());
        } else {
            GameServer.Ware item = find(hero, msg.readShort());
            for (int n = msg.readByte(), i = 0; i < n; i++) {
                GameServer.Ware gem = find(hero, msg.readShort());
                if (gem != null && gem.kind == GEM && !used.contains(gem)) {
                    used.add(gem);
                }
            }
            boolean fits = item != null && Short.valueOf(item.id).equals(picked.get(hero)) && used.size() == 6 && colours(used);
            if (fits) {
                hero.bag.removeAll(used);
                item.level++;
            }
            result(out, 69, fits ? item : null, "Cần 6 viên ngọc khác màu.", hero);
        }
    }

    // six different colours
    static boolean colours(List<GameServer.Ware> gems) {
        List<String> seen = new ArrayList<>();
        for (GameServer.Ware gem : gems) {
            if (!seen.contains(gem.name)) {
                seen.add(gem.name);
            }
        }
        return seen.size() == 6;
    }

    static GameServer.Ware find(GameServer.Hero hero, short id) {
        GameServer.Ware ware = null;
        for (GameServer.Ware w : hero.bag) {
            ware = w.id == id ? w : ware;
        }
        return ware;
    }

    // as 24 (67: the text first): byte 0 and the refusal, or byte 1 and the bag
    static void reply(DataOutputStream out, int command, String text, String refused, GameServer.Hero hero) throws IOException {
        GameServer.send(out, command, w -> {
            if (text != null) {
                w.writeUTF(text);
            }
            w.writeByte(refused == null ? 1 : 0);
            if (refused == null) {
                GameServer.writeBag(w, hero);
            } else {
                w.writeUTF(refused);
            }
        });
    }

    // a result on a view (null: the refusal): byte 1, short the item's icon, the view's items; then the bag (70)
    static void result(DataOutputStream out, int command, GameServer.Ware item, String refused, GameServer.Hero hero) throws IOException {
        GameServer.send(out, command, w -> {
            w.writeByte(item == null ? 0 : 1);
            if (item == null) {
                w.writeUTF(refused);
                return;
            }
            w.writeShort(item.id);
            writeView(w, hero);
        });
        GameServer.send(out, 70, w -> GameServer.writeBag(w, hero));
    }

    // the bag's items, then each one's colour (a gem's index in COLOURS, else COLOURS.length: no colour; -1 would keep
    // the item out of the view's choice)
    static void writeView(DataOutputStream w, GameServer.Hero hero) throws IOException {
        writeWares(w, hero.bag);
        for (GameServer.Ware ware : hero.bag) {
            w.writeByte(ware.kind == GEM ? List.of(COLOURS).indexOf(ware.name) : COLOURS.length);
        }
    }

    static void writeWares(DataOutputStream w, List<GameServer.Ware> wares) throws IOException {
        w.writeShort(wares.size());
        for (GameServer.Ware ware : wares) {
            GameServer.writeItem(w, ware);
        }
    }
}
