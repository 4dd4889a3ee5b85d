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
// It keeps accounts and characters in memory and answers the login chain in the client's frames
// (command byte, int payload length, payload; a reply carries its request's command, see README).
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

    private static final Map<String, Account> accounts = new HashMap<>();
    private static final List<Socket> clients = new ArrayList<>();
    private static int guests, lastId;
    private static ServerSocket server;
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
        try (socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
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
                    }
                }
            }
        } catch (IOException e) {
            // the client left
        } finally {
            synchronized (GameServer.class) {
                clients.remove(socket);
            }
        }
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
