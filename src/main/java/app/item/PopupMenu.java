/*
 * Shows a centered popup of one of six kinds chosen by menuType: a row list (0), a five-slot
 * picker with its own button (1), option lists (2 and 3), a list stepped by itemCount (4) and a
 * grid of buttons (5). open or openWithOptions lays out the box, builds its buttons with this
 * object as their callback and sets active. While active, update reads keys and pointer each frame
 * and render draws the box. onEvent takes an event number and, with menuType, menuMode and
 * selectedIndex, turns it into a packet, a dialog or a submenu, and usually clears active.
 * selectedIndex is shared by all three, and -1 means no row.
 */
package app.item;

import app.net.PacketSender;
import app.session.Game;
import game.ui.panel.GameScreen;
import game.ui.panel.LoadingScreen;
import core.Font;
import core.Clock;
import core.Graphics;
import core.ObjectList;

public final class PopupMenu implements Callback
{

    /**
     * Starts with empty lists, no selection and 40-pixel rows; active stays false until one of the
     * open methods runs.
     */
    public PopupMenu()
    {
        rowHeight = 40;
        selectedIndex = -1;
        scroller = new ScrollController();
        itemList = new ObjectList();
        optionList = new ObjectList();
        title = "";
    }

    /**
     * Lays out a box of the given type at screen center and makes it active. Example on a 320x240
     * screen: type 0 keeps 140x130, so posX = 160-70 = 90 and posY = 120-65 = 55; type 1 is 170
     * wide and a quarter of the height (60), giving posX 75 and posY 90. items is kept by
     * reference, not copied.
     */
    public final void open(ObjectList items, int type, String label)
    {
        // Scrolls back to the top so a reopened list does not keep the old offset.
        scroller.centerOn(0);
        rowHeight = 40;
        menuType = (byte)type;
        itemList = items;
        width = 140;
        height = 130;
        if(type == 1)
        {
            width = 170;
            height = Game.screenHeight/4;
        }
        // Type 4 is 200 wide but never wider than the screen.
        if(type == 4)
        {
            width = 200;
            if(width > Game.screenWidth)
                width = Game.screenWidth;
        }
        posX = (Game.screenWidth/2) - (width/2);
        posY = (Game.screenHeight/2) - (height/2);
        // The close button's id 200 is the value onEvent handles as the close case.
        closeButton = new Sprite2("\u0110\u00f3ng", this, 200);
        // the last lists' commands do not stay
        extraButton = null;
        pkButton = null;
        // By default the close button is centered under the box; type 1 moves it to the left edge,
        // leaving the right half for the PK button.
        int closeX = (posX + (width/2)) - (Sprite2.BUTTON_WIDTH/2);
        selectedIndex = -1;
        if(type == 1)
        {
            closeX = posX;
            // Five slot centers 33 pixels apart, starting 18 in from the left; with posX 75 they
            // are 93, 126, 159, 192 and 225.
            slotX = new int[5];
            for(int k = 0; k < slotX.length; k++)
                slotX[k] = (posX + 18) + k * 33;

            pkButton = new Sprite2(Strings.pkButtonLabel, this, 1);
            pkButton.setPosition((posX + (width/2)) + 5, posY + height + 2);
            // The current PK type is 1-based, so type 1 preselects slot 0, and a type of 0 leaves
            // -1 with no slot chosen.
            selectedIndex = GameScreen.player.getTypePK() - 1;
        }
        closeButton.setPosition(closeX, posY + height + 2);
        this.label = label;
        // Type 2 rows get 50 pixels; every other type keeps 40.
        if(type == 2)
            rowHeight = 50;
        active = true;
    }

