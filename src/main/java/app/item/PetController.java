/*
 * Drives a pet or wandering monster: it draws the monster's animated sprite parts and runs a small
 * state machine once per tick. update() decays the aggression lift, applies drift velocity,
 * advances the animation frame and copies the master's position into the home and owner points. It
 * then dispatches on state: 0 wanders near home, 1 follows a trail of the owner's past positions,
 * 2 attacks the queued targets, 3 runs straight to the master, 4 stands idle and 6 approaches the
 * local player when there is no master. startAttack or setTargets switch to state 2.
 * performAttacks returns to state 4 once its strike counter passes 6. draw and drawEffect share
 * one part-drawing loop that reads the same frame, action and facing fields.
 */
package app.item;

import core.ObjectList;
import core.Graphics;
import java.util.Hashtable;
import core.Clock;
import app.battle.effect.DelayedHit;
import app.chat.Geometry;
import app.chat.RandomUtil;
import app.battle.effect.RotatingRing;
import app.session.Game;
import game.effect.BeamEffect;
import game.effect.RingEffect;
import game.ui.panel.GameScreen;
import javax.microedition.lcdui.Image;

public final class PetController extends Combat {

	/**
	 * Used only in state 0: 1 while a wander leg is under way, 0 while the pet pauses between
	 * legs.
	 */
	private byte moving;
	private byte lastState;
	/**
	 * Last owner position recorded as a path point in state 1; a new point is added once the owner
	 * is more than 40 from it.
	 */
	private int     prevX;
	/**
	 * Counts strike ticks in performAttacks; the strike resolves when it exceeds 6, so on the
	 * seventh increment.
	 */
	private int     stateTimer;
	private int     prevY;

	/**
	 * Without a master, state 0 switches to 6 when the player is strictly between followRange (40)
	 * and detectRange (80) away; state 3 returns to wander inside followRange.
	 */
	private byte detectRange = 80;
	private byte followRange = 40;

	/**
	 * Per-tick drift added to the position whenever the state is not 2.
	 */
	private int velY; 
	private int velX;
	/**
	 * Wander anchor; update overwrites it with the master's position each tick.
	 */
	private int homeY;
	private int homeX;
	/**
	 * Random 200 to 250; a wander leg ends after this many ticks and a pause ends after half of
	 * it.
	 */
	private int waitTicks; 
	private int stateTicks;
	/**
	 * Point that moveTowardTarget steps toward.
	 */
	private int goalY; 
	private int goalX;
	private int ownerY;
	private int ownerX;
	/**
	 * Wander leash. A leg stops before a step that would take the pet this far from home, and
	 * state 0 switches to 3 beyond twice this (96 for the master constructor).
	 */
	private int attackRange;
	/**
	 * Side-to-side sway in moveTowardTarget; bounceStep flips sign at the ends, keeping
	 * bounceOffset within -48 to 42 for a step of 6.
	 */
	private int bounceOffset;
	private int bounceStep  = 6;
	private int speed;
	private int monsterId;
	/**
	 * Distance inside which performAttacks strikes instead of closing in.
	 */
	private short targetRange;
	/**
	 * Upward lift for high parts in draw; it rises while a flying pet attacks and decays by 3 per
	 * tick otherwise.
	 */
	private short aggression;

	/**
	 * Indexed in parallel with targets: damages[n] belongs to targets.get(n).
	 */
	private int[] damages;
	private Session master;

	private boolean striking;

	private byte animFrame;
	/**
	 * Animation action passed to getFrameId: 0 standing, 2 moving; 3 replaces it while striking in
	 * state 2.
	 */
	private byte moveMode;
	private byte attackType;
	private byte facingDir = 0;
	private byte animDirection = 0;

	/**
	 * Trail of owner positions held as Projectile points; the head is always the current goal in
	 * state 1.
	 */
	private ObjectList pathPoints = new ObjectList(0);

	private ObjectList targets = new ObjectList();

	private byte frameIndex;
	private int idleTicks;

	/**
	 * Builds a pet without a master, so update uses the player-approach branch; homeX, homeY and
	 * attackRange keep their default of 0.
	 */
	public PetController(int monsterId) {
		this.monsterId   = monsterId;
		facing = 0;
		state           = 0;
		moving          = 0;
		moveMode        = 0;
		targetRange      = 30;
		waitTicks     = RandomUtil.between(200, 250);
		reach              = 12;
	}

