package app.item;

// One of the five quick-use slots: an item or a skill.
public final class Slot {
	public int index;
	// -1 or 0 empty, 1 an item, 2 a skill
	public int state;
	public int itemId = -1, itemIndex = -1, amount = -1, iconId = -1, templateId = -1, skillId = -1;
	// a potion (setIsPotion): the slot's key uses the bag's item whose id is skillId
	public boolean isPotion;

	public Slot(int index) {
		this.index = index;
	}

	// puts the item (usable) or the skill with this id in the slot
	public final void assign(int id, boolean usable) {
		isPotion = false;
		if (usable) {
			state = 1;
			itemId = id;
		} else {
			state = 2;
			skillId = id;
		}
	}

	// puts a potion in the slot, the way unassignPotion finds it
	public final void setIsPotion(short id) {
		state = 2;
		skillId = id;
		isPotion = true;
	}
}