    /**
     * Opens an option list (menuType 2) whose rows come from items and whose options become
     * Sprite2 buttons with ids 0, 1, 2 and so on in array order. The box is at most 200x230 and
     * keeps 20 pixels of margin on each side, so on a 176x208 screen it is 136x168; mode 1 fixes
     * it at 170x130 instead.
     */
    public final void openWithOptions(ObjectList items, int mode, String label, String options[])
    {
        scroller.centerOn(0);
        menuMode = (byte)mode;
        menuType = 2;
        itemList = items;
        // Options from the previous opening are dropped before the new ones are added.
        optionList.clear();
        for(int j = 0; j < options.length; j++)
            optionList.add(new Sprite2(options[j], this, j));

        rowHeight = 40;
        width = Math.min(200, Game.screenWidth-40);
        height = Math.min(230, Game.screenHeight-40);
        if(menuType == 2 && menuMode == 1)
        {
            width = 170;
            height = 130;
        }
        posX = (Game.screenWidth/2) - (width/2);
        posY = (Game.screenHeight/2) - (height/2);
        closeButton = new Sprite2("\u0110\u00f3ng", this, 200);
        closeButton.setPosition((posX + (width/2)) - (Sprite2.BUTTON_WIDTH/2), posY + height + 2);
        // the last lists' commands do not stay
        extraButton = null;
        pkButton = null;
        this.label = label;
        selectedIndex = -1;
        // Row height ends as 70 for mode 0, 35 for mode 1 (set below) and 40 for any other mode.
        if(menuType == 2 && menuMode == 0)
            rowHeight = 70;
        if(menuType == 2 && menuMode == 1)
        {
            // Mode 1 gets an accept button with id 2, labeled with the first option when there is
            // one; it sits at the box's right edge, and the close button moves to the left edge.
            extraButton = new Sprite2(Strings.acceptLabel, this, 2);
            if(options.length > 0)
                extraButton.label = options[0];
            extraButton.setPosition((posX + width) - Sprite2.BUTTON_WIDTH, posY + height + 2);
            // selectedMenuOption is 1-based, so 0 means no preselection; the list scrolls to the
            // chosen row using the 35-pixel row height of mode 1.
            selectedIndex = GameScreen.selectedMenuOption - 1;
            scroller.centerOn(selectedIndex * 35);
            closeButton.x = posX;
        }
        if(menuMode == 1)
            rowHeight = 35;
        active = true;
    }

