package stub;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

// A stand-in for the game server: the mini-games NPC (NPC, -30), its Bau Cua table and its card flip ("Lật hình").
// Bau Cua: one room (ROOM, SEATS seats) joined by the NPC's choice 0. While anyone is in it a round runs on a timer:
// phase 1 bets (times[1] ms), 2 the roll (times[2]), 3 the result (times[3]), then bets again. A seated player bets his
// stake (STAKE coins until -78/2 sets another) on a face (-78/0: 0 Bầu, 1 Cua, 2 Tôm, 3 Cá, 4 Gà, 5 Nai); the stake
// leaves his coins at once. Three dice (1..6, the face + 1) are rolled when the result comes: a bet on a face that k dice
// show gets its stake back and wins k times the stake, paid by the pot (the room's bank); a bet on a face no die shows
// is lost to the pot. Each change goes to everyone in the room (-78; the reply to joining opens the table).
// Lật hình: the player asks to flip 1..5 cards (120); each costs FLIP coins and shows one of the six faces at random;
// each Bầu wins a Bình máu into his bag while it has room. The next flip waits WAIT seconds (a HUD timer, 122).
public final class BauCuaRoom {
    static final int NPC = 36, ROOM = 1, SEATS = 4, STAKE = 10, FLIP = 10, WAIT = 2;
    static final String[] FACES = {"Bầu", "Cua", "Tôm", "Cá", "Gà", "Nai"};
    // ms of each phase (0 waiting: nobody in the room); tests shorten them
    public static int[] times = {0, 30000, 5000, 5000};

    static final class Player {
        GameServer.Hero hero;
        DataOutputStream out;
        int stake = STAKE;
    }

    static final class Bet {
        Player player;
        int seat, face, amount, won;
    }

    static final List<Player> players = new ArrayList<>();
    static final Player[] seats = new Player[SEATS];
    static final List<Bet> bets = new ArrayList<>();
    static final int[] dice = new int[3];
    static int phase, round;
    static long pot = 10000;
    static final Random random = new Random();
    // when each character may flip again
    static final Map<GameServer.Hero, Long> nextFlip = new HashMap<>();

    // the messages it answers: the room's (-78), a flip (120) and the NPC's choice 0 (-30; the others are Npc's)
    static boolean handles(byte command, byte[] data) {
        return command == -78 || command == 120 || command == -30 && data.length > 3 && data[0] == 0 && data[1] == NPC && data[3] == 0;
    }

    static void serve(GameServer.Hero hero, byte command, DataInputStream msg, DataOutputStream out) throws IOException {
        if (command == 120) {
            flip(hero, msg.readUTF(), out);
            return;
        }
        Player me = null;
        for (Player p : players) {
            me = p.hero == hero ? p : me;
        }
        if (command == -30) {
            msg.readShort();
            msg.readByte();
            if (msg.readByte() == 0 && me == null) {
                me = new Player();
                me.hero = hero;
                me.out = out;
                players.add(me);
                if (players.size() == 1) {
                    next(1);
                }
                send(me, 1, "");
                broadcast(hero.name + " vào phòng.");
            }
            return;
        }
        if (me == null) {
            return;
        }
        byte action = msg.readByte();
        if (action == 0) {
            int face = msg.readByte();
            int seat = seat(me);
            String refused = phase != 1 ? "Chưa đến lúc đặt cược." : seat < 0 ? "Hãy ngồi vào bàn trước."
                    : face < 0 || face >= FACES.length ? "Không có mặt này." : hero.coins < me.stake ? "Không đủ xu để đặt cược." : null;
            if (refused != null) {
                send(me, 0, refused);
                return;
            }
            Bet bet = new Bet();
            bet.player = me;
            bet.seat = seat;
            bet.face = face;
            bet.amount = me.stake;
            bets.add(bet);
            hero.coins -= me.stake;
            GameServer.send(out, 70, w -> GameServer.writeBag(w, hero));
            broadcast(hero.name + " đặt " + me.stake + " xu vào " + FACES[face] + ".");
        } else if (action == 1) {
            short room = msg.readShort();
            int slot = msg.readByte();
            if (room != ROOM || slot < 0 || slot >= SEATS || seats[slot] != null) {
                send(me, 0, "Ghế đã có người.");
                return;
            }
            free(me);
            seats[slot] = me;
            broadcast(hero.name + " ngồi vào ghế " + (slot + 1) + ".");
        } else if (action == 2) {
            int stake;
            try {
                stake = Integer.parseInt(msg.readUTF().trim());
            } catch (NumberFormatException e) {
                stake = 0;
            }
            if (stake > 0) {
                me.stake = stake;
            }
            send(me, 0, stake > 0 ? "Mức cược: " + stake + " xu." : "Mức cược không hợp lệ.");
        } else if (action == 3) {
            leave(me);
            broadcast(hero.name + " rời phòng.");
        }
    }

    static int seat(Player p) {
        for (int i = 0; i < SEATS; i++) {
            if (seats[i] == p) {
                return i;
            }
        }
        return -1;
    }

    static void free(Player p) {
        int seat = seat(p);
        if (seat >= 0) {
            seats[seat] = null;
        }
    }

