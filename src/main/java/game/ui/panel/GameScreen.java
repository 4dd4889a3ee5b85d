package game.ui.panel;

import java.util.Hashtable;

import app.item.Actor;
import app.item.Callback;
import app.item.Effect;
import app.item.Effects;
import app.item.Session;
import app.item.SnakeTrail;
import app.item.Sprite2;
import app.item.Strings;
import app.item.TimedMessage;
import app.item.Tooltip;
import app.item.Player;
import app.item.Monster2;
import app.net.PacketSender;
import app.battle.effect.ChaseSkill;
import app.session.Game;
import core.SoundManager;
import core.Font;
import core.Graphics;
import core.ObjectList;
import core.TextField;
import game.effect.BeamEffect;
import game.effect.HomingEffect;
import game.effect.Projectile;
import game.effect.SkillEffect;
import javax.microedition.lcdui.Image;

// The in-game screen: the play state shared by the game's classes, its images (Resources.load()),
// the floating damage texts and the impact splashes.
public final class GameScreen extends BaseScreen implements Callback {

	// the local player
	public static Player player = new Player();

	public static Image checkboxImage, arrowImage, cursorImage, loadingImage, currencyIcons, moveImage, lockImage, pkImage,
			colorImage, smallColorImage, focusMarker, hiddenMarker, eventImage;
	// two-state buttons (normal above pressed) and bars
	public static Image[] buttonImages = new Image[7];
	public static Image[] textImages = new Image[4];
	public static Image[] bigArrowImages = new Image[1];
	public static Image[] shadows = new Image[3];

	// re-login countdown shown on the login menu
	public static boolean timerActive, timerDisabled;
	public static long deadline;

	public static boolean busy2, offlineMode, autoChase;
	public static int menuOpen, unreadCount, pendingAction, selectedMenuOption, expGained;
	// screen-shake amount set by impacts
	public static int shake;
	public static Monster2 boss;
	public static boolean bossActive, bossAlert, bossDone, bossStarted;
	public static int bossIndex, bossKills, bossPhase, bossState, battleTicks, completedActions, pointsSpent, score;
	public static long nextSyncTime, syncInterval = 1000;
	public static int pathState, gridOffsetX, gridOffsetY;
	// one byte per server, sent with the login
	public static byte[] serverIds = new byte[ServerSelectScreen.hostAddresses.length];
	// the settings' Hiển thị rows (a checked row is sent to the server when the settings close)
	public static String[] listLabels = {"Ẩn kênh thế giới", "Ẩn thông báo hệ thống", "Ẩn lời mời"};

	// running game.effect effects and the ones kept outside the view
	public static ObjectList effects = new ObjectList();
	public static ObjectList cachedEntities = new ObjectList();
	public static ObjectList hudTimers = new ObjectList();
	public static ObjectList overlays = new ObjectList();
	public static ObjectList exitPanel = new ObjectList();
	public static ObjectList inventory = new ObjectList();
	// boss skill animations by skill id
	public static Hashtable<String, Object> skillData = new Hashtable<String, Object>();

	// the actor the player has selected
	public Actor currentTarget;
	// the phone keys of the five quick-use slots (Player.slots)
	private static final int[] SLOT_KEYS = {1, 3, 7, 9, 0};
	// what the player does when the target he walks to is in reach: -1 attack, else this skill
	private int pendingSkill = -1;
	public boolean hidden, compactHud, chatOpen, savedVisible;
	public int cooldown, viewMode, state;
	public TextField chatField = new TextField();
	// the map's chat, newest last, each shown CHAT_TICKS frames from the frame it came
	public final String[] chatLines = new String[4];
	private final int[] chatTicks = new int[4];
	private static final int CHAT_TICKS = 150;
	// the menu strip (the left soft key); the right soft key opens the bag
	public final MenuScreen menuStrip = new MenuScreen();
	// an item's tooltip over the player, for its ticks (the HUD's timers, TimedMessage, are in hudTimers)
	public Tooltip tooltip;

