/*
 * Client-side monster actor that runs a per-tick state machine, draws its sprite and reacts to
 * hits, deaths and respawns. The integer `state` is shared by every method: update() dispatches on
 * it, and approachTarget, useSkill, onHit, kill and the movement helpers switch it between
 * wandering (0, 2), returning home (7), chasing (6), attacking (3), pausing after a hit (4), dying
 * (5), dead (8) and the teleport states 11 and 12. Templates are looked up in
 * MonsterTemplate.templates by the monster id as a string, both for sprites in draw() and for
 * stats in the constructor. setInfo must run after construction to give the monster its spawn
 * point, hp and lifetime.
 */
package app.item;

import core.Clock;
import core.Graphics;
import core.ObjectList;
import core.Random;

import core.Font;
import core.Packet;
import app.session.Game;
import app.chat.RandomUtil;
import app.chat.Geometry;
import app.chat.MathUtil;
import game.ui.panel.GameScreen;
import app.net.PacketSender;
import app.effects.AttackEffect;
import app.battle.effect.Effects;

/**
 * Fields such as posX, posY, state, hp, maxHp, lifeTime, facing and canMove are not declared here,
 * so they come from the superclass chain.
 */
public class Monster2 extends Session {

	/**
	 * When -1, state 0 may pick a new wander point; when zero or more, states 2 and 7 both walk
	 * toward pathX/pathY instead of home.
	 */
	private int pathId = -1;
	/**
	 * Half-size of the wander box, re-rolled between 16 and 32 each time a wander point is chosen.
	 */
	private short randomOffset = 40;
	/**
	 * Destination of the straight walk used by monsters whose lifeTime is -1; set by
	 * setMoveTarget, setInfo and respawn.
	 */
	public short moveTargetX;
	public short moveTargetY;
	/**
	 * Tick counter inside the current state; the attack code fires when it passes 5 or 6 and then
	 * resets it.
	 */
	public short frameCounter;
	/**
	 * Per-tick drift while in state 5; halved each tick with an arithmetic shift, so 8 becomes 4,
	 * 2, 1, 0.
	 */
	public short velocityX;
	public short velocityY;
	private short typeId;
	private short pathX;
	/**
	 * Point beside the target that state 6 walks to, offset by ±16 for melee and ±40 for other
	 * approaches.
	 */
	public short chaseX;
	public short chaseY;
	private short pathY;
	/**
	 * Copy of the spawn point; in offline mode the monster is sent home once it strays more than
	 * 160 px from here.
	 */
	public short homeX;
	public short homeY;
	/**
	 * Victims of a multi-target attack; entry i is paired with flyDamage[i] in updateAi.
	 */
	public ObjectList targetList = new ObjectList();
	/**
	 * Attack style: 0 walks up and strikes, 1 teleports beside the target, 2 and 3 fire effects
	 * from range, and 4 or 5 make the monster stationary with speed 0.
	 */
	public byte typeMove;
	/**
	 * Chosen from 0 to 2 in kill: 0 blinks in place, 1 and 2 fly away from the attacker before
	 * blinking.
	 */
	private byte deathMode;
	public short skillId;
	/**
	 * Counts ticks in state 0; a new wander point is picked once it exceeds wanderDelay, which is
	 * re-rolled to 10–20 at spawn, 20–30 after moveTo stops and 50–70 after moveToward arrives.
	 */
	private int wanderTimer;
	private int wanderDelay;
	/**
	 * -100 means no wander direction has been used yet, so the repeat check in state 0 is skipped.
	 */
	private short lastWanderDir = -100;
	/**
	 * Counts ticks while movement is disabled and not stunned; after 15 movement is restored
	 * unless the monster is stationary or has lifeTime -1.
	 */
	private int idleCounter;
	private byte animCountA;
	private byte animCountB;
	private byte skillStyle;
	/**
	 * Attack pulses done in the current attack; updateAi returns to state 0 once it exceeds 2.
	 */
	byte hitCount;
	/**
	 * Position saved before a teleport attack so state 12 can jump back to it.
	 */
	public short returnX;
	public short returnY;
	/**
	 * Counts down once per update; draw hides a state-8 monster once it is not positive, and
	 * updateDying waits until it is not positive.
	 */
	public int dieTimer;
	/**
	 * Cycles 0, 1, 2 every second tick and picks the 14-px row of the focus marker strip.
	 */
	public int animFrame;
	private long nextMoveTime;
	private boolean dieFlag;
	/**
	 * Set true by setInfo; while false, or while hp exceeds maxHp, update sends this monster's id
	 * to the server every 15 seconds.
	 */
	private boolean canRegen;
	short monsterId;
	private short detectRange = 10;


	/**
	 * One generator shared by all monsters, seeded with the clock at class load.
	 */
	private static Random random = new Random(Clock.now());
	/**
	 * While true, hits cause no push and the offline leash does not send the monster home.
	 */
	public boolean isStunned = false;
	private short speedX;
	private short speedY;
	/**
	 * Damage per victim, indexed like targetList; single-target attacks use entry 0.
	 */
	public int[] flyDamage;
	private String templateName;
	/**
	 * Sprite row: 1 when the target lies above (smaller y), otherwise 0, and 2 for the side view
	 * when attackMode is 3.
	 */
	byte animDirection = 0;
	/**
	 * Flip flag passed to Animation.paint: 2 when facing is 3, otherwise 0.
	 */
	byte facingDir = 0;
	/**
	 * Frame within the current action; wrapped by nextAnimFrame or taken from the template's
	 * attack frames in updateAi.
	 */
	byte animIndex;
	private boolean holdFlag;
	private boolean canRevive = true;
	public Actor target;
	byte skillType = 0;
	private short[] angleTable = new short[] { 0, 45, 90, 135, 180, 225, 270 };
	/**
	 * Latches once a knockback step lands on a blocked tile; afterwards the monster drifts by half
	 * the knockback velocity, and it clears when knockbackTime runs out.
	 */
	private boolean isKnockedBack = false;
	private short yOffset = 0;
	private byte stepOffset;
	private boolean initialized = false;
	private long reviveTime;
	private long lastHealTime = Clock.now();
	private long typeExpireTime;
	private byte[] dirSteps = new byte[] { -2, -1, 0, 1, 2 };
	/**
	 * Remaining knockback ticks, decremented every update while it is not negative.
	 */
	private short knockbackTime = 0;
	private int knockVx;
	private int knockVy;
	private short[] hitOffsetsX = new short[] { -16, 16, 8, -8, 12, -12, 20, -20 };
	private short[] hitOffsetsY = new short[] { -16, 16, 8, -8, 12, -12, 20, -20 };
	private byte stepIndex = 0;

	boolean rareFlag;
	private int chaseTicks;
	private int chaseSteps;
	private int attackRange = 20;
	private int[] flyOffsets = new int[] { 5, -5, 16, -16 };
	/**
	 * A value of 3 makes left and right facings use the side sprite row 2.
	 */
	private byte attackMode = 2;
	/**
	 * An empty string suppresses the name line in paintInfo.
	 */
	private String displayName = "";
	/**
	 * Per-tick drift while flung away in death mode 1 or 2.
	 */
	private int pushX;
	private int pushY;
	/**
	 * Extra vertical offset added to the sprite and shadow y; set to 3–6 when the monster is flung
	 * on death.
	 */
	int bodyOffset;
	private int pushTimer;
	/**
	 * Ticks of death drift so far; blinking starts once it reaches pushLimit, which kill sets to
	 * 5.
	 */
	private int pushCount;
	private int pushLimit;
	/**
	 * Counts down from 10 while dying; visibility follows its parity and state 8 is entered at 0.
	 */
	private byte dieBlinkCount;
	public boolean visible;

