/*
 * Shows a centred confirmation panel for one item, listing its info entries under a star rating,
 * with a cancel button and a confirm button. The static title, subtitle, itemData and selectedId
 * must be set before openChild, because openChild reads them to lay out the panel, wrap the text
 * and derive the stars. draw paints the screen underneath first, then the framed box, the title
 * banner, the scrolling entry list and the subtitle. update routes keys, taps and scrolling to the
 * two buttons, which call back onEvent. Confirm sends selectedId to the server; both buttons then
 * activate the child screen and empty the shared entry list.
 */
package game.ui.panel;

import core.Clock;
import core.Graphics;
import core.ObjectList;
import app.chat.PanelStyle;
import app.item.Callback;
import app.item.Item;
import app.item.ScrollController;
import app.item.Sprite2;
import app.item.Strings;
import app.net.PacketSender;
import app.session.Game;
import core.Font;
import core.Packet;

public final class ItemListPanel extends BaseScreen implements Callback {
    /**
     * Lazily created single instance returned by getInstance.
     */
    private static ItemListPanel instance;
    public static Item itemData;
    public static String title;
    public static String subtitle;
    private String[] wrappedLines;
    private int lineHeight;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    /**
     * Whole stars to draw: half of itemData.paintColor, computed in openChild.
     */
    private int starCount;
    /**
     * Position of the shine sweep across the stars; it advances in update and is read by draw.
     */
    private int shineIndex;
    private Sprite2 cancelButton;
    private Sprite2 confirmButton;
    private boolean hasHalfStar;
    private boolean shining;
    /**
     * Static, so it survives between openings; it is rebuilt in openChild and cleared when either
     * button fires.
     */
    private static ObjectList entries;
    public static int selectedId;
    private ScrollController scrollList = new ScrollController();
    
    static {
        ItemListPanel.title = "";
        ItemListPanel.subtitle = "";
        ItemListPanel.entries = new ObjectList();
    }
    
    /**
     * Creates the panel on first call and returns the same object afterwards.
     */
    public static ItemListPanel getInstance() {
        if (ItemListPanel.instance == null) {
            return ItemListPanel.instance = new ItemListPanel();
        }
        return ItemListPanel.instance;
    }
    
    public ItemListPanel() {
        this.lineHeight = 12;
    }
    
    @Override
    public final void openChild(final BaseScreen opened) {
        super.openChild(opened);
        this.panelWidth = 170;
        this.panelHeight = 130;
        // Centres the box on screen; the title banner is drawn 28 px above panelY, and the buttons
        // sit 2 px below the box.
        this.panelX = Game.screenWidth / 2 - this.panelWidth / 2;
        this.panelY = Game.screenHeight / 2 - this.panelHeight / 2;
        this.cancelButton = new Sprite2(Strings.CANCEL, this, 0);
        // The last constructor argument is the index that onEvent receives when this button fires:
        // 0 for cancel, 1 for confirm.
        this.confirmButton = new Sprite2(Strings.CONFIRM, this, 1);
        this.cancelButton.setPosition(this.panelX, this.panelY + this.panelHeight + 2);
        // Right-aligns the confirm button with the panel's right edge by subtracting the shared
        // button width.
        this.confirmButton.setPosition(this.panelX + this.panelWidth - Sprite2.BUTTON_WIDTH, this.panelY + this.panelHeight + 2);
        ItemListPanel.entries = ItemListPanel.itemData.buildInfoList(true);
        // The subtitle wraps 10 px narrower than the box; its line count pushes the entry list
        // down by 15 px per line in draw.
        this.wrappedLines = Font.textFont.wrap(ItemListPanel.subtitle, this.panelWidth - 10);
        for (int i = 0; i < ItemListPanel.entries.size(); ++i) {
            final MenuLine listEntry;
            // Only entries with text are rewrapped, from their first string, at 20 px under the
            // panel width. Entry 0 is the item name and uses the title font and name colour; the
            // rest use the body font and line colour.
            if ((listEntry = (MenuLine)ItemListPanel.entries.get(i)).lines != null) {
                if (i == 0) {
                    listEntry.setLines(Font.titleFont.wrap(listEntry.lines[0], this.panelWidth - 20), Item.fontForName(listEntry.colorIndex));
                }
                else {
                    listEntry.setLines(Font.bodyFont.wrap(listEntry.lines[0], this.panelWidth - 20), Item.fontForLine(listEntry.colorIndex));
                }
                listEntry.getMaxWidth();
            }
        }
        this.starCount = ItemListPanel.itemData.paintColor;
        // an odd rating ends with a half star
        this.hasHalfStar = this.starCount % 2 != 0;
        this.starCount /= 2;
    }
    
