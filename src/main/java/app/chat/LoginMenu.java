/*
 * Runs the pre-login main menu: a three-row list (play or continue, account, server) drawn over
 * map 7, which acts as a moving background. activate or onFocusChanged picks the row labels from
 * stored or typed credentials, resets session state and calls layout. After that, draw, update and
 * handleClick run each frame. Keys and pointer choose a row, and the top and bottom Sprite2
 * buttons call back into onEvent with an action id. onEvent then logs in with typed, stored or
 * "-1" credentials, shows the login form, offers a server popup or quits. Nearly all shared state
 * lives in static fields of Game, GameScreen and ServerSelectScreen.
 */
package app.chat;

import game.ui.panel.BaseScreen;
import game.ui.panel.GameScreen;
import game.ui.panel.LoadingScreen;

import game.ui.panel.ServerSelectScreen;
import core.Font;
import game.ui.queue.QueuePanel;
import app.item.Actor;
import app.item.Callback;
import app.item.Effects;
import app.item.Sprite2;
import app.item.Strings;
import app.session.Game;
import app.session.GameLauncher;
import core.Account;
import core.SoundManager;
import core.DataReader;
import core.Client;
import core.Clock;
import core.Graphics;
import core.ObjectList;

import game.ui.panel.Resources;

/**
 * A single shared instance is handed out by getInstance, which creates it on first call.
 */
public final class LoginMenu extends BaseScreen implements Callback {
	private String[] menuItems;
	private boolean itemsReady;
	private boolean itemsVisible;
	/**
	 * The row under the cursor, from 0 to maxIndex. handleClick wraps it at both ends, and onEvent
	 * action 0 reads it to decide what to do.
	 */
	private byte selectedIndex;
	private byte maxIndex;
	private int menuX;
	private int menuY;
	private int itemWidth;
	private int itemHeight;
	private int menuCenterX;
	private int menuCenterY;
	private int itemGap;
	/**
	 * Set while the pointer is held down on a row. A release only fires the top button when this
	 * is set.
	 */
	private boolean itemSelected;
	/**
	 * Camera position handed to GameScreen.pendingX/pendingY. activate resets it to the origin and
	 * updateCamera moves it one unit per frame.
	 */
	private int offsetX;
	private int offsetY;
	private static LoginMenu instance;
	private byte stateA;
	private byte stateB;
	private byte stateC;
	private byte stateD;
	private int angle;
	private int fullAngle;
	private byte stateE;
	public static boolean loginPending;
	/**
	 * Unit step of the camera per frame. It starts as (1, 0), so the first moves go right.
	 */
	private short dirX;
	private short dirY;

	public static LoginMenu getInstance() {
		if (instance == null) {
			return instance = new LoginMenu();
		}
		return instance;
	}

   public LoginMenu() {
	  this.stateA = this.stateB = 0;
      this.fullAngle = 360;
	  this.dirX = 1;
	  this.dirY = 0;
      this.stateC = 1;
      this.stateD = 2;
      this.stateE = 4;
      this.menuX = 135;
      this.menuY = 91;
      // Row 2's label is shown from ServerSelectScreen.serverNames by draw, whatever this slot
      // holds.
      this.menuItems = new String[]{"Ch\u01a1i m\u1edbi", "C\u00f3 t\u00e0i kho\u1ea3n", "Kinh m\u00f4n"};
      this.bottomButton = new Sprite2("Tho\u00e1t", this, 1);
   }