	{
		MenuScreen.loadIcons();
		// the settings' list (tab 1): a flag per label, sent when the settings close
		MenuScreen.listChecked = new boolean[listLabels.length];
		MenuScreen.listFocus = new boolean[listLabels.length];
		topButton = new Sprite2(Strings.menuLabel, this, 1);
		bottomButton = new Sprite2(Strings.bagLabel, this, 2);
		layout();
	}

	// floating texts, in map coordinates
	private static final Font[] MESSAGE_FONTS = {Font.TextBright, Font.TextOutline, Font.lackFont};
	private final String[] messageText = new String[10];
	private final int[] messageStyle = new int[10], messageX = new int[10], messageY = new int[10],
			messageDx = new int[10], messageDy = new int[10], messageAge = new int[10];
	// impact splashes: kind, x, y, age
	private static final int[][] splashes = new int[12][];

	public static GameScreen getInstance() {
		return Game.screen;
	}

	@Override
	public void layout() {
		chatField.x = 2;
		chatField.width = Game.screenWidth - 4;
		chatField.height = TextField.getHeight();
		chatField.y = Game.screenHeight - chatField.height - 2;
	}

	// text with a dark 1px border
	public static void drawText(Graphics g, String text, int x, int y, int align, Font font, boolean clip) {
		Font.shadowFont.drawString(g, text, x - 1, y, align, clip);
		Font.shadowFont.drawString(g, text, x + 1, y, align, clip);
		Font.shadowFont.drawString(g, text, x, y - 1, align, clip);
		Font.shadowFont.drawString(g, text, x, y + 1, align, clip);
		font.drawString(g, text, x, y, align, clip);
	}

	public static void drawText(Graphics g, String text, int x, int y, int align, Font font) {
		drawText(g, text, x, y, align, font, false);
	}

	public static boolean isRectVisible(int x, int y, int w, int h) {
		// The edges are inclusive: a rectangle just touching the view counts as visible.
		return x + w >= panX && x <= panX + Game.screenWidth && y + h >= panY && y <= panY + Game.screenHeight;
	}

	// floating text at (x, y) drifting by (dx * dir, dy) each frame; style 0 yellow, 1 white, 2 red
	public final void addMessage(String text, int style, int x, int y, int dx, int dy, int dir) {
		// With all ten slots taken the text is dropped.
		for (int i = 0; i < messageText.length; i++) {
			if (messageText[i] == null) {
				messageText[i] = text;
				messageStyle[i] = style;
				messageX[i] = x;
				messageY[i] = y;
				// dir mirrors only the sideways drift. The vertical drift is kept as given.
				messageDx[i] = dx * dir;
				messageDy[i] = dy;
				messageAge[i] = 0;
				return;
			}
		}
	}

	public final void addMessage(String text, int style, int x, int y, int dx, int dy) {
		addMessage(text, style, x, y, dx, dy, 1);
	}

	// a short dust splash of the given size (1..4) at (x, y)
	public static void spawnEffect(int kind, int x, int y) {
		// With all twelve slots taken the splash is dropped.
		for (int i = 0; i < splashes.length; i++) {
			if (splashes[i] == null) {
				splashes[i] = new int[]{kind, x, y, 0};
				return;
			}
		}
	}

	// The battle effects the world starts: each makes its effect; app.item effects run in Effects.active,
	// game.effect ones in effects.
	public static void queueDirectedEffect(int type, Actor att, Actor tar, int x, int y, int damage, byte speed, int angle) {
		SkillEffect e = new SkillEffect();
		e.launch(type, x, y, damage, speed, att, tar);
		e.setAngle(angle);
		effects.add(e);
	}

	public static void queueLinkEffect(int type, Actor att, Actor tar, int x, int y, int damage, int cast) {
		SkillEffect e = new SkillEffect();
		e.launchTimed(type, x, y, damage, att, tar, cast);
		effects.add(e);
	}