	public Monster2() {
	}

	/**
	 * Builds a live monster from its template; setInfo must follow to place it and give it real
	 * hp. In skill mode the attack style comes from setSkillFire instead of the template, and
	 * types 4 and 5 are frozen in place.
	 */
	public Monster2(int id) {
		kind = 1;
		monsterId = (short) id;
		isDying = false;
		facing = (short) random.nextInt(4);
		wanderDelay = RandomUtil.between(10, 20);
		state = 0;
		wanderTimer = 0;
		velocityY = 0;
		velocityX = 0;
		frameCounter = 0;
		// The key is the id as decimal text, so id 12 looks up "12"; a missing template makes the
		// next line throw.
		MonsterTemplate template = MonsterTemplate.templates.get(id + "");
		templateName = name = template.name;
		// Placeholder until setInfo copies the spawn's hp.
		hp = 100L;
		canMove = true;
		visible = true;
		speed = template.speed;
		if (!Session.isSkillMode()) {
			typeMove = template.typeMove;
			skillId = template.skillId;
			skillStyle = template.style;
		} else {
			setSkillFire(template.skillFire);
			skillStyle = 0;
		}
		if (typeMove == 5 || typeMove == 4) {
			canMove = false;
			speed = 0;
		}
	}

	@Override
	public int getTypeMove() {
		return this.typeMove;
	}

	/**
	 * Maps a template skill number to typeMove and skillId. Java matches case labels, not their
	 * position, so the labels after default still apply: skill 1 gives typeMove 0 with skillId
	 * unchanged, skill 29 gives typeMove 2 with skillId 17, and only numbers not listed anywhere
	 * reach default, which gives typeMove 2 with skillId 26.
	 */
	private void setSkillFire(int skill) {
		switch (skill) {
		case 45:
			this.typeMove = 2;
			this.skillId = 1;
			break;
		case 0:
			this.typeMove = 2;
			skillId = 26;
			break;
		case 18:
			this.typeMove = 2;
			skillId = 2;
			break;
		case 32:
			this.typeMove = 2;
			this.skillId = 7;
			break;
		case 3:
			this.typeMove = 2;
			skillId = 7;
			break;
		case 28:
			this.typeMove = 2;
			skillId = 5;
			break;
		case 27:
			this.typeMove = 2;
			skillId = 27;
			break;
		case 25:
			this.typeMove = 2;
			skillId = 0;
			break;
		case 38:
			this.typeMove = 2;
			skillId = 20;
			break;
		case 42:
			this.typeMove = 2;
			skillId = 11;
			break;
		case 30:
			this.typeMove = 2;
			skillId = 9;
			break;
		case 7:
			this.typeMove = 2;
			skillId = 25;
			break;
		case 24:
			this.typeMove = 2;
			skillId = 21;
			break;
		case 20:
			this.typeMove = 2;
			skillId = 4;
			break;
		case 72:
			this.typeMove = 2;
			skillId = -1;
			break;
		case 6:
			this.typeMove = 2;
			skillId = 27;
			break;
		case 77:
			this.typeMove = 2;
			skillId = 31;
			break;
		case 36:
			this.typeMove = 2;
			skillId = 24;
			break;
		case 23:
			this.typeMove = 2;
			skillId = 25;
			break;
		default:
			this.typeMove = 2;
			skillId = 26;
			break;

		case 1:
		case 11:
		case 15:
		case 16:
		case 33:
			this.typeMove = 0;
			break;
		case 22:
		case 43:
			this.typeMove = 1;
			break;
		case 9:
		case 17:
			this.typeMove = 1;
			break;
		case 44:
			this.typeMove = 1;
			break;
		case 13:
			this.typeMove = 1;
			break;
		case 40:
			this.typeMove = 1;
			break;
		case 39:
		case 41:
			this.typeMove = 1;
			break;
		case 37:
			this.typeMove = 1;
			break;
		case 34:
		case 35:
			this.typeMove = 1;
			break;
		case 31:
		case 21:
		case 2:
			this.typeMove = 1;
			break;
		case 19:
			this.typeMove = 1;
			break;
		case 4:
		case 5:
			this.typeMove = 1;
			break;
		case 8:
			this.typeMove = 1;
			break;
		case 26:
			this.typeMove = 1;
			break;
		case 10:
			this.typeMove = 1;
			break;
		case 12:
		case 14:
			this.typeMove = 1;
			break;
		case 29:
			this.typeMove = 2;
			skillId = 17;
			break;
		}
	}

	@Override
	public void setMove2Target(Actor actor) {
		this.target = actor;
		this.state = 4;
		this.frameCounter = 0;
		idleCounter = 0;
		if (!this.isStunned && this.nextMoveTime - Clock.now() < 0L) {
			this.nextMoveTime = Clock.now() + 1500;
		}
	}

	@Override
	public final void subtractHp(int amount) {
		hp -= amount;
	}

	@Override
	public void setRealHP(int value) {
		this.hpValue = value;
		this.hp = value;
		this.hpTimer = 20;
	}

	/**
	 * Chooses how to reach the current target: type 1 saves its position for the return jump and
	 * teleports via state 11, type 0 walks to a corner 16 px from the target, and all others to a
	 * corner 40 px away. For example, with the target at (100,200), type 0 may pick (116,184). A
	 * monster with lifeTime -1 attacks in place. The call is ignored during state 12, and types
	 * other than 1 need a non-null target.
	 */
	public final void approachTarget() {
		if (this.state == 12)
			return;

		if (typeMove == 1) {
			this.state = 11;
			returnX = this.posX;
			returnY = this.posY;
		} else if (typeMove == 0) {
			this.state = 6;
			chaseX = (short) (target.posX + ((RandomUtil.nextInt(10) < 5) ? 16 : -16));
			chaseY = (short) (target.posY + ((RandomUtil.nextInt(10) < 5) ? 16 : -16));
		} else {
			this.state = 6;
			chaseX = (short) (target.posX + ((RandomUtil.nextInt(10) < 5) ? 40 : -40));
			chaseY = (short) (target.posY + ((RandomUtil.nextInt(10) < 5) ? 40 : -40));
		}
		if (lifeTime == -1)
			this.state = 3;
		velocityY = 0;
		velocityX = 0;
		frameCounter = 0;
		hitCount = 0;
		hitCount = 0;
	}

	/**
	 * Records the skill for getIDSkillBoss and for indexing attack frames, then starts an attack.
	 * visible is set before the state-12 check, so even an ignored call shows the monster. Only
	 * lifeTime above 0 or equal to -2 picks an approach; lifeTime -1 attacks in place and adopts
	 * skillID as its skillId, and other lifetimes keep their state.
	 */
	public void useSkill(int skillID) {
		this.skillType = (byte) skillID;
		this.visible = true;
		if (this.state == 12)
			return;
		this.stepIndex = 0;
		if (lifeTime > 0 || lifeTime == -2) {
			if (typeMove == 1) {
				returnX = this.posX;
				returnY = this.posY;
				this.state = 11;
			} else if (typeMove == 0) {
				this.state = 6;
				chaseX = (short) (target.posX + ((RandomUtil.nextInt(10) < 5) ? 16 : -16));
				chaseY = (short) (target.posY + ((RandomUtil.nextInt(10) < 5) ? 16 : -16));
			} else {
				this.state = 3;
			}
		}
		if (lifeTime == -1) {
			this.state = 3;
			this.skillId = (short) skillID;
		}
		velocityY = 0;
		velocityX = 0;
		frameCounter = 0;
		hitCount = 0;
	}

