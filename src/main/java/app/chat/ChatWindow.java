/*
 * Shows a tabbed chat window: each entry in the static entries list is a conversation, one tab of
 * which is selected and shows its messages and, for type 0, a text input. The static fields
 * entries, selected, focusIndex and labels are shared by every instance and by the static helpers.
 * addEntry and the static methods change the list and the index, selectEntry turns focusIndex into
 * the selected panel, resets scrolling and recentres the tab strip, and update reads keys and
 * pointer taps to move the focus or scroll. draw paints the frame, the tab strip and the visible
 * message rows, and stores listEnd, which update's tap hit-testing reads on the next frame.
 */
package app.chat;

import core.Clock;
import core.Graphics;
import core.ObjectList;
import app.item.Callback;
import app.item.ChatPanel;
import app.item.ScrollInput;
import app.item.ScrollController;
import app.item.SmoothScroll;
import app.item.Sprite2;
import app.item.Strings;
import app.item.TextBlock;
import app.session.Game;
import core.Font;
import core.TextField;
import game.ui.panel.BaseScreen;

public final class ChatWindow extends BaseScreen implements Callback {

	/**
	 * Used only to decide how many characters of a long selected title are kept; set to 4 when
	 * rows are shorter than 20 pixels.
	 */
	private byte lineCount = 5;
	private int rowHeight;
	public int padding;
	public int width;
	public int height;
    
    public int originX;
    public int originY;
	
	public static ObjectList entries = new ObjectList();
	public static ChatPanel selected;
	private ScrollController scrollHandle;
    private SmoothScroll scrollState;
    private ScrollInput pixelScroller;
	
	/**
	 * First and last message rows drawn in the current frame, recomputed by draw from the scroll
	 * position.
	 */
	private int firstRow;
	private int lastRow;
	private int visibleRows;
	
	private static Sprite2 sendButton;
	public static Sprite2 chatButton;
	private static Sprite2 cancelButton;
	private static Sprite2 defaultButton;
	private boolean confirming;
	
	private static String[] labels;
	private static int focusIndex = 0;
	/**
	 * Screen x where the selected tab starts, written by draw and read by update's pointer
	 * handling.
	 */
	private int listEnd;

	public boolean active;
	
	/**
	 * Set by update when a blinking entry lies before or after the visible tab range, so draw can
	 * flash that side's arrow.
	 */
	private boolean moreAbove;
	private boolean moreBelow;
	
	/**
	 * Visible tab range [firstVisible, lastVisible) over entries, kept around focusIndex.
	 */
	private int firstVisible;
	private int lastVisible;
	private int visibleTabs;
	private int selectedTabWidth;
	private int leftPad;
	
	private int titleWidth;
	