	// a shot drawn with effect image id from (x, y) to tar
	public static void queueTimedEffect(int type, Actor att, Actor tar, int x, int y, int damage, byte mode, int id) {
		HomingEffect e = new HomingEffect(id);
		e.launch(type, x, y, damage, mode, att, tar);
		effects.add(e);
	}

	public static void spawnFor(int id, Actor tar, int x, int y, int damage) {
		queueTimedEffect(0, null, tar, x, y, damage, (byte) 0, id);
	}

	public static void queueAnimation(int x, int y, Actor att, Actor tar, int damage, int fly1, int fly2, int fly3, int hitEffect, int mode, int speed) {
		Projectile e = new Projectile();
		e.launchWithPath(x, y, att, tar, damage, fly1, fly2, fly3, hitEffect, (byte) mode, (byte) speed);
		effects.add(e);
	}

	public static void queueEffectAt(int x, int y, Actor att, Actor tar, int damage, int fly, int hitEffect, int trailEffect) {
		Projectile e = new Projectile();
		e.launchDelayed(x, y, att, tar, damage, fly, hitEffect, trailEffect);
		effects.add(e);
	}

	public static void enqueueFlash(int x1, int y1, int x2, int y2, Actor owner, Actor target) {
		Effects.active.add(new BeamEffect(x1, y1, x2, y2, owner, target));
	}

	// a beam from the top of the view onto target
	public static void enqueueBeam(Actor target, int dir) {
		Effects.active.add(new BeamEffect(target, dir));
	}

	// lightning onto target, or from source to target
	public static void enqueueLightning(Actor target) {
		Effects.active.add(new SnakeTrail(target));
	}

	public static void queueLinkEffect(Actor source, Actor target, int variant) {
		Effects.active.add(new SnakeTrail(source, target, variant));
	}

	// the attack animation on owner (the class art is not shipped: one animation for every kind and dir)
	public static void showEffects(int dir, int kind, Session owner) {
		Effects.addCharEffect(kind, owner.posX, owner.posY, owner);
	}

	public static boolean isVisible(Effect e) {
		// An effect counts as visible when the 80×80 box around its position meets the view.
		return isRectVisible(e.posX - 40, e.posY - 40, 80, 80);
	}

	public static void playBackgroundMusic() {
		SoundManager.play(1, SoundManager.musicVolume, true);
	}

	// the state before login
	public static void reset() {
		effects.clear();
		cachedEntities.clear();
		hudTimers.clear();
		overlays.clear();
		exitPanel.clear();
		boss = null;
		bossActive = false;
		timerActive = false;
		timerDisabled = false;
		deadline = 0;
		shake = 0;
		menuOpen = 0;
		pendingAction = 0;
		for (int i = 0; i < splashes.length; i++) {
			splashes[i] = null;
		}
		// Before the screen exists only the shared state is cleared.
		if (Game.screen != null) {
			Game.screen.chatOpen = false;
			java.util.Arrays.fill(Game.screen.chatLines, null);
			Game.screen.viewMode = 0;
			for (int i = 0; i < Game.screen.messageText.length; i++) {
				Game.screen.messageText[i] = null;
			}
		}
	}

	public static void releaseResources() {
		skillData.clear();
	}

	// the flip-card game: number of tickets to flip, and its time
	public final void setInputLatHinh(String count) {
		PacketSender.getInstance().sendText(count);
	}

	public static void setTimeLatHinh(String time) {
		PacketSender.getInstance().sendText(time);
	}