   @Override
   public final void onFocusChanged(boolean hasFocus) {
      super.activate();
      // Map 7 is only reloaded when another map is loaded or a reload was requested, so returning
      // to the menu normally keeps the current map.
      if(Game.world.mapId != 7 || Clock.reloadRequested) {
         Resources.load();
         Game.world.loadMap(7);
      }

      // Label priority is the saved username, then the typed username, then the stored user
      // setting. A name longer than 8 characters is cut: "abcdefghij" becomes "abcdefgh...", while
      // an 8-character name stays whole.
      String saved = Account.savedUsername();
      String shown;
      if(!saved.equals("")) {
         shown = saved;
         if(saved.length() > 8) {
            shown = saved.substring(0, 8) + "...";
         }

         this.menuItems[0] = "Ch\u01a1i Ti\u1ebfp: " + shown;
         this.menuItems[1] = "T\u00e0i kho\u1ea3n kh\u00e1c";
      } else if(!Game.loginScreen.usernameField.getText().trim().equals("")) {
         saved = Game.loginScreen.usernameField.getText();
         shown = saved;
         if(saved.length() > 8) {
            shown = saved.substring(0, 8) + "...";
         }

         this.menuItems[0] = "Ch\u01a1i Ti\u1ebfp: " + shown;
         this.menuItems[1] = "T\u00e0i kho\u1ea3n kh\u00e1c";
      } else {
         // When only the stored setting exists, the first row gets a label without a name.
         shown = Account.readSetting(Account.userKey);
         if(shown != null && !shown.equals("")) {
            this.menuItems[0] = "Ch\u01a1i ti\u1ebfp";
         } else {
            this.menuItems[0] = "Ch\u01a1i m\u1edbi";
         }

         this.menuItems[1] = "C\u00f3 t\u00e0i kho\u1ea3n";
      }

      // Runs after the labels are chosen. layout may still overwrite row 2 and also rebuilds both
      // buttons.
      this.layout();
      if(GameScreen.player != null) {
         GameScreen.player.pendingTarget = -1;
         GameScreen.player.pendingState = -1;
      }

      loginPending = false;
      // Four fresh slots are created, each {-1, -1, 0, 0}.
      Game.slotData = new int[4][];

      for(int slot = 0; slot < Game.slotData.length; ++slot) {
         Game.slotData[slot] = new int[4];
         Game.slotData[slot][0] = -1;
         Game.slotData[slot][1] = -1;
         Game.slotData[slot][2] = 0;
         Game.slotData[slot][3] = 0;
      }

      // Clears overlays and both queues, then starts sound 0 at the current music volume.
      GameScreen.overlays.clear();
      QueuePanel.queue.clear();
      QueuePanel.pendingQueue.clear();
      SoundManager.play(0, SoundManager.musicVolume, true);
   }

   @Override
   public final void activate() {
      super.activate();
      if(Game.world.mapId != 7 || Clock.reloadRequested) {
         Resources.load();
         Game.world.loadMap(7);
      }

      String saved = Account.savedUsername();
      String shown;
      if(!saved.equals("")) {
         shown = saved;
         if(saved.length() > 8) {
            shown = saved.substring(0, 8) + "...";
         }

         this.menuItems[0] = "Ch\u01a1i Ti\u1ebfp: " + shown;
         this.menuItems[1] = "T\u00e0i kho\u1ea3n kh\u00e1c";
      } else if(!Game.loginScreen.usernameField.getText().trim().equals("")) {
         saved = Game.loginScreen.usernameField.getText();
         shown = saved;
         if(saved.length() > 8) {
            shown = saved.substring(0, 8) + "...";
         }

         this.menuItems[0] = "Ch\u01a1i Ti\u1ebfp: " + shown;
         this.menuItems[1] = "T\u00e0i kho\u1ea3n kh\u00e1c";
      } else {
         String storedUser = Account.readSetting(Account.userKey);
         if(storedUser != null && !storedUser.equals("")) {
            this.menuItems[0] = "Ch\u01a1i ti\u1ebfp";
         } else {
            this.menuItems[0] = "Ch\u01a1i m\u1edbi";
         }

         this.menuItems[1] = "C\u00f3 t\u00e0i kho\u1ea3n";
      }

      this.layout();
      if(GameScreen.player != null) {
         GameScreen.player.pendingTarget = -1;
         GameScreen.player.pendingState = -1;
      }

      loginPending = false;
      Game.slotData = new int[4][];

      for(int slot = 0; slot < Game.slotData.length; ++slot) {
         Game.slotData[slot] = new int[4];
         Game.slotData[slot][0] = -1;
         Game.slotData[slot][1] = -1;
         Game.slotData[slot][2] = 0;
         Game.slotData[slot][3] = 0;
      }

      GameScreen.overlays.clear();
      QueuePanel.queue.clear();
      QueuePanel.pendingQueue.clear();
      SoundManager.play(0, SoundManager.musicVolume, true);
      // Unlike onFocusChanged, this puts the camera back at (0, 0), so updateCamera's edge walk
      // starts from the top-left corner.
      this.offsetX = 0;
      this.offsetY = 0;
      GameScreen.pendingX = this.offsetX;
      GameScreen.pendingY = this.offsetY;
      GameScreen.panX = this.offsetX;
      GameScreen.panY = this.offsetY;
   }

