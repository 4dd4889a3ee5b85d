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
	private int listEnd;

	public boolean active;
	
	private boolean moreAbove;
	private boolean moreBelow;
	
	private int firstVisible;
	private int lastVisible;
	private int itemSpacing;
	private int sliderLength;
	private int leftPad;
	
	private int titleId;
	
	public ChatWindow() {
		
		scrollHandle = new ScrollController();
		scrollState = new SmoothScroll();
		rowHeight = Game.listItemHeight;
		padding = Game.padding;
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
		
        this.visibleRows = 5 + (this.height - 3 * this.rowHeight) / Game.lineHeight;
		originX = Game.screenWidth / 2 - width / 2;
		originY = Game.screenHeight / 2 - height / 2;
		
		originY += 8;
		scrollState.setRange(0, 0, 0, 0);
		sliderLength = rowHeight * 3;
		if (sliderLength > 70) {
			sliderLength = 70;
		}

		if (rowHeight < 20) {
			lineCount = 4;
		}
		itemSpacing = 1 + (width - sliderLength - 20) / (rowHeight - 1);
		firstVisible = focusIndex - itemSpacing / 2;
		if (firstVisible < 0) {
			firstVisible = 0;
		}

		lastVisible = firstVisible + itemSpacing;

		if (lastVisible > ChatWindow.entries.size()) {
			lastVisible = entries.size();
		}
		leftPad = (width - (itemSpacing - 1) * (rowHeight - 1) - sliderLength) / 2 - 18;
		chatButton = new Sprite2("chat", this, 0);

		this.pixelScroller = new ScrollInput(originX, originY + rowHeight, width, height - rowHeight * 3, 0, 0, 0);

        this.scrollHandle.setMarker(originX + width - 6, originY + rowHeight + 10, height - rowHeight - TextField.getHeight() - 25, palette[9]);
		
		defaultButton = new Sprite2(Strings.LABEL_DEFAULT, this, 1);
		// before the first layout (messages come in while the window is shut): addEntry relabels it
		midButton = defaultButton;
		sendButton = new Sprite2(Strings.LABEL_DEFAULT, this, 1);
		sendButton.setPosition(originX + width / 2 + 15, originY + this.height - 8);
		titleId = Font.TextRenderer2.measure(Strings.TITLE);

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
		
		if (entries.size() == 0) return;
		
		if (selected == null && entries.size() > 0) {
		
			if (focusIndex < 0 || focusIndex >= entries.size()) {
				focusIndex = 0;
			}
			
			selected = (ChatPanel) entries.get(focusIndex);
			selectEntry();
		}
		
		if (selected != null) {
			selectEntry();
		}
		midButton = defaultButton;
	}
	
	@Override
	public final void draw(Graphics g) {

        int j, k;
        String s;

        if (child != null) {
        
            child.draw(g);
        }
		Game.resetClip(g);
		if (Clock.debug) {
			g.clearRect(0, 0, Game.screenWidth, Game.screenHeight, false);
		}
		
		int tAbsX = originX - 10;
		int tAbsY = originY - Game.margin - 6;
		int tAbsWi = this.width + 20;
		int tAbsHi = this.height + Game.margin + 12;

		g.setColor(0xFF361608);
		g.fillRect(tAbsX, tAbsY, tAbsWi, tAbsHi, false);
        g.setColor(0xFFB75E15);
        g.fillRect(tAbsX + 1, tAbsY + 1, tAbsWi - 2, tAbsHi - 2, false);
        g.setColor(0xFF361608);
        g.fillRect(tAbsX + 2, tAbsY + 2, tAbsWi - 4, tAbsHi - 4, false);
        
        j = (tAbsWi - 6) / 32;
		k = (tAbsHi - 6) / 32;
		
		if (tAbsHi % 2 != 0) {
		    tAbsHi += 1;
		}
		
		for (int w = 0; w <= j; w++) {
		    
		    for(int l = 0; l <= k; l++) {
		        
		        if (w == j) {
		            
		            if (l == k) {
		                g.drawImage(tabIcons[15], tAbsX - 3 + tAbsWi - 32, tAbsY - 3 + tAbsHi - 32, 0, false);
		            } else {
		                g.drawImage(tabIcons[15], tAbsX - 3 + tAbsWi - 32, tAbsY + 3 + l * 32, 0, false);
		            }
		            
		        } else if (l != k) {
		            g.drawImage(tabIcons[15], tAbsX + 3 + (w << 5), tAbsY + 3 + l * 32, 0, false);
		        } else {
		            g.drawImage(tabIcons[15], tAbsX + 3 + (w << 5), tAbsY - 3 + tAbsHi - 32, 0, false);
		        }
		    }
		}
		
        Game.resetClip(g);
		g.setClip(tAbsX + 3, tAbsY + 10 + Game.margin + Game.margin / 2, tAbsWi - 6, tAbsHi - 16 - Game.margin - Game.margin / 2 + 3);
	    int t = this.width + 20 - 6;
           t >>= 5;
	    for (int y = 1; y < t + 1; y++) {
	        g.drawImage(tabIcons[16], tAbsX + 1 + (y << 5), tAbsY + 13 + Game.margin, 0, false);
	    }

        Game.resetClip(g);
		int absX = this.originX + leftPad;
		int absY = this.originY + this.padding;
		
		if (entries.size() > 0 && selected != null) {

		    if (this.firstVisible > 0) {
                g.drawRegion(tabIcons[13], 0, this.moreAbove && (Game.tick % 6) < 3 ? 16 : 0, 13, 8, 6, absX - 6, absY + (padding << 1), Graphics.HCENTER | Graphics.VCENTER, true);
		    }
			g.setColor(palette[7]);
			for (int missedMsgIndex = this.firstVisible; missedMsgIndex < focusIndex; missedMsgIndex++) {

				ChatPanel chatEntry = (ChatPanel) entries.get(missedMsgIndex);

				g.drawRegion(tabIcons[17], 0, 0, 32, 32, 2, absX, absY - 15, 0, true);
				if(chatEntry.blinking && (Game.tick % 10) == 0) {
					g.drawRegion(tabIcons[10], 0, 0, 32, 32, 2, absX, absY - 15, 0, true);
				}
				
				Font.TextRenderer2.drawString(g, labels[missedMsgIndex], absX + rowHeight / 2 + 2, absY + rowHeight / 2 - 7, 2, true);
				absX += rowHeight + 5;
			}
			
			listEnd = absX;
			absX += sliderLength - 1;
			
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
		
			int originX2 = listEnd;
			int originY2 = (this.originY - Game.margin - 6) + 13 + Game.margin;
			originY2 -= 20;

			for (int x = 0; x <= sliderLength / 32; x++) {
								
			    if (x == 0) {
                    g.drawImage(tabIcons[9], originX2, originY2, 0, true);
			    } else {
			        if (x == sliderLength / 32) {
                        g.drawRegion(tabIcons[9], 0, 0, 32, 32, 2, (originX2 + sliderLength - 32), originY2, 0, true);
			        } else {
			            g.drawImage(tabIcons[16], originX2 + (x << 5), originY2, 0, true);
			        }
			    }
			}
	
			if (Font.TextRenderer2.measure(selected.title) < sliderLength - 4) {
				s = selected.title;
			} else {
			    s = selected.title.substring(0, (lineCount - 1) << 1) + "..";
			}
			Font.TextRenderer2.drawString(g, s, listEnd + sliderLength / 2, absY + rowHeight / 2 - 7, 2, true);
	
			int yOffset = absY + rowHeight;
	
			int heightAdj = (selected.type == 0?17:0);
			
			if (Game.touchMode) {
			    heightAdj = 3;
			}
			
			g.setClip(this.originX, yOffset, width, this.height - rowHeight - 7 - heightAdj);

            g.translate(0, -scrollState.position);
			
			firstRow = (scrollState.position / Game.lineHeight) - 2;
		
			if (firstRow < 0) {
				firstRow = 0;
			}

			lastRow = firstRow + visibleRows;

			for (int i = firstRow; i <= lastRow; i++) {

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
	
	public final void scrollBy(int pixels) {
	    
	    if (Game.touchMode) {
	        
	        pixelScroller.maxScroll = selected.scrollMax;
	        if (pixelScroller.viewPos + height / 4 > pixelScroller.maxScroll && pixelScroller.maxScroll > 0) {
	            pixelScroller.scrollTarget += Game.lineHeight * pixels;
	        }
	        
	    } else {
	        scrollState.positionMax = selected.scrollMax;
	        if (scrollState.position + height / 4 > scrollState.positionMax) {
	            scrollState.positionTarget += Game.lineHeight * pixels;
	        }
	    }
    }
	
	@Override
	public final void update() {

        if (child != null) {
        
            child.update();
        }
        
        if (Game.touchMode) {
            
            pixelScroller.onInput();
            scrollState.position = pixelScroller.viewPos;
        }
        
        if (Clock.debug) {
			if (selected != null && selected.input != null) {
				selected.input.update();
			}
        }
        
        if (sendButton != null && Game.touchMode && prepareButton(sendButton)) {
            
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
            if (selected == null && entries.size() > 0) {
    			focusIndex = 0;
                selected = (ChatPanel) entries.get(focusIndex);
                selectEntry();
    		}
		}

        ChatWindow toolTip = this;

        if (entries.size() > 0 && selected != null) {
            
            int i = focusIndex;
            if (Game.keyPressed[4]) {
                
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
                
                toolTip.scrollState.positionTarget -= Game.lineHeight;
                if (toolTip.scrollState.positionTarget < 0) {
                    toolTip.scrollState.positionTarget = 0;
                }
                Game.clearKey(2);
            } else if (Game.keyPressed[8]) {
                toolTip.scrollState.positionTarget += Game.lineHeight;
                if (toolTip.scrollState.positionTarget > toolTip.scrollState.positionMax) {
                    toolTip.scrollState.positionTarget = toolTip.scrollState.positionMax;
                }
                Game.clearKey(8);
            }
            
            if (i != focusIndex) {
                toolTip.selectEntry();
            }
        }
        
        if (Game.isKeyPressed(5) && selected != null && selected.input.getText() != null) {
            chatButton.onAction();
        }
        
        ChatWindow messageList = this;
        
        if (entries.size() > 0 && selected != null) {
            
            if (Game.pointerPressed[0]) {
                int wx1 = messageList.originX + messageList.leftPad;
                int u = messageList.originY;
                int v = (wx1 + (messageList.itemSpacing - 1) * (messageList.rowHeight - 1)) + messageList.sliderLength;
                int newTextIndex = focusIndex;
                if (Game.hitTest(messageList.originX, u, messageList.width, messageList.rowHeight, 0)) {
                    
                    if (Game.pointerX[0] < messageList.listEnd && Game.pointerX[0] > wx1) {
                        
                        newTextIndex = focusIndex + (Game.pointerX[0] - messageList.listEnd) / (messageList.rowHeight
                                - 1) - 1;
                    } else if (Game.pointerX[0] > messageList.listEnd + messageList.sliderLength && Game.pointerX[0] < v) {
                        
                        newTextIndex = focusIndex + (Game.pointerX[0] - messageList.listEnd - messageList.sliderLength) / (messageList
                                .rowHeight - 1) + 1;
                    } else if (Game.pointerX[0] < wx1) {
                        
                        newTextIndex = focusIndex - messageList.itemSpacing;
                    } else if (Game.pointerX[0] > v) {

                        newTextIndex = focusIndex + messageList.itemSpacing;
                    }
                }
                
                int j1 = clampIndex(newTextIndex, ChatWindow.entries.size() - 1, false);
                if (j1 != ChatWindow.focusIndex) {
                    ChatWindow.focusIndex = j1;
                    messageList.selectEntry();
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
			    boolean r = selected.input.handleKey(k);
			    if (r) {
			        return true;
			    }
			}
		}
		
		return super.handleKey(k);
	}
	
	private void selectEntry() {
	    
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

        if (selected.flashIndex > 0) {
            selected.flashIndex = -1;
            selected.blinking = false;
        }
        
        if (selected.scrollMax > 0) {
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
        
        firstVisible = focusIndex - itemSpacing / 2;
        if (firstVisible < 0) {
            firstVisible = 0;
        }

        lastVisible = firstVisible + itemSpacing;

        if (lastVisible > entries.size()) {

            lastVisible = entries.size();
            firstVisible = lastVisible - itemSpacing;

            if (firstVisible < 0) {
                firstVisible = 0;
            }
        }
			

		getStrName();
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
	public final void onPaint(Graphics g, int screenId, int width, int height, Object refId) {
		
		return;
	}

	@Override
	public final void onEvent(int eventType, Object sourceObj) {
	    
		switch (eventType) {
			case 0 : {
				
				if (selected != null) {
					selected.flush();
				}

				confirming = false;
				return;
			}
			case 1 : {
				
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
				
				if (confirming) {
					selected.flush();
					confirming = false;
				} else {
					TextField currTextFld = selected.input;
					currTextFld.openKeyboard();
					confirming = true;
				}
			}
		}
	}

	public static void getStrName() {
		labels = new String[entries.size()];
		for (int i = 0; i < labels.length; i++) {
		    ChatPanel e = (ChatPanel) entries.get(i);
		    labels[i] = (e.title.length()) <= 4 ? e.title : e.title.substring (0, 4);
		}
	}
	
    public final void addEntry(String sender, String mô, String actualMessage, byte type, boolean annul) {

        ChatPanel entry;
        for (int row = 0; row < entries.size(); row++)
        {
            entry = (ChatPanel) entries.get(row);
            if (entry.title.compareTo(sender) == 0)
            {
                if (annul)
                {
                    focusIndex = row;
                }
                if (actualMessage.length() > 0)
                {
                    entry.addMessage(mô + actualMessage, sender);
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
            entry.addMessage(mô + actualMessage, sender);
        }
        
        entries.add(entry);
            
        getStrName();

        firstVisible = focusIndex - itemSpacing / 2;
        if (firstVisible < 0)
        {
            firstVisible = 0;
        }
                
        lastVisible = firstVisible + itemSpacing;
        if (lastVisible > entries.size())
        {
            lastVisible = entries.size();
            firstVisible = lastVisible - itemSpacing;
            if (firstVisible < 0)
            {
                firstVisible = 0;
            }
        }
        
        if (entries.size() > 1) {
            midButton.label = Strings.LABEL_ALT;
        }
        
        if (annul) {
            focusIndex = entries.size() - 1;
        }
    }
	
	public static void setFocus(int index) {
		if (entries != null && index >= 0 && index < entries.size()) {
			focusIndex = index;
		}
	}
	
	public static void setIndexFocus(String name) {
		ChatPanel entry;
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
	    int h = 80;
		for (int i = 0; i < entries.size(); i++) {
		    ChatPanel entry = (ChatPanel) entries.get(i);
		    int l2 = entry.buffer.size();
            if (l2 > h) {
                for (int i3 = 0; i3 < l2 - h; i3++) {
                    entry.buffer.remove(0);
                }
                entry.updateScroll();
		    }
		}
	}
}