	public short getIDSkillBoss() {
		return skillType;
	}

	/**
	 * A flyOffset of -5 or less on the first sprite marks the monster as flying, which changes
	 * shadow drawing and lets it ignore blocked tiles when chasing.
	 */
	public final boolean isFlyingMonster() {
		ObjectList list = new ObjectList();
		MonsterTemplate template = MonsterTemplate.templates.get(monsterId + "");
		if (template != null) {
			list = template.getDataMonster();
		}
		// the first sprite decides whether the monster is drawn as flying
		Animation sprite = (Animation) list.get(0);
		if (sprite != null && sprite.flyOffset <= -5) {
			return true;
		}
		return false;
	}

	@Override
	public int getStartPointPaintFly() {
		ObjectList list = new ObjectList();
		MonsterTemplate template = MonsterTemplate.templates.get(monsterId + "");
		if (template != null) {
			list = template.getDataMonster();
		}
		Animation sprite = (Animation) list.get(0);
		if (sprite != null && sprite.flyOffset <= -5) {
			return sprite.flyOffset;
		}
		return 0;
	}

	@Override
	public void draw(Graphics g) {
		if (this.state == 8 && dieTimer <= 0)
			return;
		if (!visible)
			return;
		ObjectList list = new ObjectList();
		MonsterTemplate template = MonsterTemplate.templates.get(monsterId + "");
		if (template != null) {
			list = template.getDataMonster();
		}
		if (list.size() == 0) {
			drawPlain(g);
		}
		if (list.size() == 0)
			return;

		try {
			paintInfo(g);
			Animation sprite = (Animation) list.get(0);
			if (sprite != null) {
				// A negative image index means the sprite has no ground shadow.
				byte shadowfly = sprite.imageIndex;
				if (Game.screen.currentTarget != null && this.equals(Game.screen.currentTarget)) {
					g.drawRegion(GameScreen.focusMarker, 0, (animFrame * 14), 36, 14, 0, posX, posY + 7, 3, false);
				}
				drawShadow(g, getStartPointPaintFly());
				MonsterTemplate template2 = MonsterTemplate.templates.get(monsterId + "");
				if (template2 != null) {
					if (widthValue == 0 || heightValue == 0) {
						// taken once from the first frame
						widthValue = sprite.getWidth();
						heightValue = sprite.getHeight();
					}
					byte st = this.state;
					if (shadowfly >= 0) {
						byte realIndex = sprite.getFrameId(animIndex, st, animDirection);
						byte[] shadowOffset = sprite.getOffsets(realIndex);
						// In state 3 with scripted attack frames, animIndex already holds a raw
						// frame id, so offsets are looked up by it directly instead of through
						// getFrameId.
						if (st == 3 && template2.attackFrames != null && template2.attackFrames.length > 0) {
							shadowOffset = sprite.getOffsets(animIndex);
						}

						// shadow
						if (isFlyingMonster()) {
							// Flying monsters keep their shadow even when hidden; ground monsters
							// lose it.
							if (canBeTargeted()) {
								int shadowX = posX + flyOffsetX + shadowOffset[0];
								int shadowY = posY - offsetY + flyOffsetY + bodyOffset + shadowOffset[1];
								g.drawImage(GameScreen.shadows[shadowfly], shadowX, shadowY, 0, false);
							}
						} else {
							if (!hidden && canBeTargeted()) {
								int shadowX = posX + flyOffsetX + shadowOffset[0];
								int shadowY = posY - offsetY + flyOffsetY + bodyOffset + shadowOffset[1];
								g.drawImage(GameScreen.shadows[shadowfly], shadowX, shadowY, 0, false);
							}
						}
					}

					if (canBeTargeted()) {
						if (st == 3 && template2.attackFrames != null && template2.attackFrames.length > 0) {
							sprite.paint(g, animIndex, posX + flyOffsetX, posY - offsetY + flyOffsetY - stunTimer + bodyOffset,
									facingDir, template2.getImage());
						} else {
							sprite.paint(g, sprite.getFrameId(animIndex, st, animDirection), posX + flyOffsetX,
									posY - offsetY + flyOffsetY - stunTimer + bodyOffset, facingDir, template2.getImage());
						}
					}
				}
			}

			drawLayer(g, getStartPointPaintFly());
			if (this.hidden && !isFlyingMonster()) {
				// Row 0 for state 0 or facings 0 and 1, otherwise row 40; the +20 alternates every
				// two ticks, so tick 5 gives +0 and tick 6 gives +20.
				int frameY = (state == 0 || facing == 1 || facing == 0) ? 0 : 40;
				g.drawRegion(GameScreen.hiddenMarker, 0, frameY + (Game.tick / 2 % 2) * 20, 44, 20, 0, posX, posY, 3, false);
			}

			super.draw(g);
		} catch (Exception e) {
			// Logs the instance id and template id with the exception text.
			System.out.println(new StringBuilder(" loi ne monster: ").append(this.id).append(" > ").append(this.monsterId)
					.append(" >> ").append(e.toString()));
			Clock.log();
		}

	}

	// no sprite ships: a plain body, its health bar and its name
	private void drawPlain(Graphics g) {
		if (Game.screen.currentTarget == this) {
			g.setColor(0xFFFF00);
			g.drawRect(posX - 14, posY - 26, 28, 30, false);
		}
		g.setColor(0x8A5A2B);
		g.fillOval(posX - 10, posY - 18, 20, 18, false);
		if (maxHp > 0) {
			g.setColor(0xC00000);
			// The bar scales to 20 px, so hp 50 of maxHp 200 draws 5 px; negative hp is clamped to
			// an empty bar.
			g.fillRect(posX - 10, posY - 23, (int) (20 * Math.max(0L, hp) / maxHp), 3, false);
		}
		Font.textFont.drawString(g, name, posX, posY - 38, 2, false);
	}

	/**
	 * Draws the display name twice, a shadow copy 1 px to the right under the text, at posY minus
	 * the sprite height and fly height plus yOffset (the +15 and -15 cancel). The PK icon strip
	 * has three 12-px frames per type: for typePk 2 at tick 7 the frame is 2*3 + 2 = 8, so source
	 * y is 96.
	 */
	public final void paintInfo(Graphics g) {
		if (!displayName.equals("")) {
			Font.shadowFont.drawString(g, displayName, posX + 1,
					posY + 15 - (getHeight() + 15) - getYfly() + getDy() + yOffset, 2, false);
			Font.textFont.drawString(g, displayName, posX,
					posY + 15 - (getHeight() + 15) - getYfly() + getDy() + yOffset, 2, false);
		}
		if (typePk >= 0 && typePk <= 6) {
			g.drawRegion(GameScreen.pkImage, 0, 12 * (typePk * 3 + Game.tick / 3 % 3), 12, 12, 0, posX,
					posY + 30 - (getHeight() + 15) - getYfly() + getDy() + yOffset, 3, false);
		}
	}