   @Override
   public final void layout() {
      // Row 2's stored label changes only once a server name has been chosen.
      if(!ServerSelectScreen.selectedName.equals("")) {
         this.menuItems[2] = ServerSelectScreen.selectedName;
      }

      // The cursor image holds two stacked states: the top half is drawn normally and the bottom
      // half (source y = itemHeight) is the highlight. That is why the height is halved.
      this.itemWidth = Graphics.getImageWidth(GameScreen.cursorImage);
      this.itemHeight = Graphics.imageHeight(GameScreen.cursorImage) / 2;
      this.menuCenterX = Game.centerX;
      this.menuCenterY = Game.centerY;
      this.itemsVisible = this.itemsReady = true;
      this.itemGap = 30;
      // With maxIndex 2, selection cycles over three rows.
      this.maxIndex = 2;
      // The top button sends action 0 and the bottom button sends action 1 to onEvent.
      this.topButton = new Sprite2("Ch\u1ecdn", this, 0);
      this.bottomButton = new Sprite2("Tho\u00e1t", this, 1);
      Game.world.init();
   }

   @Override
   public final void draw(Graphics g) {
      ServerSelectScreen.getInstance();
      ServerSelectScreen.drawBackground(g);

      for(int i = 0; i < Game.world.entities.size(); ++i) {
         Actor actor;
         if((actor = (Actor)Game.world.entities.get(i)) != null) {
            actor.draw(g);
         }
      }

      Game.resetClip(g);
      g.drawImage(Game.getLogo(), Game.centerX, Game.centerY - 82 + (Game.landscape?10:2), 3, true);
      int frameX = Game.centerX - 80;
      int frameY = Game.centerY;
      PanelStyle.drawPanel(g, frameX, frameY - 70 + 30, 160, (Game.screenHeight > 200 ? 130 : 100) - 8 + 23, 60, 60, Resources.backgrounds[2], true);

      // The countdown is shown in whole seconds by integer division, so 2500 ms left shows 2.
      if(GameScreen.timerActive && GameScreen.deadline - System.currentTimeMillis() > 0L) {
         long seconds = (GameScreen.deadline - System.currentTimeMillis()) / 1000L;
         int height = Font.TextSplitter.getHeight();
         String text = "\u0110\u0103ng nh\u1eadp l\u1ea1i sau: " + seconds;
         Font.TextSplitter.drawString(g, text, Game.centerX, Game.centerY - 70 + 30 - height + 18, 2, true);
      }

      // Each row is two copies of the cursor image side by side. Row i's top edge is centerY - 15
      // + i * (itemHeight + 5). With itemHeight 20, that gives centerY - 15, centerY + 10 and
      // centerY + 35.
      for(int i = 0; i < 3; ++i) {
         g.drawRegion(GameScreen.cursorImage, 0, 0, this.itemWidth, this.itemHeight, 0, this.menuCenterX - this.itemWidth / 2 - this.itemWidth / 3 - 2, this.menuCenterY - 10 + i * (this.itemHeight + 5) - 20 + 15, 0, false);
         g.drawRegion(GameScreen.cursorImage, 0, 0, this.itemWidth, this.itemHeight, 0, this.menuCenterX - 10 - 2, this.menuCenterY - 10 + i * (this.itemHeight + 5) - 20 + 15, 0, false);
         // The selected row's highlight is hidden while a dialog is open.
         if(this.selectedIndex == i && !Game.dialogOpen) {
            g.drawRegion(GameScreen.cursorImage, 0, this.itemHeight, this.itemWidth, this.itemHeight, 0, this.menuCenterX - this.itemWidth / 2 - this.itemWidth / 3 - 2, this.menuCenterY - 10 + i * (this.itemHeight + 5) - 20 + 15, 0, false);
            g.drawRegion(GameScreen.cursorImage, 0, this.itemHeight, this.itemWidth, this.itemHeight, 0, this.menuCenterX - 10 - 2, this.menuCenterY - 10 + i * (this.itemHeight + 5) - 20 + 15, 0, false);
         }
      }

      // An extra highlight is drawn on the held row while the pointer is down, even when a dialog
      // is open.
      if(this.itemSelected) {
         g.drawRegion(GameScreen.cursorImage, 0, this.itemHeight, this.itemWidth, this.itemHeight, 0, this.menuCenterX - this.itemWidth / 2 - this.itemWidth / 3 - 2, this.menuCenterY - 10 + this.selectedIndex * (this.itemHeight + 5) - 20 + 15, 0, false);
         g.drawRegion(GameScreen.cursorImage, 0, this.itemHeight, this.itemWidth, this.itemHeight, 0, this.menuCenterX - 10 - 2, this.menuCenterY - 10 + this.selectedIndex * (this.itemHeight + 5) - 20 + 15, 0, false);
      }

      g.setColor(16777215);

      // Labels are centred in white. Row 2 shows the server currently selected in
      // ServerSelectScreen.
      for(int i = 0; i < this.menuItems.length; ++i) {
         if(i == 2) {
            Font.fonts[0].drawString(g, ServerSelectScreen.serverNames[ServerSelectScreen.selectedIndex], Game.centerX, Game.centerY + i * (this.itemHeight + 5) - this.itemHeight / 2 + 3 - 8 + 15, 2, false);
         } else {
            Font.fonts[0].drawString(g, this.menuItems[i], Game.centerX, Game.centerY + i * (this.itemHeight + 5) - this.itemHeight / 2 + 3 - 8 + 15, 2, false);
         }
      }

      Game.resetClip(g);
      Font.instance.drawString(g, Resources.version, Game.centerX + 65, Game.centerY - 70 + 30 - 10, 0, false);
   }

