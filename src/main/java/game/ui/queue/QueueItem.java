/*
 * Holds one queued notice (category, type, sender name, text, and optional icon data) and acts as
 * the callback for the dialog buttons that QueuePanel.execute builds from it. onEvent turns a
 * button's action number into an optional packet to the server. It then flags the entry as
 * removed, clears GameScreen.menuOpen and closes the dialog. QueuePanel drops flagged entries from
 * its list the next time it lays out, updates or searches.
 */
package game.ui.queue;

import core.Graphics;

import app.item.Callback;
import app.item.Item;
import app.net.PacketSender;
import app.session.Game;

import game.ui.panel.GameScreen;

public final class QueueItem implements Callback {
   public int category;
   public int type;
   /**
    * Set to 1 by QueuePanel when a notice arrives or is refreshed, and back to 0 once the entry is
    * opened.
    */
   public int state;
   /**
    * Offer size shown in the type-4 dialog text; QueuePanel sets it only for notices from names
    * other than the system name.
    */
   public int amount;
   /**
    * Sent as a short with the accept (4) and decline (6) actions of an offer.
    */
   public int slot;
   public int level;
   public String name;
   public String description;
   public Item icon;
   public String subtitle;
   public String tooltip;
   /**
    * Flag instead of direct removal, so a callback can retire the entry while the panel may still
    * be iterating its list; the panel purges flagged entries later.
    */
   public boolean removed = false;

   public QueueItem(int category, int type, String name, String description) {
      this.category = category;
      this.type = type;
      this.name = name;
      this.description = description;
   }

   public QueueItem(int category, int type, String name, String description, int level, Item icon, String subtitle, String tooltip) {
      this.category = category;
      this.type = type;
      this.name = name;
      this.description = description;
      this.icon = icon;
      this.subtitle = subtitle;
      this.tooltip = tooltip;
      this.level = level;
   }

   @Override
   public final void onPaint(Graphics g, int type, int x, int y, Object data) {
   }

   @Override
   public final void onEvent(int action, Object data) {
      switch(action) {
         case 1:
            try {
               String mode = (String)data;
               // The accept button of a type-1 request carries "1" as its data, which is parsed
               // into the packet's mode byte. For any other value no packet is sent, but the entry
               // is still removed below.
               if(data.equals("1")) {
                  PacketSender.getInstance().sendByteString(Byte.parseByte(mode), this.name);
               } else if(data.equals("2")) {
                  PacketSender.getInstance().sendByteString(Byte.parseByte(mode), this.name);
               }
            } catch(Exception ignored) {
            }

            this.removed = true;
            Game.closeDialog();
            GameScreen.menuOpen = 0;
            break;
         case 2:
            this.removed = true;
            Game.closeDialog();
            GameScreen.menuOpen = 0;
            break;
         case 3:
            this.removed = true;
            Game.closeDialog();
            GameScreen.menuOpen = 0;
            break;
         case 4:
            this.removed = true;
            GameScreen.menuOpen = 0;
            // Actions 4 and 6 come from the accept and decline buttons of an offer (type 4) and
            // differ only in the leading byte sent with the slot.
            PacketSender.getInstance().sendBytePair((byte) 1, (short) this.slot);
            Game.closeDialog();
            break;
         case 5:
            // Actions 5 and 7 come from the accept and close buttons of an invite (type 5); the
            // trailing short is 1 for accept and 0 for close.
            PacketSender.getInstance().sendNamed((byte) 2, this.name, (short) 1);
            GameScreen.menuOpen = 0;
            this.removed = true;
            Game.closeDialog();
            break;
         case 6:
            this.removed = true;
            GameScreen.menuOpen = 0;
            PacketSender.getInstance().sendBytePair((byte) 2, (short) this.slot);
            Game.closeDialog();
            break;
         case 7:
            PacketSender.getInstance().sendNamed((byte) 2, this.name, (short) 0);
            GameScreen.menuOpen = 0;
            this.removed = true;
            Game.closeDialog();
            break;
         default:
            break;
      }

   }
}
