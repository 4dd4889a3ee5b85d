/*
 * Plays a boss skill's animation and decides when it releases its AttackEffect. advanceFrame steps
 * segment and step through the frame table that GameScreen.skillData holds for the skill id, and
 * tick reads those same counters to fire the attack at a set point. Skill 9 first starts a
 * lingering animation and releases the attack after a countdown kept in skillTimer, which useSkill
 * resets.
 */
package app.item;

import app.effects.AttackEffect;
import game.ui.panel.GameScreen;

public final class BossSkill extends Boss {
	
	public BossSkill() {
		
	}
	
	public BossSkill(int id) {
		super(id);
	}	

	@Override
	public final void update() {
		super.update();
	}
	
	/**
	 * Ticks left before skill 9 releases its attack; the other skill branches set it to zero.
	 */
	private int skillTimer;
	@Override
	public final void tick() { 
		super.tick();
		
		if (getIDSkillBoss() == 8) {			
			skillTimer = 0;
			// fired keeps this to one effect while segment 1, step 1 stays on screen for several
			// ticks.
			if (!fired && segment == 1 && step == 1){
				Effects.active.add(new AttackEffect(getIDSkillBoss(), this, targetList, flyDamage));
				fired = true;
			}
				
			if (!finished && segment == 2 && step == 9) {
				finished = true;						
			}
			
		} else if (getIDSkillBoss() == 10) {
			skillTimer = 0;
			// No flag is set here, so an effect is added on each tick that sees segment 1, step 7.
			if (segment == 1 && step == 7){
				Effects.active.add(new AttackEffect(getIDSkillBoss(), this, targetList, flyDamage));
				return;
			}
			
		} else if (getIDSkillBoss() == 9) {
			// spawns a lingering effect first, the attack follows after a short delay
			if (!fired) {
				fired = true;
				
				followUp = new Animation2(231, spawnX, spawnY, -1L);
				followUp.expireTime = System.currentTimeMillis() + 1000000L;
				playAnimation(followUp, spawnX, spawnY);
				
				skillTimer = 20;					
				new StringBuilder("Tao eff con doi ").append(finished);
			} 
			
			if (!finished){
				// Starting from 20, the timer reaches 0 after 20 decrements, so the attack fires
				// on the 21st tick counting the start tick.
				if (skillTimer <= 0) {
					finished = true;
					Effects.active.add(new AttackEffect(getIDSkillBoss(), this, targetList, flyDamage));
					
					new StringBuilder("Time delay :").append(skillTimer);				
				}
				--skillTimer;
			}		
		}
	
	}

	@Override
	public final void advanceFrame() {		
		int id = getIDSkillBoss();
		Object o = GameScreen.skillData.get(String.valueOf(id));	 
		
		if ( o != null) {
		
			TileLayers layers = (TileLayers) o;  
			
			byte[][] dataAnim = layers.frames;

			// Variant 1 reads the masks table instead of frames.
			if(variant == 1)
				dataAnim = layers.masks;

			byte[] rowAnim = dataAnim[segment];
		 	
			frame = rowAnim[step];
			step++;

			if(step > rowAnim.length - 1) {
			 
				segment++;
				step = 0;

				if (segment > dataAnim.length - 1) {
					
					// Skill 9 holds its last frame instead of ending, and its follow-up animation
					// is not marked done.
					if(id == 9) {					
						segment = dataAnim.length - 1; 
						step = rowAnim.length - 1;
						frame = rowAnim[step]; // freeze last state of skill
						return;
					}
					
					segment = 0; 
					frame = 0; 
					state = 0;   
					if (followUp != null) {	
						followUp.done = true; 
					}
				}
			}
			return;
		}
		// No frame data for this skill id, so the skill state is cleared at once.
		state = 0;
	}
	
	@Override
	public final void useSkill(int index) {		
		super.useSkill(index);
		skillTimer = 0;
	}
}
