package app.item;

import core.Font;

// Represents a purchasable item in the shop with costs and metadata.
public final class ShopItem {
	// Unique item identifier
	private short code;

	// Display name and descriptions
	public String[] nameLines;
	public String[] descriptionLines;
	public String[] requirements;
	public String[] rewards;

	// Purchase options and related pricing details
	public String[] options;
	public short[] costs;
	public short price;

	// Item level
	public int level;

	// Initializes a shop item with wrapped text and metadata
	public ShopItem(short code, byte level, String name, String description, String[] options, short[] costs, short price, String[] requirements, String[] rewards) {
		this.code = code;
		this.level = level;
		// Both texts are wrapped to width 155 once. Changing them later needs wrapping again.
		this.nameLines = Font.TextRenderer2.wrap(name, 155);
		this.descriptionLines = Font.TextRenderer2.wrap(description, 155);
		// The arrays are stored as given, not copied.
		this.options = options;
		this.costs = costs;
		this.price = price;
		this.requirements = requirements;
		this.rewards = rewards;
	}
}