    /**
     * Runs one frame of input while active. Key 12 closes at once. Key 5 (fire) is handled first
     * for every type except 5 and the option lists without a command, so later key 5 checks see
     * only those. After that, each type reads its own pointer input and keys, and rows are chosen
     * by taps through the scroller.
     */
    public final void update()
    {
        if(!active)
            return;
        if(Game.isKeyPressed(12))
        {
            if(closeButton != null)
                closeButton.onAction();
            return;
        }
        // fire takes the row or the command ("Nhận") and closes; an option list's commands and the items take it below
        if(Game.isKeyPressed(5) && menuType != 5 && (menuType != 2 && menuType != 3 || extraButton != null || optionList.size() == 0))
        {
            Sprite2 current;
            if(menuType == 0 && (current = (Sprite2)itemList.get(selectedIndex)) != null)
                current.onAction();
            if(extraButton != null)
                extraButton.onAction();
            if(closeButton != null)
                closeButton.onAction();
            return;
        }
        Sprite2 ui;
        // A click counts only when the pointer was both pressed and released over the button, and
        // the flags are cleared afterward so the same click is not read again; an active Game.menu
        // blocks the button.
        if(closeButton != null && Game.hitTest(closeButton.x, closeButton.y, Sprite2.BUTTON_WIDTH, Sprite2.BUTTON_HEIGHT, 0) && !Game.menu.active)
        {
            if(Game.pointerDown[0])
                closeButton.selected = true;
            if(Game.pointerPressed[0] && Game.pointerReleased[0] && Game.isPointerActive())
            {
                closeButton.onAction();
                Game.pointerPressed[0] = false;
                Game.pointerReleased[0] = false;
                return;
            }
        } else
        if(closeButton != null)
            closeButton.selected = false;
        // Type 1 is a picker: hovering a slot selects it, keys 4 and 6 step left and right through
        // the five slots with wraparound, and key 13 runs the PK button. It returns at the end, so
        // the list handling below never runs for it.
        if(menuType == 1)
        {
            for(int i = 0; i < slotX.length; i++)
            {
                // Each slot's hit square is 30x30 around its center, at the box's middle height.
                if(Game.hitTest(slotX[i] - 15, (posY + (height/2)) - 15, 30, 30, 0) && selectedIndex != i)
                    selectedIndex = i;
            }

            if(Game.hitTest(pkButton.x, pkButton.y, Sprite2.BUTTON_WIDTH, Sprite2.BUTTON_HEIGHT, 0))
            {
                if(Game.pointerDown[0])
                    pkButton.selected = true;
                if(Game.pointerPressed[0] && Game.pointerReleased[0] && Game.isPointerActive())
                {
                    pkButton.onAction();
                    Game.pointerPressed[0] = false;
                    Game.pointerReleased[0] = false;
                }
            } else
            {
                pkButton.selected = false;
            }
            if(Game.isKeyPressed(4))
            {
                selectedIndex--;
                if(selectedIndex < 0)
                    selectedIndex = 4;
            }
            if(Game.isKeyPressed(6))
            {
                selectedIndex++;
                if(selectedIndex > 4)
                    selectedIndex = 0;
            }
            if(Game.isKeyPressed(13))
                pkButton.onAction();
            if(Game.isKeyPressed(12))
                closeButton.onAction();
            if(Game.isKeyPressed(5))
                closeButton.onAction();
            if(closeButton != null && Game.hitTest(closeButton.x, closeButton.y, Sprite2.BUTTON_WIDTH, Sprite2.BUTTON_HEIGHT, 0) && !Game.menu.active)
            {
                if(Game.pointerDown[0])
                    closeButton.selected = true;
                if(Game.pointerPressed[0] && Game.pointerReleased[0] && Game.isPointerActive())
                {
                    closeButton.onAction();
                    Game.pointerPressed[0] = false;
                    Game.pointerReleased[0] = false;
                    return;
                }
            } else
            if(closeButton != null)
                closeButton.selected = false;
            return;
        }
        // Types 4 and 5 skip the scroller here; the && short-circuit means scroller.update is not
        // called for them, and type 4 calls it itself further down.
        boolean tapped = menuType != 4 && menuType != 5 && scroller.update().confirmed;
        if(extraButton != null)
        {
            if(Game.hitTest(extraButton.x, extraButton.y, Sprite2.BUTTON_WIDTH, Sprite2.BUTTON_HEIGHT, 0))
            {
                if(Game.pointerDown[0])
                    extraButton.selected = true;
                if(Game.pointerPressed[0] && Game.pointerReleased[0] && Game.isPointerActive())
                {
                    extraButton.onAction();
                    Game.pointerPressed[0] = false;
                    Game.pointerReleased[0] = false;
                }
            } else
            {
                extraButton.selected = false;
            }
        }
        if(closeButton != null && Game.hitTest(closeButton.x, closeButton.y, Sprite2.BUTTON_WIDTH, Sprite2.BUTTON_HEIGHT, 0) && !Game.menu.active)
        {
            if(Game.pointerDown[0])
                closeButton.selected = true;
            if(Game.pointerPressed[0] && Game.pointerReleased[0] && Game.isPointerActive())
            {
                closeButton.onAction();
                Game.pointerPressed[0] = false;
                Game.pointerReleased[0] = false;
            }
        } else
        if(closeButton != null)
            closeButton.selected = false;
        // A tap on a row first selects it; a tap on the already selected row activates it
        if(tapped && scroller.selectedIndex != -1 && !scroller.wasFlinging && menuType != 1 && menuType != 5 && Game.hitTest(posX, posY, width, height, 0))
        {
            if(selectedIndex != scroller.selectedIndex)
            {
                selectedIndex = scroller.selectedIndex;
                return;
            }
            if(menuType == 0)
            {
                if((ui = (Sprite2)itemList.get(selectedIndex)) != null)
                    ui.onAction();
            } else
            if(menuType == 2)
            {
                // Mode 0 or any mode above 1 runs its only option directly, or hands several
                // options to Game.menu to pick from; mode 1 runs its accept button instead.
                if((menuMode == 0) || (menuMode > 1))
                {
                    if(optionList.size() == 1)
                    {
                        if((ui = (Sprite2)optionList.get(0)) != null)
                            ui.onAction();
                    } else
                    {
                        Game.menu.setItems(optionList);
                    }
                } else
                if(menuMode == 1)
                    extraButton.onAction();
            } else
            if(menuType == 3)
                if(optionList.size() == 1)
                {
                    if((ui = (Sprite2)optionList.get(0)) != null)
                        ui.onAction();
                } else
                {
                    Game.menu.setItems(optionList);
                }
        }
        // Type 4 moves with keys 2 and 8 over itemCount entries rather than itemList and scrolls
        // 15 pixels per step; for example, with itemCount 4, stepping up from 0 gives 3 and
        // centers on 45.
        if(menuType == 4)
        {
            if(Game.isKeyPressed(2))
            {
                selectedIndex--;
                if(selectedIndex < 0)
                    selectedIndex = itemCount - 1;
                scroller.centerOn(selectedIndex * 15);
            }
            if(Game.isKeyPressed(8))
            {
                selectedIndex++;
                if(selectedIndex > itemCount - 1)
                    selectedIndex = 0;
                scroller.centerOn(selectedIndex * 15);
            }
            if(Game.isKeyPressed(5))
                closeButton.onAction();
            scroller.update();
            scroller.animate();
            if(Game.isKeyPressed(13))
                closeButton.onAction();
        }
        // Types 0, 2 and 3 step with keys 2 and 8 and wrap around: with 3 rows of 40, going up
        // from 0 selects row 2 and centers the scroller on 80.
        if(menuType != 1 && menuType != 4 && menuType != 5)
        {
            if(Game.isKeyPressed(2))
            {
                selectedIndex--;
                if(selectedIndex < 0)
                    selectedIndex = itemList.size() - 1;
                scroller.centerOn(selectedIndex * rowHeight);
            }
            if(Game.isKeyPressed(8))
            {
                selectedIndex++;
                if(selectedIndex > itemList.size() - 1)
                    selectedIndex = 0;
                scroller.centerOn(selectedIndex * rowHeight);
            }
            // Reached by fire only for option lists that have options and no command, since fire
            // is taken earlier for the rest; one option runs, several open Game.menu.
            if(Game.isKeyPressed(5))
                if(menuType == 0)
                {
                    if((ui = (Sprite2)itemList.get(selectedIndex)) != null)
                        ui.onAction();
                } else
                if(menuType == 2)
                {
                    if(optionList.size() == 1)
                    {
                        if((ui = (Sprite2)optionList.get(0)) != null)
                            ui.onAction();
                    } else
                    {
                        Game.menu.setItems(optionList);
                    }
                } else
                if(menuType == 3)
                    if(optionList.size() == 1)
                    {
                        if((ui = (Sprite2)optionList.get(0)) != null)
                            ui.onAction();
                    } else
                    {
                        Game.menu.setItems(optionList);
                    }
            scroller.animate();
            if(Game.isKeyPressed(13))
                closeButton.onAction();
        }
        // Type 5 ignores input while a dialog or the loading screen is up.
        if(menuType == 5)
        {
            if(Game.dialogOpen || Game.currentScreen == LoadingScreen.getInstance() || Game.activeDialog != null)
                return;
            // With touch, each Sprite2 has a 60x59 hit area at its own x and y; a completed tap
            // records its index, runs it and closes the menu.
            if(Game.touchMode)
            {
                for(int j = 0; j < itemList.size(); j++)
                    if((ui = (Sprite2)itemList.get(j)) != null)
                        if(Game.hitTest(ui.x, ui.y, 60, 59, 0))
                        {
                            if(Game.pointerDown[0])
                                ui.selected = true;
                            if(Game.pointerPressed[0] && Game.pointerReleased[0] && Game.isPointerActive())
                            {
                                selectedIndex = j;
                                ui.onAction();
                                Game.pointerPressed[0] = false;
                                Game.pointerReleased[0] = false;
                                active = false;
                            }
                        } else
                        {
                            ui.selected = false;
                        }
                return;
            }
            // Without touch, keys 4 and 6 step with wraparound and only the chosen button stays
            // marked selected; fire runs it and closes.
            if(Game.isKeyPressed(4))
            {
                selectedIndex--;
                if(selectedIndex < 0)
                    selectedIndex = itemList.size() - 1;
                for(int k = 0; k < itemList.size(); k++)
                    if((ui = (Sprite2)itemList.get(k)) != null)
                        ui.selected = false;

                if((ui = (Sprite2)itemList.get(selectedIndex)) != null)
                    ui.selected = true;
            }
            if(Game.isKeyPressed(6))
            {
                selectedIndex++;
                if(selectedIndex > itemList.size() - 1)
                    selectedIndex = 0;
                for(int l = 0; l < itemList.size(); l++)
                    if((ui = (Sprite2)itemList.get(l)) != null)
                        ui.selected = false;

                if((ui = (Sprite2)itemList.get(selectedIndex)) != null)
                    ui.selected = true;
            }
            if(Game.isKeyPressed(5) && (ui = (Sprite2)itemList.get(selectedIndex)) != null)
            {
                ui.onAction();
                active = false;
            }
        }
    }

