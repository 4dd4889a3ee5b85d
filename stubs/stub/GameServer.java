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
// It keeps accounts, characters and the monsters of the map in memory and answers in the client's frames
// (command byte, int payload length, payload; a reply carries its request's command, see README):
// the login chain, moves (relayed to the others on the map), attacks (it computes the damage, kills at 0
// and brings the monster back later).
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
        int hp = 100;
    }

    // a monster of the map; hp 0: dead until it returns
    static final class Mob {
        short id, template, x, y;
        String name;
        byte speed;
        int hp, maxHp;
    }

    // ms until a killed monster returns
    static final int RESPAWN = 3000;
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final List<Mob> mobs = new ArrayList<>();
    // the characters on the map, by their connection
    private static final Map<DataOutputStream, Hero> onMap = new HashMap<>();
    private static final List<Socket> clients = new ArrayList<>();
    private static int guests, lastId;
    private static ServerSocket server;

    static {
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

    private static void thread(Runnable job) {
        Thread t = new Thread(job, "stand-in");
        t.setDaemon(true);
        t.start();
    }

    // One connection: frames in, replies out; the account logged in on it
    private static void serve(Socket socket) {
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
                    } else if (command == 29 && account != null && account.hero != null) {
                        msg.readByte();
                        attack(account.hero, msg.readShort());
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

    // Any name and password log in (a new name makes the account); "-1"/"-1" is a new guest account
    private static Account login(String name, String password, DataOutputStream out) throws IOException {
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
    private static void create(Account account, String name, int index, int tab, DataOutputStream out) throws IOException {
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

    // The map's monsters and the others on it go to the newcomer, the newcomer to the others
    private static void enter(Hero hero, DataOutputStream out) throws IOException {
        leave(out);
        send(out, 40, w -> {
            w.writeShort(mobs.size());
            for (Mob mob : mobs) {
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
    }

    // the character on this connection leaves the map: the others drop him
    private static void leave(DataOutputStream out) {
        Hero hero = onMap.remove(out);
        if (hero != null) {
            others(out, 43, w -> w.writeShort(hero.id));
        }
    }

    // The damage is the attacker's: 20 + 5 a level; at 0 hp the monster dies and returns RESPAWN ms later
    private static void attack(Hero hero, short id) {
        for (Mob mob : mobs) {
            if (mob.id == id && mob.hp > 0) {
                int damage = Math.min(mob.hp, 20 + 5 * hero.level);
                mob.hp -= damage;
                others(null, 29, w -> {
                    w.writeShort(mob.id);
                    w.writeShort(hero.id);
                    w.writeInt(damage);
                    w.writeInt(mob.hp);
                });
                if (mob.hp == 0) {
                    thread(() -> {
                        try {
                            Thread.sleep(RESPAWN);
                        } catch (InterruptedException e) {
                            return;
                        }
                        synchronized (GameServer.class) {
                            mob.hp = mob.maxHp;
                            others(null, 41, w -> {
                                w.writeShort(mob.id);
                                w.writeInt(mob.hp);
                            });
                        }
                    });
                }
            }
        }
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
    private static void others(DataOutputStream skip, int command, Payload payload) {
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
    private static void writeHero(DataOutputStream w, Hero hero) throws IOException {
        w.writeShort(hero.id);
        w.writeUTF(hero.name);
        w.writeByte(hero.job);
        w.writeShort(hero.level);
        w.writeInt(hero.hp);
        w.writeInt(hero.hp);
        w.writeShort(hero.map);
        w.writeShort(hero.x);
        w.writeShort(hero.y);
    }

    interface Payload {
        void write(DataOutputStream w) throws IOException;
    }

    private static void send(DataOutputStream out, int command, Payload payload) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        payload.write(new DataOutputStream(bytes));
        out.writeByte(command);
        out.writeInt(bytes.size());
        bytes.writeTo(out);
        out.flush();
    }
}
