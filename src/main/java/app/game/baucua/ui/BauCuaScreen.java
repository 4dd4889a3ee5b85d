package app.game.baucua.ui;

import app.game.baucua.model.GameRoom;
import app.game.baucua.model.GameDataManager;
import app.game.baucua.model.PlayerBet;
import app.game.baucua.model.PlayerInfo;
import app.item.Callback;
import app.item.Sprite2;
import app.net.PacketSender;
import app.session.Game;
import core.Font;
import core.Graphics;
import game.ui.panel.BaseScreen;
import game.ui.panel.GameScreen;
import java.util.Vector;

/**
 * The Bau Cua table screen: the game GameDataManager holds.
 * The room from the server (phase, dice, pot, players), its seats (GameTableView) and the bets on the six faces.
 * Keys: 4/6 choose a face, fire bets the stake on it (OptionTask); the left soft key takes a free seat or,
 * seated, sets the stake (-78/2); the right soft key leaves the table.
 */
public final class BauCuaScreen extends BaseScreen implements Callback {
    // the faces: a die showing n shows FACES[n - 1]
    public static final String[] FACES = {"Bầu", "Cua", "Tôm", "Cá", "Gà", "Nai"};
    private static final String[] PHASES = {"Chờ", "Đặt cược", "Lắc", "Kết quả"};
    public GameRoom room = new GameRoom(0);
    public final GameTableView[] seats = new GameTableView[4];
    public final Vector<PlayerBet> bets = new Vector<PlayerBet>();
    // the face under the cursor; the room's last message
    public int face;
    public String message = "";

    public BauCuaScreen() {
        topButton = new Sprite2("Ngồi", this, 1);
        midButton = new Sprite2("Đặt", this, 2);
        bottomButton = new Sprite2("Rời bàn", this, 3);
    }

    /**
     * Ends the game: back to the screen under the table
     */
    public final void dispose() {
        // The screen under the table is brought back only while this screen is current. Otherwise
        // it is just dropped.
        if (Game.currentScreen == this && child != null) {
            child.activate();
        }
        child = null;
    }

    // who sits in the seat ("" free): a free seat's nameplate takes the player (GameTableView)
    public final void setSeat(int slot, String name) {
        if (seats[slot] == null) {
            // Seats are made on the first setSeat for that slot, 45 pixels apart from y 50. slot
            // must be 0..3 and name must not be null.
            seats[slot] = new GameTableView(room.roomNumber, slot, 0, 1, 10, 50 + slot * 45);
            seats[slot].nameplateId = 2;
        }
        seats[slot].nameText = name;
        // Only a free seat, one with an empty name, takes a click.
        seats[slot].clickable = name.length() == 0;
    }