   @Override
   public final void update() {
      if(GameScreen.timerActive) {
         long remaining = GameScreen.deadline - System.currentTimeMillis();
         if(remaining <= 0L) {
            String username = Game.loginScreen.usernameField.getText();
            String password = Game.loginScreen.passwordField.getText();
            String host = ServerSelectScreen.hostAddresses[ServerSelectScreen.selectedIndex];
            String port = String.valueOf(ServerSelectScreen.ports[ServerSelectScreen.selectedIndex]);
            if(!username.equals("") && !password.equals("")) {
               GameScreen.timerActive = false;
               GameScreen.timerDisabled = false;
               Game.loginScreen.login(username, password, host, port);
            }
         }
      }

      super.update();

      for(int i = 0; i < Game.world.entities.size(); ++i) {
         Actor actor;
         if((actor = (Actor)Game.world.entities.get(i)) != null) {
            actor.update();
         }
      }

      // A tap on the 150x70 area around the logo opens baseUrl. The press flag is cleared so one
      // tap opens it only once.
      if(Game.pointerPressed[0] && Game.hitTest(Game.screenWidth / 2 - 75, Game.centerY - 82 + (Game.landscape?10:2) - 35, 150, 70, 0)) {
         Clock.openUrl(GameLauncher.baseUrl);
         Game.pointerPressed[0] = false;
      }

      this.updateCamera();
   }

   // Moves the background camera clockwise along the edges of the pan area.
   public final void updateCamera() {
      // angle counts from 0 to 360 and then wraps back to 0.
      angle++;
      if(angle > 360) {
         angle = 0;
      }

      // The turns depend on the pan position exactly matching a bound. The path goes right until
      // panXMax, down until panYMax, left until 0, then up until 0, and repeats.
      if(GameScreen.panX == GameScreen.panXMax && dirX > 0) {
         dirX = 0;
         dirY = 1;
      }

      if(GameScreen.panY == GameScreen.panYMax && dirY > 0) {
         dirX = -1;
         dirY = 0;
      }

      if(GameScreen.panX == 0 && dirX < 0) {
         dirX = 0;
         dirY = -1;
      }

      if(GameScreen.panY == 0 && dirY < 0) {
         dirX = 1;
         dirY = 0;
      }

      // The new offsets become the pending pan, and Game.world.scroll applies them. Next frame's
      // checks then compare against panX/panY.
      offsetX += dirX;
      offsetY += dirY;
      GameScreen.pendingX = offsetX;
      GameScreen.pendingY = offsetY;
      Game.world.scroll();
   }