	/**
	 * Starts the pet on its master's spot. It steps one pixel less than the master, so a master
	 * speed of 5 gives a moveStep of 4.
	 */
	public PetController(Session session, int monsterId) {
		this.monsterId   = monsterId;
		this.master      = session;
		this.homeX  = session.posX;
		this.homeY  = session.posY;
		this.posX        = session.posX;
		this.posY        = session.posY;
		this.prevX  = session.posX;
		this.prevY  = session.posY;
		this.attackRange  = 48;
		facing = 0;
		this.speed        = 4;
		moveStep        = (short)(session.getSpeed() - 1);
		state           = 0;
		moving          = 0;
		moveMode        = 0;
		targetRange      = 30;
		waitTicks     = RandomUtil.between(200, 250);
		reach              = 12;
		mapIndex        = session.mapIndex;
	}

	static {
		new Hashtable<>();
		byte[] directionOrder = {2, 1, 0, 2, 0, 1};
	}

	/**
	 * Draws the same sprite as draw, but anchored at the given x, y instead of posX, posY. Every
	 * part drops 35 pixels for a flying monster, and only region width is clamped.
	 */
	public final void drawEffect(Graphics g, int x, int y) {
		ObjectList sprites = new ObjectList();
		MonsterTemplate monsterTemplate;
		if((monsterTemplate = MonsterTemplate.templates.get(monsterId + "")) != null)
			sprites = monsterTemplate.getDataMonster();
		if(sprites.size() == 0)return;
		try {Animation data;
			if((data = (Animation)sprites.get(0)) != null) {
				byte mtype = moveMode;
				// Striking in state 2 selects the attack action 3; advanceFrame uses the same
				// rule, so frameIndex stays within this action's frame count.
				if(state == 2 && striking)
					mtype = 3;

				byte shadowImage = data.imageIndex;
				byte[] shadowOffset = data.getOffsets(data.getFrameId(frameIndex, mtype, animDirection));

				// The shadow comes from GameScreen.buttonImages at the animation's imageIndex. A
				// flying monster draws it at the raw offset; a grounded one adds the base offsets
				// and skips it when mirrored.
				if(isFlying()) {
					if(isOnScreen()) {
						int shadowX = x + shadowOffset[0];
						int shadowY = y + shadowOffset[1];

						g.drawImage(GameScreen.buttonImages[shadowImage], shadowX, shadowY, 0, false);
				}} else if(!mirrored && isOnScreen()) {
					int shadowX = x + baseOffsetX + shadowOffset[0];
					int shadowY = y - baseOffsetY + extraOffsetY + shadowOffset[1];

					g.drawImage(GameScreen.buttonImages[shadowImage], shadowX, shadowY, 0, false);
				}

				drawShadow(g, this.getStartPointPaintFly());
				MonsterTemplate template;
				if((template = MonsterTemplate.templates.get(monsterId + "")) != null) {
					// Sprite size is cached from the animation the first time it is drawn.
					if(spriteWidth == 0 || spriteHeight == 0) {
						spriteWidth = data.getWidth();
						spriteHeight = data.getHeight();
					}

					int frameId = data.getFrameId(frameIndex, mtype, animDirection);

					byte flip = facingDir;

					Image image = template.getImage();
					boolean flying = isFlying();
					if(image  != null) {
						FrameData frame;
						// A missing frame or one without a part list draws no parts this call.
						if((frame = (FrameData)data.frameTable.get(frameId)) == null) {
							(new StringBuilder()).append(data.frameTable.size()).append("...NULLL frame ").append(frameId);
						} else if(frame.getListPartPaint() == null)
							Clock.now();

						if(frame != null && frame.getListPartPaint() != null)
							try {
								int partIndex = 0;
								while(partIndex < frame.getListPartPaint().size()) {
									FramePart framePart = (FramePart)frame.getListPartPaint().get(partIndex);
									HitBox region      = data.regions[framePart.regionIndex];

									int offsetX = framePart.dx;
									int offsetY = framePart.dy;
									if(flying)
										offsetY += 35;

									int wImg = region.width;
									short hImg = region.height;
									short xImg = region.x;
									short yImg = region.y;
									// Keeps regions inside the sheet: an origin past the edge
									// resets to 0 and an overhanging width is trimmed; image width
									// 100 with x 90 and width 20 gives width 10.
									if(xImg > image.getWidth())
										xImg = 0;

									if(yImg > image.getHeight())
										yImg = 0;

									if(xImg + wImg > image.getWidth())
										wImg = image.getWidth() - xImg;

									// Flip 2 mirrors horizontally: dx 5 with width 20 becomes -25,
									// so the part spans -25..-5 instead of 5..25.
									if(flip == 2)
										offsetX = -offsetX - wImg;

									// A part flagged mirror 1 is drawn with the opposite transform
									// (0 and 2 swap); every other part uses the pet's flip.
									g.drawRegion(image, xImg, yImg, wImg, hImg, framePart.mirror == 1?(flip == 2?(byte)0:(byte)2):flip, x + offsetX, y + offsetY, 0, false);
									++partIndex;
								}
							} catch (Exception drawError) {
								System.out.println((new StringBuilder("loi dataeff: ")).append(data.name).toString());
								drawError.printStackTrace();
							}
				}}
			}
			// Layers drawn last sit over the parts; any exception here ends the draw silently.
			drawLayer(g, getStartPointPaintFly());
		} catch (Exception ignored) {}
	}
	