    // his bets stay and are settled; an empty room waits
    static void leave(Player p) {
        free(p);
        players.remove(p);
        if (players.isEmpty()) {
            phase = 0;
            round++;
        }
    }

    // The room moves to the phase and, while the round is the same, to the next one when its time is up
    static void next(int to) {
        phase = to;
        if (to == 1) {
            bets.clear();
        } else if (to == 3) {
            for (int i = 0; i < dice.length; i++) {
                dice[i] = 1 + random.nextInt(6);
            }
            for (Bet bet : bets) {
                int k = 0;
                for (int d : dice) {
                    k += d == bet.face + 1 ? 1 : 0;
                }
                bet.won = k > 0 ? bet.amount * k : -bet.amount;
                pot -= bet.won;
                if (k > 0) {
                    bet.player.hero.coins += bet.amount + bet.won;
                }
                GameServer.Hero hero = bet.player.hero;
                try {
                    GameServer.send(bet.player.out, 70, w -> GameServer.writeBag(w, hero));
                } catch (IOException e) {
                    // he left
                }
            }
        }
        if (to == 1) {
            broadcast("Mời đặt cược.");
        } else if (to == 3) {
            broadcast("Kết quả: " + FACES[dice[0] - 1] + ", " + FACES[dice[1] - 1] + ", " + FACES[dice[2] - 1] + ".");
        } else if (to == 2) {
            broadcast("Đang lắc...");
        }
        int current = ++round, wait = times[to];
        GameServer.thread(() -> {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (GameServer.class) {
                if (round == current) {
                    next(to % 3 + 1);
                }
            }
        });
    }

    // the room to everyone in it; one who left the map (his connection closed) leaves the room
    static void broadcast(String text) {
        for (Player p : new ArrayList<>(players)) {
            if (!GameServer.onMap.containsKey(p.out)) {
                leave(p);
            }
        }
        for (Player p : players) {
            try {
                send(p, 0, text);
            } catch (IOException e) {
                // left to his reader
            }
        }
    }

    // byte open (1: the reply to joining), short room, byte phase, long pot, the dice, byte players (name, owner,
    // coins), byte seats (who sits there, "" free), short bets (seat, face, name, amount, won), the text
    static void send(Player to, int open, String text) throws IOException {
        GameServer.send(to.out, -78, w -> {
            w.writeByte(open);
            w.writeShort(ROOM);
            w.writeByte(phase);
            w.writeLong(pot);
            for (int d : dice) {
                w.writeByte(d);
            }
            w.writeByte(players.size());
            for (Player p : players) {
                w.writeUTF(p.hero.name);
                w.writeBoolean(p == players.get(0));
                w.writeLong(p.hero.coins);
            }
            w.writeByte(SEATS);
            for (Player p : seats) {
                w.writeUTF(p == null ? "" : p.hero.name);
            }
            w.writeShort(bets.size());
            for (Bet bet : bets) {
                w.writeByte(bet.seat);
                w.writeByte(bet.face);
                w.writeUTF(bet.player.hero.name);
                w.writeInt(bet.amount);
                w.writeInt(bet.won);
            }
            w.writeUTF(text);
        });
    }

    // the answer (or refusal) and the won items; the bag; the wait for the next flip
    static void flip(GameServer.Hero hero, String count, DataOutputStream out) throws IOException {
        int n;
        try {
            n = Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            n = 0;
        }
        Long next = nextFlip.get(hero);
        String refused = n < 1 || n > 5 ? "Số vé phải từ 1 đến 5." : next != null && next > System.currentTimeMillis()
                ? "Hãy chờ lượt lật sau." : hero.coins < n * FLIP ? "Không đủ xu để lật hình." : null;
        List<GameServer.Ware> won = new ArrayList<>();
        StringBuilder text = new StringBuilder(refused != null ? refused : "Lật " + n + " lá:");
        for (int i = 0; refused == null && i < n; i++) {
            int face = random.nextInt(FACES.length);
            text.append(i == 0 ? " " : ", ").append(FACES[face]);
            if (face == 0 && hero.bag.size() + won.size() < GameServer.BAG) {
                GameServer.Ware prize = GameServer.shop[3];
                won.add(new GameServer.Ware(++GameServer.lastItem, prize.name, prize.kind, prize.level, prize.price));
            }
        }
        if (refused == null) {
            hero.coins -= n * FLIP;
            hero.bag.addAll(won);
            nextFlip.put(hero, System.currentTimeMillis() + WAIT * 1000);
            text.append(won.isEmpty() ? "." : ". Trúng " + won.size() + " " + won.get(0).name + ".");
        }
        GameServer.send(out, 120, w -> {
            w.writeUTF(text.toString());
            w.writeShort(won.size());
            for (GameServer.Ware ware : won) {
                GameServer.writeItem(w, ware);
            }
        });
        if (refused == null) {
            GameServer.send(out, 70, w -> GameServer.writeBag(w, hero));
            GameServer.send(out, 122, w -> {
                w.writeShort(-1);
                w.writeInt(WAIT);
                w.writeUTF("Lật hình");
            });
        }
    }
}