    // the player's seat, -1 none
    public final int mySeat() {
        for (int i = 0; i < seats.length; i++) {
            // The player's seat is found by name, so two seats with his name give the first.
            if (seats[i] != null && seats[i].nameText.equals(GameScreen.player.name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void update() {
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null) {
                seats[i].loadAssets();
                seats[i].handleInput();
            }
        }
        topButton.label = mySeat() < 0 ? "Ngồi" : "Mức cược";
        if (Game.keyPressed[4]) {
            // Adding FACES.length - 1 instead of subtracting 1 keeps the index non-negative, so
            // face 0 goes to 5.
            face = (face + FACES.length - 1) % FACES.length;
        } else if (Game.keyPressed[6]) {
            face = (face + 1) % FACES.length;
        }
    }

    @Override
    public void draw(Graphics g) {
        Game.resetClip(g);
        g.setColor(0x3a1f0e);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight, false);
        // phase % 4 keeps phases above 3 inside PHASES. The time is shown in whole seconds.
        Font.titleFont.drawString(g, "Bầu cua - phòng " + room.roomNumber + ": " + PHASES[room.phase % 4] + " "
                + room.getTimeRemaining() / 1000 + " s   Hũ: " + room.pot, Game.centerX, 8, 2, false);
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null) {
                seats[i].drawItemGrid(g, false);
                if (seats[i].clickable) {
                    Font.bodyFont.drawString(g, "Ghế trống", 20, 58 + i * 45, 0, false);
                }
            }
        }
        // the players and their coins
        for (int i = 0; i < room.players.size(); i++) {
            PlayerInfo p = room.players.get(i);
            Font.bodyFont.drawString(g, p.name + (p.owner ? " (chủ phòng)" : "") + ": " + p.score + " xu", 10, 240 + i * 14, 0, false);
        }
        // the faces: what is staked on each, the player's part, the cursor; after the roll the faces the dice show
        for (int i = 0; i < FACES.length; i++) {
            // Two rows of three boxes. Face 4 sits at x = 220 + 135 = 355, y = 45 + 70 = 115.
            int x = 220 + i % 3 * 135, y = 45 + i / 3 * 70, all = 0, mine = 0, shown = 0;
            for (int j = 0; j < bets.size(); j++) {
                PlayerBet bet = bets.get(j);
                if (bet.face == i) {
                    all += bet.amount;
                    mine += bet.name.equals(GameScreen.player.name) ? bet.amount : 0;
                }
            }
            for (int j = 0; j < room.dice.length; j++) {
                // Dice count only in phase 3. A die showing i + 1 marks face i, and two dice on it
                // show "x2".
                shown += room.phase == 3 && room.dice[j] == i + 1 ? 1 : 0;
            }
            g.setColor(shown > 0 ? 0x8a6d1e : 0x1d4a2c);
            g.fillRect(x, y, 125, 60, false);
            g.setColor(i == face ? 0xffffff : 0xc2710f);
            g.drawRect(x, y, 125, 60, false);
            Font.titleFont.drawString(g, FACES[i] + (shown > 0 ? " x" + shown : ""), x + 62, y + 6, 2, false);
            Font.bodyFont.drawString(g, "Cược: " + all + "  Bạn: " + mine, x + 62, y + 32, 2, false);
        }
        // the dice: rolling while the phase is the roll
        for (int i = 0; i < room.dice.length; i++) {
            // During the roll every die changes face each 3 ticks, each offset by 2 so they
            // differ. At tick 0 the dice show 1, 3 and 5. A value of 0 is drawn as "?".
            int value = room.phase == 2 ? 1 + (Game.tick / 3 + i * 2) % 6 : room.dice[i];
            g.setColor(0xeeeeee);
            g.fillRect(280 + i * 85, 195, 75, 40, false);
            Font.titleFont.drawString(g, value > 0 ? FACES[value - 1] : "?", 317 + i * 85, 207, 2, true);
        }
        Font.bodyFont.drawString(g, message, 220, 250, 0, false);
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null) {
                seats[i].drawInfo(g);
            }
        }
        super.draw(g);
    }

    // 1 take a free seat or set the stake, 2 bet on the face, 3 leave the table, 4 the stake typed
    @Override
    public final void onEvent(int type, Object data) {
        switch (type) {
        case 1:
            if (mySeat() >= 0) {
                // When seated, the left key opens the stake dialog instead; its answer comes back
                // as event 4.
                Game.inputDialog.show("Mức cược (xu)", new Sprite2("", this, 4), 1, true);
                Game.inputDialog.show();
                break;
            }
            // Only the first free seat is asked for. The seat changes only when the server answers
            // through setSeat.
            for (int i = 0; i < seats.length; i++) {
                if (seats[i] != null && seats[i].clickable) {
                    PacketSender.getInstance().sendSeat(room.roomNumber, i);
                    break;
                }
            }
            break;
        case 2: {
            // the face of the player's last bet this round: the same face again is not sent
            int last = -1;
            for (int i = 0; i < bets.size(); i++) {
                if (bets.get(i).name.equals(GameScreen.player.name)) {
                    last = bets.get(i).face;
                }
            }
            new OptionTask(this, face, last).run();
            break;
        }
        case 3:
            PacketSender.getInstance().sendLeave();
            // The leave is sent before the local game is cleaned up.
            GameDataManager.getInstance().cleanup();
            break;
        case 4:
            // The stake goes out as the typed text, unparsed.
            PacketSender.getInstance().sendStake(Game.inputDialog.textField.getText());
            Game.closeDialog();
            break;
        default:
            break;
        }
    }

    @Override
    public final void onPaint(Graphics g, int slotIndex, int x, int y, Object obj) {
    }
}
