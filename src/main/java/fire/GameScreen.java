/*
 * Runs a vertically scrolling shooter on a single Canvas, where the state field decides what paint
 * shows: a loading bar, the menu, the score table, the name-entry screen or the game itself.
 * During play, paint also advances the game: it prunes effects, updates combat, checks collisions
 * and pickups, and tests for the end of a level before it draws the world back to front. Level
 * files are copied by loadLevel and readCommand into a flat short array, which spawnEnemy then
 * reads in order through nextShort, so the read order must match the write order. Softkey commands
 * move between states, and each transition adds or removes commands so the menu matches the new
 * state. The shared vectors and static images are used both by the entity objects that receive
 * this screen and by the draw helpers here.
 */
package fire;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends Canvas implements CommandListener {
    /**
     * Live enemies in spawn order; only the first 20 are drawn, collided with or culled each
     * frame, and later ones wait in the vector.
     */
    Vector enemies = new Vector();
    Vector shots = new Vector();
    /**
     * Timer objects whose ticks value picks the explosion frame; pruneEffects drops each one when
     * its tick() returns false.
     */
    Vector effects = new Vector();
    /**
     * Collectable PathEnemy objects; checkPickups marks them dead and drawPickups removes them.
     */
    Vector pickups = new Vector();
    /**
     * GroundStrip objects built from the level's marker file by loadMarkers.
     */
    Vector traps = new Vector();
    /**
     * Sprite sheets and single images are static, so every instance shares them; draw helpers cut
     * frames from them through drawFrame.
     */
    static Image shipSheet = null;
    static Image sparkSheet = null;
    static Image bulletImage = null;
    static Image playerBulletImage = null;
    static Image pickupSheet = null;
    static Image bossImage = null;
    static Image playerSheet = null;
    static Image enemySheet = null;
    static Image itemSheet = null;
    static Image turretImage = null;
    static Image arrowSheet = null;
    static Image iconSheet = null;
    static Image backdrop = null;
    static Image landImage = null;
    static Image explosionSheet = null;
    static Image titleImage = null;
    static Image bossThreeImage = null;
    static Image bossTwoImage = null;
    static Image bossFourImage = null;
    static Image hudCap = null;
    static Image hudEdge = null;
    static Image tileGrid = null;
    static Image gameOverImage = null;
    static Image infoImage = null;
    static Image panelImage = null;
    static Image gunshipImage = null;
    static Image letterSheet = null;
    static Image digitSheet = null;
    static Image textSheet = null;
    Player player;
    RepaintThread loop;
    ScoreTable scores;
    /**
     * Drawn on the menu by drawText, which maps only upper-case letters to sheet cells.
     */
    String logoText = "EALOGIC";
    Fire app;
    NameEntry endScreen;
    /**
     * Holds the last pressed game action: keyPressed sets it and keyReleased clears it only if the
     * released action matches.
     */
    Ticker keys = new Ticker(this);
    /**
     * Playfield width in pixels; the sidebars fill the space to its left and right of offsetX.
     */
    int viewWidth;
    /**
     * Top of the HUD strip, 20 pixels above the bottom of the canvas as measured when the
     * constructor runs.
     */
    int hudY;
    /**
     * Vertical scroll position: the background shifts by scroll % 20, enemies are only bombed once
     * their activateAt is below it, and a level can only end once it passes 50.
     */
    int scroll;
    int spareCount;
    /**
     * Current level, from 1 to 5; finishing level 5 ends the game instead of loading another
     * level.
     */
    int level;
    /**
     * While above zero, paint draws the game-over image over the playfield.
     */
    int overlayTicks = 0;
    /**
     * Counts frames with no enemies after the scroll passes 50; at 100 the level ends, and while
     * it is above zero the info overlay is drawn.
     */
    int idleTicks = 0;
    /**
     * Loading-bar share filled by loadLevel (up to about 66) and loadMarkers (up to 10 more);
     * drawLoading adds it to loadProgress.
     */
    int progress = 0;
    /**
     * State 0 shows the loading bar in paint, not a title image; the values are only labels and do
     * not follow the order of play.
     */
    static final int STATE_TITLE = 0;
    static final int STATE_SCORES = 3;
    static final int STATE_MENU = 1;
    static final int STATE_PLAYING = 2;
    static final int STATE_EXIT = 99;
    static final int STATE_ENDING = 4;
    int spareIndex = 0;
    long score = 0L;
    int state = 0;
    /**
     * Raised by detonateBomb and cleared by drawFlash, so each bomb gives one white frame.
     */
    int flashTimer = 0;
    /**
     * Spawn records still unread in levelData; spawnEnemy decrements it before reading and stops
     * once it goes negative.
     */
    int spawnsLeft;
    /**
     * Static counter for the loading bar: 5 for the level header plus 1 per enemy spawned at load
     * time.
     */
    static int loadProgress = 0;
    /**
     * Horizontal offset added to every draw position, which places the 120-pixel playfield between
     * the sidebars.
     */
    static int offsetX = 0;
    Random random = new Random();
    Command exitCommand = new Command("Exit", Command.EXIT, 3);
    Command playCommand = new Command("Play", Command.SCREEN, 0);
    Command top5Command = new Command("Top5", Command.SCREEN, 1);
    Command pauseCommand = new Command("Pause", Command.BACK, 0);
    Command resumeCommand = new Command("Resume", Command.BACK, 0);
    Command menuCommand = new Command("Menu", Command.SCREEN, 2);
    /**
     * Flat copy of the level's spawn records: each one is a type code followed by that type's
     * parameters, widened to short.
     */
    short[] levelData;
    /**
     * Position of the next value nextShort returns; startLevel resets it to 0 before each level.
     */
    int readIndex = 0;
    /**
     * Index of the last value readCommand stored; loadLevel starts it at -1 so the first
     * pre-increment writes index 0.
     */
    int writeIndex = 0;

    public GameScreen() {
       // The constructor fixes the layout and starts the RepaintThread right away, so the loop
       // runs before attach is called and before any player exists.
       offsetX = 0;
       viewWidth = 120;
       hudY = this.getHeight() - 20;
       level = 1;

       try {
          loop = new RepaintThread(this);
          loop.start();
       } catch (Exception e) {
          e.printStackTrace();
       }
    }

    /**
     * Stores the owning MIDlet.
     */
    public void attach(Fire fire) {
       app = fire;
    }

    public void handleAction(int action) {
       // Used only for key repeats: it is ignored outside unpaused play, and FIRE is not handled,
       // so holding the bomb key drops a single bomb.
       if (state != STATE_PLAYING || loop.paused) {
          return;
       }
       switch (action) {
         default:
            break;
         case UP:
            // Vertical keys set a velocity of half the player's speed, using integer division (for
            // example speed 5 gives dy -2), while horizontal keys move the player 2 units per
            // call.
            player.dy = -player.speed / 2;
            break;
         case LEFT:
            player.moveLeft(2);
            break;
         case RIGHT:
            player.moveRight(2);
            break;
         case DOWN:
            player.dy = player.speed / 2;
            break;
      }

   }

    /**
     * Image.createImage throws if the resource cannot be found or decoded, and the exception
     * passes to the caller.
     */
    private Image loadImage(String path) throws Exception {
       return Image.createImage(path);
    }

    public void drawSideEnemy(Graphics g, int x, int y, int direction) {
       // The direction is a keypad digit like the ones directionFor returns; 5 (the centre) and
       // unknown values draw nothing, and each other digit picks a cell of arrowSheet.
       switch (direction) {
         case 1:
            this.drawFrame(g, x, y, arrowSheet, 29, 0, 14, 10);
            break;
         case 2:
            this.drawFrame(g, x, y, arrowSheet, 0, 0, 13, 10);
            break;
         case 3:
            this.drawFrame(g, x, y, arrowSheet, 43, 0, 13, 10);
            break;
         case 4:
            this.drawFrame(g, x, y, arrowSheet, 13, 11, 16, 10);
            break;
         case 5:
         default:
            break;
         case 6:
            this.drawFrame(g, x, y, arrowSheet, 13, 0, 16, 10);
            break;
         case 7:
            this.drawFrame(g, x, y, arrowSheet, 29, 10, 14, 10);
            break;
         case 8:
            this.drawFrame(g, x, y, arrowSheet, 0, 10, 13, 10);
            break;
         case 9:
            this.drawFrame(g, x, y, arrowSheet, 43, 10, 13, 10);
      }

   }

    public void commandAction(Command command, Displayable displayable) {
       // Handles commands by state; the exit command is checked after the switch, so it works in
       // every state.
       switch (state) {
         case STATE_MENU:
            if (command == playCommand) {
               this.removeCommand(playCommand);
               this.removeCommand(top5Command);
               // Moves to the loading state and starts a GameTask with flag true on its own
               // thread; checkLevelEnd starts one with false between levels.
               state = STATE_TITLE;

               // Both loading counters are cleared so the bar starts empty.
               progress = 0;
               loadProgress = 0;
               (new Thread(new GameTask(this, true))).start();
            }

            if (command == top5Command) {
               state = STATE_SCORES;
               this.removeCommand(top5Command);
               this.removeCommand(playCommand);
               // The score screen offers only Menu to return.
               this.addCommand(menuCommand);
            }

            break;
         case STATE_PLAYING:
            if (command == pauseCommand) {
               this.removeCommand(pauseCommand);
               this.addCommand(resumeCommand);
               // The pause and resume commands take turns, so exactly one of them is on screen
               // during play.
               loop.pause();
            }

            if (command == resumeCommand) {
               this.addCommand(pauseCommand);
               this.removeCommand(resumeCommand);
               loop.unpause();
            }

            if (command == menuCommand) {
               this.addCommand(playCommand);
               this.addCommand(top5Command);
               // Whichever of pause or resume is showing is removed here; paused is cleared
               // directly instead of through unpause before the return to the menu.
               if (loop.paused) {
                  this.removeCommand(resumeCommand);
                  loop.paused = false;
               } else {
                  this.removeCommand(pauseCommand);
               }

               this.removeCommand(menuCommand);
               this.backToMenu();
            }

            break;
         case STATE_SCORES:
            if (command == menuCommand) {
               this.addCommand(playCommand);
               this.addCommand(top5Command);
               if (loop.paused) {
                  this.removeCommand(resumeCommand);
                  loop.paused = false;
               } else {
                  this.removeCommand(pauseCommand);
               }

               this.removeCommand(menuCommand);
               this.backToMenu();
            }
            break;
         default:
            break;
      }

      // Checked for every state, after the state-specific handling.
      if (command == exitCommand) {
         Fire.quit();
      }

   }

    public void checkLevelEnd() {
       // idleTicks grows only on frames when the scroll has passed 50 and no enemies remain, and
       // it is not reset when enemies come back, so the 100 frames do not need to be consecutive.
       if (idleTicks <= 100) {
          if (scroll > 50 && enemies.size() == 0) {
             ++idleTicks;
          }

          if (idleTicks == 100) {
             // After level 5, the score is compared with row 4, the fifth entry of the table: if
             // it is at least that score, the name-entry screen opens; otherwise the score table
             // is shown.
             if (level >= 5) {
                this.removeCommand(pauseCommand);

                try {
                   if (score >= scores.getScore(4, 0)) {
                      endScreen.reset();
                      state = STATE_ENDING;
                   } else {
                      state = STATE_SCORES;
                   }
                } catch (Exception e) {
                   e.printStackTrace();
                }

                idleTicks = 0;
             } else {
                // For levels below 5, the loading screen returns and the level number goes up
                // before the background task starts, so the task sees the new level.
                state = STATE_TITLE;

                loadProgress = 0;
                progress = 0;
                ++level;
                System.gc();
                (new Thread(new GameTask(this, false))).start();
             }
          }

       }
    }

    public void backToMenu() {
       // Resets the run to level 1 with a new Player and a zero score; the entity vectors are left
       // as they are until loadLevel clears them.
       state = STATE_MENU;

       level = 1;
       player = new Player(this);

       scroll = 0;
       overlayTicks = 0;
       idleTicks = 0;

       score = 0L;
    }

    public void startLevel() {
       try {
          // readIndex must go back to 0 before loadLevel, because loadLevel already spawns enemies
          // through nextShort.
          readIndex = 0;
          this.loadLevel(level);
          // Markers load after the level, so their share of the bar starts where loadLevel's
          // progress ended.
          this.loadMarkers(level);
          scroll = 0;
          state = STATE_PLAYING;
          // Play begins and the commands are added only if both loads succeed; on an exception the
          // state stays unchanged.
          this.addCommand(pauseCommand);
          this.addCommand(menuCommand);
       } catch (Exception e1) {
          e1.printStackTrace();
       }

    }

    public void startNextLevel() {
       // Pause and menu are removed because startLevel adds them again.
       this.removeCommand(pauseCommand);
       this.removeCommand(menuCommand);
       player.reset();
       // Each new level grants a continue, with no upper limit here, unlike the cap of 5 for
       // continue pickups.
       ++player.continues;
       scroll = 0;
       overlayTicks = 0;
       idleTicks = 0;

       this.startLevel();
    }

    public int randomInt(int bound) {
       // The remainder keeps the sign of nextInt, and abs folds it into 0 to bound-1; for example
       // nextInt -7 with bound 5 gives -2, then 2. A bound of 0 throws ArithmeticException.
       return Math.abs(random.nextInt() % bound);
    }

    void loadLevel(int levelNumber) throws Exception {
       // Clears the previous level's entities; traps are cleared separately in loadMarkers.
       enemies.removeAllElements();
       shots.removeAllElements();
       effects.removeAllElements();
       pickups.removeAllElements();
       System.gc();

       // The resource is looked up by absolute path through a system class, so the level files
       // must sit at the root of the application's resources.
       String path = "/level" + levelNumber + ".dat";
       InputStream in = Runtime.getRuntime().getClass().getResourceAsStream(path);
       DataInputStream data = new DataInputStream(in);
       // File layout: a short giving the number of array entries, a short giving the number of
       // spawn records, then the records that readCommand copies.
       levelData = new short[data.readShort()];

       spawnsLeft = data.readShort();
       loadProgress += 5;
       Thread.sleep(50L);

       writeIndex = -1;

       while(this.readCommand(data)) {
          // Maps the fill level to 1 to 66; for example, with 200 entries and writeIndex 99, 1 +
          // 6435 / 200 = 33.
          progress = 1 + 65 * writeIndex / levelData.length;
       }

       data.close();
       // At most 20 enemies are spawned at load time; the rest come in one at a time as
       // updateCombat removes dead ones.
       int initial = spawnsLeft > 20 ? 20 : spawnsLeft;

       for(int i = 0; i < initial; ++i) {
          this.spawnEnemy();
          ++loadProgress;
       }

    }

    protected void keyPressed(int keyCode) {
       // The name-entry screen gets the raw key codes; all other states except unpaused play
       // ignore key presses.
       if (state == STATE_ENDING) {
          endScreen.onKey(keyCode);
          return;
       }
       if (state != STATE_PLAYING || loop.paused) {
          return;
       }

       int action = mapKey(keyCode);
       switch (action) {
         case UP:
            player.moveUp();
            break;
         case LEFT:
            player.moveLeft(2);
            break;
         case RIGHT:
            player.moveRight(2);
            break;
         case DOWN:
            player.moveDown();
            break;
         // The fire key drops a bomb; it is not a shot.
         case FIRE:
            player.dropBomb();
            break;
         default:
            break;
      }

      // Every mapped action is recorded, including actions no case handled.
      keys.setValue(action);
   }

    protected void keyRepeated(int keyCode) {
       // Repeats are only handled on devices that report them, and they go through handleAction,
       // which sets vertical velocity instead of calling moveUp or moveDown.
       if (this.hasRepeatEvents()) {
          handleAction(mapKey(keyCode));
       }

    }

    protected void keyReleased(int keyCode) {
       // Releasing a vertical key stops vertical motion and releasing a horizontal key stops
       // horizontal motion; this runs in every state, so it needs player to be set.
       int action = mapKey(keyCode);
       switch (action) {
         case UP:
         case DOWN:
            player.dy = 0;
            break;
         case LEFT:
         case RIGHT:
            player.dx = 0;
      }

       keys.resetIfMatch(action);
    }

    public int mapKey(int keyCode) {
       // The keypad digits 2, 4, 6, 8 and 5 map directly to directions and fire, so they work even
       // where the device's game-action mapping differs; other keys use getGameAction.
       if (keyCode == KEY_NUM5) {
          return FIRE;
       } else if (keyCode == KEY_NUM2) {
          return UP;
       } else if (keyCode == KEY_NUM8) {
          return DOWN;
       } else if (keyCode == KEY_NUM4) {
          return LEFT;
       } else if (keyCode == KEY_NUM6) {
          return RIGHT;
       } else {
          return this.getGameAction(keyCode);
       }
    }

    public void renderWorld(Graphics g) {
       // Draws from back to front; the sidebars come after the world so they hide sprites that
       // stick out of the playfield, and the HUD is drawn last.
       g.setColor(0);
       g.fillRect(0, 0, 176, 144);
       this.drawBackground(g);
       this.drawTraps(g);
       this.drawEnemies(g);
       this.drawPickups(g);
       this.drawShots(g);
       this.drawEffects(g);
       player.render(g);
       this.drawSidebars(g);
       this.drawHud(g);
    }

    public void drawScores(Graphics g) {
       // Names and scores share a baseline: the name is drawn at 71 + 15 * row, and drawScoreItem
       // adds 2 to the score's 69 + 15 * row.
       g.setColor(1, 1, 92);
       g.fillRect(0, 0, 176, 144);
       g.drawImage(panelImage, offsetX, 7, Graphics.TOP | Graphics.LEFT);

       try {
          for (int row = 0; row < scores.getRows(); ++row) {
             this.drawText(g, 19 + offsetX, 69 + 15 * row + 2, scores.getName(row, 0));
             this.drawScoreItem(g, 62 + offsetX, 69 + 15 * row, scores.getScore(row, 0));
          }
       } catch (Exception e) {
          e.printStackTrace();
       }

    }

    public void drawScoreItem(Graphics g, int x, int y, int value) {
       // Values below 12 are drawn as a single 6-pixel cell at source x value * 6 (11 uses x 66);
       // larger values go through drawDigits one digit per cell.
       if (value < 12) {
          this.drawFrame(g, x, y + 2, digitSheet, 0 + value * 6, 0, 6, 10);
       } else {
          this.drawDigits(g, value, x, y + 2, 0);
       }

    }

    // draws the number digit by digit, returns the next digit position
    private int drawDigits(Graphics g, int value, int x, int y, int position) {
       // Recurses on the leading digits first, so digits are drawn left to right; for 305, the 3
       // goes at position 0, the 0 at 1 and the 5 at 2 (x offsets 0, 6 and 12), and the call
       // returns 3.
       if (value / 10 > 0) {
          position = this.drawDigits(g, value / 10, x, y, position);
       }

       this.drawFrame(g, x + position * 6, y, digitSheet, 0 + value % 10 * 6, 0, 6, 10);
       return position + 1;
    }

    public void drawSidebars(Graphics g) {
       // Fills a strip offsetX wide on each side of the playfield; with offsetX 0 both strips are
       // empty.
       g.setColor(165, 166, 167);
       g.fillRect(0, 0, offsetX, this.getHeight());
       g.fillRect(offsetX + viewWidth, 0, offsetX, this.getHeight());
       g.setColor(0);
    }

    public void drawEffects(Graphics g) {
       // Each Timer's ticks value selects one of explosionSheet's six frames.
       for (int i = 0; i < effects.size(); ++i) {
          Timer effect = (Timer) effects.elementAt(i);
          this.drawExplosion(g, effect.ticks, effect.x, effect.y);
       }

    }

    public void drawEnemies(Graphics g) {
       // Only the first 20 enemies are drawn, the same cap that updateCombat and
       // checkEnemyCollisions use.
       int total = enemies.size();
       int limit = total > 20 ? 20 : total;

       for (int i = 0; i < limit; ++i) {
          Enemy enemy = (Enemy) enemies.elementAt(i);
          enemy.render(g);
       }

    }

    public void drawPickups(Graphics g) {
       // Pickups marked dead by checkPickups are removed here, during drawing, instead of being
       // rendered.
       for (int i = 0; i < pickups.size(); ++i) {
          PathEnemy pickup = (PathEnemy) pickups.elementAt(i);
          if (pickup.isDead()) {
             pickups.removeElement(pickup);
          } else {
             pickup.render(g);
          }
       }

    }

    public void drawTraps(Graphics g) {
       // Traps are drawn every frame with no removal.
       for (int i = 0; i < traps.size(); ++i) {
          GroundStrip trap = (GroundStrip) traps.elementAt(i);
          trap.render(g);
       }

    }

    // eight-way direction from the player to the point, as a keypad digit
    public int directionFor(int targetX, int targetY) {
       // Returns 0 when the point equals the player's position; straight cases map dy > 0 to 8, dy
       // < 0 to 2, dx < 0 to 6 and dx > 0 to 4.
       int direction = 0;
       int dx = targetX - player.x;
       int dy = targetY - player.y;
       if (dx == 0) {
          if (dy != 0) {
             if (dy > 0) {
                direction = 8;
             } else if (dy < 0) {
                direction = 2;
             }
          }
       } else if (dy == 0) {
          if (dx != 0) {
             if (dx < 0) {
                direction = 6;
             } else if (dx > 0) {
                direction = 4;
             }
          }
       } else {
          // The slope |dy|/|dx| is scaled by 1000; 267 and 3732 are tan 15° and tan 75°, so angles
          // within 15° of an axis count as straight. For dx 10 and dy -20, the slope is 2000,
          // which falls between them, and the result is 1.
          int slope = Math.abs(dy) * 1000 / Math.abs(dx);
          if (dx < 0) {
             if (dy > 0) {
                if (slope > 3732) {
                   direction = 8;
                } else if (slope > 267) {
                   direction = 9;
                } else {
                   direction = 6;
                }
             } else if (slope > 3732) {
                direction = 2;
             } else if (slope > 267) {
                direction = 3;
             } else {
                direction = 6;
             }
          } else if (dy > 0) {
             if (slope > 3732) {
                direction = 8;
             } else if (slope > 267) {
                direction = 7;
             } else {
                direction = 4;
             }
          } else if (slope > 3732) {
             direction = 2;
          } else if (slope > 267) {
             direction = 1;
          } else {
             direction = 4;
          }
       }

       return direction;
    }

    public void drawBackground(Graphics g) {
       // Eight 20-pixel copies are stacked starting one row above the top and shifted down by
       // scroll % 20, which covers the screen with no gap; for scroll 47, the rows start at -13, 7
       // and so on.
       for(int row = 0; row < 8; ++row) {
          g.drawImage(backdrop, 0 + offsetX, row * 20 + scroll % 20 - 20, Graphics.LEFT | Graphics.TOP);
       }

    }

    public void drawShip(Graphics g, int x, int y, int frame) {
       // Frames 1 to 5 sit side by side in shipSheet, 15 pixels apart; other values draw nothing.
       switch (frame) {
         case 1:
            this.drawFrame(g, x, y, shipSheet, 0, 0, 15, 16);
            break;
         case 2:
            this.drawFrame(g, x, y, shipSheet, 15, 0, 15, 16);
            break;
         case 3:
            this.drawFrame(g, x, y, shipSheet, 30, 0, 15, 16);
            break;
         case 4:
            this.drawFrame(g, x, y, shipSheet, 45, 0, 15, 16);
            break;
         case 5:
            this.drawFrame(g, x, y, shipSheet, 60, 0, 15, 16);
      }

   }

    public void drawTiles(Graphics g) {
       // A 6 by 7 grid of 20-pixel tiles covers the 120 by 140 playfield; paint draws it over the
       // world while play is paused.
       for(int row = 0; row < 7; ++row) {
          for(int column = 0; column < 6; ++column) {
             g.drawImage(tileGrid, column * 20 + offsetX, row * 20, Graphics.TOP | Graphics.LEFT);
          }
       }

    }

    // clears hostile shots and damages every enemy on screen
    public void detonateBomb() {
       // Hostile shots are only marked dead here; drawShots removes them on the next draw.
       for(int i = 0; i < shots.size(); ++i) {
          Bullet shot = (Bullet)shots.elementAt(i);
          if (!shot.playerShot) {
             shot.dead = true;
          }
       }

       for(int i = 0; i < enemies.size(); ++i) {
          Enemy enemy = (Enemy)enemies.elementAt(i);
          // Only enemies that are alive, visible (x between -width/2 and the playfield's right
          // edge, y between -height and 120) and already past their activateAt scroll take the 100
          // damage.
          if (!enemy.isDead() && enemy.x > -enemy.width / 2 + offsetX && enemy.x < viewWidth + offsetX && enemy.y > -enemy.height && enemy.y < 120 && enemy.activateAt < scroll) {
             enemy.takeDamage(100);
             // Kind 1 is treated as a Gunship, and its charge is cancelled.
             if (enemy.getKind() == 1) {
                ((Gunship)enemy).charging = false;
             }

             // The explosion is centred on the enemy.
             effects.addElement(new Timer(enemy.x + enemy.width / 2, enemy.y + enemy.height / 2, 6));
          }
       }

       ++flashTimer;
    }

    public void drawHud(Graphics g) {
       // The HUD shows the continue count at x+20, the score at x+45 and the bomb count at x+109;
       // the long score is cast to int for drawing.
       g.drawImage(hudCap, offsetX, hudY, Graphics.TOP | Graphics.LEFT);
       g.drawImage(hudEdge, offsetX, hudY + 5, Graphics.TOP | Graphics.LEFT);
       g.drawImage(hudCap, offsetX, hudY + 14 + 5, Graphics.TOP | Graphics.LEFT);
       this.drawScoreItem(g, offsetX + 20, hudY + 7, player.continues);
       this.drawScoreItem(g, offsetX + 45, hudY + 7, (int)score);
       this.drawScoreItem(g, offsetX + 109, hudY + 6, player.bombs);
    }

    void loadMarkers(int levelNumber) throws Exception {
       // Reads a text file: a count, then one pair of decimal numbers per trap, all read by
       // readInt.
       traps.removeAllElements();
       System.gc();

       String path = "/levelm" + levelNumber + ".dat";
       InputStream in = Runtime.getRuntime().getClass().getResourceAsStream(path);
       int count = this.readInt(in);
       int startProgress = progress;

       for(int i = 0; i < count; ++i) {
          GroundStrip trap = new GroundStrip(this, this.readInt(in), this.readInt(in));
          traps.addElement(trap);
          // Adds up to 10 on top of the loader's progress; for example, with count 4 and i 2 it
          // adds 5. A count of 0 skips the loop, so there is no division by zero.
          progress = startProgress + 10 * i / count;
       }

       in.close();
    }

    public void drawShots(Graphics g) {
       // Dead shots, whether spent by hits or cleared by a bomb, are removed here while drawing.
       for(int i = 0; i < shots.size(); ++i) {
          Bullet shot = (Bullet)shots.elementAt(i);
          if (shot.isDead()) {
             shots.removeElement(shot);
          } else {
             shot.render(g);
          }
       }

    }

    void checkEnemyCollisions() {
       // No contact checks run while the player is dying or respawning, and enemies with age 0 are
       // skipped so a newly spawned enemy cannot hit that same frame.
       if (!player.dying && !player.respawning) {
          int total = enemies.size();
          int limit = total > 20 ? 20 : total;
          int playerLeft = player.x;
          int playerTop = player.y;
          int playerRight = player.width + playerLeft;
          int playerBottom = player.height + playerTop;

          for(int i = 0; i < limit; ++i) {
             Enemy enemy = (Enemy)enemies.elementAt(i);
             if (!enemy.isDead() && enemy.age > 0) {
                int left = enemy.x;
                int top = enemy.y;
                int right = left + enemy.width;
                int bottom = top + enemy.height;
                // The player's box is shrunk by 1 pixel on each side; a shield prevents death, but
                // the explosion is still added.
                if (!player.isRespawning() && this.rectsOverlap(left, top, right, bottom, playerLeft + 1, playerTop + 1, playerRight - 1, playerBottom - 1)) {
                   if (!player.shielded) {
                      player.dying = true;
                   }

                   effects.addElement(new Timer(enemy.x, enemy.y, 6));
                }

                if (enemy.getKind() == 1) {
                   Gunship gunship = (Gunship)enemy;
                   if (gunship.charging && !player.dying && !player.shielded && !player.isRespawning()) {
                      // A charging gunship's beams are the columns at x+22 and x+49; the player
                      // dies if either column falls strictly inside the player's width, whatever
                      // the vertical position.
                      if (gunship.x + 22 > player.x && gunship.x + 22 < player.x + player.width) {
                         player.dying = true;
                         effects.addElement(new Timer(player.x, player.y, 6));
                      }

                      if (gunship.x + 49 > player.x && gunship.x + 49 < player.x + player.width) {
                         player.dying = true;
                         effects.addElement(new Timer(player.x, player.y, 6));
                      }
                   }
                }
             }
          }
       }
    }

    void checkPickups() {
       // Each collected pickup gives 100 points; continues and bombs stop at 5, POWER only works
       // from power level 0, and DOUBLE_POWER raises the power twice.
       if (!player.dying) {
          int total = pickups.size();
          int playerLeft = player.x;
          int playerTop = player.y;
          int playerRight = player.width + playerLeft;
          int playerBottom = player.height + playerTop;

          for(int i = 0; i < total; ++i) {
             PathEnemy pickup = (PathEnemy)pickups.elementAt(i);
             int left = pickup.x;
             int top = pickup.y;
             if (this.rectsOverlap(left, top, left + pickup.width, top + pickup.height, playerLeft + 1, playerTop + 1, playerRight - 1, playerBottom - 1)) {
                score += 100L;
                switch (pickup.getKind()) {
                  case PathEnemy.CONTINUE:
                     if (player.continues < 5) {
                        ++player.continues;
                     }
                     break;
                  case PathEnemy.BOMB:
                     if (player.bombs < 5) {
                        ++player.bombs;
                     }
                     break;
                  case PathEnemy.POWER:
                     if (player.powerLevel == 0) {
                        player.increasePower();
                     }
                     break;
                  case PathEnemy.SHIELD:
                     player.shielded = true;
                     break;
                  case PathEnemy.DOUBLE_POWER:
                     player.increasePower();
                     player.increasePower();
                     break;
                  default:
                     break;
                }

                // Marked dead so drawPickups drops it in the same paint, since renderWorld runs
                // after this.
                pickup.dead = true;
             }
          }
       }
    }

    void updateCombat() {
       // First pass: dead enemies are removed and each one is replaced by reading the next spawn
       // record, which keeps up to 20 active while records remain.
       int total = enemies.size();
       int limit = total > 20 ? 20 : total;

       // drop destroyed enemies and bring in the next ones from the level data
       for(int i = 0; i < limit; ++i) {
          Enemy enemy = (Enemy)enemies.elementAt(i);
          if (enemy.isDead()) {
             enemies.removeElement(enemy);
             this.spawnEnemy();
          }

          // When there are no more than 22 enemies, the bound follows the vector's current size
          // after each removal and spawn.
          if (total <= 22) {
             limit = enemies.size();
          }
       }

       for(int i = 0; i < shots.size(); ++i) {
          Bullet shot = (Bullet)shots.elementAt(i);
          // Only player shots that are on screen (y >= 0) are tested, against the same capped set
          // of enemies.
          if (shot.playerShot && shot.y >= 0) {
             int shotLeft = shot.x;
             int shotTop = shot.y;
             int shotRight = shot.width + shotLeft;
             int shotBottom = shot.height + shotTop;

             for(int k = 0; k < limit; ++k) {
                Enemy enemy = (Enemy)enemies.elementAt(k);
                if (!enemy.isDead() && enemy.age > 0) {
                   int left = enemy.x;
                   int top = enemy.y;
                   if (this.rectsOverlap(left, top, left + enemy.getWidth(), top + enemy.getHeight(), shotLeft, shotTop, shotRight, shotBottom)) {
                      // A hit gives 10 points, plus the enemy's hitPoints as read after the hit
                      // whenever takeDamage(10) returns true; the loop continues after the shot is
                      // marked dead, so one shot can hit several overlapping enemies in the same
                      // frame.
                      shot.dead = true;
                      score += 10L;
                      if (enemy.takeDamage(10)) {
                         score += enemy.hitPoints;
                      }

                      effects.addElement(new Timer(enemy.x + enemy.width / 2, enemy.y + enemy.height / 2, 6));
                   }
                }
             }
          }
       }

    }

    void spawnEnemy() {
       // The count is decremented before the check, so once it is below 0 no more values are read
       // from levelData.
       --spawnsLeft;
       if (spawnsLeft >= 0) {
          // Reads a type code, then exactly as many parameters as readCommand stored for that
          // type: 7 for type 1, 4 for types 2 to 6 and 1 for types 7 to 10. Turret also gets a
          // fixed -50. An unknown type consumes only its code.
          switch (this.nextShort()) {
            case 1:
               enemies.addElement(new Flyer(this, this.nextShort(), this.nextShort(), this.nextShort(), this.nextShort(), this.nextShort(), this.nextShort(), this.nextShort()));
               break;
            case 2:
               enemies.addElement(new Shuttle(this, this.nextShort(), this.nextShort(), this.nextShort(), this.nextShort()));
               break;
            case 3:
               enemies.addElement(new Swooper(this, this.nextShort(), this.nextShort(), this.nextShort(), this.nextShort()));
               break;
            case 4:
               enemies.addElement(new Turret(this, this.nextShort(), this.nextShort(), -50, this.nextShort(), this.nextShort()));
               break;
            case 5:
               enemies.addElement(new SideEnemy(this, this.nextShort(), this.nextShort(), this.nextShort(), this.nextShort()));
               break;
            case 6:
               enemies.addElement(new Bouncer(this, this.nextShort(), this.nextShort(), this.nextShort(), this.nextShort()));
               break;
            case 7:
               enemies.addElement(new Gunship(this, this.nextShort()));
               break;
            case 8:
               enemies.addElement(new Boss(this, this.nextShort()));
               break;
            case 9:
               enemies.addElement(new BossTwo(this, this.nextShort()));
               break;
            case 10:
               enemies.addElement(new BossFour(this, this.nextShort()));
         }
      }

   }

    // reads a decimal number terminated by a space, newline or end of stream
    int readInt(InputStream in) {
       // Reads bytes until a space (32), a newline (10) or end of stream (-1); other non-digit
       // bytes such as carriage returns or a minus sign are dropped, so the result is never
       // negative.
       int ch = 0;
       StringBuffer digits = new StringBuffer();

       try {
          ch = in.read();
       } catch (IOException ignored) {
       }

       while(ch != -1 && ch != 32 && ch != 10) {
          if (ch >= 48 && ch <= 57) {
             digits.append((char)ch);
          }

          try {
             ch = in.read();
          } catch (IOException ignored) {
          }
       }

       // Throws NumberFormatException if no digits were read.
       return Integer.parseInt(digits.toString());
    }

    int nextShort() {
       // There is no bounds check; callers stay in step only because spawnEnemy reads the same
       // layout that readCommand wrote.
       short value = levelData[readIndex];
       ++readIndex;
       return value;
    }

    void checkPlayerHits() {
       // Hostile shots use a player box shrunk by 3 pixels horizontally and 2 vertically, which is
       // more forgiving than the 1-pixel margin for enemy contact.
       if (!player.respawning && !player.dying) {
          int playerLeft = player.x;
          int playerTop = player.y;
          int playerRight = player.width + playerLeft;
          int playerBottom = player.height + playerTop;

          for (int i = 0; i < shots.size(); ++i) {
             Bullet shot = (Bullet) shots.elementAt(i);
             if (!shot.playerShot) {
                int left = shot.x;
                int top = shot.y;
                if (this.rectsOverlap(left, top, shot.getWidth() + left, shot.getHeight() + top, playerLeft + 3, playerTop + 2, playerRight - 3, playerBottom - 2)) {
                   // The shot is removed at once instead of being marked dead; a shield stops the
                   // death, but the shot and the explosion still happen.
                   shots.removeElementAt(i);
                   effects.addElement(new Timer(player.x, player.y, 6));
                   if (!player.shielded) {
                      player.dying = true;
                   }
                }
             }
          }

       }
    }

    public boolean rectsOverlap(int left1, int top1, int right1, int bottom1, int left2, int top2, int right2, int bottom2) {
       // Returns true right away if either rectangle contains the other.
       if (left1 >= left2 && top1 >= top2 && right1 <= right2 && bottom1 <= bottom2) {
          return true;
       }
       if (left2 >= left1 && top2 >= top1 && right2 <= right1 && bottom2 <= bottom1) {
          return true;
       }
       // After that, it returns false only if rectangle 1 lies wholly left or right of rectangle
       // 2, or wholly above or below it. Edges that touch count as overlapping: (0,0,10,10) and
       // (10,0,20,10) returns true because 10 < 10 fails.
       if (left1 < left2 || right1 > right2) {
          if (left1 < left2 && right1 < left2) {
             return false;
          }
          if (right1 > right2 && left1 > right2) {
             return false;
          }
       }
       if (top1 < top2 || bottom1 > bottom2) {
          if (top1 < top2 && bottom1 < top2) {
             return false;
          }
          if (bottom1 > bottom2 && top1 > bottom2) {
             return false;
          }
       }
       return true;
    }

    public void pruneEffects() {
       // Advances every effect by one tick and removes those whose tick reports that they are
       // finished.
       for(int i = 0; i < effects.size(); ++i) {
          Timer effect = (Timer)effects.elementAt(i);
          if (!effect.tick()) {
             effects.removeElementAt(i);
          }
       }

    }

    // draws one frame of a sprite sheet by clipping to the frame area
    public void drawFrame(Graphics g, int x, int y, Image image, int srcX, int srcY, int width, int height) {
       // Clips to the destination rectangle and shifts the whole sheet by the source position; for
       // example, source (15,0) drawn at (50,60) places the sheet at (35,60), so only x 50 to 64
       // shows. The clip is then reset to the playfield plus both sidebars.
       g.setClip(x, y, width, height);
       g.drawImage(image, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
       g.setClip(0, 0, 120 + offsetX * 2, 160);
    }

    public void drawPickup(Graphics g, PathEnemy pickup) {
       // Kinds 1 to 4 have frames in pickupSheet; any other kind draws nothing.
       switch (pickup.getKind()) {
         case 1:
            this.drawFrame(g, pickup.x, pickup.y, pickupSheet, 0, 0, 9, 10);
            break;
         case 2:
            this.drawFrame(g, pickup.x, pickup.y, pickupSheet, 10, 0, 10, 9);
            break;
         case 3:
            this.drawFrame(g, pickup.x, pickup.y, pickupSheet, 20, 0, 9, 9);
            break;
         case 4:
            this.drawFrame(g, pickup.x, pickup.y, pickupSheet, 30, 0, 8, 9);
            break;
         default:
            break;
      }

   }

    public void drawFlyer(Graphics g, int x, int y, int direction) {
       // Same keypad-digit scheme as drawSideEnemy, using cells of playerSheet; 5 and unknown
       // values draw nothing.
       switch (direction) {
         case 1:
            this.drawFrame(g, x, y, playerSheet, 104, 0, 13, 17);
            break;
         case 2:
            this.drawFrame(g, x, y, playerSheet, 0, 0, 16, 17);
            break;
         case 3:
            this.drawFrame(g, x, y, playerSheet, 17, 0, 13, 17);
            break;
         case 4:
            this.drawFrame(g, x, y, playerSheet, 90, 0, 13, 17);
            break;
         case 5:
         default:
            break;
         case 6:
            this.drawFrame(g, x, y, playerSheet, 31, 0, 13, 17);
            break;
         case 7:
            this.drawFrame(g, x, y, playerSheet, 76, 0, 13, 17);
            break;
         case 8:
            this.drawFrame(g, x, y, playerSheet, 59, 0, 13, 17);
            break;
         case 9:
            this.drawFrame(g, x, y, playerSheet, 45, 0, 13, 17);
      }

   }

    public void drawShuttle(Graphics g, int x, int y, int direction) {
       // Here 6 draws nothing while 5 has a frame, unlike the other direction-based helpers.
       switch (direction) {
         case 1:
            this.drawFrame(g, x, y, enemySheet, 32, 0, 14, 17);
            break;
         case 2:
            this.drawFrame(g, x, y, enemySheet, 17, 0, 14, 17);
            break;
         case 3:
            this.drawFrame(g, x, y, enemySheet, 0, 0, 16, 17);
            break;
         case 4:
            this.drawFrame(g, x, y, enemySheet, 109, 0, 14, 17);
            break;
         case 5:
            this.drawFrame(g, x, y, enemySheet, 94, 0, 14, 17);
            break;
         case 6:
         default:
            break;
         case 7:
            this.drawFrame(g, x, y, enemySheet, 79, 0, 14, 17);
            break;
         case 8:
            this.drawFrame(g, x, y, enemySheet, 62, 0, 14, 17);
            break;
         case 9:
            this.drawFrame(g, x, y, enemySheet, 47, 0, 14, 17);
      }

   }

    public void drawBouncer(Graphics g, int x, int y, int frame) {
       // Frames 1 to 3 are stored right to left in iconSheet, 13 pixels apart.
       switch (frame) {
         case 1:
            this.drawFrame(g, x, y, iconSheet, 26, 0, 13, 13);
            break;
         case 2:
            this.drawFrame(g, x, y, iconSheet, 13, 0, 13, 13);
            break;
         case 3:
            this.drawFrame(g, x, y, iconSheet, 0, 0, 13, 13);
            break;
         default:
       }

   }

    public void drawSwooper(Graphics g, int x, int y, int frame) {
       // Twelve frames in two rows of six; frames 7 to 12 repeat the x positions of 1 to 6 in the
       // row at y 16.
       switch (frame) {
         case 1:
            this.drawFrame(g, x, y, itemSheet, 0, 0, 17, 16);
            break;
         case 2:
            this.drawFrame(g, x, y, itemSheet, 18, 0, 14, 16);
            break;
         case 3:
            this.drawFrame(g, x, y, itemSheet, 37, 0, 14, 16);
            break;
         case 4:
            this.drawFrame(g, x, y, itemSheet, 52, 0, 14, 16);
            break;
         case 5:
            this.drawFrame(g, x, y, itemSheet, 67, 0, 14, 16);
            break;
         case 6:
            this.drawFrame(g, x, y, itemSheet, 84, 0, 14, 16);
            break;
         case 7:
            this.drawFrame(g, x, y, itemSheet, 0, 16, 17, 16);
            break;
         case 8:
            this.drawFrame(g, x, y, itemSheet, 18, 16, 14, 16);
            break;
         case 9:
            this.drawFrame(g, x, y, itemSheet, 37, 16, 14, 16);
            break;
         case 10:
            this.drawFrame(g, x, y, itemSheet, 52, 16, 14, 16);
            break;
         case 11:
            this.drawFrame(g, x, y, itemSheet, 67, 16, 14, 16);
            break;
         case 12:
            this.drawFrame(g, x, y, itemSheet, 84, 16, 14, 16);
      }

   }

    // draws upper-case letters from the text sheet; character 20 ends the text
    public void drawText(Graphics g, int x, int y, String text) {
       // Each letter's cell is 9 pixels wide in the sheet, but letters are placed 10 pixels apart;
       // 'C' uses source x 18 and lands at x + 20 when it is the third character.
       for(int i = 0; i < text.length(); ++i) {
          if (text.charAt(i) == 20) {
             break;
          }

          this.drawFrame(g, x + i * 10, y, textSheet, (text.charAt(i) - 65) * 9, 0, 9, 6);
       }

    }

    public void hideNotify() {
       // Tells the repaint loop to skip frames while the canvas is hidden; showNotify turns this
       // off again.
       loop.skipRepaint = true;
    }

    public void showNotify() {
       loop.skipRepaint = false;
    }

    public void drawExplosion(Graphics g, int frame, int x, int y) {
       // Frames 0 to 5 sit 21 pixels apart in explosionSheet; other tick values draw nothing.
       switch (frame) {
         case 0:
            this.drawFrame(g, x, y, explosionSheet, 0, 0, 20, 21);
            break;
         case 1:
            this.drawFrame(g, x, y, explosionSheet, 21, 0, 20, 21);
            break;
         case 2:
            this.drawFrame(g, x, y, explosionSheet, 42, 0, 20, 21);
            break;
         case 3:
            this.drawFrame(g, x, y, explosionSheet, 63, 0, 20, 21);
            break;
         case 4:
            this.drawFrame(g, x, y, explosionSheet, 84, 0, 20, 21);
            break;
         case 5:
            this.drawFrame(g, x, y, explosionSheet, 105, 0, 20, 21);
      }

   }

    public void drawFlash(Graphics g) {
       // Whites out the 120 by 120 playfield and clears flashTimer, so the flash lasts a single
       // paint.
       g.setColor(255, 255, 255);
       g.fillRect(offsetX, 0, 120, 120);
       flashTimer = 0;
    }

    public void drawLoading(Graphics g) {
       // The bar's outline is 100 by 20 pixels, and its fill width is the sum of the two loading
       // counters.
       g.setColor(255, 255, 255);
       g.fillRect(0, 0, 176, 144);
       g.drawImage(titleImage, offsetX + 37, 30, Graphics.TOP | Graphics.LEFT);
       g.setColor(0);
       g.drawRect(offsetX + 10, 100, 100, 20);
       g.setColor(0, 0, 255);
       g.fillRect(offsetX + 10 + 1, 101, loadProgress + progress, 19);
    }

    public void drawMenuScreen(Graphics g) {
       // The menu is a grey background with the panel image and the logo text below it.
       g.setColor(109, 109, 108);
       g.fillRect(0, 0, 176, 144);
       g.drawImage(panelImage, offsetX, 30, Graphics.TOP | Graphics.LEFT);
       this.drawText(g, offsetX + 25, 130, logoText);
    }

    public void drawGameOver(Graphics g) {
       g.drawImage(gameOverImage, offsetX + 21, 40, Graphics.TOP | Graphics.LEFT);
    }

    public void drawInfoOverlay(Graphics g) {
       g.drawImage(infoImage, offsetX + 20, 40, Graphics.TOP | Graphics.LEFT);
    }

    protected void paint(Graphics g) {
       // Game logic runs inside paint, so the game advances once per repaint.
       switch (state) {
         case STATE_TITLE:
            this.drawLoading(g);
            break;
         case STATE_MENU:
            this.drawMenuScreen(g);
            break;
         case STATE_PLAYING:
            try {
               // Effects are pruned, enemies are culled and respawned, hits are checked, then the
               // level end is tested, all before the world is drawn; an exception anywhere here
               // skips the rest of the frame.
               this.pruneEffects();
               this.updateCombat();
               this.checkEnemyCollisions();
               this.checkPlayerHits();
               this.checkPickups();
               // This may change the state, but the world is still drawn once more in this paint.
               this.checkLevelEnd();
               this.renderWorld(g);
               if (flashTimer > 0) {
                  this.drawFlash(g);
               }

               if (overlayTicks > 0) {
                  this.drawGameOver(g);
               }

               if (idleTicks > 0) {
                  this.drawInfoOverlay(g);
               }

               // While paused, the tile grid covers the playfield.
               if (loop.paused) {
                  this.drawTiles(g);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         case STATE_SCORES:
            this.drawScores(g);
            break;
         case STATE_ENDING:
            endScreen.paint(g);
            break;
         case STATE_EXIT:
            // The exit state draws nothing; it only switches to the score screen for the next
            // paint.
            state = STATE_SCORES;
            break;
      }

   }

    // copies one spawn record into levelData: type, a short, then bytes for the type's parameters
    boolean readCommand(DataInputStream data) throws Exception {
       // The space check happens only before a record starts, so the header's array length must
       // match the total number of values the records write.
       if (writeIndex + 1 >= levelData.length) {
          return false;
       } else {
          // Parameters read with readByte are signed (-128 to 127) and keep their sign when stored
          // as shorts.
          byte type = data.readByte();
          switch (type) {
            case 1:
               ++writeIndex;
               levelData[writeIndex] = 1;
               ++writeIndex;
               levelData[writeIndex] = data.readShort();
               ++writeIndex;
               levelData[writeIndex] = data.readByte();
               ++writeIndex;
               levelData[writeIndex] = data.readByte();
               ++writeIndex;
               levelData[writeIndex] = data.readByte();
               ++writeIndex;
               levelData[writeIndex] = data.readByte();
               ++writeIndex;
               levelData[writeIndex] = data.readByte();
               ++writeIndex;
               levelData[writeIndex] = data.readByte();
               return true;
            case 2:
               // Types 2 to 6 share one layout: the type code, a short, then three bytes.
               ++writeIndex;
               levelData[writeIndex] = 2;
               ++writeIndex;
               levelData[writeIndex] = data.readShort();
               ++writeIndex;
               levelData[writeIndex] = data.readByte();
               ++writeIndex;
               levelData[writeIndex] = data.readByte();
               ++writeIndex;
               levelData[writeIndex] = data.readByte();
               return true;
            case 3:
               ++writeIndex;
               levelData[writeIndex] = 3;
               ++writeIndex;
               levelData[writeIndex] = data.readShort();
               ++writeIndex;
               levelData[writeIndex] = data.readByte();
               ++writeIndex;
               levelData[writeIndex] = data.readByte();
               ++writeIndex;
               levelData[writeIndex] = data.readByte();
               return true;
            case 4:
               ++writeIndex;
               levelData[writeIndex] = 4;
               ++writeIndex;
               levelData[writeIndex] = data.readShort();
               ++writeIndex;
               levelData[writeIndex] = data.readByte();
               ++writeIndex;
               levelData[writeIndex] = data.readByte();
               ++writeIndex;
               levelData[writeIndex] = data.readByte();
               return true;
            case 5:
               ++writeIndex;
               levelData[writeIndex] = 5;
               ++writeIndex;
               levelData[writeIndex] = data.readShort();
               ++writeIndex;
               levelData[writeIndex] = data.readByte();
               ++writeIndex;
               levelData[writeIndex] = data.readByte();
               ++writeIndex;
               levelData[writeIndex] = data.readByte();
               return true;
            case 6:
               ++writeIndex;
               levelData[writeIndex] = 6;
               ++writeIndex;
               levelData[writeIndex] = data.readShort();
               ++writeIndex;
               levelData[writeIndex] = data.readByte();
               ++writeIndex;
               levelData[writeIndex] = data.readByte();
               ++writeIndex;
               levelData[writeIndex] = data.readByte();
               return true;
            case 7:
            case 8:
            case 9:
            case 10:
               ++writeIndex;
               // Boss types store only their code and one short.
               levelData[writeIndex] = type;
               ++writeIndex;
               levelData[writeIndex] = data.readShort();
               return true;
            // An unknown type code ends the loading loop, just like a full array does.
            default: {
               return false;
            }
         }
      }
   }
}
