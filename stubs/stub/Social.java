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

// A stand-in for the game server: friends, party, trade and the inbox, relayed between the characters on the map.
// An invitation (party 48/1, trade -77/-1, friend 101/3) reaches the other as an inbox entry (101) and holds until he
// answers (66, 48/2, 101/1). Inviting without a party makes one; its first member leads it: only he removes a member
// (48/3, 28 with 15); a member leaving (48/4, 28 with 14, or the map) or removed is told with an empty party.
// A trade swaps the offered coins and items only once both sides have locked (-77/0) and confirmed (-77/1); an offer
// of more coins than he has, or of an item not in his bag, is refused; a cancel (-77/-2) or leaving the map swaps
// nothing. Accepting a friend request brings both a gift offered in the inbox (type 8): a Bình máu, claimed by 63.
// It makes them friends: the menu strip's Bạn bè (-30 with FRIENDS) lists the character's friends (an option list).
final class Social {
    // each character's party (one list per party, its leader first); the open invitations "kind:from>to"; the trades
    static final Map<GameServer.Hero, List<GameServer.Hero>> parties = new HashMap<>();
    static final Set<String> invites = new HashSet<>();
    static final Map<GameServer.Hero, Trade> trades = new HashMap<>();
    // the gifts offered and not claimed, by id, and whom each is for
    static final Map<Integer, GameServer.Ware> gifts = new HashMap<>();
    static final Map<Integer, GameServer.Hero> giftees = new HashMap<>();
    // each character's friends by name; the menu id of the friends list (MenuScreen's sendMenuChoice)
    static final Map<GameServer.Hero, Set<String>> friends = new HashMap<>();
    static final short FRIENDS = 55;

    static final class Trade {
        GameServer.Hero[] sides;
        int[] coins = new int[2];
        List<List<GameServer.Ware>> items = List.of(new ArrayList<>(), new ArrayList<>());
        boolean[] locked = new boolean[2], confirmed = new boolean[2];
    }

    // the commands served here; 28 only with 14 (PartyScreen's buttons) or 15 (its member menu) after the byte
    static boolean handles(int command, DataInputStream msg) throws IOException {
        if (command == 28) {
            msg.mark(3);
            msg.readByte();
            short what = msg.readShort();
            msg.reset();
            return what == 14 || what == 15;
        }
        if (command == -30) {
            msg.mark(2);
            short menu = msg.readShort();
            msg.reset();
            return menu == FRIENDS;
        }
        return command == 49 || command == 48 || command == 66 || command == 101 || command == -77 || command == 63;
    }