	@Override
	public final void draw(Graphics g) {
		ObjectList sprites = new ObjectList();
		MonsterTemplate monsterTemplate;
		if((monsterTemplate = MonsterTemplate.templates.get(monsterId + "")) != null)
			sprites = monsterTemplate.getDataMonster();
		// With no template or no animation data the pet is drawn as a plain body instead.
		if(sprites.size() == 0) { drawPlain(g); return; }
		try {Animation data;
			if((data = (Animation)sprites.get(0)) != null) {
				byte mtype = moveMode;
				if(state == 2 && striking)
					mtype = 3;

				byte shadowImage = data.imageIndex;
				byte[] shadowOffset = data.getOffsets(data.getFrameId(frameIndex, mtype, animDirection));

				if(isFlying()) {
					if(isOnScreen()) {
						int shadowX = posX + shadowOffset[0];
						int shadowY = posY + shadowOffset[1];

						g.drawImage(GameScreen.buttonImages[shadowImage], shadowX, shadowY, 0, false);
				}} else if(!mirrored && isOnScreen()) {
					int shadowX = posX + baseOffsetX + shadowOffset[0];
					int shadowY = posY - baseOffsetY + extraOffsetY + shadowOffset[1];

					g.drawImage(GameScreen.buttonImages[shadowImage], shadowX, shadowY, 0, false);
				}

				drawShadow(g, this.getStartPointPaintFly());
				MonsterTemplate template;
				if((template = MonsterTemplate.templates.get(monsterId + "")) != null) {
					if(spriteWidth == 0 || spriteHeight == 0) {
						spriteWidth = data.getWidth();
						spriteHeight = data.getHeight();
					}

					int frameId = data.getFrameId(frameIndex, mtype, animDirection);

					byte flip = facingDir;
					// Parts whose y offset is below -40 are shifted by this lift.
					int lift = aggression;

					Image image = template.getImage();
					if(image != null) {
						FrameData frame;
						if((frame = (FrameData) data.frameTable.get(frameId)) == null) {
							(new StringBuilder()).append(data.frameTable.size()).append("...NULLL frame ").append(frameId);
						} else if(frame.getListPartPaint() == null)
							Clock.now();
if(frame != null && frame.getListPartPaint() != null)
							try {
								int partIndex = 0;
								while(partIndex < frame.getListPartPaint().size()) {
									FramePart framePart = (FramePart) frame.getListPartPaint().get(partIndex);
									HitBox region      = data.regions[framePart.regionIndex];

									int offsetX = framePart.dx;
									int offsetY = framePart.dy;
									// parts placed high above the anchor rise with the aggression offset
									if(offsetY < -40)
										offsetY += lift;

									int wImg = region.width;
									int hImg = region.height;
									short xImg = region.x;
									short yImg = region.y;
									if(xImg > image.getWidth())
										xImg = 0;

									if(yImg > image.getHeight())
										yImg = 0;

									if(xImg + wImg > image.getWidth())
										wImg = image.getWidth() - xImg;

									// Unlike drawEffect, height is trimmed to the sheet as well.
									if(yImg + hImg > image.getHeight())
										hImg = image.getHeight() - yImg;

									if(flip == 2)
										offsetX = -offsetX - wImg;

									g.drawRegion(image, xImg, yImg, wImg, hImg, framePart.mirror == 1?(flip == 2?(byte)0:(byte)2):flip, posX + offsetX, posY + offsetY, 0, false);
									++partIndex;
								}
							} catch (Exception drawError) {
								System.out.println((new StringBuilder("loi dataeff: ")).append(data.name).toString());
								drawError.printStackTrace();
							}
				}}
			}
			drawLayer(g, getStartPointPaintFly());
		} catch (Exception ignored) {}
	}
	