	public ChatWindow() {
		
		scrollHandle = new ScrollController();
		scrollState = new SmoothScroll();
		rowHeight = Game.listItemHeight;
		padding = Game.padding;
		// For example, a 240-pixel-wide screen gives 180, inside the 160 to 240 range.
		width = Game.screenWidth / 4 * 3;
		
		if (width < 160) {
			width = 160;
		} else if (width > 240) {
			width = 240;
		}
		
		
		int ch = Game.screenHeight - Sprite2.BUTTON_HEIGHT * 2 - 16;
		if (ch > 240) {
			height = 240;
		} else {
			height = ch;
		}
		
        // Computed before height is reduced by 16 below; for example, height 200, rowHeight 20 and
        // lineHeight 12 give 5 + 140 / 12 = 16 rows.
        this.visibleRows = 5 + (this.height - 3 * this.rowHeight) / Game.lineHeight;
		originX = Game.screenWidth / 2 - width / 2;
		originY = Game.screenHeight / 2 - height / 2;
		
		originY += 8;
		scrollState.setRange(0, 0, 0, 0);
		selectedTabWidth = rowHeight * 3;
		if (selectedTabWidth > 70) {
			selectedTabWidth = 70;
		}

		if (rowHeight < 20) {
			lineCount = 4;
		}
		// With width 180 and rowHeight 20 (tab width 60), this gives 1 + 100 / 19 = 6 tabs.
		visibleTabs = 1 + (width - selectedTabWidth - 20) / (rowHeight - 1);
		// Centres the tab range on the shared focus index; unlike selectEntry, the start is not
		// pulled back when the end is capped.
		firstVisible = focusIndex - visibleTabs / 2;
		if (firstVisible < 0) {
			firstVisible = 0;
		}

		lastVisible = firstVisible + visibleTabs;

		if (lastVisible > ChatWindow.entries.size()) {
			lastVisible = entries.size();
		}
		// Centres the tab strip; with the numbers above, (180 - 95 - 60) / 2 - 18 = -6.
		leftPad = (width - (visibleTabs - 1) * (rowHeight - 1) - selectedTabWidth) / 2 - 18;
		chatButton = new Sprite2("chat", this, 0);

		this.pixelScroller = new ScrollInput(originX, originY + rowHeight, width, height - rowHeight * 3, 0, 0, 0);

        this.scrollHandle.setMarker(originX + width - 6, originY + rowHeight + 10, height - rowHeight - TextField.getHeight() - 25, palette[9]);
		
		defaultButton = new Sprite2(Strings.LABEL_DEFAULT, this, 1);
		// before the first layout (messages come in while the window is shut): addEntry relabels it
		midButton = defaultButton;
		sendButton = new Sprite2(Strings.LABEL_DEFAULT, this, 1);
		// Both bottom buttons are placed using the full height, before the 16-pixel reduction that
		// drawing uses.
		sendButton.setPosition(originX + width / 2 + 15, originY + this.height - 8);
		titleWidth = Font.TextRenderer2.measure(Strings.TITLE);

		cancelButton = new Sprite2(Strings.CANCEL, this, 4); 
		cancelButton.setPosition(originX + width / 2 - Sprite2.BUTTON_WIDTH - 15, originY + this.height - 8);
		
		height -= 16;
		this.layout();
	}
	
	@Override
	public final void openChild(BaseScreen child) {
		this.child = child;
		super.openChild(child);
	}
	
	@Override
	public final void layout() {
		
		// Nothing can be selected without entries, so layout does nothing and midButton stays as
		// it was.
		if (entries.size() == 0) return;
		
		if (selected == null && entries.size() > 0) {
		
			// focusIndex is static and may be stale from an earlier list, so it is reset before
			// being used as an index.
			if (focusIndex < 0 || focusIndex >= entries.size()) {
				focusIndex = 0;
			}
			
			selected = (ChatPanel) entries.get(focusIndex);
			selectEntry();
		}
		
		if (selected != null) {
			selectEntry();
		}
		// Restores the default bottom-middle button after every layout.
		midButton = defaultButton;
	}
	