    static void serve(int command, DataInputStream msg, GameServer.Hero hero, DataOutputStream out) throws IOException {
        if (command == -30) {
            listFriends(hero, out);
            return;
        }
        byte mode = command == 63 ? 0 : msg.readByte();
        short what = command == 28 ? msg.readShort() : 0;
        List<GameServer.Hero> party = parties.get(hero);
        if (command == 49 && mode == 0 && party == null) {
            parties.put(hero, new ArrayList<>(List.of(hero)));
            sendParty(hero);
        } else if (command == 49) {
            sendParty(hero);
        } else if (command == 48 && mode == 1) {
            GameServer.Hero other = GameServer.hero(msg.readShort());
            parties.putIfAbsent(hero, new ArrayList<>(List.of(hero)));
            invite("party", hero, other == null ? "?" : other.name, "mời bạn tham gia nhóm.", out);
        } else if (command == 66 && mode == 2) {
            boolean yes = msg.readShort() == 1;
            GameServer.Hero leader = answer("party", msg.readUTF(), hero);
            List<GameServer.Hero> joined = leader == null ? null : parties.get(leader);
            if (yes && joined != null && party == null) {
                joined.add(hero);
                parties.put(hero, joined);
                for (GameServer.Hero member : joined) {
                    sendParty(member);
                }
            }
        } else if (command == 48 && mode == 3 || command == 28 && what == 15) {
            // the leader removes the member at the index (48: the index follows, 28: it was the byte)
            int index = command == 48 ? msg.readShort() : mode;
            if (party != null && party.get(0) == hero && index > 0 && index < party.size()) {
                leaveParty(party.get(index));
            }
        } else if (command == 48 && mode == 4 || command == 28) {
            if (party != null) {
                leaveParty(hero);
            }
        } else if (command == 101 && mode == 3) {
            invite("friend", hero, msg.readUTF(), "muốn kết bạn với bạn.", out);
        } else if (command == 101 && mode == 1) {
            GameServer.Hero asker = answer("friend", msg.readUTF(), hero);
            if (asker != null) {
                entry(asker, 3, hero.name, "đã đồng ý kết bạn.");
                friends.computeIfAbsent(asker, h -> new HashSet<>()).add(hero.name);
                friends.computeIfAbsent(hero, h -> new HashSet<>()).add(asker.name);
                gift(asker);
                gift(hero);
            }
        } else if (command == -77 && mode == -1) {
            invite("trade", hero, msg.readUTF(), "muốn giao dịch với bạn.", out);
        } else if (command == 48 && mode == 2) {
            boolean yes = msg.readShort() == 1;
            GameServer.Hero asker = answer("trade", msg.readUTF(), hero);
            if (yes && asker != null && !trades.containsKey(asker) && !trades.containsKey(hero)) {
                Trade trade = new Trade();
                trade.sides = new GameServer.Hero[] {asker, hero};
                trades.put(asker, trade);
                trades.put(hero, trade);
                trade(asker, w -> w.writeByte(0));
                trade(hero, w -> w.writeByte(0));
            }
        } else if (command == -77 && trades.containsKey(hero)) {
            trade(hero, mode, msg, trades.get(hero));
        } else if (command == 63) {
            int id = msg.readInt();
            if (giftees.get(id) == hero && hero.bag.size() < GameServer.BAG) {
                giftees.remove(id);
                hero.bag.add(gifts.remove(id));
            }
            GameServer.send(out, 70, w -> GameServer.writeBag(w, hero));
        }
    }

    // his friends' names in an option list with no command (-30, 2: mode 0, the title, the rows)
    static void listFriends(GameServer.Hero hero, DataOutputStream out) throws IOException {
        Set<String> names = friends.getOrDefault(hero, Set.of());
        GameServer.send(out, -30, w -> {
            w.writeByte(2);
            w.writeByte(0);
            w.writeUTF(names.isEmpty() ? "Chưa có bạn bè" : "Bạn bè");
            w.writeByte(names.size());
            for (String name : names) {
                w.writeUTF(name);
            }
            w.writeByte(0);
        });
    }

    // lock (0), confirm (1) or cancel (-2) the trade: the swap once both have confirmed
    static void trade(GameServer.Hero hero, byte mode, DataInputStream msg, Trade trade) throws IOException {
        int side = trade.sides[0] == hero ? 0 : 1;
        GameServer.Hero other = trade.sides[1 - side];
        if (mode == 0 && !trade.locked[side]) {
            int coins = msg.readInt();
            List<GameServer.Ware> offer = new ArrayList<>();
            short count = msg.readShort();
            for (int n = count; n > 0; n--) {
                short id = msg.readShort();
                msg.readInt();
                for (GameServer.Ware ware : hero.bag) {
                    if (ware.id == id && !offer.contains(ware)) {
                        offer.add(ware);
                    }
                }
            }
            if (coins < 0 || coins > hero.coins || offer.size() < count) {
                close(trade, "Không đủ xu hoặc vật phẩm để giao dịch.");
                return;
            }
            trade.coins[side] = coins;
            trade.items.get(side).addAll(offer);
            trade.locked[side] = true;
            trade(hero, w -> w.writeByte(2));
            trade(other, w -> {
                w.writeByte(1);
                w.writeInt(coins);
                w.writeShort(offer.size());
                for (GameServer.Ware ware : offer) {
                    GameServer.writeItem(w, ware);
                }
            });
        } else if (mode == 1 && trade.locked[0] && trade.locked[1]) {
            trade.confirmed[side] = true;
            if (trade.confirmed[1 - side]) {
                for (int s = 0; s < 2; s++) {
                    trade.sides[s].coins += trade.coins[1 - s] - trade.coins[s];
                    trade.sides[s].bag.removeAll(trade.items.get(s));
                    trade.sides[s].bag.addAll(trade.items.get(1 - s));
                }
                close(trade, "Giao dịch thành công.");
            }
        } else if (mode == -2) {
            close(trade, "Giao dịch đã bị hủy.");
        }
    }

