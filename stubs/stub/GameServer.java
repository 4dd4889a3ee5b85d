package stub;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// A stand-in for the game server, which is not available: it lets the client's jobs run on this machine.
// It keeps accounts, characters, the map's tiles and monsters in memory and answers in the client's frames
// (command byte, int payload length, payload; a reply carries its request's command, see README):
// the login chain, moves (relayed to the others on the map), attacks and skills (it computes the damage, kills
// at 0 and brings the monster back later); the monsters near a character bite him now and then, the boss uses
// its skills on the characters near it; every character has a pet.
// Each character has coins, a bag and the items he wears; a shop sells items (refused without the coins or with a
// full bag), he sells them back for half (one of a stack, or the whole bag; the bag's records carry that price), wears
// and takes them off, and uses a potion (kind POTION: hp back to max).
// The forge (the smith's "Lò rèn", 72) upgrades a bag's item (67) with a stone (kind STONE, a gift of Npc) for UPGRADE
// coins: the stone is used up; it succeeds while the item's level is below 3 (the level goes up one) and fails from
// there (the coins and the stone are spent, the item stays); refused without the item, a stone or the coins.
// Messages it does not handle are ignored.
public final class GameServer {
    // an account and its one character (null until created)
    static final class Account {
        String name, password;
        Hero hero;
    }

    static final class Hero {
        short id, level = 1, map = 1, x = 240, y = 200;
        String name;
        byte job;
        int hp = 100, maxHp = 100;
        // his coins, bag and the items he wears (slot = the item's kind, see Ware)
        int coins = COINS;
        // a new character starts with a staff in his bag
        final List<Ware> bag = new ArrayList<>(List.of(new Ware(++lastItem, "Gậy tre", 0, 1, 40)));
        final Ware[] worn = new Ware[SLOTS];
        // what his pet wears: a collar at first
        final List<Ware> petGear = new ArrayList<>(List.of(new Ware(++lastItem, "Vòng cổ", PET_SLOT, 1, 30)));
    }

    // an item: its id (a shop's: the template), name, kind (below SLOTS: worn in that slot), level, price; how many
    // (potions stack)
    static final class Ware {
        short id, level;
        int count = 1;
        String name;
        byte kind;
        int price;

        Ware(int id, String name, int kind, int level, int price) {
            this.id = (short) id;
            this.name = name;
            this.kind = (byte) kind;
            this.level = (short) level;
            this.price = price;
        }
    }

    // a new character's coins; the equipment slots; how many items a bag holds; the shop (id SHOP, opened by -30);
    // an item sells back for half its price; the upgrade's stone (kind STONE)
    static final int COINS = 500, SLOTS = 15, BAG = 10, SHOP = 39, POTION = 20, STONE = 22, UPGRADE = 50;
    static final Ware[] shop = {new Ware(1, "Kiếm gỗ", 0, 1, 100), new Ware(2, "Áo vải", 1, 1, 150),
            new Ware(3, "Nón lá", 2, 1, 80), new Ware(4, "Bình máu", 20, 1, 20)};
    static int lastItem = 5000;

    // a monster of the map; hp 0: dead until it returns. A boss has skills: its class (0 BossSkill, 1 Monster3,
    // 2 Guard, 3 Totem) and the skills it uses in turn
    static final class Mob {
        short id, template, x, y;
        String name;
        byte speed, type;
        byte[] skills;
        int hp, maxHp, turn;
    }

    // the map: 48 x 36 tiles of 16 pixels, a tile and a kind (0 walkable) per cell; trees all round,
    // a pond (the sheet's tile 129, a water tile) north of where the characters start, a sand path; tile, column and
    // row of the tiles placed on it
    static final int MAP_W = 48, MAP_H = 36;
    private static final byte[][] tiles = new byte[MAP_H][MAP_W], kinds = new byte[MAP_H][MAP_W];
    private static final int[][] placed = {{4, 30, 10}, {4, 31, 10}, {5, 8, 6}, {5, 36, 24}};
    // ms until a killed monster or character returns; ms between the bites of the monsters near a character,
    // and how near they bite
    static final int RESPAWN = 3000, BITE = 1000, NEAR = 80;
    // how near a boss uses its skills; a character's pet has his id plus PETS
    static final int BOSS_REACH = 160, PETS = 2000;
    // ms from a character's attack to his pet's
    static final int PET_DELAY = 500;
    // the slot of the pet's items (-21 takes one off into the bag)
    static final int PET_SLOT = 14;
    static final Map<String, Account> accounts = new HashMap<>();
    static final List<Mob> mobs = new ArrayList<>();
    // the characters on the map, by their connection
    static final Map<DataOutputStream, Hero> onMap = new HashMap<>();
    static final List<Socket> clients = new ArrayList<>();
    private static int guests, lastId;
    static ServerSocket server;