	// arrows walk a tile, fire attacks the target (an NPC: talks to him), the slot keys use their skill or potion; a tap
	// on an actor selects it (on the target or an NPC: as fire), elsewhere walks there. The dead do nothing; the chat
	// line takes the keys while open.
	private void handleInput() {
		if (chatOpen) {
			chatLine();
			return;
		}
		if (!player.canAct()) {
			return;
		}
		for (int i = 0; i < SLOT_KEYS.length; i++) {
			// A slot acts only in state 2. A potion goes to the server as an item use with its id
			// cut to a short; any other slot is used as a skill. Every pressed slot key acts in
			// the same frame.
			if (Game.keyPressed[SLOT_KEYS[i]] && Player.slots[i] != null && Player.slots[i].state == 2 && Player.slots[i].isPotion) {
				PacketSender.getInstance().sendUseItem((short) Player.slots[i].skillId);
			} else if (Game.keyPressed[SLOT_KEYS[i]] && Player.slots[i] != null && Player.slots[i].state == 2) {
				useSkill(Player.slots[i].skillId);
			}
		}
		// One move or attack per frame: up wins over down, left, right and fire.
		if (Game.keyPressed[2]) {
			player.walk(0, -1);
		} else if (Game.keyPressed[8]) {
			player.walk(0, 1);
		} else if (Game.keyPressed[4]) {
			player.walk(-1, 0);
		} else if (Game.keyPressed[6]) {
			player.walk(1, 0);
		} else if (Game.keyPressed[5]) {
			attack();
		}
		// A tap counts only when pressed and released in the same frame. Its screen point is
		// shifted by the pan into map coordinates.
		if (Game.pointerPressed[0] && Game.pointerReleased[0] && Game.isPointerActive()) {
			int x = Game.pointerX[0] + panX, y = Game.pointerY[0] + panY;
			Actor tapped = Game.world.actorAt(x, y);
			if (tapped == null) {
				player.chaseTarget = null;
				player.setMoveTarget((short) x, (short) y);
			} else if (tapped == currentTarget && tapped.getClass() == Session.class && tapped.kind != Actor.NPC) {
				playerMenu();
			} else if (tapped == currentTarget) {
				attack();
			} else {
				// A first tap on an actor only selects it. An NPC is the exception: it is talked
				// to at once.
				currentTarget = tapped;
				if (tapped.kind == Actor.NPC) {
					strike();
				}
			}
		}
	}

	// another player tapped again: look at him (InventoryPanel 110), invite him to the party, trade, ask to be friends
	private void playerMenu() {
		ObjectList items = new ObjectList();
		items.add(new Sprite2("Xem thông tin", InventoryPanel.getInstance(), 110));
		items.add(new Sprite2("Mời vào nhóm", this, 3));
		items.add(new Sprite2("Giao dịch", this, 4));
		items.add(new Sprite2("Kết bạn", this, 5));
		Game.menu.setItems(items);
	}

	// the chat line (menu strip 10): it takes the typed keys, fire sends it to the map, the right soft key closes it
	private void chatLine() {
		chatField.setFocus(true);
		chatField.update();
		if (Game.keyPressed[5] && chatField.getText().length() > 0) {
			PacketSender.getInstance().sendMapChat(chatField.getText());
		}
		// Fire sends only non-empty text, but fire with empty text still closes the line, as key
		// 13 does.
		if (Game.keyPressed[5] || Game.keyPressed[13]) {
			chatField.setText("");
			chatOpen = false;
		}
	}

	@Override
	public boolean handleKey(int keyCode) {
		// The chat field takes keys only while the chat line is open. Focus is set again on every
		// key.
		chatField.setFocus(chatOpen);
		return chatField.handleKey(keyCode);
	}

	// a line of the map's chat
	public final void addChat(String line) {
		// The oldest line, index 0, drops off. Ticks shift with the lines so each line keeps its
		// own arrival time.
		System.arraycopy(chatLines, 1, chatLines, 0, chatLines.length - 1);
		System.arraycopy(chatTicks, 1, chatTicks, 0, chatTicks.length - 1);
		chatLines[chatLines.length - 1] = line;
		chatTicks[chatTicks.length - 1] = Game.tick;
	}

	// the player's attack on the selected target; the server replies with the damage
	public final void attack() {
		pendingSkill = -1;
		strike();
	}

