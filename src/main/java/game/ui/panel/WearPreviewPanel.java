/*
 * Shop preview screen: it shows the player model dressed in one item from the static itemSource
 * list, and the user steps through the items with arrow keys or by tapping arrows. openChild needs
 * itemSource to be filled first. It records every item's name, selects the first item, dresses the
 * model in its slots and builds its info list through setItems. Every later change of selection,
 * in handleClick, repeats that same dress-and-rebuild step. update computes the model and arrow
 * positions that draw uses, so it must run before draw places them correctly. The wear button
 * sends the selected item's id to the server, and a help button activates the child screen.
 */
package game.ui.panel;

import core.SoundManager;
import core.Clock;
import core.Graphics;
import core.ObjectList;
import app.chat.MathUtil;
import app.item.Callback;
import app.item.Item;
import app.item.Player;
import app.item.ScrollController;
import app.item.Sprite2;
import app.item.Strings;
import app.net.PacketSender;
import app.session.Game;
import core.Font;
import core.Packet;

public final class WearPreviewPanel extends BaseScreen implements Callback
{
    /**
     * Lazily created single instance returned by getInstance.
     */
    private static WearPreviewPanel instance;
    private int panelTop;
    private int panelHeight;
    private int panelLeft;
    private int panelWidth;
    private boolean helpPressed;
    /**
     * The on-screen player object, dressed in the selected item's slots through
     * setInfoWearingShopModel.
     */
    private Player model;
    private Sprite2 prevButton;
    private Sprite2 nextButton;
    private Sprite2 wearButton;
    private int leftArrowX;
    private int rightArrowX;
    private int leftArrowY;
    private int rightArrowY;
    private int modelX;
    private int modelY;
    private int lineSpacing;
    /**
     * Index into itemSource and itemNames; it wraps at both ends when stepping.
     */
    private byte selectedIndex;
    private ScrollController scrollList = new ScrollController();
    /**
     * Names captured when the panel opens; draw reads the entry at selectedIndex for the title
     * line.
     */
    private static String[] itemNames;
    public static ObjectList itemSource = new ObjectList();
    /**
     * Frames left for the press nudge of the left arrow: set to 5 on a step and reduced by one
     * each update, shifting the arrow outward by that many pixels in draw.
     */
    private int prevFlash;
    private int nextFlash;
    /**
     * Total wrapped lines across the current entries, counted by setItems.
     */
    private byte lineCount = 0;
    private ObjectList items = new ObjectList();

    @Override
    public final void openChild(BaseScreen opened) {
        super.openChild(opened);
        selectedIndex = 0;
        // Names are copied once here, so items added to itemSource after opening get no name
        // entry.
        itemNames = new String[itemSource.size()];
        for (int i = 0; i < itemNames.length; i++) {
            Item item;
            if ((item = (Item)itemSource.get(i)) != null) {
                itemNames[i] = item.name;
            }
        }
        Item first;
        if ((first = (Item)itemSource.get(0)) != null) {
            // Dresses the model in the first item and builds its list, provided the first item
            // exists. The model's scroll offset is then reset.
            model.setInfoWearingShopModel(first.slots);
            setItems(first.buildInfoList(true), null, true, false);
        }
        model.scrollOffset = 0;
    }
    
    public static WearPreviewPanel getInstance() {
        if (instance == null) {
            return instance = new WearPreviewPanel();
        }
        return instance;
    }
    
    public WearPreviewPanel() {
        // The button image holds two stacked halves, so halfHeight is one button's height. The
        // panel leaves room for one button below it and is capped at 240 px total. For example, a
        // 40 px tall image gives a panel height of screenHeight minus 40, at most 200.
        final int imageWidth = Graphics.getImageWidth(GameScreen.buttonImages[0]);
        final int halfHeight = Graphics.imageHeight(GameScreen.buttonImages[0]) / 2;
        this.panelHeight = Game.screenHeight - (halfHeight << 1);
        if (this.panelHeight > 240 - (halfHeight << 1)) {
            this.panelHeight = 240 - (halfHeight << 1);
        }
        this.panelTop = Game.centerY - this.panelHeight / 2;
        this.panelLeft = Game.centerX - 140;
        // The width leaves a 20 px margin on each side and is capped at 280 px.
        this.panelWidth = Game.screenWidth - 40;
        if (this.panelWidth > 280) {
            this.panelWidth = 280;
        }
        (this.prevButton = new Sprite2(Strings.PREVIOUS, this, 2)).x = Game.centerX - this.panelWidth / 2;
        this.prevButton.y = this.panelTop + this.panelHeight;
        (this.nextButton = new Sprite2(Strings.NEXT, this, 1)).x = Game.centerX + this.panelWidth / 2 - imageWidth;
        this.nextButton.y = this.panelTop + this.panelHeight;
        (this.wearButton = new Sprite2(Strings.WEAR, this, 3)).x = Game.centerX - imageWidth / 2;
        this.wearButton.y = this.panelTop + this.panelHeight + 2;
        // The model refers to the player object that exists when the panel is constructed.
        this.model = GameScreen.player;
        this.lineSpacing = 12;
    }
    
