/*
 * Returns an empty final class that has no fields, constructors or methods.
 */
package app.chat;

import core.ObjectList;

import game.ui.panel.InventoryPanel;
import game.ui.panel.MenuLine;
import app.item.ItemColorInfo;
import app.item.ItemDef;
import app.item.ItemState;
import app.item.Strings;

public final class SkillTemplate
{
  public static byte KIND_SELF = 0;
  public static byte KIND_ALLY = 1;
  public static byte KIND_FOE = 2;
  public String description = "";
  public String label;
  public int skillType;
  public int level;
  public int cooldown;
  public byte[] extraBytes;
  public short minDamage;
  public short maxDamage;
  public short mpCost;
  public short rangeTiles;
  public short castTime;
  public short[] damageValues;
  public short[] levelCosts;
  public short[] attackValues;
  public int[] durations;
  public int[] timings;
  /**
   * Entries are cast to ItemColorInfo in buildEffects; each palette is indexed as palette[value
   * slot][level].
   */
  public ObjectList effects = new ObjectList();

  // Builds the display lines of every effect at the given level; "#" in a label is replaced by the value.
  public final ObjectList buildEffects(int index)
  {
    ObjectList lines = new ObjectList();
    for (int effectIndex = 0; effectIndex < this.effects.size(); ++effectIndex) {
      ItemColorInfo effect = (ItemColorInfo)this.effects.get(effectIndex);
      // Sized from the palette row count, so texts[1] exists whenever the two-line path below
      // writes it.
      String[] texts = new String[effect.palette.length];
      ObjectList effectLines = new ObjectList();
      ItemState state = (ItemState)ItemDef.itemRegistry.get(effect.itemId);
      // When none of these four flags is set, two values are always read and both go into a single
      // line.
      if (!state.isSimple() && !state.isDecimal() && !state.isDuration() && !state.isInline()) {
        if (state.isDecimalRange()) {
          // Row 0 is substituted into the label first, then row 1.
          texts[0] = MathUtil.fillPlaceholder(state.text, "#", MathUtil.formatDecimal(effect.palette[0][index]));
          texts[0] = MathUtil.fillPlaceholder(texts[0], "#", MathUtil.formatDecimal(effect.palette[1][index]));
          effectLines.add(new MenuLine(new String[] {texts[0]}, state.color));
        } else {
          String second = String.valueOf(effect.palette[1][index]);
          if (state.hasDecimalBase()) {
            second = MathUtil.formatDuration(effect.palette[1][index]);
          }
          // With a decimal base, the first value is printed as a decimal and the second as a
          // duration.
          texts[0] = MathUtil.fillPlaceholder(state.text, "#", state.hasDecimalBase() ? MathUtil.formatDecimal(effect.palette[0][index]) : String.valueOf(effect.palette[0][index]));
          texts[0] = MathUtil.fillPlaceholder(texts[0], "#", second);
          effectLines.add(new MenuLine(new String[] {texts[0]}, state.color));
        }
      } else {
        if (state.isInline()) {
          // Inline states put both values on one line, so only texts[0] is needed.
          texts = new String[1];
        }
        String first = String.valueOf(effect.palette[0][index]);
        // Duration formatting wins over decimal formatting for the first value.
        if (state.isDuration()) {
          first = MathUtil.formatDuration(effect.palette[0][index]);
        } else if (state.isDecimal() || state.hasDecimalBase()) {
          first = MathUtil.formatDecimal(effect.palette[0][index]);
        }
        texts[0] = MathUtil.fillPlaceholder(state.text, "#", first);
        if (effect.palette.length > 1) {
          String second = String.valueOf(effect.palette[1][index]);
          if (state.isDecimal()) {
            second = MathUtil.formatDecimal(effect.palette[1][index]);
          }
          // Second-value precedence: a decimal base gives a duration; otherwise kind 4 or duration
          // gives a duration; otherwise the decimal flag gives a decimal; otherwise the raw
          // number.
          if (!state.hasDecimalBase()) {
            if (state.kind == 4 || state.isDuration()) {
              second = MathUtil.formatDuration(effect.palette[1][index]);
            }
          } else {
            second = MathUtil.formatDuration(effect.palette[1][index]);
          }
          if (state.isInline()) {
            texts[0] = MathUtil.fillPlaceholder(texts[0], "#", second);
            effectLines.add(new MenuLine(new String[] {texts[0]}, state.color));
          } else {
            effectLines.add(new MenuLine(new String[] {texts[0]}, state.color));
            // The second value gets its own line, built from the label plus
            // Strings.secondLineSuffix.
            texts[1] = MathUtil.fillPlaceholder(state.text + " " + Strings.secondLineSuffix, "#", second);
            effectLines.add(new MenuLine(new String[] {texts[1]}, state.color));
          }
        } else {
          effectLines.add(new MenuLine(new String[] {texts[0]}, state.color));
        }
      }
      // Lines are regrouped within each effect, while the effects themselves stay in list order.
      ObjectList sorted = InventoryPanel.sortByGroup(effectLines);
      for (int lineIndex = 0; lineIndex < sorted.size(); ++lineIndex) {
        lines.add(sorted.get(lineIndex));
      }
    }
    return lines;
  }

  public final int getTiming(int index)
  {
    // Any out-of-range index yields 500; for example, with three timings, index 5 returns 500.
    if (index < 0) {
      return 500;
    }
    if (index >= this.timings.length) {
      return 500;
    }
    return this.timings[index];
  }

  public final int getLevelCost(int index)
  {
    // With no cost table the cost is 1, and indexes past the end reuse the last entry: {2,4,6} at
    // index 9 gives 6.
    if (this.levelCosts == null) {
      return 1;
    }
    if (index >= this.levelCosts.length) {
      return this.levelCosts[this.levelCosts.length - 1];
    }
    return this.levelCosts[index];
  }

  public final String getNameTypeSkill()
  {
    // Only types 1 and 2 have their own labels; every other value, including 0, gets the last one.
    if (this.skillType == 1) {
      return "H\u1ed7 tr\u1ee3";
    }
    if (this.skillType == 2) {
      return "B\u1ecb \u0111\u1ed9ng";
    }
    return "T\u1ea5n c\u00f4ng";
  }
}
