/*
 * Plain holder for one tab's label, position, size and selected flag; the constructor sets height
 * to 25 and leaves the tab unselected.
 */
package game.client.ui.screen;

public final class Tab {
   public int x;
   public int y;
   public int width;
   public int height;
   public String label;
   public boolean selected;

   public Tab(String label, int x, int y, int tabWidth) {
      this.label = label;
      this.x = x;
      this.y = y;
      this.width = tabWidth;
      this.height = 25;
      this.selected = false;
   }
}