    static {
        for (int y = 0; y < MAP_H; y++) {
            for (int x = 0; x < MAP_W; x++) {
                boolean edge = x == 0 || y == 0 || x == MAP_W - 1 || y == MAP_H - 1, pond = x >= 13 && x <= 17 && y >= 4 && y <= 6;
                tiles[y][x] = (byte) (edge ? 5 : pond ? 129 : y == 16 ? 2 : (x * 7 + y * 3) % 5 == 0 ? 1 : 0);
                kinds[y][x] = (byte) (edge || pond ? 1 : 0);
            }
        }
        for (int[] tile : placed) {
            kinds[tile[2]][tile[1]] = 1;
        }
        String[] names = {"Sói xám", "Nhím gai"};
        for (int i = 0; i < 5; i++) {
            Mob mob = new Mob();
            mob.id = (short) (1000 + i);
            mob.template = (short) (1 + i % 2);
            mob.name = names[i % 2];
            mob.speed = (byte) (2 - i % 2);
            mob.x = (short) (120 + i * 60);
            mob.y = (short) (300 + i % 2 * 60);
            mob.hp = mob.maxHp = 100;
            mobs.add(mob);
        }
        Mob guard = new Mob();
        guard.id = 1100;
        guard.template = 50;
        guard.name = "Thạch vệ";
        guard.x = 520;
        guard.y = 240;
        guard.hp = guard.maxHp = 2000;
        guard.type = 2;
        guard.skills = new byte[] {16, 14, 15};
        mobs.add(guard);
        // the other boss classes, each with its own skills, away from where the characters start
        boss(1101, "Dơi chúa", 640, 80, 0, new byte[] {8, 9, 10});
        boss(1102, "Quỷ rừng", 640, 330, 1, new byte[] {11, 12, 13});
        boss(1103, "Cột đá", 700, 200, 3, new byte[] {18, 17, 19});
    }
    // a boss of the class (see Mob), 2000 hp, template id - 1050
    static void boss(int id, String name, int x, int y, int type, byte[] skills) {
        Mob boss = new Mob();
        boss.id = (short) id;
        boss.template = (short) (id - 1050);
        boss.name = name;
        boss.x = (short) x;
        boss.y = (short) y;
        boss.hp = boss.maxHp = 2000;
        boss.type = (byte) type;
        boss.skills = skills;
        mobs.add(boss);
    }

    // the commands received, in order (the tests read what the server was sent)
    public static final List<Byte> received = Collections.synchronizedList(new ArrayList<>());