   @Override
   public final void handleClick() {
      // No menu input is handled while any dialog is active.
      if(Game.activeDialog == null) {
         // Key 2 moves the selection up and key 8 moves it down. Going past either end wraps, so 0
         // goes to maxIndex and maxIndex goes to 0.
         if(Game.isKeyPressed(2)) {
            --this.selectedIndex;
            if(this.selectedIndex < 0) {
               this.selectedIndex = this.maxIndex;
            }
         }

         if(Game.isKeyPressed(8)) {
            ++this.selectedIndex;
            if(this.selectedIndex > this.maxIndex) {
               this.selectedIndex = 0;
            }
         }

         for(int i = 0; i < 3; ++i) {
            // A pointer press on row i selects it. The hit width is itemWidth * 1.5 + 15, and
            // presses are ignored while Game.menu is active.
            if(!Game.menu.active && Game.hitTest(this.menuCenterX - this.itemWidth / 2 - this.itemWidth / 3 - 2, this.menuCenterY - 10 + i * (this.itemHeight + 5) - 20 + 15, this.itemWidth + this.itemWidth / 2 + 15, this.itemHeight, 0) && Game.pointerDown[0]) {
               this.itemSelected = true;
               this.selectedIndex = (byte)i;
            }
         }

         // Key 5 acts the same as choosing the selected row.
         if(Game.isKeyPressed(5)) {
            this.topButton.onAction();
         }

         // the right soft key: "Thoát"
         if(Game.isKeyPressed(13)) {
            this.bottomButton.onAction();
         }

         // The top button fires only when the release lands on the selected row and the press also
         // started on a row. A release anywhere else just clears itemSelected.
         if(Game.pointerReleased[0]) {
            if(Game.hitTest(this.menuCenterX - this.itemWidth / 2 - this.itemWidth / 3 - 2, this.menuCenterY - 10 + this.selectedIndex * (this.itemHeight + 5) - 20 + 15, this.itemWidth + this.itemWidth / 2 + 15, this.itemHeight, 0)) {
               if(!this.itemSelected) {
                  return;
               }

               this.topButton.onAction();
               Game.pointerReleased[0] = false;
            }

            this.itemSelected = false;
         }

      }
   }

   @Override
   public final void onPaint(Graphics g, int slotIndex, int x, int y, Object obj) {
   }

