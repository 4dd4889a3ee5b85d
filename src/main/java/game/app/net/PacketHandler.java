package game.app.net;

import app.battle.effect.SkillEffect;
import app.game.baucua.model.GameDataManager;
import app.game.baucua.model.GameRoom;
import app.game.baucua.model.PlayerBet;
import app.game.baucua.model.PlayerInfo;
import app.game.baucua.ui.BauCuaScreen;
import app.item.Actor;
import app.item.BossSkill;
import app.item.Combat;
import app.item.Guard;
import app.item.Item;
import app.item.MenuEntry;
import app.item.Effects;
import app.item.Player;
import app.item.Monster2;
import app.item.Monster3;
import app.item.MonsterSpawn;
import app.item.MonsterTemplate;
import app.item.PetController;
import app.item.Session;
import app.item.Boss;
import app.item.TimedMessage;
import app.item.Tooltip;
import app.item.Sprite2;
import app.item.Strings;
import app.item.TileLayers;
import app.item.Totem;
import app.session.Game;
import core.Account;
import core.Client;
import core.ObjectList;
import core.Packet;
import core.PacketSink;
import game.ui.panel.BaseScreen;
import game.ui.panel.CharCreateScreen;
import game.ui.panel.CharacterMenu;
import game.ui.panel.GameScreen;
import game.ui.panel.InventoryPanel;
import game.ui.panel.LoadingScreen;
import game.ui.panel.PartyScreen;
import game.client.ui.screen.TradeScreen;
import game.ui.panel.WearPreviewPanel;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

// The messages from the server: the network thread queues them, the game loop handles them.
public final class PacketHandler implements PacketSink {
    private static PacketHandler instance;
    // the image set the client asks for at login
    public static byte imageSetId;
    /**
     * The network thread adds while the game loop polls, so packets are handled only on the game
     * loop's thread, in arrival order.
     */
    private final ConcurrentLinkedQueue<Packet> queue = new ConcurrentLinkedQueue<>();

    public static PacketHandler getInstance() {
        if (instance == null) {
            instance = new PacketHandler();
        }
        return instance;
    }

    // called by the network thread
    public final void send(Packet packet) {
        this.queue.add(packet);
    }