	// no sprite ships: a small body at the pet's feet
	private void drawPlain(Graphics g) {
		g.setColor(0xD89A3C);
		g.fillOval(posX - 7, posY - 12, 14, 12, false);
	}

	/**
	 * An animation whose flyOffset is -5 or lower counts as flying, which changes shadow
	 * placement, drawEffect offsets and aggression growth.
	 */
	private boolean isFlying() {
		ObjectList sprites = new ObjectList();
		MonsterTemplate template;
		if((template = MonsterTemplate.templates.get(monsterId + "")) != null)
			sprites = template.getDataMonster();

		Animation anim;
		if((anim = (Animation)sprites.get(0)) != null) {
			if(anim.flyOffset <= -5)
				return true;
		}

		return false;
	}
	
	/**
	 * Sets a drift velocity for a wander leg from facing (0 down, 1 up, 2 left, 3 right), with
	 * random sideways jitter. A jitter larger than 1 shortens the step by one. Example: facing 0,
	 * step 1, jitter 0 gives velY 1 and velX 0. Such a leg is cancelled one time in three;
	 * otherwise facing becomes 2, facingDir 0 and animDirection 1. moveMode ends at 2 even after
	 * the cancel branch.
	 */
	public final void setSpeedInDirection(int step) {
		int jitter;
		if(app.chat.MathUtil.abs(jitter = RandomUtil.jitter(3)) > 1)
			--step;

		switch(facing) {
		case 0:
			velY = step;
			velX = jitter;
			break;
		case 1:
			velY = -step;
			velX = jitter;
			break;
		case 2:
			velY = jitter;
			velX = -step;
			break;
		case 3:
			velY = jitter;
			velX = step;
		}

		if(velX == 0 && RandomUtil.nextInt(3) == 0) {
			stateTicks = 0;
			state      = 0;
			velX  = 0;
			velY  = 0;
			moveMode   = 0;
		}

		// The final facing is always left or right, chosen by the sign of velX.
		facing = (short)(velX > 0?3:2);

		animDirection = (byte)(velY > 0?1:0);

		facingDir = (byte)(velX > 0?0:2);
		facingDir = 0;
		if(facing == 3) {
			facingDir = 2;
		} else if(facing != 2) {
			if(facing == 0) {
				animDirection = 0;
			} else if(facing == 1) {
				animDirection = 1;
			}
		}

		moveMode = 2;
	}
	
	/**
	 * animDirection is 1 when the target lies above. facingDir comes from the existing facing,
	 * which moveTowardTarget sets, not from the target.
	 */
	private void faceTarget(int targetX, int targetY) {
		animDirection = (byte)(posY > targetY?1:0);

		facingDir = (byte)(posX - targetX > 0?0:2);
		facingDir = 0;
		if(facing == 3) {
			facingDir = 2;
		} else if(facing != 2) {
			if(facing == 0) {
				animDirection = 0;
			} else if(facing == 1) {
				animDirection = 1;
			}

		}
	}
	/**
	 * Moves one axis per tick: x first, and y only once x matches the goal. An axis within a step
	 * snaps to the goal (x uses <=, y uses <). Example from (8,0) toward (10,3) with step 4: x
	 * snaps to 10, y snaps to 3, and nothing else moves.
	 */
	private void moveTowardTarget() {
		int dx = Math.abs(posX - goalX);
		int dy = Math.abs(posY - goalY);
		if(dx <= moveStep)
			posX = (short)goalX;

		if(dy < moveStep)
			posY = (short)goalY;

		if(posX < goalX) {
			posX += moveStep;
			facing = 3;
		} else if(posX > goalX) {
			posX -= moveStep;
			facing = 2;
		} else if(posY > goalY) {
			posY -= moveStep;
			facing = 1;
		} else if(posY < goalY) {
			facing = 0;
			posY += moveStep;
		}

		// animDirection follows the drift velocity, not the step just taken; facingDir is 2 only
		// after a rightward step.
		animDirection = (byte)(velY > 0?1:0);
		facingDir = (byte)(velX > 0?0:2);
		facingDir = 0;
		if(facing == 3) {
			facingDir = 2;
		} else if(facing != 2) {
			if(facing == 0) {
				animDirection = 0;
			} else if(facing == 1) {
				animDirection = 1;
			}
		}

		// While the master's direction is 0 or 1 and the pet is not in state 3, the sway runs and
		// overrides facing with its own direction.
		if(state != 3 && master != null && (master.getDir() == 1 || master.getDir() == 0)) {
			bounceOffset += bounceStep;
			if(bounceStep > 0) {
				facing = 3;
			}

			if(bounceStep < 0) {
				facing = 2;
			}

			if(bounceOffset + bounceStep >= 48 && bounceStep > 0 || bounceOffset + bounceStep < -48 && bounceStep < 0) {
				bounceStep = -bounceStep;
			}
		}
	}
	