	@Override
	public final void draw(Graphics g) {

        int cols, rows;
        String shownTitle;

        // The child screen is painted first, so the chat window appears on top of it.
        if (child != null) {
        
            child.draw(g);
        }
		Game.resetClip(g);
		if (Clock.debug) {
			g.clearRect(0, 0, Game.screenWidth, Game.screenHeight, false);
		}
		
		int frameX = originX - 10;
		int frameY = originY - Game.margin - 6;
		int frameWidth = this.width + 20;
		int frameHeight = this.height + Game.margin + 12;

		// Three nested rectangles leave a one-pixel lighter border inside a dark outline.
		g.setColor(0xFF361608);
		g.fillRect(frameX, frameY, frameWidth, frameHeight, false);
        g.setColor(0xFFB75E15);
        g.fillRect(frameX + 1, frameY + 1, frameWidth - 2, frameHeight - 2, false);
        g.setColor(0xFF361608);
        g.fillRect(frameX + 2, frameY + 2, frameWidth - 4, frameHeight - 4, false);
        
        // Number of whole 32-pixel background tiles; the loops below run to these counts
        // inclusively.
        cols = (frameWidth - 6) / 32;
		rows = (frameHeight - 6) / 32;
		
		if (frameHeight % 2 != 0) {
		    frameHeight += 1;
		}
		
		for (int col = 0; col <= cols; col++) {
		    
		    for(int row = 0; row <= rows; row++) {
		        
		        // The last column and row are anchored to the inner right and bottom edges, so
		        // they overlap the previous tile instead of overrunning the frame; with frameWidth
		        // 200, cols is 6 and the last column sits at frameX + 165.
		        if (col == cols) {
		            
		            if (row == rows) {
		                g.drawImage(tabIcons[15], frameX - 3 + frameWidth - 32, frameY - 3 + frameHeight - 32, 0, false);
		            } else {
		                g.drawImage(tabIcons[15], frameX - 3 + frameWidth - 32, frameY + 3 + row * 32, 0, false);
		            }
		            
		        } else if (row != rows) {
		            g.drawImage(tabIcons[15], frameX + 3 + (col << 5), frameY + 3 + row * 32, 0, false);
		        } else {
		            g.drawImage(tabIcons[15], frameX + 3 + (col << 5), frameY - 3 + frameHeight - 32, 0, false);
		        }
		    }
		}
		
        Game.resetClip(g);
		g.setClip(frameX + 3, frameY + 10 + Game.margin + Game.margin / 2, frameWidth - 6, frameHeight - 16 - Game.margin - Game.margin / 2 + 3);
	    // Number of 32-pixel strip tiles under the header; drawing starts at tile 1, so the first
	    // 32 pixels are left out.
	    int tiles = this.width + 20 - 6;
           tiles >>= 5;
	    for (int tile = 1; tile < tiles + 1; tile++) {
	        g.drawImage(tabIcons[16], frameX + 1 + (tile << 5), frameY + 13 + Game.margin, 0, false);
	    }

        Game.resetClip(g);
		int absX = this.originX + leftPad;
		int absY = this.originY + this.padding;
		
		if (entries.size() > 0 && selected != null) {

		    // A hidden entry exists to the left; the arrow's source row switches between 0 and 16
		    // every three ticks while a blinking entry is hidden there.
		    if (this.firstVisible > 0) {
                g.drawRegion(tabIcons[13], 0, this.moreAbove && (Game.tick % 6) < 3 ? 16 : 0, 13, 8, 6, absX - 6, absY + (padding << 1), Graphics.HCENTER | Graphics.VCENTER, true);
		    }
			g.setColor(palette[7]);
			// Tabs before the focused one are drawn left to right, each advancing absX by
			// rowHeight + 5.
			for (int tabIndex = this.firstVisible; tabIndex < focusIndex; tabIndex++) {

				ChatPanel chatEntry = (ChatPanel) entries.get(tabIndex);

				g.drawRegion(tabIcons[17], 0, 0, 32, 32, 2, absX, absY - 15, 0, true);
				// The notification overlay is shown only on ticks divisible by 10, which produces
				// a short flash.
				if(chatEntry.blinking && (Game.tick % 10) == 0) {
					g.drawRegion(tabIcons[10], 0, 0, 32, 32, 2, absX, absY - 15, 0, true);
				}
				
				Font.TextRenderer2.drawString(g, labels[tabIndex], absX + rowHeight / 2 + 2, absY + rowHeight / 2 - 7, 2, true);
				absX += rowHeight + 5;
			}
			
			// Where the selected tab begins; the tabs after it are laid out from here plus the
			// selected tab's width.
			listEnd = absX;
			absX += selectedTabWidth - 1;
			
			// Tabs after the focused one are placed by index offset, so they can be drawn in
			// reverse order.
			for (int i = lastVisible - 1; i >= focusIndex + 1; i--) {
				ChatPanel e = (ChatPanel) entries.get(i);

				int drawX = absX + (i - focusIndex - 1) * (rowHeight + 4);
				
				g.drawImage(tabIcons[17], drawX, absY - 15, 0, true);
				if(e.blinking && (Game.tick % 10) == 0) {
					g.drawImage(tabIcons[10], drawX, absY - 15, 0, true);
				}
				
				Font.TextRenderer2.drawString(g, labels[i], drawX + rowHeight / 2, absY + rowHeight / 2 - 7, 2, true);
			}
			
			if (lastVisible < ChatWindow.entries.size()) {
				
				g.drawRegion(tabIcons[13], 0, this.moreBelow && (Game.tick % 6) < 3 ? 24 : 8, 13, 8, 6, absX + 7, absY + (padding << 1), Graphics.HCENTER | Graphics.VCENTER, true);
			}
		
			int titleTabX = listEnd;
			int titleTabY = (this.originY - Game.margin - 6) + 13 + Game.margin;
			titleTabY -= 20;

			// Builds the selected tab from selectedTabWidth / 32 + 1 pieces; with width 60 that is
			// a left piece at x = 0 and a region-drawn right piece placed so it ends at the tab's
			// right edge.
			for (int x = 0; x <= selectedTabWidth / 32; x++) {
								
			    if (x == 0) {
                    g.drawImage(tabIcons[9], titleTabX, titleTabY, 0, true);
			    } else {
			        if (x == selectedTabWidth / 32) {
                        g.drawRegion(tabIcons[9], 0, 0, 32, 32, 2, (titleTabX + selectedTabWidth - 32), titleTabY, 0, true);
			        } else {
			            g.drawImage(tabIcons[16], titleTabX + (x << 5), titleTabY, 0, true);
			        }
			    }
			}
	
			// A title that does not fit is cut to (lineCount - 1) * 2 characters, so 8 or 6, plus
			// "..".
			if (Font.TextRenderer2.measure(selected.title) < selectedTabWidth - 4) {
				shownTitle = selected.title;
			} else {
			    shownTitle = selected.title.substring(0, (lineCount - 1) << 1) + "..";
			}
			Font.TextRenderer2.drawString(g, shownTitle, listEnd + selectedTabWidth / 2, absY + rowHeight / 2 - 7, 2, true);
	
			int yOffset = absY + rowHeight;
	
			// Type 0 panels reserve 17 pixels at the bottom for the input field; touch mode uses 3
			// instead.
			int heightAdj = (selected.type == 0?17:0);
			
			if (Game.touchMode) {
			    heightAdj = 3;
			}
			
			g.setClip(this.originX, yOffset, width, this.height - rowHeight - 7 - heightAdj);

            // Rows are drawn at their absolute buffer positions, and this shift moves them up by
            // the scroll offset.
            g.translate(0, -scrollState.position);
			
			// Starts two rows above the first visible one; for example, position 60 and lineHeight
			// 12 give rows 3 to 3 + visibleRows.
			firstRow = (scrollState.position / Game.lineHeight) - 2;
		
			if (firstRow < 0) {
				firstRow = 0;
			}

			lastRow = firstRow + visibleRows;

			for (int i = firstRow; i <= lastRow; i++) {

				// The row window can run past the buffer or start before it, so those indices are
				// skipped.
				if (i >= selected.buffer.size() || i < 0) {
					continue;
				}

				TextBlock msg = ((TextBlock) selected.buffer.get(i));
				if (msg.style == 1) {

				    Font.TextRenderer1.drawString(g, msg.text, this.originX + padding + width, yOffset + 2 + i * Game.lineHeight, 1, true);
				    
				} else {
				    
				    Font.TextSplitter.drawString(g, msg.text, this.originX + padding, yOffset + 2 + i * Game.lineHeight, 0, true);
				}
			}
            Graphics.resetClip();

			Game.resetClip(g);

            if (scrollState.positionMax > 0) {
			    this.scrollHandle.drawMarker(g);
			}
			
			
			// In touch mode the input is shown only while confirming, and only during the blink
			// phase; debug mode always shows it.
			if (selected.type == 0 && (!Game.touchMode || (confirming && Clock.blinkPhase) || Clock.debug)) {
			    selected.input.draw(g);
			}
		}

        RandomUtil.drawTitle(g, this.originX + this.width / 2, this.originY - Game.margin + 9, Font.TextRenderer2, Strings.TITLE);
		
		if (sendButton != null && Game.touchMode) {
		    sendButton.paint(g);
		}
		
		cancelButton.paint(g);
		if (!Game.touchMode) {
		    super.draw(g);
		}
	}
	