	/**
	 * Stores an empty placeholder template before asking the server (packet 100 with byte 0 and
	 * the type id), so each type is requested once. Send errors are swallowed, nothing is
	 * requested when the template array is null, and typeExpireTime is set 10 s ahead.
	 */
	public void setType(short type) {
		this.typeId = type;
		if (RandomUtil.monsterTemplates != null && RandomUtil.monsterTemplates[type] == null) {
			RandomUtil.monsterTemplates[type] = new MonsterTemplate();
			// ask the server for the template
			PacketSender sender = PacketSender.getInstance();
			Packet packet = PacketSender.newPacket((byte) 100);
			try {
				packet.getStream().writeByte(0);
				packet.getStream().writeShort(this.typeId);
				sender.connection.send(packet);
				packet.release();
			} catch (Exception e) {
			}
		}
		typeExpireTime = System.currentTimeMillis() + 10000L;
	}

	@Override
	public void setKnockbackTime(short time) {
		this.knockbackTime = time;
	}

	@Override
	public final void setTargets(ObjectList list, int count) {
	}

	@Override
	public final void die() {
		hp = 0L;
		clearEffects();
		this.state = 1;
	}

	@Override
	public final void returnHome() {
		chaseTicks = 0;
		chaseSteps = 0;
		target = null;
		if (state != 8 && state != 1 && state != 5) {
			if (Geometry.distance(posX, posY, spawnX, spawnY) <= 50) {
				state = 7;
				return;
			}
			Effects.spawn(posX, posY, 81);
			posX = spawnX;
			posY = spawnY;
			state = 0;
			Effects.spawn(posX, posY, 81);
		}
	}

	/**
	 * Runs each tick of state 3. With scripted attack frames it plays one frame per tick, so a
	 * 4-frame list reads indices 0–3 and then resets to state 0. Otherwise frameCounter drives
	 * pulses: type 0 deals its hit at tick 6 and ends after three more 6-tick cycles; type 1 hits
	 * at tick 6 and ends at tick 7; types 2 and 3 fire one volley at tick 7 and end once hitCount
	 * passes 2.
	 */
	public void updateAi() {
		MonsterTemplate template = getMonsterTemplate();
		if (template != null && template.attackFrames != null && template.attackFrames.length > 0) {
			byte[] frames = template.attackFrames[skillType][animDirection];
			animIndex = frames[stepIndex++];
			if (stepIndex > frames.length - 1) {
				stepIndex = 0;
				animIndex = 0;
				state = 0;
			}
			return;
		}
		frameCounter++;
		if (hitCount > 2) {
			state = 0;
			return;
		}
		// Negative lifetimes other than -2 fire one multi-target effect at tick 6 and return to
		// state 0.
		if (lifeTime < 0 && lifeTime != -2) {
			if (frameCounter >= 6) {
				app.item.Effects.active.add(new AttackEffect(skillId, this, targetList, flyDamage));
				state = 0;
			}
			if (frameCounter > 6) {
				frameCounter = 0;
			}
			return;
		}
		if (frameCounter > 6) {
			// Only ranged types on their first pulse fire; type 1 reaching here ends its attack.
			if (typeMove != 2 && typeMove != 3 || hitCount != 0) {
				if (typeMove == 1) {
					state = 0;
				}
			} else if (targetList.size() > 0) {
				for (int i = 0; i < targetList.size(); i++) {
					Actor victim = (Actor) targetList.get(i);
					if (victim != null) {
						// Offline play rolls 200–250 per victim instead of using the server
						// damage.
						int dmg = GameScreen.offlineMode ? RandomUtil.between(200, 250) : flyDamage[i];
						app.item.Effects.active.add(new AttackEffect(typeMove, skillId, this, victim, dmg));
						if (i == 0) {
							target = victim;
						}
					}
				}
			} else {
				int dmg = GameScreen.offlineMode ? 200 : flyDamage[0];
				AttackEffect effect = new AttackEffect(typeMove, skillId, this, target, dmg);
				// Skill 21 goes to the queued effect list instead of the active one.
				if (skillId == 21) {
					app.item.Effects.queued.add(effect);
				} else {
					app.item.Effects.active.add(effect);
				}
			}
			if (lifeTime == -1) {
				this.state = 0;
			}
			frameCounter = 0;
			hitCount++;
		}

		// Melee-teleport hit lands once, on tick 6 of the first pulse, with a floating damage
		// number and effect 30.
		if (typeMove == 1 && frameCounter > 5 && hitCount == 0) {
			int dmg = GameScreen.offlineMode ? 200 : flyDamage[0];
			Game.screen.addMessage("-" + dmg, 2, target.posX, target.posY - 35, -1, -2);
			if (target != null) {
				target.onHit(this);
			}
			Effects.spawn(target.posX, target.posY - 35, 30);
		}
		// Walking melee deals damage only on the first pulse; the later pulses just count toward
		// hitCount > 2.
		if (typeMove == 0 && frameCounter > 5) {
			int dmg = GameScreen.offlineMode ? 200 : flyDamage[0];
			if (hitCount == 0) {
				Game.screen.addMessage("-" + dmg, 2, target.posX, target.posY - 15, -1, -2);
				target.onHit(this);
				Effects.spawn(target.posX, target.posY - 20, 30);
			}

			if (state != 0 && hitCount > 2) {
				state = 0;
			}
			frameCounter = 0;
			hitCount++;
		}
	}

	/**
	 * Advances the animation frame for the current state and direction.
	 */
	public void nextAnimFrame() {
		ObjectList list = new ObjectList();
		MonsterTemplate template = MonsterTemplate.templates.get(monsterId + "");
		if (template != null) {
			list = template.getDataMonster();
		}

		if (list.size() > 0) {
			Animation sprite = (Animation) list.get(0);
			byte st = this.state;
			// Wraps within the action chosen by state and direction, so with 4 frames index 3 goes
			// back to 0.
			animIndex = (byte) ((animIndex + 1) % sprite.getAction(st, animDirection).frames.length);
		}
	}

