package game.app.net;

import app.item.Actor;
import app.item.Combat;
import app.item.Monster;
import app.item.Monster2;
import app.item.MonsterTemplate;
import app.item.Session;
import app.session.Game;
import core.Account;
import core.Client;
import core.Packet;
import core.PacketSink;
import game.ui.panel.BaseScreen;
import game.ui.panel.CharCreateScreen;
import game.ui.panel.GameScreen;
import game.ui.panel.LoadingScreen;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

// The messages from the server: the network thread queues them, the game loop handles them.
public final class PacketHandler implements PacketSink {
    private static PacketHandler instance;
    // the image set the client asks for at login
    public static byte imageSetId;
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
        while ((packet = this.queue.poll()) != null) {
            try {
                handle(packet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // A reply carries its request's command; the table of messages is in README
    private void handle(Packet packet) throws IOException {
        DataInputStream in = packet.stream();
        switch (packet.command) {
        case 1: {
            // login: 0 refused (a message), 1 no character yet, 2 the character
            byte result = in.readByte();
            if (result == 0) {
                Client.getInstance().disconnect();
                Game.loginScreen.showError();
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
            Actor target = Game.world.find(in.readShort());
            short attackerId = in.readShort();
            int damage = in.readInt();
            int hp = in.readInt();
            Actor attacker = attackerId == GameScreen.player.id ? GameScreen.player : Game.world.find(attackerId);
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
        default:
            break;
        }
    }

    // id, template, name, speed, x, y, hp, max hp, ms until it returns when killed
    private static Monster2 readMonster(DataInputStream in) throws IOException {
        short id = in.readShort(), kind = in.readShort();
        MonsterTemplate template = MonsterTemplate.templates.get(kind + "");
        if (template == null) {
            template = new MonsterTemplate();
            template.id = kind;
            MonsterTemplate.templates.put(kind + "", template);
        }
        template.name = in.readUTF();
        template.speed = in.readByte();
        Monster2 monster = new Monster2(kind);
        monster.id = id;
        monster.posX = monster.spawnX = monster.moveTargetX = in.readShort();
        monster.posY = monster.spawnY = monster.moveTargetY = in.readShort();
        monster.hp = in.readInt();
        monster.maxHp = in.readInt();
        monster.lifeTime = in.readInt();
        if (monster.hp <= 0) {
            monster.kill(null);
        }
        return monster;
    }

    // id, name, class, level, hp, max hp, map (the rest of *character* is the caller's)
    private static short readCharacter(Session c, DataInputStream in) throws IOException {
        c.id = in.readShort();
        c.name = in.readUTF();
        c.jobId = in.readByte();
        c.level = in.readShort();
        c.hp = in.readInt();
        c.maxHp = in.readInt();
        c.state = 0;
        return in.readShort();
    }

    // The player and the map he stands on; the loading screen sends "map loaded" (12) and opens the game screen
    private static void enterMap(DataInputStream in) throws IOException {
        Monster player = GameScreen.player;
        Game.world.loadMap(readCharacter(player, in));
        player.moveTo(in.readShort(), in.readShort());
        BaseScreen.pendingX = player.posX - Game.centerX;
        BaseScreen.pendingY = player.posY - Game.centerY;
        Game.world.scroll();
        LoadingScreen.getInstance().openChild(Game.screen);
        LoadingScreen.getInstance().canProceed = true;
    }
}
