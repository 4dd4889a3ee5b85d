package app.item;

import app.effects.AttackEffect;
import game.ui.panel.GameScreen;

public final class BossSkill extends NpcUnit {
	
	public BossSkill() {
		
	}
	
	public BossSkill(int id) {
		super(id);
	}	

	@Override
	public final void update() {
		super.update();
	}
	
	private int skillTimer;
	@Override
	public final void tick() { 
		super.tick();
		
		if (getIDSkillBoss() == 8) {			
			skillTimer = 0;
			if (!triggered && animRow == 1 && animCol == 1){
				AttackEffect attEff = new AttackEffect(getIDSkillBoss(), this, targetEntity, variant);
				effectList.add(attEff);
				triggered = true;
			}
				
			if (!finished && animRow == 2 && animCol == 9) {
				finished = true;						
			}
			
		} else if (getIDSkillBoss() == 10) {
			skillTimer = 0;
			if (animRow == 1 && animCol == 7){
				AttackEffect attEff = new AttackEffect(getIDSkillBoss(), this, targetEntity, variant);
				effectList.add(attEff);
				return;
			}
			
		} else if (getIDSkillBoss() == 9) {
			// spawns a lingering effect first, the attack follows after a short delay
			if (!triggered) {
				triggered = true;
				
				effect = new Animation2(231, spawnX, spawnY, -1L);
				effect.expireTime = System.currentTimeMillis() + 1000000L;
				attachEffect(effect, spawnX, spawnY);
				
				skillTimer = 20;					
				new StringBuilder("Tao eff con doi ").append(finished);
			} 
			
			if (!finished){
				if (skillTimer <= 0) {
					finished = true;
					AttackEffect attEff = new AttackEffect(getIDSkillBoss(), this, targetEntity, variant);
					effectList.add(attEff);
					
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
		
			TileLayers item = (TileLayers) o;  
			
			byte[][] dataAnim = item.frames;

			if(altMode == 1)
				dataAnim = item.masks;

			byte[] rowAnim = dataAnim[animRow];
		 	
			currentFrame = rowAnim[animCol];
			animCol++;

			if(animCol > rowAnim.length - 1) {
			 
				animRow++;
				animCol = 0;

				if (animRow > dataAnim.length - 1) {
					
					if(id == 9) {					
						animRow = dataAnim.length - 1; 
						currentFrame = rowAnim[animCol]; // freeze last state of skill
						return;
					}
					
					animRow = 0; 
					currentFrame = 0; 
					animState = 0;   
					if (effect != null) {	
						effect.done = true; 
					}
				}
			}
			return;
		}
		animState = 0;
	}
	
	@Override
	public final void setSkillIndex(int index) {		
		super.setSkillIndex(index);
		skillTimer = 0;
	}
}