	@Override
	public void update() {
		// Undoes blinking as soon as the monster is no longer dying or dead.
		if (this.state != 5 && this.state != 8 && this.state != 1 && !visible) {
			visible = true;
		}
		if (Game.tick % 2 == 0) {
			animFrame = (animFrame + 1) % 3;
		}
		try {
			if (dieTimer >= 0) {
				dieTimer--;
			}
			// Lowers a raised sprite 5 px per tick until the first negative value, so 12 goes 7,
			// 2, -3.
			if (offsetY >= 0) {
				offsetY -= 5;
			}
			if (knockbackTime >= 0) {
				// Each knockback tick moves against knockVx/knockVy and shrinks both by 1; after
				// the first blocked step it drifts by half the velocity instead.
				if (!Session.isBlocked(posX - knockVx, posY - knockVy, 2) && !isKnockedBack) {
					posX -= knockVx;
					posY -= knockVy;
					knockVx--;
					knockVy--;
				} else {
					posX += knockVx / 2;
					posY += knockVy / 2;
					isKnockedBack = true;
				}

				// Knockback is cancelled outright once the monster is more than 36 px from its
				// target.
				if (this.target != null && Geometry.distance(posX, posY, target.posX, target.posY) > 36) {
					knockVx = 0;
					knockVy = 0;
					knockbackTime = 0;
				}
				knockbackTime--;
			} else {
				isKnockedBack = false;
			}

			if (!canMove && stunTimer <= 0) {
				idleCounter++;
			}
			if (GameScreen.offlineMode && Geometry.distance(homeX, homeY, posX, posY) > 160
					&& state != 7 && !isStunned) {
				target = null;
				state = 7;
			}
			// Restores movement after 15 frozen ticks, except for stationary types and lifeTime
			// -1.
			if (idleCounter > 15 && typeMove != 4 && typeMove != 5 && lifeTime != -1) {
				idleCounter = 0;
				canMove = true;
			}
			nextAnimFrame();
			if ((!canRegen || hp > maxHp) && Clock.now() - lastHealTime > 15000L) {
				lastHealTime = Clock.now();
				PacketSender.getInstance().sendId(id);
			}
			// Once the placeholder or real template exists, takes its speed a single time; setType
			// will not request again because the entry is no longer null.
			if (RandomUtil.monsterTemplates != null && RandomUtil.monsterTemplates[typeId] != null && !initialized) {
				setType(typeId);
				initialized = true;
				speed = RandomUtil.monsterTemplates[typeId].speed;
				if (RandomUtil.monsterTemplates[typeId].getImage() == null) {
					RandomUtil.monsterTemplates[typeId].getImage();
				}
			}
			// fixed-skill monsters walk straight to their move target
			if (lifeTime == -1 && state != 3) {
				if (canAct()) {
					if (moveTargetX == posX && moveTargetY == posY) {
						state = 0;
					} else {
						int arrivedX = 0;
						int arrivedY = 0;
						int dx = Math.abs(posX - moveTargetX);
						int dy = Math.abs(posY - moveTargetY);
						// An axis snaps when within one step: with speed 4, dx 4 snaps x but dy 4
						// does not snap y.
						if (dx <= speed) {
							posX = moveTargetX;
							arrivedX = 1;
						}
						if (dy < speed) {
							posY = moveTargetY;
							arrivedY = 1;
						}
						// If the current tile is blocked, the monster pops straight to the target
						// with effect 81.
						if (Session.isBlocked(posX, posY, 2)) {
							Effects.spawn(posX, posY, 81);
							posX = moveTargetX;
							posY = moveTargetY;
							arrivedX = 1;
							arrivedY = 1;
							state = 0;
						}
						int distance = Geometry.distance(posX, posY, moveTargetX, moveTargetY);
						// Arrival also counts within 25 px even when neither axis snapped.
						if (arrivedX != 0 && arrivedY != 0 || distance <= 25) {
							velocityY = 0;
							velocityX = 0;
							frameCounter = 0;
							state = 0;
							animCountB = 0;
							animCountA = 0;
						} else if (posX < moveTargetX) {
							posX += speed;
							facing = 3;
						} else if (posX > moveTargetX) {
							posX -= speed;
							facing = 2;
						} else if (posY > moveTargetY) {
							posY -= speed;
							facing = 1;
						} else if (posY < moveTargetY) {
							facing = 0;
							posY += speed;
						}
						updateFacing(moveTargetX, moveTargetY);
					}
				}
			}
			switch (state) {
			case 0:
				if (target != null && lifeTime != -1 && canMove) {
					facing = posX > target.posX ? (short) 2 : (short) 3;
					updateFacing(target.posX, target.posY);
				}
				if (target == null && canMove && Geometry.distance(this, GameScreen.player) <= 80) {
					updateFacing(GameScreen.player.posX, GameScreen.player.posY);
				}
				if (canMove && lifeTime != -1) {
					// nextInt(length - 1) only reaches the first four entries of dirSteps.
					stepOffset = dirSteps[random.nextInt(dirSteps.length - 1)];
					wanderTimer++;
					// The wander box is centred on spawn, or on the midpoint between monster and
					// target when there is one; with spawn (200,300) and offset 20 it spans x
					// 180–220 and y 280–320.
					if (wanderTimer > wanderDelay && pathId == -1) {
						randomOffset = (short) RandomUtil.between(16, 32);
						short left = (short) (spawnX - randomOffset);
						short right = (short) (spawnX + randomOffset);
						short top = (short) (spawnY - randomOffset);
						short bottom = (short) (spawnY + randomOffset);
						if (target != null) {
							left = (short) ((posX + target.posX) / 2 - randomOffset);
							right = (short) ((posX + target.posX) / 2 + randomOffset);
							top = (short) ((posY + target.posY) / 2 - randomOffset);
							bottom = (short) ((posY + target.posY) / 2 + randomOffset);
						}
						short direction = (short) random.nextInt(4);
						// avoid repeating the previous wander direction
						if (lastWanderDir != -100 && lastWanderDir == direction) {
							// A repeated direction is swapped for its opposite: left and right
							// swap, and up and down swap.
							if (direction == 2) {
								direction = 3;
							} else if (direction == 3) {
								direction = 2;
							} else if (direction == 1) {
								direction = 0;
							} else if (direction == 0) {
								direction = 1;
							}
						}
						if (direction == 2) {
							pathX = left;
							pathY = posY;
						} else if (direction == 3) {
							pathX = right;
							pathY = posY;
						} else if (direction == 1) {
							pathX = posX;
							// Upward wander aims 15 px past the top of the box.
							pathY = (short) (top - 15);
						} else if (direction == 0) {
							pathX = posX;
							pathY = bottom;
						}
						short destX = pathX;
						short destY = pathY;
						short step = speed;
						// stop the wander target before the first blocked tile
						int[] point;
						// Scans from the current position toward the goal in speed-sized steps and
						// stops before the first blocked tile. Going right from x 100 to 120 with
						// speed 6 reaches 124 and is clamped to 120.
						clip: {
							if (direction == 1) {
								int y = posY;
								int scan = posY;
								while (true) {
									if (scan <= destY) {
										if (y < destY) {
											y = destY;
										}
										point = new int[] { posX, y };
										break;
									}
									if (Session.isBlocked(destX, y - step, 2)) {
										point = new int[] { destX, y };
										break;
									}
									y -= step;
									scan -= step;
								}
							} else if (direction == 0) {
								int y = posY;
								for (int scan = posY; scan < destY; scan += step) {
									if (Session.isBlocked(destX, y + step, 2)) {
										point = new int[] { destX, y };
										break clip;
									}
									y += step;
								}
								if (y > destY) {
									y = destY;
								}
								point = new int[] { posX, y };
							} else if (direction == 2) {
								int x = posX;
								for (int scan = posX; scan > destX; scan -= step) {
									if (Session.isBlocked(x - step, destY, 2)) {
										point = new int[] { x, destY };
										break clip;
									}
									x -= step;
								}
								if (x < destX) {
									x = destX;
								}
								point = new int[] { x, posY };
							} else if (direction == 3) {
								int x = posX;
								for (int scan = posX; scan < destX; scan += step) {
									if (Session.isBlocked(x + step, destY, 2)) {
										point = new int[] { x, destY };
										break clip;
									}
									x += step;
								}
								if (x > destX) {
									x = destX;
								}
								point = new int[] { x, posY };
							} else {
								point = new int[] { destX, destY };
							}
						}
						pathX = (short) point[0];
						pathY = (short) point[1];
						// Commits only if no kind-0 entity sits near the goal and the current tile
						// is clear; otherwise wanderTimer stays over the limit and a new pick is
						// tried next tick.
						if (isPathClear(pathX, pathY) && !Session.isBlocked(posX, posY, 2)) {
							facing = direction;
							state = 2;
							wanderTimer = 0;
							lastWanderDir = direction;
						}
						// A monster standing on a blocked tile heads home instead.
						if (Session.isBlocked(posX, posY, 2)) {
							state = 7;
						}
					}
					break;
				}
				animCountA = 0;
				animCountB = 0;
				break;
			case 2:
			case 7: {
				// States 2 and 7 share the frame counter and the frozen check; pathId decides
				// whether either one follows the wander path.
				if (!canMove) {
					animCountA = 0;
					animCountB = 0;
					break;
				}
				frameCounter++;
				if (frameCounter > 6) {
					frameCounter = 0;
				}
				if (pathId >= 0) {
					moveToWanderTarget();
					break;
				}
				if (state == 7) {
					// moveTo puts the monster back in state 0 on arrival or when the way is
					// occupied.
					moveTo(spawnX, spawnY);
					break;
				}
				if (state == 2) {
					moveToWanderTarget();
				}
				break;
			}
			case 3:
				updateAi();
				break;
			case 4:
				// A six-tick pause after a hit; stationary types stay in state 4.
				frameCounter++;
				if (frameCounter > 5) {
					frameCounter = 0;
					if (typeMove != 4 && typeMove != 5) {
						state = 0;
					}
				}
				break;
			case 5: {
				// Dying uses fixed frame 3 while the drift velocity halves each tick.
				animIndex = 3;
				frameCounter++;
				posX += velocityX;
				posY += velocityY;
				velocityX >>= 1;
				velocityY >>= 1;
				updateDying();
				break;
			}
			case 6:
				// Chasing snaps within twice the speed, so speed 3 snaps inside 6 px. A ground
				// monster on a blocked tile, or a melee monster 80 px or more off on either axis,
				// teleports to a corner 16 px from the chase point, alternating by tick parity.
				// Ranged types count as arrived within 70 px on both axes. Arrival faces the
				// target and starts the attack.
				if (target != null) {
					short destX = chaseX;
					short destY = chaseY;
					if (canAct() && lifeTime != -1) {
						int arrivedX = 0;
						int arrivedY = 0;
						int dx = Math.abs(posX - destX);
						int dy = Math.abs(posY - destY);
						if (dx <= speed << 1) {
							posX = destX;
							arrivedX = 1;
						}
						if (dy < speed << 1) {
							posY = destY;
							arrivedY = 1;
						}
						if (Session.isBlocked(posX, posY, 2) && !isFlyingMonster()
								|| (dx >= 80 || dy >= 80) && typeMove == 0) {
							Effects.spawn(posX, posY, 81);
							int landOffsetX = 16;
							int landOffsetY = -16;
							if (Game.tick % 2 == 0) {
								landOffsetX = -16;
								landOffsetY = 16;
							}
							posX = (short) (destX + landOffsetX);
							posY = (short) (destY + landOffsetY);
							arrivedX = 1;
							arrivedY = 1;
						}
						if ((typeMove == 2 || typeMove == 3) && dx <= 70 && dy <= 70) {
							arrivedX = 1;
							arrivedY = 1;
						}
						if (dx <= 10 && dy <= 10 || arrivedX != 0 && arrivedY != 0) {
							facing = posX > target.posX ? (short) 2 : (short) 3;
							velocityY = 0;
							velocityX = 0;
							frameCounter = 0;
							state = 3;
							animIndex = 0;
							animCountB = 0;
							animCountA = 0;
							if (target != null) {
								facing = MathUtil.directionTo(this, target);
							}
							lastWanderDir = facing;
						} else if (posX < destX) {
							posX += speed;
							facing = 3;
						} else if (posX > destX) {
							posX -= speed;
							facing = 2;
						} else if (posY > destY) {
							posY -= speed;
							facing = 1;
						} else if (posY < destY) {
							facing = 0;
							posY += speed;
						}
						updateFacing(destX, destY);
					}
				}
				break;
			case 8:
				// Clears the player's focus from a dead monster once the player is in state 0.
				if (Game.screen.currentTarget != null && Game.screen.currentTarget == this
						&& GameScreen.player.state == 0) {
					Game.screen.currentTarget = null;
				}
				// Normal lifetimes, and all monsters in skill mode, respawn after reviveTime; a
				// monster that cannot revive is marked done. Each return here skips push decay,
				// effects and super.update for this tick.
				if (lifeTime != -1 && lifeTime != -2 || Session.isSkillMode()) {
					if (!canRevive) {
						done = true;
						return;
					}
					if (reviveTime - Clock.now() < 0L && canRevive) {
						respawn();
					}
					break;
				}
				done = true;
				return;
			case 11: {
				// Teleports to a corner 16 px from the target, alternating by tick parity, and
				// attacks on the next tick.
				Effects.spawn(posX, posY, 81);
				int landOffsetX = 16;
				int landOffsetY = -16;
				if (Game.tick % 2 == 0) {
					landOffsetX = -16;
					landOffsetY = 16;
				}
				posX = (short) (target.posX + landOffsetX);
				posY = (short) (target.posY + landOffsetY);
				state = 3;
				break;
			}
			case 12:
				Effects.spawn(posX, posY, 81);
				posX = returnX;
				posY = returnY;
				state = 0;
				break;
			default:
				break;
			}
			// apply and decay the push from a hit
			if (state != 8 && state != 1 && state != 5) {
				// A blocked push is zeroed at once. Otherwise each component shrinks by 1 toward
				// zero, so a push of 6 moves 6+5+4+3+2+1 = 21 px. When it has just reached zero,
				// setMoveTarget walks back to where the hit landed.
				int nextX = posX + pushVelX;
				int nextY = posY + pushVelY;
				int oldVelX = pushVelX;
				int oldVelY = pushVelY;
				if (!Session.isBlocked(nextX, nextY, 2)) {
					posX += pushVelX;
					posY += pushVelY;
				} else {
					pushVelX = 0;
					pushVelY = 0;
				}
				if (pushVelX > 0) {
					pushVelX--;
				}
				if (pushVelX < 0) {
					pushVelX++;
				}
				if (pushVelY > 0) {
					pushVelY--;
				}
				if (pushVelY < 0) {
					pushVelY++;
				}
				if (pushVelX == 0 && pushVelY == 0 && (oldVelX != 0 || oldVelY != 0)) {
					setMoveTarget(lastX, lastY);
				}
			}
			updateEffects();
			// Offline play handles death locally: state 8 with a revive time lifeTime ms ahead.
			if (GameScreen.offlineMode && hp <= 0L && state != 5 && state != 1 && state != 8) {
				isDying = false;
				dieBlinkCount = 0;
				animCountA = 0;
				animCountB = 0;
				frameCounter = 0;
				if (state != 8) {
					state = 8;
					reviveTime = System.currentTimeMillis() + lifeTime;
					isDying = true;
				}
			}
		} catch (Exception e) {
		}
		super.update();
	}