	public final void scrollBy(int lines) {
	    
	    // Follows new lines only when the view is already within a quarter of the height of the
	    // bottom; with height 184, position 100 and max 140, 146 > 140, so the view keeps
	    // following.
	    if (Game.touchMode) {
	        
	        pixelScroller.maxScroll = selected.scrollMax;
	        if (pixelScroller.viewPos + height / 4 > pixelScroller.maxScroll && pixelScroller.maxScroll > 0) {
	            pixelScroller.scrollTarget += Game.lineHeight * lines;
	        }
	        
	    } else {
	        scrollState.positionMax = selected.scrollMax;
	        if (scrollState.position + height / 4 > scrollState.positionMax) {
	            scrollState.positionTarget += Game.lineHeight * lines;
	        }
	    }
    }
	
	@Override
	public final void update() {

        if (child != null) {
        
            child.update();
        }
        
        if (Game.touchMode) {
            
            // Touch scrolling is driven by pixelScroller, and its view position is copied into
            // scrollState so that draw reads a single field.
            pixelScroller.onInput();
            scrollState.position = pixelScroller.viewPos;
        }
        
        if (Clock.debug) {
			if (selected != null && selected.input != null) {
				selected.input.update();
			}
        }
        
        if (sendButton != null && Game.touchMode && prepareButton(sendButton)) {
            
            // Clears the release so the same touch does not also trigger the other button or later
            // handlers.
            Game.pointerReleased[0] = false;
            sendButton.onAction();
        }
        
        if (cancelButton != null && Game.touchMode && prepareButton(cancelButton)) {
            
            Game.pointerReleased[0] = false;
            cancelButton.onAction();
        }
        
        if (!Game.touchMode && (Game.isKeyPressed(13) && sendButton != null)) {
 
            sendButton.onAction();
        }
        
		// Recomputed every frame from blinking entries outside the visible tab range.
		this.moreAbove = false;
		this.moreBelow = false;

		if (entries.size() > 0 && selected != null) {

			for (int i = 0; i < entries.size(); i++) {
				if (!(i >= firstVisible && i < lastVisible)) {
					ChatPanel e = (ChatPanel) entries.get(i);
					if (e.blinking) {
						if (i < firstVisible) {
							this.moreAbove = true;
						} else {
							this.moreBelow = true;
						}
					}
				}
			}

			if (entries.size() == 0) {
				focusIndex = 0;
			}

			if (scrollState.positionMax > 0) {
				scrollHandle.setMarkerScale(scrollState.position, scrollState.positionMax);
			}
			
			
			if (Game.touchMode) {
			    pixelScroller.applyMomentum();
			} else {
				
				// Two steps per frame make key scrolling animate twice as fast.
				scrollState.step();
				scrollState.step();
			}
			
			if (selected.type == 0) {
				
				if (!Game.touchMode) {
				    selected.input.update();
				}
				
				if (Game.touchMode && confirming) {
				    selected.input.update();
				}
			}

		} else {
            // Recovers when entries exist but nothing has been selected yet.
            if (selected == null && entries.size() > 0) {
    			focusIndex = 0;
                selected = (ChatPanel) entries.get(focusIndex);
                selectEntry();
    		}
		}

        if (entries.size() > 0 && selected != null) {
            
            int i = focusIndex;
            if (Game.keyPressed[4]) {
                
                // Left stops at 0, so only right can leave the range; with 3 entries and focus 2,
                // pressing right gives 3, which clampIndex wraps to 0.
                if (focusIndex != 0) {
                    focusIndex -= 1;
                }
                
                Game.clearKey(4);
            } else if (Game.keyPressed[6]) {
                focusIndex += 1;
                Game.clearKey(6);
            }
            
            focusIndex = clampIndex(focusIndex, ChatWindow.entries.size() - 1, true);
            
            if (Game.keyPressed[2]) {
                
                // Up and down move the target one line at a time, kept within 0 to positionMax.
                this.scrollState.positionTarget -= Game.lineHeight;
                if (this.scrollState.positionTarget < 0) {
                    this.scrollState.positionTarget = 0;
                }
                Game.clearKey(2);
            } else if (Game.keyPressed[8]) {
                this.scrollState.positionTarget += Game.lineHeight;
                if (this.scrollState.positionTarget > this.scrollState.positionMax) {
                    this.scrollState.positionTarget = this.scrollState.positionMax;
                }
                Game.clearKey(8);
            }
            
            // Compares with the index saved before the keys were read, so the selection is rebuilt
            // only when the focus actually changed.
            if (i != focusIndex) {
                this.selectEntry();
            }
        }
        
        if (Game.isKeyPressed(5) && selected != null && selected.input.getText() != null) {
            chatButton.onAction();
        }
        
        if (entries.size() > 0 && selected != null) {
            
            if (Game.pointerPressed[0]) {
                int tabsLeft = this.originX + this.leftPad;
                int tabsRight = (tabsLeft + (this.visibleTabs - 1) * (this.rowHeight - 1)) + this.selectedTabWidth;
                int tappedIndex = focusIndex;
                // The hit area is the header row only: width by rowHeight at the window origin.
                if (Game.hitTest(this.originX, this.originY, this.width, this.rowHeight, 0)) {
                    
                    if (Game.pointerX[0] < this.listEnd && Game.pointerX[0] > tabsLeft) {
                        
                        // The offset is negative left of listEnd, and Java division rounds toward
                        // zero; with rowHeight 20, 10 pixels left gives focus - 1 and 25 pixels
                        // left gives focus - 2.
                        tappedIndex = focusIndex + (Game.pointerX[0] - this.listEnd) / (this.rowHeight
                                - 1) - 1;
                    } else if (Game.pointerX[0] > this.listEnd + this.selectedTabWidth && Game.pointerX[0] < tabsRight) {
                        
                        tappedIndex = focusIndex + (Game.pointerX[0] - this.listEnd - this.selectedTabWidth) / (this
                                .rowHeight - 1) + 1;
                    } else if (Game.pointerX[0] < tabsLeft) {
                        
                        // Taps outside the tab strip page by a whole visibleTabs in that
                        // direction.
                        tappedIndex = focusIndex - this.visibleTabs;
                    } else if (Game.pointerX[0] > tabsRight) {

                        tappedIndex = focusIndex + this.visibleTabs;
                    }
                }
                
                // Taps clamp instead of wrapping, so paging past either end stops at the first or
                // last entry.
                int clampedIndex = clampIndex(tappedIndex, ChatWindow.entries.size() - 1, false);
                if (clampedIndex != ChatWindow.focusIndex) {
                    ChatWindow.focusIndex = clampedIndex;
                    this.selectEntry();
                    // Consumes the press only when it changed the tab.
                    Game.pointerPressed[0] = false;
                }
            }
        }
	
	    super.update();
	}