    // called by the game loop once a frame
    public final void handleAll() {
        Packet packet;
        // Drains until empty, so a packet added during the drain is handled in the same frame.
        while ((packet = this.queue.poll()) != null) {
            // A packet that throws is printed and dropped; the packets after it are still handled.
            try {
                handle(packet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // A reply carries its request's command; the table of messages is in README
    private void handle(Packet packet) throws IOException {
        // Counts read with readByte are signed. A count above 127 arrives negative: a loop then
        // reads nothing, and an array of that size throws.
        DataInputStream in = packet.stream();
        // Each case reads its fields in the order sent, even on paths that end up using none of
        // them. An unknown command is ignored with its payload.
        switch (packet.command) {
        case 1: {
            // login: 0 refused (a message), 1 no character yet, 2 the character
            byte result = in.readByte();
            if (result == 0) {
                Client.getInstance().disconnect();
                Game.loginScreen.showForm();
                Game.showMessage(in.readUTF());
                break;
            }
            // the account, new for a guest, is saved for "Chơi tiếp"
            Account.setValue(Account.userKey, in.readUTF());
            Account.setValue(Account.passKey, in.readUTF());
            Account.save();
            if (result == 1) {
                CharCreateScreen.getInstance().activate();
            } else {
                enterMap(in);
            }
            break;
        }
        case 14:
            // character creation: 0 the name is refused (a message), 2 the new character
            if (in.readByte() == 0) {
                Game.showMessage(in.readUTF());
            } else {
                enterMap(in);
            }
            break;
        case 44:
            // the NPCs standing on the map: the player talks to one by touching or selecting it
            for (int n = in.readByte(); n > 0; n--) {
                Session npc = new Session();
                npc.kind = Actor.NPC;
                npc.id = in.readShort();
                npc.name = in.readUTF();
                npc.moveTo(in.readShort(), in.readShort());
                // Any actor already under this id is removed first, so a repeated NPC replaces the
                // old one instead of doubling it.
                Game.world.entities.remove(Game.world.find(npc.id));
                Game.world.entities.add(npc);
            }
            break;
        case 18: {
            // an NPC's menu: its id, range, caption and icon, then the choices; a choice sends -30 (Carousel)
            short menuId = in.readShort();
            byte range = in.readByte();
            String caption = in.readUTF();
            short icon = in.readShort();
            ObjectList choices = new ObjectList();
            for (int n = in.readByte(); n > 0; n--) {
                choices.add(new Sprite2(in.readUTF(), Game.menu, -1));
            }
            Game.menu.show(choices, range, menuId, caption, icon);
            break;
        }
        case -30:
        case -31:
            // a menu choice's or a form's result: 0 the NPC's words, 1 an input form (its OK sends -31), 2 an option list
            switch (in.readByte()) {
            case 0: {
                short npcId = in.readShort();
                String name = in.readUTF();
                Game.showSpeech(name, in.readUTF(), npcId);
                break;
            }
            case 1: {
                short cmdA = in.readShort(), cmdB = in.readShort();
                String title = in.readUTF();
                String[] labels = readTexts(in);
                Game.inputDialog.setupOptions(labels, "OK", new byte[labels.length], false, cmdA, cmdB, title, "");
                Game.inputDialog.show();
                break;
            }
            default: {
                // mode, title, the rows, the commands: a choice sends 50 (PopupMenu.onEvent)
                byte mode = in.readByte();
                String title = in.readUTF();
                ObjectList rows = new ObjectList();
                for (int n = in.readByte(); n > 0; n--) {
                    rows.add(new Sprite2(in.readUTF(), Game.popupMenu, -1));
                }
                Game.popupMenu.openWithOptions(rows, mode, title, readTexts(in));
                break;
            }
            }
            break;
        case 89: {
            // a character's PK mode
            Actor character = find(in.readShort());
            if (character instanceof Session) {
                ((Session) character).typePk = in.readByte();
            }
            break;
        }
        case 27: {
            // a line of the map's chat
            Actor speaker = find(in.readShort());
            // The text is read even when the speaker is unknown, and shows under "?".
            Game.screen.addChat((speaker == null ? "?" : speaker.getName()) + ": " + in.readUTF());
            break;
        }
        case 75: {
            // world chat: the chat window's world tab
            String name = in.readUTF();
            Game.chatWindow.addEntry(Strings.broadcastName, name + ": ", in.readUTF(), (byte) 1, false);
            break;
        }
        case -73: {
            // a private message: its conversation in the chat window, and a notice in the inbox (type 0 opens it)
            String name = in.readUTF(), text = in.readUTF();
            Game.chatWindow.addEntry(name, name + ": ", text, (byte) 0, false);
            Game.pendingScreen.addItem(name, (byte) 0, text, 0);
            break;
        }
        case 40:
            // the monsters of the map
            for (int n = in.readShort(); n > 0; n--) {
                Game.world.entities.add(readMonster(in));
            }
            break;
        case 41: {
            // a killed monster returns with its hp
            Actor monster = Game.world.find(in.readShort());
            int hp = in.readInt();
            if (monster instanceof Monster2) {
                ((Monster2) monster).respawn();
                ((Monster2) monster).setRealHP(hp);
            }
            break;
        }
        case 29: {
            // an attack's result: the target, the attacker, the damage and the hp left
            Actor target = find(in.readShort());
            short attackerId = in.readShort();
            int damage = in.readInt();
            int hp = in.readInt();
            Actor attacker = find(attackerId);
            if (target instanceof Session) {
                Game.screen.addMessage("-" + damage, 2, target.posX, target.posY - 40, 0, -2);
                ((Session) target).setRealHP(hp);
                if (hp <= 0) {
                    Combat.onDeath(target, attackerId);
                } else {
                    target.onHit(attacker);
                }
            }
            break;
        }
        case 42: {
            // another character on the map
            Session other = new Session();
            readCharacter(other, in);
            other.moveTo(in.readShort(), in.readShort());
            Game.world.entities.remove(Game.world.find(other.id));
            Game.world.entities.add(other);
            break;
        }
        case -52: {
            // a skill's hits: the skill's effect (its kind is the skill id) shows each damage when it lands and kills at 0
            Actor caster = find(in.readShort());
            // Sent as a short but kept as a byte: only the low 8 bits stay, so 300 becomes 44.
            byte kind = (byte) in.readShort();
            ObjectList targets = new ObjectList();
            int[] damages = new int[in.readByte()];
            for (int i = 0; i < damages.length; i++) {
                Actor target = find(in.readShort());
                damages[i] = in.readInt();
                int hp = in.readInt();
                // A target that is not a character is dropped. The effect then plays only when
                // every target was found, so damages[i] still belongs to the i-th target.
                if (target instanceof Session) {
                    ((Session) target).setRealHP(hp);
                    targets.add(target);
                }
            }
            if (caster instanceof Session && targets.size() == damages.length && damages.length > 0) {
                Effects.active.add(new SkillEffect((Session) caster, targets, kind, damages));
            }
            break;
        }
        case 50: {
            // a monster attacks a character: it runs to him and strikes; his hp drops, 0 kills him
            Actor monster = find(in.readShort());
            Actor target = find(in.readShort());
            int damage = in.readInt(), hp = in.readInt();
            // All four fields are read first; nothing shows unless both actors are found.
            if (monster instanceof Monster2 && target instanceof Session) {
                ObjectList targets = new ObjectList();
                targets.add(target);
                ((Monster2) monster).setFlyDame(new int[] {damage});
                ((Monster2) monster).setMultiTarget(targets);
                ((Session) target).setRealHP(hp);
                if (hp <= 0) {
                    Combat.onDeath(target, monster.id);
                }
            }
            break;
        }
        case 51: {
            // a killed character returns with his hp, standing there
            Actor character = find(in.readShort());
            int hp = in.readInt();
            short x = in.readShort(), y = in.readShort();
            if (character instanceof Session) {
                ((Session) character).setRealHP(hp);
                ((Session) character).state = 0;
                character.moveTo(x, y);
            }
            break;
        }
        case 49: {
            // the player's party (none: count 0; members as 42, leader first), the member menu and the buttons: PartyScreen
            PartyScreen party = PartyScreen.getInstance();
            PartyScreen.members.clear();
            for (int n = in.readByte(); n > 0; n--) {
                Session member = new Session();
                readCharacter(member, in);
                member.moveTo(in.readShort(), in.readShort());
                member.score = (int) member.hp;
                PartyScreen.members.add(member);
            }
            PartyScreen.menuItems = readTexts(in);
            PartyScreen.buttonLabels = readTexts(in);
            // The group id is the leader's, which is the first member's id; it is -1 with no
            // party.
            GameScreen.player.groupId = PartyScreen.members.size() == 0 ? -1 : ((Session) PartyScreen.members.get(0)).id;
            // An empty party sends event 0 to its open screen. A non-empty one lays the open
            // screen out again, or opens it over the current one.
            if (PartyScreen.members.size() == 0 && Game.currentScreen == party) {
                party.onEvent(0, null);
            } else if (Game.currentScreen == party) {
                party.layout();
            } else if (PartyScreen.members.size() > 0) {
                party.openChild(Game.currentScreen);
            }
            break;
        }
        case 101: {
            // an inbox entry: its type (QueuePanel.execute), who, the text; a gift (8) also its id, the item, title, question
            byte type = in.readByte();
            String name = in.readUTF(), text = in.readUTF();
            // A gift's extra fields come in this order: id, the item (with its price and
            // currency), title, question.
            if (type == 8) {
                int id = in.readInt();
                Item item = (Item) readItems(packet, 1).get(0);
                Game.pendingScreen.addItemWithIcon(name, type, text, id, item, in.readUTF(), in.readUTF());
            } else {
                Game.pendingScreen.addItem(name, type, text, 0);
            }
            break;
        }
        case -77: {
            // the trade: 0 it opens on the bag (over the map, where it closes to: not over the inbox its invitation was
            // accepted in), 1 the partner's locked offer, 2 the player's offer is locked, 3 it closes
            TradeScreen trade = TradeScreen.getInstance();
            byte mode = in.readByte();
            if (mode == 0) {
                trade.setItemBag(Session.inventoryItems);
                trade.openChild(Game.screen);
            } else if (mode == 1) {
                trade.partnerGold = in.readInt();
                trade.partnerBag = readItems(packet, in.readShort());
                trade.partnerReady = true;
            } else if (mode == 2) {
                trade.myReady = true;
            } else {
                trade.close(false);
                Game.showMessage(in.readUTF());
            }
            break;
        }
        case 43:
            // he left the map
            Game.world.entities.remove(Game.world.find(in.readShort()));
            break;
        case 4: {
            // another character walks
            Actor other = Game.world.find(in.readShort());
            short x = in.readShort(), y = in.readShort();
            if (other instanceof Session) {
                ((Session) other).setMoveTarget(x, y);
            }
            break;
        }
        case -78: {
            // the Bau Cua room (see README): 1 the reply to joining opens its table, 0 a change while it is open
            BauCuaScreen table = GameDataManager.getInstance().getCurrentGame();
            // Only the join reply (1) may create and open the table; a change with no table shown
            // is dropped below.
            if (in.readByte() == 1 && Game.currentScreen != table) {
                table = GameDataManager.getInstance().ensureGame();
                table.openChild(Game.currentScreen);
            }
            if (table == null) {
                break;
            }
            GameRoom room = table.room;
            room.roomNumber = in.readShort();
            byte phase = in.readByte();
            // The phase clock restarts only on a new phase, so a repeated phase keeps its elapsed
            // time.
            if (phase != room.phase) {
                room.phase = phase;
                room.phaseStart = System.currentTimeMillis();
            }
            room.pot = in.readLong();
            // The number of dice comes from the room, not the packet.
            for (int i = 0; i < room.dice.length; i++) {
                room.dice[i] = in.readByte();
            }
            // Players are rebuilt whole on every update, and the bets below are too.
            room.players.clear();
            for (int n = in.readByte(); n > 0; n--) {
                PlayerInfo player = new PlayerInfo(in.readUTF());
                player.owner = in.readBoolean();
                player.score = in.readLong();
                room.players.add(player);
            }
            // Seats past the sent count keep their old names.
            for (int i = 0, n = in.readByte(); i < n; i++) {
                table.setSeat(i, in.readUTF());
            }
            table.bets.clear();
            for (int n = in.readShort(); n > 0; n--) {
                byte seat = in.readByte(), face = in.readByte();
                String name = in.readUTF();
                PlayerBet bet = new PlayerBet(table, seat, face, name, in.readInt());
                bet.winnings = in.readInt();
                table.bets.add(bet);
            }
            table.message = in.readUTF();
            break;
        }
        case 120: {
            // the card flip's answer (or refusal); a won item shows its tooltip over the player
            Game.showMessage(in.readUTF());
            ObjectList prizes = readItems(packet, in.readShort());
            if (prizes.size() > 0) {
                Game.screen.tooltip = new Tooltip(90, ((Item) prizes.get(0)).getInfoItem(), 100);
                Game.screen.tooltip.setPosition(GameScreen.player.posX, GameScreen.player.posY - 60);
            }
            break;
        }
        case 122:
            // a timer on the HUD: icon id (-1 none), seconds, text; it goes when its time runs out
            GameScreen.hudTimers.add(new TimedMessage((short) 0, in.readShort(), in.readInt(), in.readUTF(), (byte) 1));
            break;
        case 60:
            // the map's tiles
            Game.world.readTiles(in);
            break;
        case 61: {
            // a boss
            Boss boss = readBoss(in);
            Game.world.entities.remove(Game.world.find(boss.id));
            Game.world.entities.add(boss);
            break;
        }
        case 62: {
            // a boss uses a skill on its targets: the damage of each shows with the skill's effect, their hp drops, 0 kills
            short bossId = in.readShort();
            Actor boss = Game.world.find(bossId);
            byte skill = in.readByte(), variant = in.readByte();
            ObjectList targets = new ObjectList();
            int[] damage = new int[in.readByte()];
            for (int i = 0; i < damage.length; i++) {
                Actor target = find(in.readShort());
                // Damages are packed by found targets. With three hits and the second one missing,
                // damage ends as [d1, d3, 0], and the copy below keeps [d1, d3].
                damage[targets.size()] = in.readInt();
                int hp = in.readInt();
                if (target instanceof Session) {
                    targets.add(target);
                    ((Session) target).setRealHP(hp);
                    // Deaths count even when the boss is not on the map or not active.
                    if (hp <= 0) {
                        Combat.onDeath(target, bossId);
                    }
                }
            }
            if (boss instanceof Boss && boss.isActive() && targets.size() > 0) {
                ((Boss) boss).setMultiTarget(targets);
                ((Boss) boss).setFlyDame(Arrays.copyOf(damage, targets.size()));
                ((Boss) boss).variant = variant;
                ((Boss) boss).useSkill(skill);
            }
            break;
        }
        case 63: {
            // a pet of the template follows its master
            short id = in.readShort(), kind = in.readShort();
            template(kind).name = in.readUTF();
            Actor master = find(in.readShort());
            if (master instanceof Session) {
                PetController pet = new PetController((Session) master, kind);
                pet.id = id;
                pet.kind = 12;
                Game.world.entities.remove(Game.world.find(id));
                Game.world.entities.add(pet);
            }
            break;
        }
        case 64: {
            // a pet attacks a monster (its own attack shows the damage): the target's hp drops, 0 kills
            Actor pet = Game.world.find(in.readShort());
            short targetId = in.readShort();
            Actor target = Game.world.find(targetId);
            int damage = in.readInt(), hp = in.readInt();
            if (target instanceof Session) {
                if (pet instanceof PetController) {
                    ObjectList targets = new ObjectList();
                    targets.add(target);
                    ((PetController) pet).startAttack((byte) 0, targets, new int[] {damage}, (short) 30);
                }
                ((Session) target).setRealHP(hp);
                if (hp <= 0) {
                    Combat.onDeath(target, pet == null ? -1 : pet.id);
                }
            }
            break;
        }
        // Falls through on purpose. -51 then reads as 24, because the 67 block below checks the
        // command and skips. 67 likewise goes on to the result byte. 24, 28, -76 and -124 continue
        // into 70 once the result is 1, while 70 itself has no result byte. A break added in this
        // chain leaves the bag unread.
        case -51:
            // the reply to using an item: the player's hp first, then as 24
            GameScreen.player.setRealHP(in.readInt());
        case 67:
            // an upgrade's result: its message on the panel; the bag (as 24) carries the item's new level
            if (packet.command == 67) {
                InventoryPanel.statusText = in.readUTF();
                // a fuse's beams
                if (InventoryPanel.getInstance().currentTab == 10) {
                    InventoryPanel.getInstance().addRingEffects();
                }
            }
        case 24:
        case 28:
        case -76:
        case -124:
            // the reply to a buy, a sale, wearing or taking off: 0 refused (a message), 1 the new bag
            if (in.readByte() == 0) {
                Game.showMessage(in.readUTF());
                break;
            }
        case 70: {
            // the player's coins, bag and the items he wears; the names of the currencies
            GameScreen.player.gold = in.readInt();
            Session.inventoryItems = readItems(packet, in.readShort());
            GameScreen.player.items = readWorn(packet);
            Item.typeNames = readTexts(in);
            // the upgrade view's item as it is now
            for (Object item : Session.inventoryItems) {
                if (InventoryPanel.selectedItem != null && ((Item) item).id == InventoryPanel.selectedItem.id) {
                    InventoryPanel.selectedItem = (Item) item;
                }
            }
            // the open bag shows the new items
            InventoryPanel.getInstance().refreshList();
            break;
        }
        case 73: {
            // a crafting view: its tab (9 combine, 10 fuse, 11 the circle), its group (11: 0 combine six, 1 gems),
            // the step of a choice, its items; the panel opens on it
            InventoryPanel panel = InventoryPanel.getInstance();
            byte tab = in.readByte();
            panel.activeTab = in.readByte();
            panel.frameCounter = in.readByte();
            InventoryPanel.auxList = readView(packet, in);
            // These flags steer only this opening and are cleared right after, so the next opening
            // shows the bag.
            InventoryPanel.openEquipView = tab == 9;
            InventoryPanel.openSkillView = tab == 10;
            InventoryPanel.openBagView = tab == 11;
            InventoryPanel.needsReset = false;
            panel.openChild(Game.currentScreen);
            InventoryPanel.openEquipView = InventoryPanel.openSkillView = InventoryPanel.openBagView = false;
            break;
        }
        case 68:
        case 69: {
            // a combine's (68) or the circle's (69) result: 0 refused (a message); 1 the new item's icon (its beams
            // play and it shows in the middle), the view's items
            if (in.readByte() == 0) {
                Game.showMessage(in.readUTF());
                break;
            }
            InventoryPanel panel = InventoryPanel.getInstance();
            short icon = in.readShort();
            InventoryPanel.auxList = readView(packet, in);
            if (packet.command == 68) {
                panel.selectSlot(0, icon);
            } else {
                panel.resetEffects(panel.activeTab, icon);
            }
            break;
        }
        case 74:
            // the fashion shop's try-on: its items, each with the parts it puts on the player
            WearPreviewPanel.itemSource = readItems(packet, in.readShort());
            // The try-on parts follow all the items, in the same order.
            for (Object item : WearPreviewPanel.itemSource) {
                ((Item) item).slots = new short[in.readByte()];
                for (int i = 0; i < ((Item) item).slots.length; i++) {
                    ((Item) item).slots[i] = in.readShort();
                }
            }
            WearPreviewPanel.getInstance().openChild(Game.currentScreen);
            break;
        case 76: {
            // the panel's tabs as the server names them (each a name and its icon; tab 7 the rankings), then the
            // rankings: per category its name and its lines; the panel opens on the rankings, headed by their tab's name
            InventoryPanel panel = InventoryPanel.getInstance();
            InventoryPanel.needsReset = false;
            // Opened before the tab is set, since the opening resets the tabs.
            panel.openChild(Game.currentScreen);
            panel.currentTab = 7;
            String[] names = new String[in.readByte()];
            byte[] icons = new byte[names.length];
            for (int i = 0; i < names.length; i++) {
                names[i] = in.readUTF();
                icons[i] = in.readByte();
            }
            panel.setMainTabSelect(names);
            panel.setTabIcons(icons);
            panel.tabCount = names.length;
            readEntries(in);
            break;
        }
        case 72: {
            // the forge: its items, then each one's role (-1 the item to upgrade, 0 a stone, 1 luck, 2 protection)
            ObjectList items = readItems(packet, in.readShort());
            for (Object item : items) {
                ((Item) item).flags = in.readByte();
            }
            InventoryPanel.itemList = items;
            InventoryPanel.openSpecialView = true;
            InventoryPanel.needsReset = false;
            InventoryPanel.getInstance().openChild(Game.currentScreen);
            // the next opening shows the bag again
            InventoryPanel.openSpecialView = false;
            break;
        }
        case 71: {
            // a shop: its tab code, id and page, its items; the panel opens on it
            InventoryPanel panel = InventoryPanel.getInstance();
            byte code = in.readByte();
            panel.layoutMode = in.readShort();
            panel.pageCount = in.readByte();
            panel.setWindow(readItems(packet, in.readShort()));
            // on the shop's tab, not the bag's; the panel opens first (its opening resets the tabs)
            InventoryPanel.needsReset = false;
            panel.openChild(Game.currentScreen);
            panel.applyStateData(0, true, new byte[] {code});
            break;
        }
        case -72: {
            // the reply to spending points: 0 refused (a message), 1 the player's points, stats and skills
            if (in.readByte() == 0) {
                Game.showMessage(in.readUTF());
                break;
            }
            Session.potentialPoints = in.readShort();
            Session.skillPoints = in.readShort();
            GameScreen.player.maxHp = in.readInt();
            GameScreen.player.maxMp = in.readInt();
            Session.attack = in.readInt();
            Session.defense = in.readInt();
            // each skill: name, type, level (-1 locked), the player's level each of its 10 levels needs
            Session.skillLevels = new byte[in.readByte()];
            // Cleared and refilled in the packet's order: a skill's id and icon are its index.
            game.ui.panel.Resources.itemDefs.clear();
            for (int i = 0; i < Session.skillLevels.length; i++) {
                app.item.ItemDef skill = new app.item.ItemDef();
                skill.id = skill.iconId = (short) i;
                skill.name = in.readUTF();
                skill.type = in.readByte();
                Session.skillLevels[i] = in.readByte();
                // The number of levels read comes from requiredLevels' own length, not the packet.
                for (int level = 0; level < skill.requiredLevels.length; level++) {
                    skill.requiredLevels[level] = in.readShort();
                }
                game.ui.panel.Resources.itemDefs.add(skill);
            }
            break;
        }
        case 52: {
            // the player's quests (0: refused, a message): per category its name and quests (title, description,
            // state, type, the NPC's id, the quest's id)
            if (in.readByte() == 0) {
                Game.showMessage(in.readUTF());
                break;
            }
            readEntries(in);
            break;
        }
        case -81:
        case -80:
            // the mount (0: refused, a message): its sprite, its six gear slots, its food (the reply to feeding it too)
            if (in.readByte() == 0) {
                Game.showMessage(in.readUTF());
                break;
            }
            GameScreen.player.mountId = in.readShort();
            GameScreen.player.mountSlots = readWorn(packet);
            InventoryPanel.extraItems = readItems(packet, in.readShort());
            break;
        case -21:
            // the items the player's pet wears (the pet tab's list)
            InventoryPanel.bagItems = readItems(packet, in.readShort());
            break;
        case 119: {
            // another character's equipment and stats (0: refused, a message): CharacterMenu opens on them
            if (in.readByte() == 0) {
                Game.showMessage(in.readUTF());
                break;
            }
            Session other = new Session();
            readCharacter(other, in);
            other.moveTo(in.readShort(), in.readShort());
            other.items = readWorn(packet);
            CharacterMenu.focusChar = other;
            CharacterMenu.getInstance().openChild(Game.currentScreen);
            break;
        }
        default:
            break;
        }
    }

    // count items: each the item record (Item.readFrom), its price and currency
    private static ObjectList readItems(Packet packet, int count) throws IOException {
        ObjectList items = new ObjectList();
        for (int i = 0; i < count; i++) {
            Item item = new Item();
            item.readFrom(packet);
            item.price = packet.stream().readInt();
            item.currency = packet.stream().readByte();
            items.add(item);
        }
        return items;
    }

    // byte count, then the texts
    private static String[] readTexts(DataInputStream in) throws IOException {
        String[] texts = new String[in.readByte()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = in.readUTF();
        }
        return texts;
    }

    // a view's items, then each one's byte colour (Item.flags)
    private static ObjectList readView(Packet packet, DataInputStream in) throws IOException {
        ObjectList items = readItems(packet, in.readShort());
        for (Object item : items) {
            ((Item) item).flags = in.readByte();
        }
        return items;
    }

    // the quests' or the rankings' lists: per category its name (InventoryPanel.blankLabels) and its entries
    // (itemLists: title, description, state, type, the NPC's id, the entry's id)
    private static void readEntries(DataInputStream in) throws IOException {
        // Both arrays are replaced whole, with one entry list per category name.
        InventoryPanel.blankLabels = new String[in.readByte()];
        InventoryPanel.itemLists = new ObjectList[InventoryPanel.blankLabels.length];
        for (int i = 0; i < InventoryPanel.blankLabels.length; i++) {
            InventoryPanel.blankLabels[i] = in.readUTF();
            InventoryPanel.itemLists[i] = new ObjectList();
            for (int n = in.readShort(); n > 0; n--) {
                MenuEntry entry = new MenuEntry();
                entry.title = in.readUTF();
                entry.description = in.readUTF();
                entry.state = in.readByte();
                entry.type = in.readByte();
                entry.targetId = in.readShort();
                entry.index = in.readShort();
                InventoryPanel.itemLists[i].add(entry);
            }
        }
    }

    // byte slot count, then per slot: boolean worn, the item if worn
    private static Item[] readWorn(Packet packet) throws IOException {
        Item[] worn = new Item[packet.stream().readByte()];
        for (int i = 0; i < worn.length; i++) {
            // An empty slot stays null.
            worn[i] = packet.stream().readBoolean() ? (Item) readItems(packet, 1).get(0) : null;
        }
        return worn;
    }

    // the player or the actor on the map with this id
    private static Actor find(int id) {
        // The player is matched first; any other id is looked up on the map.
        return id == GameScreen.player.id ? GameScreen.player : Game.world.find(id);
    }

    // id, template, name, speed, x, y, hp, max hp, ms until it returns when killed
    private static Monster2 readMonster(DataInputStream in) throws IOException {
        short id = in.readShort(), kind = in.readShort();
        // One template per kind, shared: each monster's name and speed overwrite it.
        MonsterTemplate template = template(kind);
        template.name = in.readUTF();
        template.speed = in.readByte();
        Monster2 monster = new Monster2(kind);
        monster.id = id;
        // It starts at its spawn with its move target there, so it stands still until moved.
        monster.posX = monster.spawnX = monster.moveTargetX = in.readShort();
        monster.posY = monster.spawnY = monster.moveTargetY = in.readShort();
        monster.hp = in.readInt();
        monster.maxHp = in.readInt();
        monster.lifeTime = in.readInt();
        // Dead on arrival: hp of 0 or less kills it at once, with no killer.
        if (monster.hp <= 0) {
            monster.kill(null);
        }
        return monster;
    }

    // the template of the monster kind, made on first use
    private static MonsterTemplate template(short kind) {
        // Keyed by the kind as text, so kind 7 is stored under "7".
        MonsterTemplate template = MonsterTemplate.templates.get(kind + "");
        if (template == null) {
            template = new MonsterTemplate();
            template.id = kind;
            MonsterTemplate.templates.put(kind + "", template);
        }
        return template;
    }

    // id, template, name, class (0 BossSkill, 1 Monster3, 2 Guard, 3 Totem), x, y, hp, max hp; then its skills:
    // id, the frames the skill plays (rows), the alternate frames (variant 1)
    private static Boss readBoss(DataInputStream in) throws IOException {
        short id = in.readShort(), kind = in.readShort();
        template(kind).name = in.readUTF();
        byte type = in.readByte();
        // Any class past 2 is a Totem.
        Boss boss = type == 0 ? new BossSkill(kind) : type == 1 ? new Monster3(kind) : type == 2 ? new Guard(kind) : new Totem(kind);
        MonsterSpawn spawn = new MonsterSpawn();
        spawn.x = spawn.spawnX = in.readShort();
        spawn.y = spawn.spawnY = in.readShort();
        // Current hp comes first and max hp second. The current hp is set after setInfo, so it is
        // the value kept.
        int hp = in.readInt();
        spawn.hp = in.readInt();
        // it stays where it stands and acts as the server says
        spawn.lifeTime = -1;
        boss.id = id;
        boss.setInfo(spawn);
        boss.hp = hp;
        for (int n = in.readByte(); n > 0; n--) {
            byte skill = in.readByte();
            TileLayers frames = new TileLayers();
            frames.frames = readRows(in);
            frames.masks = readRows(in);
            // Frames are keyed by skill id alone, so a later boss with the same skill id replaces
            // them for all bosses.
            GameScreen.skillData.put(String.valueOf(skill), frames);
        }
        return boss;
    }

    // byte rows, each a byte length and its bytes
    private static byte[][] readRows(DataInputStream in) throws IOException {
        byte[][] rows = new byte[in.readByte()][];
        for (int i = 0; i < rows.length; i++) {
            // A negative length throws.
            rows[i] = new byte[in.readByte()];
            in.readFully(rows[i]);
        }
        return rows;
    }

    // id, name, class, level, hp, max hp, map (the rest of *character* is the caller's)
    private static short readCharacter(Session c, DataInputStream in) throws IOException {
        c.id = in.readShort();
        c.name = in.readUTF();
        c.jobId = in.readByte();
        c.level = in.readShort();
        c.hp = in.readInt();
        c.maxHp = in.readInt();
        // Every character read starts in state 0. The map id is returned, not stored in the
        // character.
        c.state = 0;
        return in.readShort();
    }

    // The player and the map he stands on; the loading screen sends "map loaded" (12) and opens the game screen
    private static void enterMap(DataInputStream in) throws IOException {
        Player player = GameScreen.player;
        // The map loads before the player is placed on it.
        Game.world.loadMap(readCharacter(player, in));
        player.moveTo(in.readShort(), in.readShort());
        // The pending scroll centres the player: posX 500 with centerX 120 gives 380.
        BaseScreen.pendingX = player.posX - Game.centerX;
        BaseScreen.pendingY = player.posY - Game.centerY;
        Game.world.scroll();
        LoadingScreen.getInstance().openChild(Game.screen);
        LoadingScreen.getInstance().canProceed = true;
    }
}