	private void moveToWanderTarget() {
		// Skips walking while the monster cannot act, has lifeTime -1 or is frozen.
		if (!canAct())
			return;
		if (lifeTime == -1)
			return;
		if (!canMove)
			return;
		moveToward(pathX, pathY);
	}

	@Override
	public MonsterTemplate getMonsterTemplate() {
		return MonsterTemplate.templates.get(monsterId + "");
	}

	public void setInfo(MonsterSpawn spawn) {
		// Copies the spawn record. Position ends at spawnX/spawnY because later assignments
		// overwrite spawn.x/spawn.y. moveStep is rolled between 6 and 15, and names get a suffix
		// for colour codes 3 and 1. A spawn with hp of zero or less starts dead, waiting lifeTime
		// ms to revive.
		this.lifeTime = spawn.lifeTime;
		this.spawnX = spawn.spawnX;
		this.spawnY = spawn.spawnY;
		this.homeX = spawn.spawnX;
		this.homeY = spawn.spawnY;
		this.posX = spawn.x;
		this.posY = spawn.y;
		this.moveStep = (byte) (random.nextInt(10) + 6);
		this.maxHp = hp = spawn.hp;
		this.elementType = spawn.element;
		this.frameCounter = 0;
		this.velocityX = 0;
		this.velocityY = 0;
		this.healthType = spawn.healthType;
		this.canRegen = true;
		this.posX = spawn.spawnX;
		this.posY = spawn.spawnY;
		this.moveTargetX = this.posX;
		this.moveTargetY = this.posY;
		canFocus = spawn.canFocus;
		this.colorName = spawn.colorName;
		this.markType = spawn.markType;
		if (colorName == 3) {
			this.name = templateName + " " + Strings.colorThreeSuffix;
		}
		if (colorName == 1) {
			this.name = templateName + " " + Strings.colorOneSuffix;
		}
		if (hp <= 0L) {
			hp = 0L;
			state = 8;
			this.reviveTime = System.currentTimeMillis() + lifeTime;
			this.isDying = true;
		}
		this.attackMode = spawn.attackMode;
		this.yOffset = spawn.yOffset;
		this.displayName = spawn.displayName;
	}