    // both sides: the trade closes with the message, then their bags
    static void close(Trade trade, String text) {
        for (GameServer.Hero side : trade.sides) {
            trades.remove(side);
            trade(side, w -> {
                w.writeByte(3);
                w.writeUTF(text);
            });
            to(side, 70, w -> GameServer.writeBag(w, side));
        }
    }

    static void trade(GameServer.Hero hero, GameServer.Payload payload) {
        to(hero, -77, payload);
    }

    // the named character on the map gets the invitation in his inbox; if he is not there, the inviter is told
    static void invite(String kind, GameServer.Hero from, String name, String text, DataOutputStream out) throws IOException {
        GameServer.Hero to = named(name);
        if (to == null || to == from) {
            GameServer.send(out, 101, w -> {
                w.writeByte(3);
                w.writeUTF(name);
                w.writeUTF("không có trên bản đồ.");
            });
            return;
        }
        invites.add(kind + ":" + from.name + ">" + to.name);
        entry(to, kind.equals("friend") ? 1 : kind.equals("trade") ? 2 : 5, from.name, text);
    }

    // the one who invited, if his invitation was open (it closes)
    static GameServer.Hero answer(String kind, String from, GameServer.Hero to) {
        return invites.remove(kind + ":" + from + ">" + to.name) ? named(from) : null;
    }

    static void entry(GameServer.Hero hero, int type, String name, String text) {
        to(hero, 101, w -> {
            w.writeByte(type);
            w.writeUTF(name);
            w.writeUTF(text);
        });
    }

    static void gift(GameServer.Hero hero) {
        GameServer.Ware ware = new GameServer.Ware(++GameServer.lastItem, "Bình máu", GameServer.POTION, 1, 20);
        gifts.put((int) ware.id, ware);
        giftees.put((int) ware.id, hero);
        to(hero, 101, w -> {
            w.writeByte(8);
            w.writeUTF("Quà kết bạn");
            w.writeUTF(ware.name);
            w.writeInt(ware.id);
            GameServer.writeItem(w, ware);
            w.writeUTF("Quà kết bạn");
            w.writeUTF("Nhận vật phẩm này?");
        });
    }

    // he left the map: his trade is cancelled, he leaves his party
    static void left(GameServer.Hero hero) {
        if (trades.containsKey(hero)) {
            close(trades.get(hero), "Giao dịch đã bị hủy.");
        }
        if (parties.containsKey(hero)) {
            leaveParty(hero);
        }
    }

    // he leaves his party; the others get the party without him, he an empty one
    static void leaveParty(GameServer.Hero hero) {
        List<GameServer.Hero> party = parties.remove(hero);
        party.remove(hero);
        for (GameServer.Hero member : party) {
            sendParty(member);
        }
        sendParty(hero);
    }

    // 49: the party (none: count 0), its member menu and its buttons
    static void sendParty(GameServer.Hero hero) {
        List<GameServer.Hero> party = parties.getOrDefault(hero, List.of());
        to(hero, 49, w -> {
            w.writeByte(party.size());
            for (GameServer.Hero member : party) {
                GameServer.writeHero(w, member);
            }
            w.writeByte(1);
            w.writeUTF("Mời ra khỏi nhóm");
            w.writeByte(1);
            w.writeUTF("Rời nhóm");
        });
    }

    static GameServer.Hero named(String name) {
        for (GameServer.Hero hero : GameServer.onMap.values()) {
            if (hero.name.equals(name)) {
                return hero;
            }
        }
        return null;
    }

    static void to(GameServer.Hero hero, int command, GameServer.Payload payload) {
        for (Map.Entry<DataOutputStream, GameServer.Hero> e : GameServer.onMap.entrySet()) {
            if (e.getValue() == hero) {
                try {
                    GameServer.send(e.getKey(), command, payload);
                } catch (IOException ex) {
                    // the client left
                }
            }
        }
    }
}