   @Override
   public final void onEvent(int action, Object data) {
      switch(action) {
      case 0:
         switch(this.selectedIndex) {
         case 0:
            // The world, timers, effects and cached entities are emptied before any login attempt.
            Game.world.entities.clear();
            GameScreen.hudTimers.clear();
            Game.world.deadUnits.clear();
            Effects.queued.clear();
            Effects.active.clear();
            GameScreen.cachedEntities.clear();
            {
               // The username is lowercased and trimmed but the password is used as typed. With no
               // typed username, both the stored user and the stored password are used, and a
               // missing value becomes "".
               String username = Game.loginScreen.usernameField.getText().toLowerCase().trim();
               String password = Game.loginScreen.passwordField.getText();
               String host = ServerSelectScreen.hostAddresses[ServerSelectScreen.selectedIndex];
               String port = String.valueOf(ServerSelectScreen.ports[ServerSelectScreen.selectedIndex]);
               if(username.equals("")) {
                  username = Account.readSetting(Account.userKey);
                  password = Account.readSetting(Account.passKey);
               }

               if(username == null) {
                  username = "";
               }

               if(password == null) {
                  password = "";
               }

               // With a username, the fields are cleared, login is sent and the loading screen is
               // shown. Without one, map 39 is loaded, the GameScreen counters are reset and login
               // is sent with "-1" for both values.
               if(!username.equals("")) {
                  Game.loginScreen.clearFields();
                  GameScreen.busy2 = false;
                  Game.loginScreen.login(username, password, host, port);
                  LoadingScreen.getInstance().activate();
                  GameScreen.timerActive = false;
                  GameScreen.timerDisabled = false;
               } else {
                  Game.world.loadMap(39);
                  GameScreen.score = 0;
                  GameScreen.battleTicks = 0;
                  GameScreen.completedActions = 0;
                  GameScreen.bossAlert = false;
                  GameScreen.bossKills = 0;
                  GameScreen.pointsSpent = 0;
                  GameScreen.bossState = 0;
                  GameScreen.bossIndex = 0;
                  Game.world.clearSprites();
                  GameScreen.bossPhase = 0;
                  GameScreen.bossStarted = false;
                  GameScreen.bossDone = false;
                  GameScreen.exitPanel.clear();
                  Game.loginScreen.login("-1", "-1", host, port);
                  GameScreen.timerActive = false;
                  GameScreen.timerDisabled = false;
               }

               return;
            }
         case 1:
            // A typed username shows the form, but the stored data file is still read afterwards.
            if(Game.loginScreen.usernameField != null && !Game.loginScreen.usernameField.getText().equals("")) {
               Game.loginScreen.showForm();
            }

            {
               byte[] stored;
               // With no stored data, only the login form is offered.
               if((stored = Account.loadData(Account.dataFile)) == null) {
                  Game.loginScreen.showForm();
                  return;
               }

               DataReader reader = new DataReader(stored, false);

               try {
                  // The stored data is a flag followed by a string. A false flag shows nothing. A
                  // string shorter than 11 characters leaves the prefix empty, which leads to the
                  // form. Read errors are printed and otherwise ignored.
                  boolean hasData = reader.readBoolean();
                  String prefix = "";
                  if(hasData) {
                     String content = reader.readString();
                     if(content.length() >= 11) {
                        prefix = content.substring(0, 11);
                     }

                     // Only offer the saved account when the stored data carries this prefix.
                     if(prefix.equals("ngulongauto")) {
                        if(!Account.savedUsername().equals("")) {
                           // Accepting the confirm comes back as action 6.
                           Game.showConfirm(Strings.continuePrefix + " " + Account.savedUsername() + Strings.savedSuffix, new Sprite2(Strings.confirmLabel, this, 6));
                        } else {
                           Game.showConfirm("T\u00e0i kho\u1ea3n" + Strings.savedSuffix, new Sprite2(Strings.confirmLabel, this, 6));
                        }
                     } else {
                        Game.loginScreen.showForm();
                     }
                  }

                  reader.close();
               } catch (Exception ex) {
                  ex.printStackTrace();
               }

               return;
            }
         case 2:
            // Builds a popup with one item per server name. Picking one comes back as action 5.
            ObjectList items = new ObjectList();

            for(int i = 0; i < ServerSelectScreen.serverNames.length; ++i) {
               items.add(new Sprite2(ServerSelectScreen.serverNames[i], this, 5));
            }

            Game.menu.setItems(items);
            break;
         default:
            return;
         }

         return;
      case 1:
         // The bottom button quits the launcher.
         GameLauncher.quit();
         return;
      // Logs in like row 0 of action 0, but shows no loading screen and resets no counters. The
      // "-1" branch also clears the saved account.
      case 2:
         Game.world.entities.clear();
         GameScreen.hudTimers.clear();
         Game.world.deadUnits.clear();
         Effects.queued.clear();
         GameScreen.cachedEntities.clear();
         Effects.active.clear();
         String username = Game.loginScreen.usernameField.getText().toLowerCase().trim();
         String password = Game.loginScreen.passwordField.getText();
         String host = ServerSelectScreen.hostAddresses[ServerSelectScreen.selectedIndex];
         String port = String.valueOf(ServerSelectScreen.ports[ServerSelectScreen.selectedIndex]);
         if(username.equals("")) {
            username = Account.readSetting(Account.userKey);
            password = Account.readSetting(Account.passKey);
         }

         if(username == null) {
            username = "";
         }

         if(password == null) {
            password = "";
         }

         if(!username.equals("")) {
            Game.loginScreen.clearFields();
            GameScreen.busy2 = false;
            Game.loginScreen.login(username, password, host, port);
            GameScreen.timerActive = false;
            GameScreen.timerDisabled = false;
         } else {
            Game.world.loadMap(39);
            Game.world.clearSprites();
            String guestUser = "-1";
            String guestPassword = "-1";
            Account.clearSaved();
            Game.loginScreen.login(guestUser, guestPassword, host, port);
            GameScreen.timerActive = false;
            GameScreen.timerDisabled = false;
         }

         return;
      case 3:
         // Shows the form, then reaches the default return.
         Game.loginScreen.showForm();
      default:
         return;
      case 5:
		  // Adopts the popup's choice as the server and drops the current connection and saved
		  // account. It then relabels the rows through onFocusChanged.
		  ServerSelectScreen.selectedIndex = Game.menu.selectedIndex;
		  Client.getInstance().disconnect();
		  Account.clearSaved();
		  this.onFocusChanged(true);
         return;
      case 6:
	     // Falls through to case 7, so the confirm dialog is closed after the form is shown.
	     Game.loginScreen.showForm();
      case 7:
         Game.closeDialog();
      }
   }
}