    @Override
    public final void draw(final Graphics graphics) {
        if (this.child != null) {
            this.child.draw(graphics);
        }
        // The screen below is drawn before the panel so that the panel appears on top of it.
        PanelStyle.drawPanel(graphics, this.panelX, this.panelY, this.panelWidth, this.panelHeight, 60, 60, Resources.backgrounds[0], false);
        graphics.setColor(-9751532);
        graphics.fillRect(this.panelX, this.panelY - 28, this.panelWidth, 28, false);
        // Tiles seven 12 px banner slices centred on the title, between the two end caps drawn
        // below.
        for (int i = 0; i < 7; ++i) {
            graphics.drawRegion(Resources.frameImages[5], 0, 25, 12, 25, 0, this.panelX + this.panelWidth / 2 - 42 + i * 12, this.panelY - 14, Graphics.VCENTER | Graphics.LEFT, false);
        }
        for (int j = 0; j < 3; ++j) {
            graphics.setColor(PanelStyle.colors[j]);
            graphics.drawRect(this.panelX + j, this.panelY - 28 + j, this.panelWidth - (j << 1), 28 - (j << 1), false);
        }
        graphics.drawRegion(Resources.frameImages[5], 0, 0, 12, 25, 0, this.panelX + this.panelWidth / 2 - 44, this.panelY - 14, Graphics.VCENTER | Graphics.LEFT, false);
        final boolean fontOffset;
        graphics.drawRegion(Resources.frameImages[5], 0, 0, 12, 25, 2, this.panelX + this.panelWidth / 2 + 44, this.panelY - 14 + ((fontOffset = Clock.paused) ? 1 : 0) - (fontOffset ? 1 : 0), Graphics.VCENTER | Graphics.RIGHT, false);
        Font.titleFont.drawString(graphics, ItemListPanel.title, this.panelX + this.panelWidth / 2, this.panelY - 20 + 1, 2, false);
        graphics.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 7, this.panelX + this.panelWidth + 1, this.panelY + 1, Graphics.BOTTOM | Graphics.RIGHT, false);
        graphics.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 1, this.panelX, this.panelY + 1, Graphics.BOTTOM | Graphics.LEFT, false);
        graphics.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 0, this.panelX, this.panelY - 28, Graphics.TOP | Graphics.LEFT, false);
        graphics.drawRegion(Resources.frameImages[1], 0, 0, 8, 8, 2, this.panelX + this.panelWidth + 1, this.panelY - 28, Graphics.TOP | Graphics.RIGHT, false);
        int lineOffset = 0;
        final int listHeight = this.panelHeight - 10;
        Game.resetClip(graphics);
        // The list is sized for two rows more than there are entries. Its top is offset by the
        // subtitle height, so wrapped subtitle lines never overlap the entries.
        this.scrollList.configure(2 + ItemListPanel.entries.size(), 16, this.panelX + 6, this.panelY + this.wrappedLines.length * 15 - 5, this.panelWidth - 12, this.panelHeight - 12, true, 1);
        this.scrollList.drawFrame(graphics, this.panelX + 6, this.panelY + 5 + this.wrappedLines.length * 15 - 5, this.panelWidth - 12, listHeight - this.wrappedLines.length * 15);
        for (int k = 0; k < ItemListPanel.entries.size(); ++k) {
            // the rating stars sit below the first entry
            if (k == 1 && this.starCount > 0) {
                lineOffset += this.lineHeight;
                for (int l = 0; l < this.starCount; ++l) {
                    graphics.drawRegion(Resources.starImage, 0, 0, 10, 10, 0, this.panelX + 15 + l * 11, this.panelY + lineOffset + 3 + this.wrappedLines.length * 15 - 5, 3, true);
                }
                if (this.hasHalfStar) {
                    graphics.drawRegion(Resources.starImage, 0, 40, 10, 10, 0, this.panelX + 15 + this.starCount * 11, this.panelY + lineOffset + 3 + this.wrappedLines.length * 15 - 5, 3, true);
                }
                // Three frames trail one another: the frame at y 10 is drawn on star shineIndex,
                // the one at y 20 one star behind, and the one at y 30 two stars behind. Each is
                // drawn only while its star index is in range, so the sweep enters and leaves the
                // row.
                if (this.shining) {
                    if (this.shineIndex < this.starCount) {
                        graphics.drawRegion(Resources.starImage, 0, 10, 10, 10, 0, this.panelX + 15 + this.shineIndex * 11, this.panelY + lineOffset + 3 + this.wrappedLines.length * 15 - 5, 3, true);
                    }
                    if (this.shineIndex > 0 && this.shineIndex < this.starCount + 1) {
                        graphics.drawRegion(Resources.starImage, 0, 20, 10, 10, 0, this.panelX + 15 + (this.shineIndex - 1) * 11, this.panelY + lineOffset + 3 + this.wrappedLines.length * 15 - 5, 3, true);
                    }
                    if (this.shineIndex >= 2 && this.shineIndex < this.starCount + 2) {
                        graphics.drawRegion(Resources.starImage, 0, 30, 10, 10, 0, this.panelX + 15 + (this.shineIndex - 2) * 11, this.panelY + lineOffset + 3 + this.wrappedLines.length * 15 - 5, 3, true);
                    }
                }
            }
            MenuLine listEntry = null;
            if ((listEntry = (MenuLine)ItemListPanel.entries.get(k)) != null && listEntry.lines != null) {
                final Font font = listEntry.font;
                // Entries whose last line or font is null are skipped entirely and add no height.
                if (listEntry.lines != null && listEntry.lines[listEntry.lines.length - 1] != null && font != null && listEntry.lines[listEntry.lines.length - 1] != null) {
                    for (int line = 0; line < listEntry.lines.length; ++line) {
                        font.drawString(graphics, listEntry.lines[line], this.panelX + 10, this.wrappedLines.length * 15 + this.panelY + 10 + lineOffset - 5, 0, true);
                        lineOffset += this.lineHeight;
                    }
                }
            }
        }
        // Clipping is reset so the buttons and subtitle, drawn next, are not confined to the
        // scroll area.
        Graphics.resetClip();
        Game.resetClip(graphics);
        if (this.cancelButton != null) {
            this.cancelButton.paint(graphics);
        }
        if (this.confirmButton != null) {
            this.confirmButton.paint(graphics);
        }
        int textOffset = 0;
        for (int line = 0; line < this.wrappedLines.length; ++line) {
            Font.textFont.drawString(graphics, this.wrappedLines[line], this.panelX + 10, this.panelY + 7 + textOffset, 0, false);
            textOffset += this.lineHeight;
        }
        super.draw(graphics);
    }
    
    @Override
    public final void update() {
        // Keys 12 and 13 act as cancel and confirm, the same as tapping the buttons.
        if (Game.isKeyPressed(12)) {
            this.cancelButton.onAction();
        }
        if (Game.isKeyPressed(13)) {
            this.confirmButton.onAction();
        }
        // Scroll input is taken only while the pointer is inside the panel, but animate runs every
        // frame so a scroll in motion keeps moving.
        if (Game.hitTest(this.panelX, this.panelY, this.panelWidth, this.panelHeight, 0)) {
            this.scrollList.update();
        }
        this.scrollList.animate();
        // A sweep starts every 80 ticks and advances every other tick. With 3 stars the index runs
        // 1 through 5, then passes starCount + 2 and resets to 0, ending the sweep.
        if (Game.tick % 80 == 0) {
            this.shining = true;
        }
        if (this.shining && Game.tick % 2 == 0) {
            ++this.shineIndex;
            if (this.shineIndex > this.starCount + 2) {
                this.shineIndex = 0;
                this.shining = false;
            }
        }
        if (this.child != null) {
            this.child.update();
        }
        if (Game.touchMode) {
            if (this.cancelButton != null && this.prepareButton(this.cancelButton)) {
                // The release is consumed before acting, so later checks in the same frame do not
                // see the same tap.
                Game.pointerReleased[0] = false;
                if (this.cancelButton != null) {
                    this.cancelButton.onAction();
                }
            }
            if (this.confirmButton != null && this.prepareButton(this.confirmButton)) {
                Game.pointerReleased[0] = false;
                if (this.confirmButton != null) {
                    this.confirmButton.onAction();
                }
            }
        }
        super.update();
    }
    
    @Override
    public final void onEvent(final int index, final Object data) {
        switch (index) {
            case 0: {
                // Cancel activates the child screen and discards the entries; nothing is sent.
                this.child.activate();
                ItemListPanel.entries.clear();
                break;
            }
            case 1: {
                final PacketSender sender = PacketSender.getInstance();
                final Packet packet = PacketSender.newPacket((byte)63);
                try {
                    // The packet carries selectedId as an int. Any exception during the send is
                    // swallowed, and the panel closes the same way whether or not the send
                    // succeeded.
                    packet.getStream().writeInt(ItemListPanel.selectedId);
                    sender.connection.send(packet);
                    packet.release();
                }
                catch (Exception ex) {}
                this.child.activate();
                ItemListPanel.entries.clear();
                break;
            }
        }
    }
    
    @Override
    public final void onPaint(final Graphics graphics, final int slotIndex, final int x, final int y, final Object data) {
    }
}