    @Override
    public final void onEvent(int index, final Object data) {
        switch (index) {
            case 1: {
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                final Item item;
                // The wear action looks up the selected item and sends its id as a short.
                // Exceptions during the send are swallowed, and release is only reached when the
                // send succeeded.
                if ((item = (Item)WearPreviewPanel.itemSource.get(this.selectedIndex)) != null) {
                    final PacketSender sender = PacketSender.getInstance();
                    final Packet packet = PacketSender.newPacket((byte)-124);
                    try {
                        packet.getStream().writeShort(item.id);
                        sender.connection.send(packet);
                        packet.release();
                    }
                    catch (Exception ex) {}
                    break;
                }
                break;
            }
        }
    }
    
    @Override
    public final void onPaint(Graphics graphics, final int slotIndex, final int x, final int y, final Object data) {
    }
    
    @Override
    public final void update() {
        this.scrollList.update();
        this.scrollList.animate();
        if (this.child != null) {
            this.child.update();
        }
        if (Game.touchMode) {
            // The pressed state is cleared every frame and set again only while the pointer is
            // held over the help button, so the button's pressed image lasts only during the
            // press.
            this.helpPressed = false;
            final int imageWidth = Graphics.getImageWidth(GameScreen.buttonImages[4]);
            // help button above the panel's top-right corner
            if (Game.hitTest(this.panelLeft + this.panelWidth - 21, this.panelTop - 21, imageWidth, imageWidth, 0)) {
                if (Game.isPointerActive()) {
                    this.helpPressed = true;
                    // The help screen opens only when the pointer is both pressed and released;
                    // clearing pointerPressed stops the same tap from firing twice.
                    if (Game.pointerReleased[0] && Game.pointerPressed[0]) {
                        this.showHelp();
                        Game.pointerPressed[0] = false;
                    }
                }
            }
        }
        if (this.prevFlash > 0)
            prevFlash--;
        if (this.nextFlash > 0)
            nextFlash--;
        if (GameScreen.player != null) {
            this.modelX = Game.centerX;
            // The model is lifted by its own height above the centre, but never closer than its
            // height plus 10 px to the top. For example, centerY 120 and height 50 give 70, which
            // is above the minimum of 60, so 70 stands.
            this.modelY = Game.centerY - GameScreen.player.getHeight();
            if (this.modelY < 10 + GameScreen.player.getHeight()) {
                this.modelY = 10 + GameScreen.player.getHeight();
            }
            // The arrows sit 30 px outside the model's width on each side, 11 px below the model's
            // y.
            this.leftArrowX = Game.centerX - GameScreen.player.getWidth() - 30;
            this.rightArrowX = Game.centerX + GameScreen.player.getWidth() + 30;
            this.leftArrowY = this.modelY + 11;
            this.rightArrowY = this.modelY + 11;
        }
        final Sprite2[] buttons = {this.prevButton, this.nextButton, this.wearButton};
        // At most one button fires per frame: the loop stops at the first one activated, after
        // consuming the pointer release.
        for (int i = 0; i < buttons.length; i++) {
            Sprite2 button = null;
            if ((button = buttons[i]) != null && this.prepareButton(button)) {
                Game.pointerReleased[0] = false;
                button.onAction();
                break;
            }
        }
        super.update();
    }
    