	@Override
	public final boolean handleKey(int k) {
		
		super.handleKey(k);
		if (entries.size() > 0 && selected != null) {
			if (selected.type == 0) {
			    // Only type 0 panels have their input consulted, and a key the input handles ends
			    // the call with true.
			    if (selected.input.handleKey(k)) {
			        return true;
			    }
			}
		}
		
		return super.handleKey(k);
	}
	
	private void selectEntry() {
	    
		// focusIndex must already be a valid index into entries.
		selected = (ChatPanel) entries.get(focusIndex);
		
		if (midButton == null) {
		    midButton = defaultButton;
		}
		
		if (selected.type == 0) {
		    
			selected.input.setText("");
			if (!Game.touchMode) {
				selected.input.setFocus(true);
				topButton = chatButton;
				bottomButton = selected.input.commandButton;
			}
		} else {
		    
			topButton = null;
			bottomButton = null;
		}

        // Selecting an entry clears its notification state.
        if (selected.flashIndex > 0) {
            selected.flashIndex = -1;
            selected.blinking = false;
        }
        
        if (selected.scrollMax > 0) {
		    // Starts the animation a quarter height above the end so it scrolls down to the newest
		    // line; with max 300 and height 184, it starts at 254 and targets 300.
		    int viewPos = selected.scrollMax - (height) / 4;
		    if (viewPos < 0) {
		        viewPos = 0;
		    }
		    
		    if (Game.touchMode) {
		        pixelScroller.maxScroll = selected.scrollMax;
		        pixelScroller.scrollTarget = selected.scrollMax;
		    } else {
		        
                scrollState.setRange(0, selected.scrollMax, 0, viewPos);
                scrollState.positionTarget = selected.scrollMax;
            }
		} else {
		  
		    if (!Game.touchMode) {
                scrollState.setRange(0, 0, 0, 0);
		    } else {
		        pixelScroller.maxScroll = 0;
		        pixelScroller.scrollTarget = 0;
		    }
		}
        
        // Centres the tab range on the focus and shifts it left when it would pass the end; with
        // 10 entries, 6 visible tabs and focus 8, the range becomes 4 to 10.
        firstVisible = focusIndex - visibleTabs / 2;
        if (firstVisible < 0) {
            firstVisible = 0;
        }

        lastVisible = firstVisible + visibleTabs;

        if (lastVisible > entries.size()) {

            lastVisible = entries.size();
            firstVisible = lastVisible - visibleTabs;

            if (firstVisible < 0) {
                firstVisible = 0;
            }
        }
			

		updateLabels();
	}
	
