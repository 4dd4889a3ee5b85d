package stub;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// A stand-in for the game server: each character's points, stats, skills, quests and mount, and dropping an item.
// A new character has POINTS stat points, SKILL_POINTS skill points, the skills below, the quests below and a mount.
// A stat point (-72/2: one, -72/1: n, on 0..4) gives: 0 +10 max hp, 1 +10 max mp, 2 +2 attack, 3 +1 defense, 4 luck;
// refused without the points. A skill point (-72/0: n levels of skill i) is refused on the first skill, a locked one
// (level -1), without the points, past level 10 or below the level the last of those levels needs.
// A quest of type 2 can be taken (52/2): it becomes type 1; taking it again is refused.
// The mount (-80 asks for it) eats a food (50/1): one food fewer and 20 more fullness, refused at FULL;
// a gear taken off (-81) goes to the bag (refused with a full bag). A dropped item (-22) leaves the bag.
// A reply carries the request's command (byte 0 and a message when refused), but the feed's (-80, the mount) and
// the drop's (70, the bag).
final class Growth {
    static final int POINTS = 5, SKILL_POINTS = 2, FULL = 100;
    // the skills: name, type (0 attack, 1 timed, 2 passive), a new character's level, the level the first needs
    static final String[] SKILLS = {"Chém", "Cuồng phong", "Hộ thể", "Kiên cường"};
    static final byte[] TYPES = {0, 0, 1, 2}, LEVELS = {1, 0, 0, -1};
    static final short[] NEEDS = {1, 1, 3, 10};
    // the quests: category, name, description, state, type, the NPC who gives it
    static final String[][] QUESTS = {{"Chính tuyến", "Diệt sói", "Giết 5 con Sói xám", "1", "2", "39"},
            {"Chính tuyến", "Gặp thợ rèn", "Tìm thợ rèn ở làng", "1", "1", "40"},
            {"Hằng ngày", "Hái thuốc", "Mang về 3 cây thuốc", "0", "2", "39"}};
    static final Map<GameServer.Hero, Growth> all = new HashMap<>();

    int points = POINTS, skillPoints = SKILL_POINTS, maxMp = 50, attack = 10, defense = 5, luck, fullness = 50;
    final byte[] skills = LEVELS.clone();
    final byte[] questTypes = new byte[QUESTS.length];
    // the mount's gear (6 slots) and its food
    final GameServer.Ware[] gear = new GameServer.Ware[6];
    final List<GameServer.Ware> food = new ArrayList<>();

    Growth() {
        for (int i = 0; i < QUESTS.length; i++) {
            questTypes[i] = Byte.parseByte(QUESTS[i][4]);
        }
        gear[0] = new GameServer.Ware(++GameServer.lastItem, "Yên ngựa", 0, 1, 60);
        GameServer.Ware grass = new GameServer.Ware(++GameServer.lastItem, "Bó cỏ", GameServer.POTION + 1, 1, 10);
        grass.count = 2;
        food.add(grass);
    }

    static Growth of(GameServer.Hero hero) {
        return all.computeIfAbsent(hero, h -> new Growth());
    }

    // a character on the map learns his points and skills, and his quests
    static void enter(GameServer.Hero hero, DataOutputStream out) throws IOException {
        send(hero, -72, null, out);
        send(hero, 52, null, out);
    }