    /**
     * Paint callback; the menu draws itself in render instead, so this does nothing.
     */
    @Override
    public final void onPaint(Graphics g, int x, int y, int type, Object obj)
    {
    }

    /**
     * Draws the menu; it does not check active, so the caller decides when it is shown.
     */
    public final void render(Graphics g)
    {
        if(menuType != 1)
        {
            // the list: its title, its rows (the selected one marked) and the command of an option list
            Panel.drawPaper(g, posX, posY, width, height);
            Font.TextRenderer.drawString(g, label, posX + width / 2, posY + 6, 2, false);
            // the rows scroll under the title, where the scroller takes their taps
            scroller.configure(itemList.size(), rowHeight, posX, posY + 26, width, height - 26, true, 1);
            scroller.drawFrame(g, posX, posY + 26, width, height - 26);
            // Each row's label sits rowHeight below the previous one, starting 26 pixels below the
            // top, and the selected row is prefixed with "> ".
            for(int i = 0; i < itemList.size(); i++)
                Font.TextRenderer.drawString(g, (i == selectedIndex ? "> " : "") + ((Sprite2)itemList.get(i)).label, posX + 12, posY + 26 + i * rowHeight, 0, true);
            // The clip is reset before anything outside the row area is drawn.
            Game.resetClip(g);
            // Without touch, an option list shows its command's label centered at the bottom of
            // the screen.
            if(menuType == 2 && extraButton != null && !Game.touchMode)
                Font.font.drawString(g, extraButton.label, Game.centerX, Game.screenHeight - 15, 2, false);
        }
        // Type 1 draws each of the five slots from pkImage as a 12x12 cell: an idle slot i uses
        // the cell at offset 36*(i+1), and the selected slot cycles through that cell and the next
        // two, changing every 3 ticks; for slot 0 that is 36, 48, 60.
        for(int i = 0; menuType == 1 && i < slotX.length; i++)
            if(selectedIndex != i)
                g.drawRegion(GameScreen.pkImage, 0, 12 * ((i + 1) * 3), 12, 12, 0, slotX[i], posY + height / 2, 3, true);
            else
                g.drawRegion(GameScreen.pkImage, 0, 12 * ((i + 1) * 3 + (Game.tick / 3) % 3), 12, 12, 0, slotX[i], posY + height / 2, 3, true);

        // With touch, the buttons are painted where they take taps; otherwise their labels go to
        // the bottom corners of the screen, close on the left and PK on the right.
        if(Game.touchMode)
        {
            // the lists have no PK button (pkButton null), as the keys' branch below reads it
            if(pkButton != null)
                pkButton.paint(g);
            // the list's commands where they take their taps
            if(closeButton != null)
                closeButton.paint(g);
            if(extraButton != null)
                extraButton.paint(g);
            return;
        }
        if(closeButton != null)
        {
            // Each label is drawn twice: first one pixel right and down with TextRenderer, then
            // with font on top.
            Font.TextRenderer.drawString(g, closeButton.label, 6, Game.screenHeight - 15 + 1, 0, false);
            Font.font.drawString(g, closeButton.label, 5, Game.screenHeight - 15, 0, false);
        }
        if(pkButton != null)
        {
            Font.TextRenderer.drawString(g, pkButton.label, Game.screenWidth - 5 + 1, Game.screenHeight - 15 + 1, 1, false);
            Font.font.drawString(g, pkButton.label, Game.screenWidth - 5, Game.screenHeight - 15, 1, false);
        }
    }