	@Override
	public final void moveTo(int x, int y) {
		int arrivedY = 0;
		int arrivedX = 0;
		int dx = Math.abs(posX - x);
		int dy = Math.abs(posY - y);
		if (dx <= speed) {
			posX = (short) x;
			arrivedX = 1;
		}
		if (dy < speed) {
			posY = (short) y;
			arrivedY = 1;
		}
		if ((arrivedX == 0 || arrivedY == 0) && isPathClear(x, y)) {
			if (posX < x) {
				posX += speed;
				facing = 3;
			} else if (posX > x) {
				posX -= speed;
				facing = 2;
			} else if (posY > y) {
				posY -= speed;
				facing = 1;
			} else if (posY < y) {
				facing = 0;
				posY += speed;
			}
		} else {
			velocityY = 0;
			velocityX = 0;
			frameCounter = 0;
			state = 0;
			wanderDelay = RandomUtil.between(20, 30);
			animCountB = 0;
			animCountA = 0;
		}
		updateFacing(x, y);
	}

	/**
	 * Same stepping as moveTo, but a 0 coordinate means no goal and returns to state 0. A ground
	 * monster on a blocked tile pops to a corner 16 px from the goal. Arrival faces the target and
	 * sets a 50–70 tick wander delay.
	 */
	private void moveToward(int targetX, int targetY) {
		if (!canAct())
			return;
		if (targetX == 0 || targetY == 0) {
			state = 0;
			return;
		}
		if (lifeTime == -1) {
			return;
		}
		int arrivedY = 0;
		int arrivedX = 0;
		int dx = Math.abs(posX - targetX);
		int dy = Math.abs(posY - targetY);
		if (dx <= speed) {
			posX = (short) targetX;
			arrivedX = 1;
		}
		if (dy < speed) {
			posY = (short) targetY;
			arrivedY = 1;
		}
		if (Session.isBlocked(posX, posY, 2) && !isFlyingMonster()) {
			Effects.spawn(posX, posY, 81);
			int landOffsetX = 16;
			int landOffsetY = -16;
			if (Game.tick % 2 == 0) {
				landOffsetX = -16;
				landOffsetY = 16;
			}
			posX = (short) (targetX + landOffsetX);
			posY = (short) (targetY + landOffsetY);
			arrivedX = 1;
			arrivedY = 1;
		}
		if (arrivedX != 0 && arrivedY != 0) {
			velocityY = 0;
			velocityX = 0;
			frameCounter = 0;
			state = 0;
			animCountB = 0;
			animCountA = 0;
			if (target != null) {
				facing = posX > target.posX ? (short) 2 : (short) 3;
			}
			wanderDelay = RandomUtil.between(50, 70);
			if (target != null) {
				facing = MathUtil.directionTo(this, target);
			}
		} else {
			if (posX < targetX) {
				posX += speed;
				facing = 3;
			} else if (posX > targetX) {
				posX -= speed;
				facing = 2;
			} else if (posY > targetY) {
				posY -= speed;
				facing = 1;
			} else if (posY < targetY) {
				facing = 0;
				posY += speed;
			}
		}
		updateFacing(targetX, targetY);
	}

	@Override
	public final void setMoveTarget(short x, short y) {
		if (this.state == 8 || this.state == 1 || this.state == 5) {
			return;
		}
		if (this.state == 3) {
			return;
		}
		if (this.moveTargetX == x && this.moveTargetY == y) {
			this.state = 0;
			return;
		}
		if (!this.canAct()) {
			return;
		}
		this.moveTargetX = x;
		this.moveTargetY = y;
		state = 2;
	}

	/**
	 * animDirection first comes from the vertical relation to the point. Facings 0 and 1 override
	 * it to 0 and 1, and facings 2 and 3 switch it to the side row 2 only when attackMode is 3.
	 * facingDir ends as 2 for facing 3, otherwise 0.
	 */
	private void updateFacing(int targetX, int targetY) {
		animDirection = (byte) (posY > targetY ? 1 : 0);
		facingDir = (byte) (posX - targetX > 0 ? 0 : 2);
		facingDir = 0;
		if (this.facing == 3) {
			facingDir = 2;
			if (this.attackMode == 3) {
				animDirection = 2;
				return;
			}
		} else if (this.facing == 2) {
			if (this.attackMode == 3) {
				animDirection = 2;
				return;
			}
		} else {
			if (this.facing == 0) {
				animDirection = 0;
				return;
			}
			if (this.facing == 1) {
				animDirection = 1;
			}
		}
	}

	@Override
	public final boolean isMonster() {
		return true;
	}

	@Override
	public int getState() {
		return this.state;
	}