    // java stub.GameServer [port]: listens on 127.0.0.1, port 19155 by default
    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 19155);
        System.out.println("Stand-in game server on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    // Listens on the loopback (port 0: any free one) and returns the bound port
    public static synchronized int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        ServerSocket own = server;
        thread(() -> {
            while (!own.isClosed()) {
                try {
                    Thread.sleep(BITE);
                } catch (InterruptedException e) {
                    return;
                }
                synchronized (GameServer.class) {
                    bite();
                    bosses();
                }
            }
        });
        thread(() -> {
            try {
                while (true) {
                    Socket socket = own.accept();
                    synchronized (GameServer.class) {
                        clients.add(socket);
                    }
                    thread(() -> serve(socket));
                }
            } catch (IOException e) {
                // closed by stop()
            }
        });
        return server.getLocalPort();
    }

    public static synchronized void stop() throws IOException {
        server.close();
        for (Socket socket : clients) {
            socket.close();
        }
        clients.clear();
    }

    static void thread(Runnable job) {
        Thread t = new Thread(job, "stand-in");
        t.setDaemon(true);
        t.start();
    }

    // One connection: frames in, replies out; the account logged in on it
    static void serve(Socket socket) {
        Account account = null;
        DataOutputStream out = null;
        try (socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                byte command = in.readByte();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                received.add(command);
                DataInputStream msg = new DataInputStream(new ByteArrayInputStream(data));
                synchronized (GameServer.class) {
                    if (command == 1) {
                        account = login(msg.readUTF(), msg.readUTF(), out);
                    } else if (command == 14 && account != null) {
                        create(account, msg.readUTF().trim(), msg.readByte(), msg.readByte(), out);
                    } else if (command == 4 && account != null && account.hero != null) {
                        account.hero.x = msg.readShort();
                        account.hero.y = msg.readShort();
                        Hero hero = account.hero;
                        others(out, 4, w -> {
                            w.writeShort(hero.id);
                            w.writeShort(hero.x);
                            w.writeShort(hero.y);
                        });
                    } else if (BauCuaRoom.handles(command, data) && account != null && account.hero != null) {
                        BauCuaRoom.serve(account.hero, command, msg, out);
                    } else if (command == 29 && account != null && account.hero != null) {
                        msg.readByte();
                        attack(account.hero, msg.readShort(), out);
                    } else if (command == -52 && account != null && account.hero != null) {
                        skill(account.hero, msg.readShort());
                    } else if (account != null && account.hero != null && Social.handles(command, msg)) {
                        Social.serve(command, msg, account.hero, out);
                    } else if (command == -30 && account != null && account.hero != null) {
                        short npc = msg.readShort();
                        Hero hero = account.hero;
                        if (npc == SHOP) {
                            send(out, 71, GameServer::writeShop);
                        } else {
                            Npc.choose(hero, npc, msg, out);
                        }
                    } else if (account != null && account.hero != null && Npc.serves(command, data)) {
                        Npc.serve(account.hero, command, msg, out);
                    } else if (command == -21 && account != null && account.hero != null) {
                        // take the pet's item off into the bag (unless the bag is full): the pet's items, then the bag
                        msg.readByte();
                        short id = msg.readShort();
                        Hero hero = account.hero;
                        for (Ware ware : new ArrayList<>(hero.petGear)) {
                            if (ware.id == id && hero.bag.size() < BAG) {
                                hero.petGear.remove(ware);
                                hero.bag.add(ware);
                            }
                        }
                        send(out, -21, w -> writePetGear(w, hero));
                        send(out, 70, w -> writeBag(w, hero));
                    } else if ((command == 68 || command == 70 || command == -124 || command == 67 && (data[0] == 0 || data[0] == 5)) && account != null && account.hero != null) {
                        Forge.craft(account.hero, command, msg, out);
                    } else if (command == 119 && account != null && account.hero != null) {
                        Hero other = hero(msg.readInt());
                        send(out, 119, w -> {
                            w.writeByte(other == null ? 0 : 1);
                            if (other == null) {
                                w.writeUTF("Không tìm thấy nhân vật.");
                                return;
                            }
                            writeHero(w, other);
                            writeWorn(w, other);
                        });
                    } else if ((command == -72 || command == 52 || command == -80 || command == -81 || command == 50 || command == -22) && account != null && account.hero != null) {
                        Growth.serve(account.hero, command, msg, out);
                    } else if ((command == 24 || command == 28 || command == -76 || command == -51 || command == 67) && account != null && account.hero != null) {
                        items(account.hero, command, msg, out);
                    }
                }
            }
        } catch (IOException e) {
            // the client left
        } finally {
            synchronized (GameServer.class) {
                clients.remove(socket);
                leave(out);
            }
        }
    }

    // where the character with this name stands, "x,y" (null: no such character)
    public static synchronized String where(String heroName) {
        for (Account account : accounts.values()) {
            if (account.hero != null && account.hero.name.equals(heroName)) {
                return account.hero.x + "," + account.hero.y;
            }
        }
        return null;
    }

    // A new name makes the account; a known one logs in with its password only; "-1"/"-1" is a new guest account
    static Account login(String name, String password, DataOutputStream out) throws IOException {
        if (name.equals("-1") && password.equals("-1")) {
            do {
                name = "khach" + ++guests;
            } while (accounts.containsKey(name));
            password = String.valueOf(100000 + (int) (Math.random() * 900000));
        }
        Account account = accounts.get(name);
        if (account == null) {
            account = new Account();
            account.name = name;
            account.password = password;
            accounts.put(name, account);
        } else if (!account.password.equals(password)) {
            send(out, 1, w -> {
                w.writeByte(0);
                w.writeUTF("Sai mật khẩu.");
            });
            return null;
        }
        Account logged = account;
        send(out, 1, w -> {
            w.writeByte(logged.hero == null ? 1 : 2);
            w.writeUTF(logged.name);
            w.writeUTF(logged.password);
            if (logged.hero != null) {
                writeHero(w, logged.hero);
            }
        });
        if (account.hero != null) {
            enter(account.hero, out);
        }
        return account;
    }

    // The name is checked (empty, taken); the class is the tab's choice (tab 0: 0..2, tab 1: 3..4)
    static void create(Account account, String name, int index, int tab, DataOutputStream out) throws IOException {
        String refused = account.hero != null ? "Tài khoản đã có nhân vật." : name.isEmpty() ? "Tên nhân vật không được để trống." : null;
        for (Account other : accounts.values()) {
            if (refused == null && other.hero != null && other.hero.name.equalsIgnoreCase(name)) {
                refused = "Tên nhân vật đã có người dùng.";
            }
        }
        if (refused != null) {
            String text = refused;
            send(out, 14, w -> {
                w.writeByte(0);
                w.writeUTF(text);
            });
            return;
        }
        Hero hero = new Hero();
        hero.id = (short) ++lastId;
        hero.name = name;
        hero.job = (byte) Math.max(0, Math.min(4, tab * 3 + index));
        account.hero = hero;
        send(out, 14, w -> {
            w.writeByte(2);
            writeHero(w, hero);
        });
        enter(hero, out);
    }

    // The map's tiles, monsters, bosses, the others on it and their pets go to the newcomer; the newcomer and his pet
    // to the others
    static void enter(Hero hero, DataOutputStream out) throws IOException {
        leave(out);
        send(out, 60, w -> {
            w.writeShort(hero.map);
            w.writeByte(MAP_W);
            w.writeByte(MAP_H);
            for (byte[] row : tiles) {
                w.write(row);
            }
            for (byte[] row : kinds) {
                w.write(row);
            }
            w.writeByte(placed.length);
            for (int[] tile : placed) {
                w.writeShort(tile[0]);
                w.writeByte(tile[1]);
                w.writeByte(tile[2]);
            }
        });
        List<Mob> plain = new ArrayList<>();
        for (Mob mob : mobs) {
            if (mob.skills == null) {
                plain.add(mob);
            } else {
                send(out, 61, w -> writeBoss(w, mob));
            }
        }
        send(out, 40, w -> {
            w.writeShort(plain.size());
            for (Mob mob : plain) {
                w.writeShort(mob.id);
                w.writeShort(mob.template);
                w.writeUTF(mob.name);
                w.writeByte(mob.speed);
                w.writeShort(mob.x);
                w.writeShort(mob.y);
                w.writeInt(mob.hp);
                w.writeInt(mob.maxHp);
                w.writeInt(RESPAWN);
            }
        });
        for (Hero other : onMap.values()) {
            send(out, 42, w -> writeHero(w, other));
        }
        others(out, 42, w -> writeHero(w, hero));
        onMap.put(out, hero);
        // every character has a pet that follows him
        for (Hero other : onMap.values()) {
            send(out, 63, w -> writePet(w, other));
        }
        others(out, 63, w -> writePet(w, hero));
        send(out, 70, w -> writeBag(w, hero));
        send(out, -21, w -> writePetGear(w, hero));
        Growth.enter(hero, out);
    }

    // short count, the items the pet wears
    static void writePetGear(DataOutputStream w, Hero hero) throws IOException {
        w.writeShort(hero.petGear.size());
        for (Ware ware : hero.petGear) {
            writeItem(w, ware);
        }
    }

    // Buy (24: shop, page, item id, kind, amount), sell (28/0: item id, -1 all) or wear (28/1: item id), take off
    // (-76: slot), use (-51: item id); the reply carries the request's command (-51's first the hp): byte 0 and the
    // refusal, or byte 1 and the new bag
    static void items(Hero hero, byte command, DataInputStream msg, DataOutputStream out) throws IOException {
        String refused = null;
        String[] result = {""};
        if (command == 67) {
            // an upgrade (action 1, or 4 confirmed; 0 only asks the rate): byte count, byte n, n ids, the item, the stone
            byte action = msg.readByte();
            msg.readByte();
            byte n = msg.readByte();
            short id = n > 0 ? msg.readShort() : -1, stoneId = n > 1 ? msg.readShort() : -1;
            Ware ware = null, stone = null;
            for (Ware w : hero.bag) {
                ware = w.id == id ? w : ware;
                stone = w.id == stoneId && w.kind == STONE ? w : stone;
            }
            if (action == 0) {
                return;
            }
            refused = ware == null ? "Không có vật phẩm này." : stone == null ? "Cần đá cường hóa."
                    : hero.coins < UPGRADE ? "Không đủ xu để cường hóa." : null;
            if (refused == null) {
                hero.coins -= UPGRADE;
                hero.bag.remove(stone);
                result[0] = ware.level < 3 ? "Cường hóa thành công: cấp " + ++ware.level : "Cường hóa thất bại.";
            }
        } else if (command == -51) {
            // use: a potion (one of its stack) leaves the bag and brings the hp up to the max
            short id = msg.readShort();
            Ware ware = null;
            for (Ware w : hero.bag) {
                ware = w.id == id ? w : ware;
            }
            refused = ware == null ? "Không có vật phẩm này." : ware.kind != POTION ? "Không thể dùng vật phẩm này." : null;
            if (refused == null && --ware.count == 0) {
                hero.bag.remove(ware);
            }
            if (refused == null) {
                hero.hp = hero.maxHp;
            }
        } else if (command == 24) {
            msg.readShort();
            msg.readByte();
            short id = msg.readShort();
            msg.readByte();
            int amount = Math.max(1, msg.readShort());
            Ware ware = null;
            for (Ware w : shop) {
                ware = w.id == id ? w : ware;
            }
            refused = ware == null ? "Không có vật phẩm này." : hero.coins < ware.price * amount ? "Không đủ xu để mua."
                    : hero.bag.size() + (ware.kind == POTION ? 1 : amount) > BAG ? "Hành trang đã đầy." : null;
            for (int i = 0; refused == null && i < amount; i++) {
                Ware stack = null;
                for (Ware w : hero.bag) {
                    stack = w.kind == POTION && w.name.equals(ware.name) ? w : stack;
                }
                if (stack != null) {
                    stack.count++;
                } else {
                    hero.bag.add(new Ware(++lastItem, ware.name, ware.kind, ware.level, ware.price));
                }
                hero.coins -= ware.price;
            }
        } else if (command == 28) {
            byte action = msg.readByte();
            short id = msg.readShort();
            Ware ware = null;
            for (Ware w : hero.bag) {
                ware = w.id == id ? w : ware;
            }
            if (action == 0 && id == -1) {
                for (Ware w : hero.bag) {
                    hero.coins += w.price / 2 * w.count;
                }
                hero.bag.clear();
            } else if (ware == null) {
                refused = "Không có vật phẩm này.";
            } else if (action == 0) {
                // one of a stack
                if (--ware.count == 0) {
                    hero.bag.remove(ware);
                }
                hero.coins += ware.price / 2;
            } else if (ware.kind >= SLOTS) {
                refused = "Không thể mặc vật phẩm này.";
            } else {
                hero.bag.remove(ware);
                if (hero.worn[ware.kind] != null) {
                    hero.bag.add(hero.worn[ware.kind]);
                }
                hero.worn[ware.kind] = ware;
            }
        } else {
            short slot = msg.readShort();
            refused = slot < 0 || slot >= SLOTS || hero.worn[slot] == null ? "Không có vật phẩm này."
                    : hero.bag.size() >= BAG ? "Hành trang đã đầy." : null;
            if (refused == null) {
                hero.bag.add(hero.worn[slot]);
                hero.worn[slot] = null;
            }
        }
        String text = refused;
        send(out, command, w -> {
            if (command == -51) {
                w.writeInt(hero.hp);
            }
            if (command == 67) {
                w.writeUTF(result[0]);
            }
            w.writeByte(text == null ? 1 : 0);
            if (text == null) {
                writeBag(w, hero);
            } else {
                w.writeUTF(text);
            }
        });
        if (command == 67) {
            send(out, 72, w -> writeForge(w, hero));
        }
    }

    // coins, short count and the bag's items (their price: what a sale pays), byte SLOTS and per slot: boolean worn, the
    // item; byte count, the currency names
    static void writeBag(DataOutputStream w, Hero hero) throws IOException {
        w.writeInt(hero.coins);
        w.writeShort(hero.bag.size());
        for (Ware ware : hero.bag) {
            writeItem(w, ware, ware.price / 2);
        }
        writeWorn(w, hero);
        w.writeByte(2);
        w.writeUTF("xu");
        w.writeUTF("lượng");
    }

    // byte SLOTS, then per slot: boolean worn, the item
    static void writeWorn(DataOutputStream w, Hero hero) throws IOException {
        w.writeByte(SLOTS);
        for (Ware ware : hero.worn) {
            w.writeBoolean(ware != null);
            if (ware != null) {
                writeItem(w, ware);
            }
        }
    }

    // the forge: short count, the bag's items, then per item its role (-1: the item to upgrade, 0: a stone)
    static void writeForge(DataOutputStream w, Hero hero) throws IOException {
        w.writeShort(hero.bag.size());
        for (Ware ware : hero.bag) {
            writeItem(w, ware);
        }
        for (Ware ware : hero.bag) {
            w.writeByte(ware.kind == STONE ? 0 : -1);
        }
    }

    // byte tab code (10: shop and bag), short shop id, byte page, short count, the items
    static void writeShop(DataOutputStream w) throws IOException {
        w.writeByte(10);
        w.writeShort(SHOP);
        w.writeByte(0);
        w.writeShort(shop.length);
        for (Ware ware : shop) {
            writeItem(w, ware);
        }
    }

    // the client's item record (Item.readFrom: id, kind, level, info, name, state, colour, icon, colour tier, two
    // flags, time, count, no stats, type, no effects), then its price and currency (0: coins)
    static void writeItem(DataOutputStream w, Ware ware) throws IOException {
        writeItem(w, ware, ware.price);
    }

    static void writeItem(DataOutputStream w, Ware ware, int price) throws IOException {
        w.writeShort(ware.id);
        w.writeByte(ware.kind);
        w.writeShort(ware.level);
        w.writeByte(0);
        w.writeUTF(ware.name);
        w.writeByte(0);
        w.writeByte(0);
        w.writeShort(ware.id);
        w.writeByte(0);
        w.writeBoolean(false);
        w.writeBoolean(false);
        w.writeInt(0);
        w.writeInt(ware.count);
        w.writeByte(0);
        // its type: a potion's is the client's hp potion (14)
        w.writeByte(ware.kind == POTION ? 14 : ware.kind);
        w.writeByte(0);
        w.writeInt(price);
        w.writeByte(0);
    }

    // the character with this id (null: none)
    static Hero hero(int id) {
        for (Account account : accounts.values()) {
            if (account.hero != null && account.hero.id == id) {
                return account.hero;
            }
        }
        return null;
    }

    // the coins of the character with this name (-1: no such character)
    public static synchronized int coins(String heroName) {
        for (Account account : accounts.values()) {
            if (account.hero != null && account.hero.name.equals(heroName)) {
                return account.hero.coins;
            }
        }
        return -1;
    }

    // id, template, name, class, x, y, hp, max hp; its skills: id, the frames the skill plays and the alternate ones
    static void writeBoss(DataOutputStream w, Mob boss) throws IOException {
        w.writeShort(boss.id);
        w.writeShort(boss.template);
        w.writeUTF(boss.name);
        w.writeByte(boss.type);
        w.writeShort(boss.x);
        w.writeShort(boss.y);
        w.writeInt(boss.hp);
        w.writeInt(boss.maxHp);
        w.writeByte(boss.skills.length);
        for (byte skill : boss.skills) {
            w.writeByte(skill);
            w.write(new byte[] {2, 12, 0, 1, 2, 3, 4, 5, 6, 7, 0, 1, 2, 3, 12, 4, 5, 6, 7, 0, 1, 2, 3, 4, 5, 6, 7});
            w.write(new byte[] {2, 12, 0, 1, 0, 1, 2, 3, 2, 3, 0, 1, 0, 1, 12, 2, 3, 2, 3, 0, 1, 0, 1, 2, 3, 2, 3});
        }
    }

    // the pet's id, template and name, its master's id
    static void writePet(DataOutputStream w, Hero master) throws IOException {
        w.writeShort(PETS + master.id);
        w.writeShort(60);
        w.writeUTF("Chó con");
        w.writeShort(master.id);
    }

    // Each living boss uses its next skill on the living characters within BOSS_REACH of it, 10 damage each
    // (the alternate frames every other round); at 0 a character dies and returns RESPAWN ms later
    static void bosses() {
        for (Mob boss : mobs) {
            List<Hero> near = new ArrayList<>();
            for (Hero hero : onMap.values()) {
                if (boss.skills != null && boss.hp > 0 && hero.hp > 0 && Math.hypot(boss.x - hero.x, boss.y - hero.y) <= BOSS_REACH) {
                    near.add(hero);
                }
            }
            if (near.isEmpty()) {
                continue;
            }
            int turn = boss.turn++;
            others(null, 62, w -> {
                w.writeShort(boss.id);
                w.writeByte(boss.skills[turn % boss.skills.length]);
                w.writeByte(turn / boss.skills.length % 2);
                w.writeByte(near.size());
                for (Hero hero : near) {
                    int damage = Math.min(hero.hp, 10);
                    w.writeShort(hero.id);
                    w.writeInt(damage);
                    w.writeInt(hero.hp - damage);
                }
            });
            for (Hero hero : near) {
                hero.hp -= Math.min(hero.hp, 10);
                if (hero.hp == 0) {
                    reviveLater(hero);
                }
            }
        }
    }

    // the character on this connection leaves the map: the others drop him
    static void leave(DataOutputStream out) {
        Hero hero = onMap.remove(out);
        if (hero != null) {
            Social.left(hero);
            others(out, 43, w -> w.writeShort(hero.id));
            others(out, 43, w -> w.writeShort(PETS + hero.id));
        }
    }

    // The damage is the attacker's: 20 + 5 a level, none (to him alone) out of his reach; at 0 hp the monster dies
    // and returns RESPAWN ms later
    static void attack(Hero hero, short id, DataOutputStream out) throws IOException {
        for (Mob mob : mobs) {
            if (mob.id == id && mob.hp > 0 && !inReach(hero, mob)) {
                send(out, 29, w -> {
                    w.writeShort(mob.id);
                    w.writeShort(hero.id);
                    w.writeInt(0);
                    w.writeInt(mob.hp);
                });
            } else if (mob.id == id && mob.hp > 0) {
                int damage = Math.min(mob.hp, 20 + 5 * hero.level);
                mob.hp -= damage;
                others(null, 29, w -> {
                    w.writeShort(mob.id);
                    w.writeShort(hero.id);
                    w.writeInt(damage);
                    w.writeInt(mob.hp);
                });
                if (mob.hp == 0) {
                    respawnLater(mob);
                } else {
                    petAttack(hero, mob);
                }
            }
        }
    }

    // PET_DELAY ms after his attack, his pet attacks the monster too if it still lives: 10 damage, to everyone
    static void petAttack(Hero hero, Mob mob) {
        thread(() -> {
            try {
                Thread.sleep(PET_DELAY);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (GameServer.class) {
                if (mob.hp > 0 && onMap.containsValue(hero)) {
                    int damage = Math.min(mob.hp, 10);
                    mob.hp -= damage;
                    others(null, 64, w -> {
                        w.writeShort(PETS + hero.id);
                        w.writeShort(mob.id);
                        w.writeInt(damage);
                        w.writeInt(mob.hp);
                    });
                    if (mob.hp == 0) {
                        respawnLater(mob);
                    }
                }
            }
        });
    }

    // A skill hits every living monster in the caster's reach for 40 + 5 a level; the reply lists the hits (maybe none)
    static void skill(Hero hero, short skill) {
        List<Mob> hit = new ArrayList<>();
        for (Mob mob : mobs) {
            if (mob.hp > 0 && inReach(hero, mob)) {
                hit.add(mob);
            }
        }
        int[] damages = new int[hit.size()];
        for (int i = 0; i < damages.length; i++) {
            damages[i] = Math.min(hit.get(i).hp, 40 + 5 * hero.level);
            hit.get(i).hp -= damages[i];
            if (hit.get(i).hp == 0) {
                respawnLater(hit.get(i));
            }
        }
        others(null, -52, w -> {
            w.writeShort(hero.id);
            w.writeShort(skill);
            w.writeByte(damages.length);
            for (int i = 0; i < damages.length; i++) {
                w.writeShort(hit.get(i).id);
                w.writeInt(damages[i]);
                w.writeInt(hit.get(i).hp);
            }
        });
    }

    // the hero's reach is the client's (archers 150, the others 60), and a monster wanders up to 60 from where it is kept
    static boolean inReach(Hero hero, Mob mob) {
        return Math.hypot(mob.x - hero.x, mob.y - hero.y) <= (hero.job == 3 ? 150 : 60) + 60;
    }

    // The monsters near each living character bite him for a quarter of his hp; at 0 he dies and returns
    // RESPAWN ms later with all his hp, where he started
    static void bite() {
        for (Hero hero : onMap.values()) {
            for (Mob mob : mobs) {
                if (hero.hp > 0 && mob.hp > 0 && mob.skills == null && Math.hypot(mob.x - hero.x, mob.y - hero.y) <= NEAR) {
                    int damage = Math.min(hero.hp, hero.maxHp / 4);
                    hero.hp -= damage;
                    others(null, 50, w -> {
                        w.writeShort(mob.id);
                        w.writeShort(hero.id);
                        w.writeInt(damage);
                        w.writeInt(hero.hp);
                    });
                    if (hero.hp == 0) {
                        reviveLater(hero);
                    }
                }
            }
        }
    }

    // he returns where the characters start
    static void reviveLater(Hero hero) {
        later(() -> {
            Hero fresh = new Hero();
            hero.hp = hero.maxHp;
            hero.x = fresh.x;
            hero.y = fresh.y;
            others(null, 51, w -> {
                w.writeShort(hero.id);
                w.writeInt(hero.hp);
                w.writeShort(hero.x);
                w.writeShort(hero.y);
            });
        });
    }

    static void respawnLater(Mob mob) {
        later(() -> {
            mob.hp = mob.maxHp;
            others(null, 41, w -> {
                w.writeShort(mob.id);
                w.writeInt(mob.hp);
            });
        });
    }

    // runs the job RESPAWN ms from now
    static void later(Runnable job) {
        thread(() -> {
            try {
                Thread.sleep(RESPAWN);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (GameServer.class) {
                job.run();
            }
        });
    }

    // hp left of the monster with this id
    public static synchronized int monsterHp(int id) {
        for (Mob mob : mobs) {
            if (mob.id == id) {
                return mob.hp;
            }
        }
        return -1;
    }

    // to everyone on the map but skip (null: everyone); a connection that fails is left to its reader
    static void others(DataOutputStream skip, int command, Payload payload) {
        for (DataOutputStream out : onMap.keySet()) {
            if (out != skip) {
                try {
                    send(out, command, payload);
                } catch (IOException e) {
                    // the client left
                }
            }
        }
    }

    // id, name, class, level, hp, max hp, map, x, y
    static void writeHero(DataOutputStream w, Hero hero) throws IOException {
        w.writeShort(hero.id);
        w.writeUTF(hero.name);
        w.writeByte(hero.job);
        w.writeShort(hero.level);
        w.writeInt(hero.hp);
        w.writeInt(hero.maxHp);
        w.writeShort(hero.map);
        w.writeShort(hero.x);
        w.writeShort(hero.y);
    }

    interface Payload {
        void write(DataOutputStream w) throws IOException;
    }

    static void send(DataOutputStream out, int command, Payload payload) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        payload.write(new DataOutputStream(bytes));
        out.writeByte(command);
        out.writeInt(bytes.size());
        bytes.writeTo(out);
        out.flush();
    }
}