    @Override
    public final void handleClick() {
        // Keys and taps are ignored while a dialog is open.
        if (Game.activeDialog != null) {
            return;
        }
        if (Game.isKeyPressed(5)) {
            this.wearButton.onAction();
        }
        if (Game.isKeyPressed(13)) {
            this.showHelp();
        }
        // Key 6 steps forward, wrapping past the last item to 0. For example, with 4 items, index
        // 3 becomes 4, which exceeds 3, so it becomes 0. If the new item or its slots are null,
        // the model and list keep the previous item's content, while the name in draw follows the
        // new index.
        if (Game.isKeyPressed(6)) {
            nextFlash = 5;
            ++this.selectedIndex;
            if (this.selectedIndex > itemSource.size() - 1) {
                this.selectedIndex = 0;
            }
            Item item;
            if ((item = (Item)itemSource.get(this.selectedIndex)) != null && item.slots != null) {
                this.model.setInfoWearingShopModel(item.slots);
                setItems(item.buildInfoList(true), null, true, false);
            }
        }
        // Key 4 steps backward, wrapping below 0 to the last index.
        if (Game.isKeyPressed(4)) {
            prevFlash = 5;
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = (byte)(itemSource.size() - 1);
            }
            Item item;
            if ((item = (Item)itemSource.get(this.selectedIndex)) != null && item.slots != null) {
                this.model.setInfoWearingShopModel(item.slots);
                setItems(item.buildInfoList(true), null, true, false);
            }
        }
        if (Game.isPointerActive()) {
            // Each arrow's tap target is 50 px square, starting 20 px left of and above the
            // arrow's position. Because of the else-if, one tap can step in only one direction.
            if (Game.hitTest(this.leftArrowX - 20, this.leftArrowY - 20, 50, 50, 0)) {
                if (Game.pointerReleased[0] && Game.pointerPressed[0]) {
                    prevFlash = 5;
                    Game.pointerPressed[0] = false;
                    this.selectedIndex--;
                    if (this.selectedIndex < 0)
                        this.selectedIndex = (byte)(itemSource.size() - 1);
                    Item item;
                    if ((item = (Item)itemSource.get(this.selectedIndex)) != null && item.slots != null) {
                        this.model.setInfoWearingShopModel(item.slots);
                        this.setItems(item.buildInfoList(true), null, true, false);
                    }
                }
            }
            else if (Game.hitTest(this.rightArrowX - 20, this.rightArrowY - 20, 50, 50, 0) && Game.pointerReleased[0] && Game.pointerPressed[0]) {
                nextFlash = 5;
                Game.pointerPressed[0] = false;
                ++this.selectedIndex;
                if (this.selectedIndex > itemSource.size() - 1) {
                    this.selectedIndex = 0;
                }
                Item item;
                if ((item = (Item)itemSource.get(this.selectedIndex)) != null && item.slots != null) {
                    this.model.setInfoWearingShopModel(item.slots);
                    setItems(item.buildInfoList(true), null, true, false);
                }
            }
        }
    }
    
    private void showHelp() {
        SoundManager.play(26, SoundManager.sfxVolume);
        this.child.activate();
    }
    
    @Override
    public final void draw(final Graphics gfx) {
        // The screen below is drawn first, then the whole screen is cleared, so this panel covers
        // it completely.
        if (this.child != null) {
            this.child.draw(gfx);
        }
        Game.resetClip(gfx);
        gfx.clearRect(0, 0, Game.screenWidth, Game.screenHeight, false);
        if (Game.touchMode) {
            // Places the currency counters above the panel's top-right corner. Halving and then
            // doubling rounds an odd (panelTop - 14) down by one.
            final int statsY = (this.panelTop - 14) / 2 + (this.panelTop - 14) / 2 - 4;
            final int statsX = this.panelLeft + this.panelWidth - 42;
            final String goldText = MathUtil.formatNumber(GameScreen.player.gold);
            final String gemsText = MathUtil.formatNumber(GameScreen.player.gems);
            int offset = 0;
            if (Clock.largeFontMode) {
                offset = -3;
            }
            // When both display modes are set, the fast mode's -1 offset replaces the large-font
            // -3, because it is checked second.
            if (Clock.fast) {
                offset = -1;
            }
            gfx.drawRegion(GameScreen.currencyIcons, 0, 7, 9, 7, 0, statsX + 5, statsY, 0, false);
            Font.smallFont.drawString(gfx, goldText, statsX, statsY + offset - 1, 1, false);
            gfx.drawRegion(GameScreen.currencyIcons, 0, 0, 9, 7, 0, statsX + 5, statsY + 11, 0, false);
            Font.smallFont.drawString(gfx, gemsText, statsX, statsY + 10 + offset, 1, false);
        }
        else {
            final String goldText = MathUtil.formatNumber(GameScreen.player.gold);
            final String gemsText = MathUtil.formatNumber(GameScreen.player.gems);
            final int goldWidth = Font.smallFont.measure(goldText);
            final int gemsWidth = Font.smallFont.measure(gemsText);
            final int maxWidth = (goldWidth > gemsWidth) ? goldWidth : gemsWidth;
            int statsX = Game.screenWidth - 50 - maxWidth;
            if (!Game.touchMode) {
                statsX = 10;
            }
            gfx.drawRegion(GameScreen.currencyIcons, 0, 7, 9, 7, 0, statsX, 5, 0, false);
            Font.smallFont.drawString(gfx, goldText, statsX + 10, 3, 0, false);
            gfx.drawRegion(GameScreen.currencyIcons, 0, 0, 9, 7, 0, statsX, 14, 0, false);
            Font.smallFont.drawString(gfx, gemsText, statsX + 10, 14, 0, false);
        }
        if (GameScreen.player != null) {
            gfx.setColor(-13232632);
            // Four nested fills, each inset by one more pixel, draw a three-pixel border around a
            // dark interior. Corner pieces are then laid over the four corners.
            gfx.fillRect(this.panelLeft - 2, this.panelTop, this.panelWidth, this.panelHeight, false);
            gfx.setColor(-1596632);
            gfx.fillRect(1 + this.panelLeft - 2, 1 + this.panelTop, this.panelWidth - 2, this.panelHeight - 2, false);
            gfx.setColor(-13232632);
            gfx.fillRect(2 + this.panelLeft - 2, 2 + this.panelTop, this.panelWidth - 4, this.panelHeight - 4, false);
            gfx.setColor(-16180203);
            gfx.fillRect(3 + this.panelLeft - 2, 3 + this.panelTop, this.panelWidth - 6, this.panelHeight - 6, false);
            gfx.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 7, this.panelLeft + this.panelWidth - 2, this.panelTop + this.panelHeight, Graphics.BOTTOM | Graphics.RIGHT, false);
            gfx.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 1, this.panelLeft - 2, this.panelTop + this.panelHeight, Graphics.BOTTOM | Graphics.LEFT, false);
            gfx.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 0, this.panelLeft - 2, this.panelTop, Graphics.TOP | Graphics.LEFT, false);
            gfx.drawRegion(Resources.frameImages[6], 0, 0, 9, 9, 2, this.panelLeft + this.panelWidth - 2, this.panelTop, Graphics.TOP | Graphics.RIGHT, false);
            if (Game.touchMode) {
                Game.resetClip(gfx);
                final int halfHeight = Graphics.imageHeight(GameScreen.buttonImages[4]) / 2;
                final int imageWidth = Graphics.getImageWidth(GameScreen.buttonImages[4]);
                // Chooses the upper or lower half of the help button image according to
                // helpPressed.
                gfx.drawRegion(GameScreen.buttonImages[4], 0, (this.helpPressed ? 1 : 0) * halfHeight, imageWidth, halfHeight, 0, this.panelLeft + this.panelWidth - 21, this.panelTop - 21, 0, false);
            }
            this.model.drawPortrait(gfx, this.modelX, this.modelY);
            // The left arrow moves left by prevFlash; the right arrow is the same image mirrored
            // and moves right by nextFlash.
            gfx.drawImage(GameScreen.bigArrowImages[0], this.leftArrowX - prevFlash, this.leftArrowY, Graphics.VCENTER | Graphics.LEFT, false);
            final int arrowWidth = Graphics.getImageWidth(GameScreen.bigArrowImages[0]);
            final int arrowHeight = Graphics.imageHeight(GameScreen.bigArrowImages[0]);
            gfx.drawRegion(GameScreen.bigArrowImages[0], 0, 0, arrowWidth, arrowHeight, 2, this.rightArrowX + nextFlash, this.rightArrowY, Graphics.VCENTER | Graphics.RIGHT, false);
            gfx.setColor(-4760043);
            // A one-pixel rule at modelY + 25 separates the item name from the info list, which
            // starts 5 px lower.
            gfx.fillRect(this.panelLeft, this.modelY + 25, this.panelWidth - 4, 1, false);
            Font.nameFont.drawString(gfx, itemNames[this.selectedIndex], Game.centerX, this.modelY + 10 - Font.nameFont.getHeight() / 2, 2, false);
        }
        gfx.fillRect(0, 0, 0, 0, false);
        Game.resetClip(gfx);
        int lineOffset = 0;
        // The list fills the space from below the rule down to the bottom of the panel, with room
        // for two rows more than there are entries.
        this.scrollList.configure(2 + this.items.size(), 16, this.panelLeft + 6, this.modelY + 30, this.panelWidth - 12, this.panelTop + this.panelHeight - this.modelY - 30, true, 1);
        this.scrollList.drawFrame(gfx, this.panelLeft + 6, this.modelY + 30, this.panelWidth, this.panelTop + this.panelHeight - this.modelY - 35);
        for (int i = 0; i < this.items.size(); i++) {
            MenuLine listEntry = null;
            if ((listEntry = (MenuLine)this.items.get(i)) != null && listEntry.lines != null) {
                Font font;
                if (listEntry.lines != null && listEntry.lines[listEntry.lines.length - 1] != null && (font = listEntry.font) != null && listEntry.lines[listEntry.lines.length - 1] != null) {
                    int lastLineWidth;
                    // An icon index of 3 draws the entry in the highlight font and adds no icon.
                    // Any other non-negative index places that mark icon 1 px after the last line,
                    // measured in the font actually used.
                    if (listEntry.iconIndex >= 0 && listEntry.iconIndex == 3) {
                        font = Font.highlightFont;
                    }
                    lastLineWidth = font.measure(listEntry.lines[listEntry.lines.length - 1]);
                    for (int j = 0; j < listEntry.lines.length; j++) {
                        font.drawString(gfx, listEntry.lines[j], this.panelLeft + 10, this.modelY + 30 + 10 + lineOffset, 0, true);
                        lineOffset += this.lineSpacing;
                    }
                    if (listEntry.iconIndex >= 0 && listEntry.iconIndex != 3) {
                        // After the loop, lineOffset has moved past the last line, so subtracting
                        // lineSpacing puts the icon back on the last line's row.
                        gfx.drawImage(Resources.markIcons[listEntry.iconIndex], this.panelLeft + 10 + lastLineWidth + 1, this.modelY + 30 + 12 + lineOffset - this.lineSpacing, 0, false);
                    }
                }
            }
        }
        Graphics.resetClip();
        Game.resetClip(gfx);
        if (this.wearButton != null) {
            this.wearButton.paint(gfx);
        }
        super.draw(gfx);
    }
    
    private void setItems(final ObjectList items, final String[] header, final boolean clear, final boolean keepPosition) {
        // A null list is ignored, so the previous entries and line count remain on screen.
        if (items == null) {
            return;
        }
        this.lineCount = 0;
        this.items = items;
        int index = 0;
        try {
            for (; index < this.items.size(); ++index) {
                MenuLine listEntry = null;
                // Wraps entries as openChild's ItemListPanel counterpart does: entry 0 in the
                // title font with the name colour, the rest in the body font, at 20 px under the
                // panel width. Each entry adds its wrapped line count to lineCount; an entry
                // without lines counts as one line.
                if ((listEntry = (MenuLine)items.get(index)) != null && listEntry.lines != null) {
                    if (listEntry.lines[0] != null) {
                        if (index == 0) {
                            listEntry.setLines(Font.titleFont.wrap(listEntry.lines[0], this.panelWidth - 20), Item.fontForName(listEntry.colorIndex));
                        }
                        else {
                            listEntry.setLines(Font.bodyFont.wrap(listEntry.lines[0], this.panelWidth - 20), Item.fontForLine(listEntry.colorIndex));
                        }
                    }
                    this.lineCount += listEntry.lines.length;
                    listEntry.getMaxWidth();
                }
                else {
                    ++this.lineCount;
                }
            }
        }
        catch (Exception ex) {
            // An exception stops the loop, leaving the remaining entries unwrapped and uncounted,
            // but keeping the list that has already been assigned.
            ex.printStackTrace();
        }
    }
}