	// a skill on the selected target, or around the player when none is selected; the server replies with its hits
	public final void useSkill(int skillId) {
		pendingSkill = skillId;
		// With no target the ability is sent at once, after the player's position.
		if (currentTarget == null) {
			player.move();
			PacketSender.getInstance().sendAbility(skillId);
		} else {
			strike();
		}
	}

	// A target out of reach (ChaseSkill's range) is walked to first: update strikes once the player is there.
	// The server checks the distance from where the player stands, so it learns that first.
	private void strike() {
		player.chaseTarget = null;
		if (currentTarget != null && currentTarget.kind == Actor.NPC) {
			// talk: the server answers with the NPC's menu
			PacketSender.getInstance().sendRequest(currentTarget.id);
			return;
		}
		// Only an active Session the player may attack is struck. Anything else selected does
		// nothing here.
		if (currentTarget instanceof Session && currentTarget.isActive() && player.canAttack((Session) currentTarget)) {
			if (app.chat.Geometry.distance(player, currentTarget) > ChaseSkill.rangeOf(player)) {
				player.chaseTarget = currentTarget;
				player.setMoveTarget(currentTarget.posX, currentTarget.posY);
				return;
			}
			player.state = 0;
			player.facing = app.chat.MathUtil.directionTo(player, currentTarget);
			player.move();
			if (pendingSkill < 0) {
				PacketSender.getInstance().sendAttack(currentTarget.id);
				showEffects(player.facing, player.jobId, player);
			} else {
				PacketSender.getInstance().sendAbility(pendingSkill);
			}
		}
	}

