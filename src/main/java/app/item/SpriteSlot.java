/*
 * Stores an item list, a slot type that defaults to -1, and a cooldown of 60; creates one instance
 * when the class loads.
 */
package app.item;

import app.battle.effect.BaseEntity;
import core.ObjectList;

public final class SpriteSlot extends BaseEntity
{
    private ObjectList items = new ObjectList();
    private byte slotType = -1;
    private short cooldown = 60;
    
    static { 
    	new SpriteSlot();
    }

    public SpriteSlot() {
    }
    public SpriteSlot(int type) {
    	slotType = (byte) type;
    }

}