    /**
     * Handles an event number. Option lists in mode 0 or above 1 send every event but 200 as a
     * mixed packet with the menu label and the selected row. Type 3 maps events 1 to 4 to packets
     * or a dialog, and everything else falls through to the shared switch. Most cases clear
     * active; events 3, 4, 5 and 201 and unknown events leave it set.
     */
    @Override
    public final void onEvent(int event, Object obj)
    {
        if(menuType == 2)
        {
            if(((menuMode == 0) || (menuMode > 1)) && event != 200)
            {
                PacketSender.getInstance().sendMixed(menuMode, label, (byte)event, (short)selectedIndex);
                active = false;
                return;
            }
        } else
        if(menuType == 3 && event != 200)
        {
            switch(event)
            {
            case 1:
                ChatEntry member;
                // Event 1 needs a ChatEntry at selectedIndex and sends mode 3 with that index and
                // its sender.
                if((member = (ChatEntry)itemList.get(selectedIndex)) != null)
                {
                    PacketSender.getInstance().sendMode((byte)3, (short)selectedIndex, (short)-1, member.sender);
                    (new StringBuilder("kich 1 thang ra khoi party ")).append(member.sender).append(" ").append(selectedIndex);
                    Clock.log();
                }
                break;

            case 3:
                PacketSender.getInstance().sendMode((byte)4, (short)-1, (short)-1, "");
                break;

            case 2:
                PacketSender.getInstance().sendMode((byte)5, (short)-1, (short)-1, "");
                break;

            case 4:
                Game.showDialog(Strings.partyNotice, "", true);
                break;
            }
            active = false;
            return;
        }
        switch(event)
        {
        // Events 0 and 200 send the picked slot as 1 to 5 for type 1 (nothing for other types) and
        // then close.
        case 0:
            if(menuType == 1 && selectedIndex != -1)
                PacketSender.getInstance().sendByteValue((byte)(selectedIndex + 1));
            active = false;
            return;

        case 1:
            PacketSender.getInstance().sendByteValue((byte)-1);
            active = false;
            return;

        case 100:
            if(selectedIndex != -1 && selectedIndex < itemList.size())
            {
                Session player = (Session)itemList.get(selectedIndex);
                Game.showDialog(player.getName(), "", true);
            }
            active = false;
            return;

        case -1: 
            // Row 0 is sent as -1 and any other row as its own index.
            if(selectedIndex == 0)
                PacketSender.getInstance().sendByteValue((byte)-1);
            else
                PacketSender.getInstance().sendByteValue((byte)selectedIndex);
            active = false;
            return;

        case 101:
            if(selectedIndex != -1 && selectedIndex < itemList.size())
            {
                Clock.log();
                Actor player = (Session)itemList.get(selectedIndex);
                PacketSender.getInstance().sendInt(player.id);
            }
            active = false;
            return;

        case 102:
            if(selectedIndex != -1 && selectedIndex < itemList.size())
            {
                Actor player = (Session)itemList.get(selectedIndex);
                PacketSender.getInstance().sendByteString((byte)3, player.getName());
            }
            active = false;
            return;

        case 200: 
            if(menuType == 1 && selectedIndex != -1)
                PacketSender.getInstance().sendByteValue((byte)(selectedIndex + 1));
            active = false;
            return;

        case 2:
            PacketSender.getInstance().sendMixed(menuMode, label, (byte)event, (short)selectedIndex);
            active = false;
            return;

        case 6:
            PacketSender.getInstance().sendByteInt((byte)selectedIndex, 13);
            active = false;
            return;

        case 201: 
            // Event 201 resets Clock only when selectedIndex is within Clock.names; the menu stays
            // active either way.
            String names[] = Clock.names;
            if(selectedIndex >= 0 && selectedIndex < names.length)
            {
                obj = names[selectedIndex];
                Clock.reset();
                return;
            }
            break;

        case 3:
            // Event 3 sends partyIndex, subType and the selected row but leaves the menu open.
            PacketSender.getInstance().sendFacing((short)partyIndex, (byte)subType, (byte)selectedIndex);
            return;

        case 4:
        case 5:
        default:
            return;
        }
    }

    /**
     * Box size and top-left corner in pixels, set by the open methods from the screen size.
     */
    public int width;
    public int height;
    public int posX;
    public int posY;
    /**
     * Pixel height of one row; both the scroller and key navigation step by it.
     */
    public int rowHeight;
    /**
     * Chosen row or slot, -1 for none; onEvent reads it to build packets.
     */
    public int selectedIndex;
    public ScrollController scroller;
    public Sprite2 closeButton;
    /**
     * Created only for type 1; the other types leave it null.
     */
    private Sprite2 pkButton;
    /**
     * Accept command of a mode 1 option list, null otherwise; update and render both test it for
     * null.
     */
    public Sprite2 extraButton;
    public ObjectList itemList;
    public ObjectList optionList;
    public byte menuType;
    /**
     * Refines type 2: mode 1 uses the accept command, while other modes send or open their
     * options.
     */
    public byte menuMode;
    public String title;
    public boolean active;
    public String label;
    public short flags;
    /**
     * Entry count used only by type 4 navigation.
     */
    public int itemCount;
    /**
     * Sent together with subType by event 3.
     */
    public int partyIndex;
    public int subType;
    /**
     * Center x of each of the five type 1 slots, shared by the hit tests and the drawing.
     */
    private int slotX[];
}