	@Override
	public void update() {
		// While the menu strip runs it takes the input instead of handleInput. The world still
		// updates below.
		if (Game.currentScreen == this && menuStrip.running) {
			// the settings' taps (animate) before the keys, which clear the pointer (handleInput)
			menuStrip.animate();
			menuStrip.handleInput();
		} else if (Game.currentScreen == this) {
			handleInput();
		}
		player.update();
		if (player.chaseTarget != null) {
			// following the target until it is in reach; another target, a walk or death ends the chase
			if (player.chaseTarget == currentTarget && player.state == 1) {
				strike();
			} else {
				player.chaseTarget = null;
			}
		}
		// Walking backwards lets remove(i) drop a finished actor without skipping the next one.
		for (int i = Game.world.entities.size() - 1; i >= 0; i--) {
			Actor a = (Actor) Game.world.entities.get(i);
			a.update();
			if (a.done) {
				Game.world.entities.remove(i);
			}
		}
		// the camera follows the player
		pendingX = player.posX - Game.centerX;
		pendingY = player.posY - Game.centerY;
		Game.world.scroll();
		Effects.active.updateAll();
		Effects.queued.updateAll();
		// The snapshot lets an effect be removed while the loop runs. Effects added during update
		// start next frame.
		Object[] running = effects.toArray();
		for (int i = 0; i < running.length; i++) {
			game.effect.Effect e = (game.effect.Effect) running[i];
			e.update();
			if (e.finished) {
				effects.remove(e);
			}
		}
		for (int i = 0; i < messageText.length; i++) {
			if (messageText[i] != null) {
				messageX[i] += messageDx[i];
				messageY[i] += messageDy[i];
				// The age rises before the test, so a text is drawn for 20 frames after the frame
				// it was added.
				if (++messageAge[i] > 20) {
					messageText[i] = null;
				}
			}
		}
		for (int i = 0; i < splashes.length; i++) {
			// A splash is drawn at ages 1 to 6 and gone on the seventh update.
			if (splashes[i] != null && ++splashes[i][3] > 6) {
				splashes[i] = null;
			}
		}
		if (tooltip != null && tooltip.tick()) {
			tooltip = null;
		}
		for (int i = hudTimers.size() - 1; i >= 0; i--) {
			((TimedMessage) hudTimers.get(i)).update();
			if (((TimedMessage) hudTimers.get(i)).finished) {
				hudTimers.remove(i);
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		// the map, the others on it and the player, under the soft keys and the effects
		g.translate(-panX, -panY);
		Game.world.drawTiles(g);
		Game.world.drawObjects(g);
		for (int i = 0; i < Game.world.entities.size(); i++) {
			((Actor) Game.world.entities.get(i)).draw(g);
		}
		player.draw(g);
		g.translate(panX, panY);
		super.draw(g);
		g.translate(-panX, -panY);
		Effects.queued.renderAll(g);
		Effects.active.renderAll(g);
		for (int i = 0; i < effects.size(); i++) {
			((game.effect.Effect) effects.get(i)).render(g);
		}
		g.setColor(0xB4A082);
		for (int i = 0; i < splashes.length; i++) {
			int[] s = splashes[i];
			if (s != null) {
				// Two 4px dots spread by age × (kind + 1) and rise 1px a frame. Kind 2 at age 3
				// puts them 9px either side, 3px up.
				int d = s[3] * (s[0] + 1);
				g.fillOval(s[1] - d - 2, s[2] - s[3] - 2, 4, 4, false);
				g.fillOval(s[1] + d - 2, s[2] - s[3] - 2, 4, 4, false);
			}
		}
		for (int i = 0; i < messageText.length; i++) {
			if (messageText[i] != null) {
				// The style is taken modulo 3, so any style value picks one of the three fonts.
				drawText(g, messageText[i], messageX[i], messageY[i], 2, MESSAGE_FONTS[messageStyle[i] % 3]);
			}
		}
		if (tooltip != null) {
			g.setColor(0x10202a);
			g.fillRect(tooltip.x - tooltip.width / 2, tooltip.y, tooltip.width, tooltip.height, false);
			for (int i = 0; i < tooltip.lines.length; i++) {
				Font.font.drawString(g, tooltip.lines[i], tooltip.x, tooltip.y + 4 + i * 14, 2, false);
			}
		}
		// The HUD timers, chat and menu strip are drawn in screen coordinates.
		g.translate(panX, panY);
		for (int i = 0; i < hudTimers.size(); i++) {
			((TimedMessage) hudTimers.get(i)).drawLabel(g, Game.screenWidth - 5, 30 + i * 15);
		}
		for (int i = 0; i < chatLines.length; i++) {
			// A line shows for CHAT_TICKS ticks from its arrival. The newest sits 16px above the
			// chat field and the oldest 64px above.
			if (chatLines[i] != null && Game.tick - chatTicks[i] < CHAT_TICKS) {
				drawText(g, chatLines[i], 4, chatField.y - (chatLines.length - i) * 16, 0, Font.TextBright);
			}
		}
		if (chatOpen) {
			chatField.draw(g);
		}
		if (menuStrip.running) {
			menuStrip.paint(g);
		}
	}

	// the soft keys wait while the menu strip or the chat line takes the keys
	@Override
	public void handleClick() {
		if (!menuStrip.running && !chatOpen) {
			super.handleClick();
		}
	}

	@Override
	public void onPaint(Graphics g, int slotIndex, int x, int y, Object obj) {
	}

	// 1 the menu strip, 2 the bag; the player menu's 3 party invite, 4 trade, 5 friend request
	@Override
	public void onEvent(int eventType, Object data) {
		if (eventType == 1) {
			menuStrip.reset();
		} else if (eventType == 2) {
			InventoryPanel.needsReset = true;
			InventoryPanel.getInstance().openChild(this);
		} else if (eventType == 3) {
			// 3 to 5 come from the player menu, which opens only on a tapped current target, so
			// currentTarget is a Session here.
			PacketSender.getInstance().sendMode((byte) 1, currentTarget.id, (short) -1, "");
		} else if (eventType == 4) {
			PacketSender.getInstance().sendEntries(-1, ((Session) currentTarget).name, 0, null);
		} else if (eventType == 5) {
			PacketSender.getInstance().sendByteString((byte) 3, ((Session) currentTarget).name);
		}
	}
}