	// Out-of-range indices wrap to the other end when wrap is set, otherwise they are clamped.
	private static int clampIndex(int index, int max, boolean wrap) {
	    
	    if (index < 0) {
	        if (wrap) {
	            return max;
	        } else {
	            return 0;
	        }
	    } else if (index > max) {
	        if (wrap) {
	            return 0;
	        } else {
	            return max;
	        }
	    }
	    return index;
	}

	@Override
	public final void onPaint(Graphics g, int slotIndex, int x, int y, Object obj) {
		
		return;
	}

	@Override
	public final void onEvent(int eventType, Object sourceObj) {
	    
		switch (eventType) {
			case 0 : {
				
				// Event 0 flushes the selected panel and leaves confirming mode.
				if (selected != null) {
					selected.flush();
				}

				confirming = false;
				return;
			}
			case 1 : {
				
				// With more than one entry, a menu is built with items created with ids 2 and 3;
				// with a single entry, the window deactivates and hands control back to its child.
				if (entries.size() > 1) {
					
					ObjectList ol = new ObjectList();
					Sprite2 renameBtn = new Sprite2(Strings.ACTION_RENAME, this, 2);
					Sprite2 clearBtn = new Sprite2(Strings.ACTION_CLEAR, this, 3);
					ol.add(renameBtn);
					ol.add(clearBtn);
					Game.menu.setItems(ol);
					
				} else {
					active = false;
					child.activate();
					child = null;
				}
				
				break;
			}
			case 2 : {
				
				// Event 2 removes the focused entry, moves the focus back one place, and either
				// reselects or, when the list is empty, clears the selection and the button slots.
				if (focusIndex < 0 || focusIndex >= entries.size()) {
					return;
				}

			    ChatPanel e = (ChatPanel) entries.get(focusIndex);
			    if (e != null) {
			        entries.remove(focusIndex);
			        if (focusIndex > 0) {
			            focusIndex--;
			        }
			        
                    if (entries.size() == 0) {
                        selected = null;
                        midButton = null;
                        topButton = null;
                        bottomButton = sendButton;
                    } else {
                        selectEntry();
                    }
			    }
				
				// Undoes the relabel that addEntry makes once more than one entry exists.
				if (ChatWindow.entries.size() == 1) {
					midButton.label = Strings.LABEL_DEFAULT;
				}
				break;
			}
			case 3 : {
				
				active = false;
				child.activate();
				child = null;
				break;
			}
			case 4 : {
				
				// Event 4 toggles: the first time it opens the keyboard, and the second time it
				// flushes the panel.
				if (confirming) {
					selected.flush();
					confirming = false;
				} else {
					selected.input.openKeyboard();
					confirming = true;
				}
			}
		}
	}