	@Override
	public void setMove(boolean flag) {
		// Resetting idleCounter restarts the 15-tick automatic recovery.
		canMove = flag;
		idleCounter = 0;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void setCanrevives(boolean canRevive) {
		this.canRevive = canRevive;
	}

	@Override
	public void setMultiTarget(ObjectList data) {
		if (this.hp <= 0L || this.state == 1 || this.state == 5 || this.state == 8) {
			respawn();
		}
		this.targetList = data;
		Actor first = (Actor) this.targetList.get(0);
		if (first != null) {
			this.target = first;
		}
		facing = MathUtil.directionTo(this, target);
		updateFacing(target.posX, target.posY);
		if (lifeTime > 0) {
			this.state = 6;
			chaseX = (short) (target.posX + ((RandomUtil.nextInt(10) < 5) ? 16 : -16));
			chaseY = (short) (target.posY + ((RandomUtil.nextInt(10) < 5) ? 16 : -16));
		}
	}

	@Override
	public final void updateDying() {
		if (dieTimer > 0) {
			return;
		}
		clearEffects();
		if (deathMode == 0) {
			// blink before disappearing
			dieBlinkCount--;
			if (dieBlinkCount > 0) {
				visible = dieBlinkCount % 2 == 0;
			}
			if (dieBlinkCount <= 0 && lifeTime != -1 && state != 8) {
				state = 8;
				reviveTime = System.currentTimeMillis() + lifeTime;
				Effects.spawn(posX, posY, 81);
				isDying = true;
				return;
			}
		} else if (deathMode > 0) {
			pushCount++;
			if (!isDying) {
				posX += pushX;
				posY += pushY;
				if (pushCount >= pushLimit) {
					dieBlinkCount--;
					if (dieBlinkCount > 0) {
						visible = dieBlinkCount % 2 == 0;
					}
					if (dieBlinkCount <= 0 && lifeTime != -1 && state != 8) {
						state = 8;
						reviveTime = System.currentTimeMillis() + lifeTime;
						Effects.spawn(posX, posY, 81);
						isDying = true;
					}
				}
			}
		}
	}

	/**
	 * Clears drift, blinking and fly offsets, and parks the move target at the current position;
	 * respawn then moves the target to spawn.
	 */
	private void resetAttackState() {
		moveTargetX = posX;
		moveTargetY = posY;
		animCountA = 0;
		animCountB = 0;
		animCountA = 0;
		animCountB = 0;
		frameCounter = 0;
		pushX = speedX;
		pushY = speedY;
		pushCount = 0;
		isDying = false;
		dieBlinkCount = 0;
		visible = true;
		flyOffsetX = 0;
		flyOffsetY = 0;
	}

	@Override
	public void setFlyDame(int[] damages) {
		this.flyDamage = new int[damages.length];
		for (int i = 0; i < flyDamage.length; i++) {
			this.flyDamage[i] = damages[i];
		}
	}

	@Override
	public final void onHit(Actor attacker) {
		if (isStunned) {
			return;
		}
		if (typeMove != 5 && typeMove != 4 && canMove && canAct()) {
			if (attacker == null) {
				return;
			}
			if (state == 6) {
				return;
			}
			if (Geometry.distance(spawnX, spawnY, posX, posY) > 80) {
				return;
			}
			lastX = posX;
			lastY = posY;
			shakeX = -3;
			shakeY = -3;
			state = 4;
			pushVelX = (short) ((posX - attacker.posX) * 3);
			pushVelY = (short) ((posY - attacker.posY) * 3);
			while (pushVelX > 4 || pushVelY > 4 || pushVelX < -4 || pushVelY < -4) {
				pushVelX >>= 1;
				pushVelY >>= 1;
			}
			if (GameScreen.offlineMode) {
				if (attacker == GameScreen.player) {
					if (pushVelX > 0) {
						pushVelX += 4;
					}
					if (pushVelX < 0) {
						pushVelX -= 4;
					}
					if (pushVelY > 0) {
						pushVelY += 4;
					}
					if (pushVelY < 0) {
						pushVelY -= 4;
					}
					return;
				}
				pushVelX = 0;
				pushVelY = 0;
				return;
			}
			if (attacker == GameScreen.player) {
				if (Geometry.distance(this, GameScreen.player) <= 32) {
					if (pushVelX > 0) {
						pushVelX += 4;
					}
					if (pushVelX < 0) {
						pushVelX -= 4;
					}
					if (pushVelY > 0) {
						pushVelY += 4;
					}
					if (pushVelY < 0) {
						pushVelY -= 4;
					}
					return;
				}
			} else {
				if (pushVelX > 0) {
					pushVelX += 4;
				}
				if (pushVelX < 0) {
					pushVelX -= 4;
				}
				if (pushVelY > 0) {
					pushVelY += 4;
				}
				if (pushVelY < 0) {
					pushVelY -= 4;
				}
			}
		}
	}

	@Override
	public byte getColorName() {
		return colorName;
	}

	@Override
	public final boolean canAct() {
		if (!canMove) {
			return false;
		}
		return super.canAct();
	}

	/**
	 * Restores full hp at spawn in state 0 with no target. resetAttackState runs before the
	 * position lines so the spawn point overrides its move target.
	 */
	public final void respawn() {
		clearEffects();
		done = false;
		isDying = false;
		visible = true;
		dieTimer = -1;
		facing = (short) random.nextInt(4);
		wanderDelay = RandomUtil.between(10, 20);
		state = 0;
		wanderTimer = 0;
		reviveTime = 0L;
		velocityY = 0;
		velocityX = 0;
		frameCounter = 0;
		hp = maxHp;
		bodyOffset = 0;
		pushTimer = 0;
		pushY = 0;
		pushX = 0;
		pushCount = 0;
		resetAttackState();
		posX = moveTargetX = spawnX;
		posY = moveTargetY = spawnY;
		target = null;
	}

	@Override
	public final void kill(Actor attacker) {
		clearEffects();
		hp = 0L;
		if (this.monsterId == 88) {
			GameScreen.boss = null;
			GameScreen.bossActive = false;
			Game.world.entities.remove(this);
			Game.screen.currentTarget = null;
			return;
		}
		if (Game.screen.currentTarget != null && Game.screen.currentTarget.equals(this)) {
			Game.screen.currentTarget = null;
		}
		if (lifeTime != -1 && lifeTime != -2) {
			if (attacker == null) {
				isDying = true;
				Effects.spawn(posX, posY, 81);
				this.state = 8;
				reviveTime = Clock.now() + lifeTime;
			} else {
				deathMode = (byte) RandomUtil.nextInt(3);
				this.state = 5;
				if (deathMode == 0) {
					dieBlinkCount = 10;
				} else if (deathMode > 0) {
					// fly away from the attacker
					isDying = false;
					pushCount = 0;
					pushX = posX - attacker.posX << 1;
					pushY = posY - attacker.posY << 1;
					pushX = (pushX << 1) / 3;
					pushY = (pushY << 1) / 3;
					pushY = speedY;
					int deltaX = posX - attacker.posX;
					int deltaY = posY - attacker.posY;
					int angle = MathUtil.angleOf(deltaX, deltaY);

					int knockbackDist = RandomUtil.between(5, 8);
					// The shift by 10 treats MathUtil's trig values as fixed-point with 1024 as
					// one, so a distance of 6 with cosine 1024 gives a 6 px step.
					pushX = knockbackDist * MathUtil.cos(angle) >> 10;
					pushY = knockbackDist * MathUtil.sin(angle) >> 10;
					bodyOffset = pushTimer = RandomUtil.between(3, 6);
					dieBlinkCount = 10;
					pushLimit = 5;
				}
			}
			if (Game.screen.currentTarget != null && Game.screen.currentTarget.equals(this)) {
				Game.screen.currentTarget = null;
			}
			return;
		}
		done = true;
	}

	@Override
	public int getHeight() {
		return this.heightValue;
	}

	@Override
	public void setTickDie(int ticks) {
		hp = 0L;
		if (this.lifeTime == -1 || this.lifeTime == -2) {
			this.done = true;
		}
		dieTimer = ticks;
	}

	/**
	 * Blocked only by kind-0 entities, tested with a 32-px box starting 16 px up and left of each
	 * one; monsters, whose kind is 1, never block.
	 */
	private static boolean isPathClear(int x, int y) {
		for (int k = 0; k < Game.world.entities.size(); k++) {
			Actor other;
			if ((other = (Actor) Game.world.entities.get(k)) != null && other.kind == 0
					&& RandomUtil.isInBox(other.posX - 16, other.posY - 16, x, y, 32)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final boolean isActive() {
		if (this.state != 1 && this.state != 5 && this.state != 8) {
			return true;
		}
		return false;
	}

	@Override
	public int getWidth() {
		return this.widthValue;
	}

	@Override
	public int getYmonster() {
		if (this.target != null) {
			return posY;
		}
		return spawnY;
	}

	@Override
	public int getXmonster() {
		if (this.target != null) {
			return posX;
		}
		return spawnX;
	}

	@Override
	public int getHeNguHanh() {
		return this.elementType;
	}

}