	/**
	 * Runs one attack tick. With no targets the pet holds the strike pose for seven ticks, then
	 * goes to state 4. A null first target sends it to follow its master. Otherwise it closes on
	 * the first target while farther than targetRange and that target is alive, then strikes.
	 * Distance is measured from the position offset by moveStep.
	 */
	private void performAttacks() {
	
						int n;
		if(targets == null || targets.size() <= 0) {
			++stateTimer;
			striking = true;
			if(stateTimer > 6) {
				stateTimer = 0;
				striking = false;
				setState((byte)4);
			}
		} else {
			Actor first;
			if((first = (Actor)targets.get(0)) == null) {
				setState((byte)1);
			} else {
				n = Geometry.distance(posX + moveStep, posY + moveStep, first.posX, first.posY);
				if(n > targetRange && !striking && first.getHp() > 0L) {
					goalX = first.posX;
					goalY = first.posY;
					faceTarget(goalX, goalY);
					moveTowardTarget();
					moveMode = 2;
					// A flying pet climbs by 1 per approach tick up to 40, and by 10 per strike
					// tick while below 50; from 45 that reaches 55.
					if(aggression < 40 && isFlying()) {
						++aggression;
					}
				} else {
					striking = true;
				}
	
				if(striking) {
					if(aggression < 50 && isFlying()) {
						aggression += 10;
					}
	
					++stateTimer;
					if(stateTimer > 6) {
						stateTimer = 0;
						striking = false;
						setState((byte)4);
						// On resolution every non-null target gets its damage and the effects for
						// attackType. Types 3 and 6 spawn their area effect only once, for the
						// first target.
						for(n = 0; n < targets.size(); ++n) {
							Actor target;
							if((target = (Actor)targets.get(n)) != null) {
								switch(attackType) {
								case 0:
									Game.screen.addMessage("- " + damages[n], 2, target.posX, target.posY, 1, -2, posX > target.posX?-1:1);
									Effects.playAt(135, target.posX, target.posY);
									break;
								case 1:
									Game.screen.addMessage("- " + damages[n], 2, target.posX, target.posY, 1, -2, posX > target.posX?-1:1);
									Effects.playAt(135, target.posX, target.posY);
									Game.screen.queueLinkEffect(this, target, 0);
									break;
								case 2:
									Game.screen.queueLinkEffect(20, this, target, posX, posY, damages[n], -1);
									break;
								case 3:
									if(n == 0) {
										Effects.active.add(new RotatingRing(posX, posY));
										Effects.playAt(120, posX, posY);
									}
	
									Game.screen.addMessage("- " + damages[n], 2, target.posX, target.posY, 1, -2, posX > target.posX?-1:1);
									Effects.playAt(135, target.posX, target.posY);
									break;
								case 4:
									DelayedHit hit = new DelayedHit(target, damages[n]);
									Effects.active.add(hit);
									break;
								case 5:
									BeamEffect beam = new BeamEffect(target, 3);

									Effects.active.add(beam);
									Game.screen.addMessage("- " + damages[n], 2, target.posX, target.posY, 1, -2, posX > target.posX?-1:1);
									break;
								case 6:
									if(n == 0) {
										// twelve ring effects, 30 apart
										for(int ring = 0; ring < 12; ring++) {
											RingEffect ringEffect = new RingEffect(ring * 30, 10, this, 0, 4, 52, 0, 0);
											GameScreen.effects.add(ringEffect);
										}

										Game.screen.cooldown = 20;
										Effects.playAt(135, target.posX, target.posY);
									}
									Game.screen.addMessage("- " + damages[n], 2, target.posX, target.posY, 1, -2, posX > target.posX?-1:1);
								}
	
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Advances frameIndex modulo the current action's frame count; with 4 frames, index 3 wraps to
	 * 0.
	 */
	private void advanceFrame() {
		ObjectList sprites = new ObjectList();
		MonsterTemplate monsterTemplate;
		if((monsterTemplate = MonsterTemplate.templates.get(monsterId + "")) != null)
			sprites = monsterTemplate.getDataMonster();
		if(sprites.size() > 0) {
			Animation anim = (Animation)sprites.get(0);
			byte mtype = moveMode;
			if(state == 2 && striking)
				mtype = 3;

			frameIndex = (byte)((frameIndex + 1) % (anim.getAction(mtype, animDirection)).frames.length);
		}

	}
	
	/**
	 * A reduced tick that applies drift and animation without the state machine, and forces an
	 * attack on every 200th tick.
	 */
	public final void stepMovement() {
		if(Game.tick % 2 == 0) {
			animFrame = (byte)((animFrame + 1) % 3);
		}

		if(state != 2) {
			posX += velX;
			posY += velY;
		}

		advanceFrame();
		if(Game.tick % 200 == 0) state = 2;
		if(state == 2) {
			performAttacks();
		}

	}
	
	
	@Override
	public final void update() {
	try { 
		// Aggression decays by 3 while not striking, clamped at 0: 10, 7, 4, 1, 0.
		if(!striking && aggression > 0) {
			aggression -= 3;
			if(aggression < 0) {
				aggression = 0;
			}
		}

		if(Game.tick % 2 == 0) {
			animFrame = (byte)((animFrame + 1) % 3);
		}

		if(state != 2) {
			posX += velX;
			posY += velY;
		}

		advanceFrame();

		if(master != null) {
			// Drops the reached trail point once within 10 of the goal, so state 1 moves on to the
			// next one.
			if(Geometry.distance(posX, posY, goalX, goalY) <= 10 ) {
				pathPoints.remove(0);
			}

			homeX = master.posX;
			homeY = master.posY;
			ownerX    = master.posX;
			ownerY    = master.posY;
		}

		++stateTicks;
                
		switch(state) {
		case 0:
			int distance;
			// Wander legs use speed 1, so they drift 1 pixel per tick, or 0 when the jitter
			// shortens the step.
			speed = 1;

                        PetController pet =this;
			if(pet.moving == 1) {
				// A leg ends on timeout, by a 1 in 16 chance, or before a step that would leave
				// the leash around home.
				if(pet.stateTicks > pet.waitTicks || RandomUtil.nextInt(16) == 0 || Geometry.distance(pet.posX + pet.velX, pet.posY + pet.velY, pet.homeX, pet.homeY) >= pet.attackRange) {
					pet.stateTicks = 0;
					pet.moving = 0;
                                        pet.moveMode = 0;
					pet.velX = 0;
					pet.velY = 0;
				}
			} else if(pet.moving == 0) {
				pet.velX = 0;
				pet.velY = 0;
				// A pause ends after half of waitTicks or by a 1 in 12 chance, starting a leg in a
				// random direction.
				if(pet.stateTicks > pet.waitTicks / 2 || RandomUtil.nextInt(12) == 0) {
					pet.stateTicks = 0;
					pet.moving = 1;
					pet.moveMode = 2;
					pet.facing = (short)RandomUtil.nextInt(4);
					pet.setSpeedInDirection(pet.speed);
				}
			}

			if(pet.master != null) {
				// A master in state 1 more than 40 away starts trail-following; a master in state
				// 0 beyond twice attackRange is chased directly.
				if(pet.master.getState() == 1 && Geometry.distance(pet.posX, pet.posY, pet.ownerX, pet.ownerY) > 40) {
					pet.setState((byte)1);
				}

				if(pet.master.getState() == 0 && Geometry.distance(pet.posX, pet.posY, pet.ownerX, pet.ownerY) > pet.attackRange << 1) {
					pet.setState((byte)3);
				}

			} else if((distance = Geometry.distance(pet.posX, pet.posY, GameScreen.player.posX, GameScreen.player.posY)) < pet.detectRange && distance > pet.followRange && RandomUtil.nextInt(6) == 0 ) {
                        	pet.setState((byte)6);
			}

			break;
		case 1:
			moveMode = 2;
                        PetController follower =this;
			speed = follower.master.getSpeed();
			follower.moving = 1;
			// More than 20 ticks counted with an empty trail returns the pet to wander.
			if(follower.pathPoints.size() <= 0) {
				++follower.idleTicks;
				if(follower.idleTicks > 20) {
					follower.setState((byte)0);
				}
			}

			// Records the owner as a new trail point once they are more than 40 from the last one.
			// Otherwise, if the pet is within 40 of home, it clears the trail and idles.
			if(Geometry.distance(follower.prevX, follower.prevY, follower.ownerX, follower.ownerY) > 40) {
				Projectile point = new Projectile(follower.ownerX, follower.ownerY);
				follower.prevX = follower.ownerX;
				follower.prevY = follower.ownerY;
				follower.pathPoints.add(point);
			} else if(Geometry.distance(follower.posX, follower.posY, follower.homeX, follower.homeY) < 40) {
				follower.pathPoints.clear();
				follower.setState((byte)4);
			}

			if(follower.pathPoints.get(0) != null) {
				follower.goalX = ((Projectile)follower.pathPoints.get(0)).posX;
				follower.goalY = ((Projectile)follower.pathPoints.get(0)).posY;
				follower.faceTarget(follower.goalX, follower.goalY);
				follower.moveTowardTarget();
			}
			break;
		case 2:
			performAttacks();
			break;
		// Heads straight for the master at the master's speed until within followRange, unless the
		// master is in state 2.
		case 3:
                        pet = this;
			speed = pet.master.getSpeed();
			pet.goalX = pet.master.posX;
			pet.goalY = pet.master.posY;
			pet.faceTarget(pet.goalX, pet.goalY);
			pet.moveTowardTarget();
			if(Geometry.distance(pet.posX, pet.posY, pet.ownerX, pet.ownerY) < pet.followRange && pet.master.getState() != 2) {
				pet.setState((byte)0);
			}
			moveMode = 2;
			break;
		// Stands still after an attack. It wanders again when the master is in state 0, and
		// follows the trail when the master is in state 1 and more than 40 away.
		case 4:
			moveMode = 0;
                        pet = this;
                        pet.velX = 0;
			pet.velY = 0;
			pet.moving = 1;
			if(pet.master != null) {
				if(pet.master.getState() == 0) {
					pet.pathPoints.clear();
					pet.setState((byte)0);
					break;
				}

				if(pet.master.getState() == 1 && Geometry.distance(pet.posX, pet.posY, pet.ownerX, pet.ownerY) > 40) {
					pet.pathPoints.clear();
					pet.setState((byte)1);
				}
			}
			break;
		case 6:
			pet = this;
			pet.speed = 3;
                	// it steps at this speed (a pet without a master has no step of his)
                	pet.moveStep = (short)pet.speed;
			pet.goalX = GameScreen.player.posX;
			pet.goalY = GameScreen.player.posY;
			pet.moveTowardTarget();
			// Within 40 of the player the pet goes back to wandering.
			if(Geometry.distance(pet.posX, pet.posY, pet.goalX, pet.goalY) < 40) {
				pet.setState((byte)0);
			}
			break;
		default:
			break;
		}if(state != lastState) {
			lastState = state;
		}
	} catch (Exception ignored) {} }

	@Override
	public final boolean isPassable() {
		return false;
	}

	@Override
	public final void setTargets(ObjectList list, int amount) {
		state      = 2;
	
	}

	@Override
	public final void setidTemplatePet(short templateId) {
		monsterId = templateId;
	}

	public final void setState(byte newState) {
		state = newState;
		// the wander's drift would hold back a pet that follows its master
		velX = velY = 0;
	}

	@Override
	public final void startAttack(byte type, ObjectList targetList, int[] damageList, short range) {
		targetRange      = range;
		attackType = type;
		targets    = targetList;
		damages    = damageList;
		state      = 2;
		aggression = 0;
	}

	@Override
	public final boolean isSameMap() {
		return master.mapIndex == GameScreen.player.mapIndex;
	}

	@Override
	public final int getIDTem() {
		return this.monsterId;
	}
}
