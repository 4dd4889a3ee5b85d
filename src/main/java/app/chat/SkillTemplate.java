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
  public ObjectList effects = new ObjectList();

  // Builds the display lines of every effect at the given level; "#" in a label is replaced by the value.
  public final ObjectList buildEffects(int index)
  {
    ObjectList lines = new ObjectList();
    for (int effectIndex = 0; effectIndex < this.effects.size(); ++effectIndex) {
      ItemColorInfo effect = (ItemColorInfo)this.effects.get(effectIndex);
      String[] texts = new String[effect.palette.length];
      ObjectList effectLines = new ObjectList();
      ItemState state = (ItemState)ItemDef.itemRegistry.get(effect.itemId);
      if (!state.isPlainValue() && !state.isScaledValue() && !state.isDurationValue() && !state.isSingleLine()) {
        if (state.isScaledPair()) {
          texts[0] = MathUtil.fillPlaceholder(state.label, "#", MathUtil.formatDecimal(effect.palette[0][index]));
          texts[0] = MathUtil.fillPlaceholder(texts[0], "#", MathUtil.formatDecimal(effect.palette[1][index]));
          effectLines.add(new MenuLine(new String[] {texts[0]}, state.extra));
        } else {
          String second = String.valueOf(effect.palette[1][index]);
          if (state.isScaledWithDuration()) {
            second = MathUtil.formatDuration(effect.palette[1][index]);
          }
          texts[0] = MathUtil.fillPlaceholder(state.label, "#", state.isScaledWithDuration() ? MathUtil.formatDecimal(effect.palette[0][index]) : String.valueOf(effect.palette[0][index]));
          texts[0] = MathUtil.fillPlaceholder(texts[0], "#", second);
          effectLines.add(new MenuLine(new String[] {texts[0]}, state.extra));
        }
      } else {
        if (state.isSingleLine()) {
          texts = new String[1];
        }
        String first = String.valueOf(effect.palette[0][index]);
        if (state.isDurationValue()) {
          first = MathUtil.formatDuration(effect.palette[0][index]);
        } else if (state.isScaledValue() || state.isScaledWithDuration()) {
          first = MathUtil.formatDecimal(effect.palette[0][index]);
        }
        texts[0] = MathUtil.fillPlaceholder(state.label, "#", first);
        if (effect.palette.length > 1) {
          String second = String.valueOf(effect.palette[1][index]);
          if (state.isScaledValue()) {
            second = MathUtil.formatDecimal(effect.palette[1][index]);
          }
          if (!state.isScaledWithDuration()) {
            if (state.state == 4 || state.isDurationValue()) {
              second = MathUtil.formatDuration(effect.palette[1][index]);
            }
          } else {
            second = MathUtil.formatDuration(effect.palette[1][index]);
          }
          if (state.isSingleLine()) {
            texts[0] = MathUtil.fillPlaceholder(texts[0], "#", second);
            effectLines.add(new MenuLine(new String[] {texts[0]}, state.extra));
          } else {
            effectLines.add(new MenuLine(new String[] {texts[0]}, state.extra));
            texts[1] = MathUtil.fillPlaceholder(state.label + " " + Strings.secondLineSuffix, "#", second);
            effectLines.add(new MenuLine(new String[] {texts[1]}, state.extra));
          }
        } else {
          effectLines.add(new MenuLine(new String[] {texts[0]}, state.extra));
        }
      }
      ObjectList sorted = InventoryPanel.sortByGroup(effectLines);
      for (int lineIndex = 0; lineIndex < sorted.size(); ++lineIndex) {
        lines.add(sorted.get(lineIndex));
      }
    }
    return lines;
  }

  public final int getTiming(int index)
  {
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
    if (this.skillType == 1) {
      return "H\u1ed7 tr\u1ee3";
    }
    if (this.skillType == 2) {
      return "B\u1ecb \u0111\u1ed9ng";
    }
    return "T\u1ea5n c\u00f4ng";
  }
}