	public static void updateLabels() {
		// Rebuilt to match entries, because draw indexes labels by entry index; tab labels are the
		// first four characters of each title.
		labels = new String[entries.size()];
		for (int i = 0; i < labels.length; i++) {
		    ChatPanel e = (ChatPanel) entries.get(i);
		    labels[i] = (e.title.length()) <= 4 ? e.title : e.title.substring (0, 4);
		}
	}
	
    public final void addEntry(String sender, String prefix, String actualMessage, byte type, boolean select) {

        ChatPanel entry;
        // Entries are matched by exact title, so a sender gets one entry and later messages are
        // appended to it.
        for (int row = 0; row < entries.size(); row++)
        {
            entry = (ChatPanel) entries.get(row);
            if (entry.title.compareTo(sender) == 0)
            {
                if (select)
                {
                    focusIndex = row;
                }
                // An empty message only finds or creates the entry, optionally focusing it, and
                // adds no text.
                if (actualMessage.length() > 0)
                {
                    entry.addMessage(prefix + actualMessage, sender);
                }
                return;
            }
        }
            
        entry = new ChatPanel(sender, type);
        if (type == 0)
        {
            entry.addMessage(Strings.NAME_PREFIX + sender, sender);
        }
        if (actualMessage.length() > 0)
        {
            entry.addMessage(prefix + actualMessage, sender);
        }
        
        entries.add(entry);
            
        updateLabels();

        // Uses the focus from before this call; the select flag below only moves the index and
        // does not call selectEntry.
        firstVisible = focusIndex - visibleTabs / 2;
        if (firstVisible < 0)
        {
            firstVisible = 0;
        }
                
        lastVisible = firstVisible + visibleTabs;
        if (lastVisible > entries.size())
        {
            lastVisible = entries.size();
            firstVisible = lastVisible - visibleTabs;
            if (firstVisible < 0)
            {
                firstVisible = 0;
            }
        }
        
        if (entries.size() > 1) {
            midButton.label = Strings.LABEL_ALT;
        }
        
        if (select) {
            focusIndex = entries.size() - 1;
        }
    }
	
	/**
	 * Out-of-range indices are ignored; like setIndexFocus, this changes only the index, and
	 * selected follows when selectEntry next runs.
	 */
	public static void setFocus(int index) {
		if (entries != null && index >= 0 && index < entries.size()) {
			focusIndex = index;
		}
	}
	
	public static void setIndexFocus(String name) {
		ChatPanel entry;
		// The first entry with that exact title gets the focus; if none matches, the focus is
		// unchanged.
		for (int index = 0; index < entries.size(); index++) {
		    entry = (ChatPanel) entries.get(index);
		    if (entry.title.compareTo(name) == 0) {
				focusIndex = index;
				return;
			}
		}
	}

	// Keeps at most 80 messages per entry, dropping the oldest ones.
	public static void trimEntries() {
	    int limit = 80;
		for (int i = 0; i < entries.size(); i++) {
		    ChatPanel entry = (ChatPanel) entries.get(i);
		    int count = entry.buffer.size();
            if (count > limit) {
                // Removes the oldest messages from the front; 95 messages lose 15. The panel's
                // scroll range is then recalculated to fit.
                for (int j = 0; j < count - limit; j++) {
                    entry.buffer.remove(0);
                }
                entry.updateScroll();
		    }
		}
	}
}