    static void serve(GameServer.Hero hero, byte command, DataInputStream msg, DataOutputStream out) throws IOException {
        Growth g = of(hero);
        String refused = null;
        if (command == -72) {
            byte what = msg.readByte(), i = msg.readByte();
            short n = msg.readShort();
            if (what == 0) {
                refused = i <= 0 || i >= SKILLS.length || g.skills[i] < 0 ? "Kỹ năng chưa mở khóa."
                        : n <= 0 || n > g.skillPoints ? "Bạn không đủ điểm kỹ năng."
                        : g.skills[i] + n > 10 ? "Kỹ năng đã đạt cấp tối đa."
                        : hero.level < need(i, g.skills[i] + n - 1) ? "Cần đạt cấp " + need(i, g.skills[i] + n - 1) + " để học." : null;
                if (refused == null) {
                    g.skills[i] += n;
                    g.skillPoints -= n;
                }
            } else {
                n = what == 2 ? 1 : n;
                refused = i < 0 || i > 4 ? "Không có chỉ số này." : n <= 0 || n > g.points ? "Bạn không đủ điểm." : null;
                if (refused == null) {
                    g.points -= n;
                    hero.maxHp += i == 0 ? 10 * n : 0;
                    g.maxMp += i == 1 ? 10 * n : 0;
                    g.attack += i == 2 ? 2 * n : 0;
                    g.defense += i == 3 ? n : 0;
                    g.luck += i == 4 ? n : 0;
                }
            }
        } else if (command == 52) {
            byte action = msg.readByte();
            short id = -1;
            if (action == 2) {
                msg.readShort();
                id = msg.readShort();
            }
            refused = action != 2 || id < 0 || id >= QUESTS.length || g.questTypes[id] != 2 ? "Không thể nhận nhiệm vụ này." : null;
            if (refused == null) {
                g.questTypes[id] = 1;
            }
        } else if (command == 50) {
            msg.readByte();
            short id = msg.readShort();
            GameServer.Ware eaten = null;
            for (GameServer.Ware ware : g.food) {
                eaten = ware.id == id ? ware : eaten;
            }
            refused = eaten == null ? "Không có thức ăn này." : g.fullness >= FULL ? "Thú cưỡi đã no." : null;
            if (refused == null) {
                g.fullness = Math.min(FULL, g.fullness + 20);
                if (--eaten.count == 0) {
                    g.food.remove(eaten);
                }
            }
            command = -80;
        } else if (command == -81) {
            byte slot = msg.readByte();
            refused = slot < 0 || slot >= 6 || g.gear[slot] == null ? "Không có vật phẩm này."
                    : hero.bag.size() >= GameServer.BAG ? "Hành trang đã đầy." : null;
            if (refused == null) {
                hero.bag.add(g.gear[slot]);
                g.gear[slot] = null;
                GameServer.send(out, 70, w -> GameServer.writeBag(w, hero));
            }
        } else if (command == -22) {
            short id = msg.readShort();
            hero.bag.removeIf(ware -> ware.id == id);
            GameServer.send(out, 70, w -> GameServer.writeBag(w, hero));
            return;
        }
        send(hero, command, refused, out);
    }

    // the level a skill's next level needs: the first's, then one more every second level
    static int need(int skill, int level) {
        return NEEDS[skill] + Math.max(0, level) / 2;
    }

    // byte 0 and the refusal, or byte 1 and: -72 the points, stats and skills; 52 the quests; -80/-81 the mount
    static void send(GameServer.Hero hero, int command, String refused, DataOutputStream out) throws IOException {
        Growth g = of(hero);
        GameServer.send(out, command, w -> {
            w.writeByte(refused == null ? 1 : 0);
            if (refused != null) {
                w.writeUTF(refused);
            } else if (command == -72) {
                // points, skill points, max hp, max mp, attack, defense; the skills: name, type, level, 10 levels needed
                w.writeShort(g.points);
                w.writeShort(g.skillPoints);
                w.writeInt(hero.maxHp);
                w.writeInt(g.maxMp);
                w.writeInt(g.attack);
                w.writeInt(g.defense);
                w.writeByte(SKILLS.length);
                for (int i = 0; i < SKILLS.length; i++) {
                    w.writeUTF(SKILLS[i]);
                    w.writeByte(TYPES[i]);
                    w.writeByte(g.skills[i]);
                    for (int level = 0; level < 10; level++) {
                        w.writeShort(need(i, level));
                    }
                }
            } else if (command == 52) {
                // the categories: name, short count, per quest: title, description, state, type, NPC, id
                List<String> categories = new ArrayList<>();
                for (String[] quest : QUESTS) {
                    if (!categories.contains(quest[0])) {
                        categories.add(quest[0]);
                    }
                }
                w.writeByte(categories.size());
                for (String category : categories) {
                    w.writeUTF(category);
                    List<Integer> in = new ArrayList<>();
                    for (int i = 0; i < QUESTS.length; i++) {
                        if (QUESTS[i][0].equals(category)) {
                            in.add(i);
                        }
                    }
                    w.writeShort(in.size());
                    for (int i : in) {
                        w.writeUTF(QUESTS[i][1]);
                        w.writeUTF(QUESTS[i][2]);
                        w.writeByte(Byte.parseByte(QUESTS[i][3]));
                        w.writeByte(g.questTypes[i]);
                        w.writeShort(Short.parseShort(QUESTS[i][5]));
                        w.writeShort(i);
                    }
                }
            } else {
                // the mount's sprite, byte 6 and its gear (boolean worn, the item), short count and its food
                w.writeShort(5);
                w.writeByte(6);
                for (GameServer.Ware ware : g.gear) {
                    w.writeBoolean(ware != null);
                    if (ware != null) {
                        GameServer.writeItem(w, ware);
                    }
                }
                w.writeShort(g.food.size());
                for (GameServer.Ware ware : g.food) {
                    GameServer.writeItem(w, ware);
                }
            }
        });
    }
}
