/*
 * MIDlet entry point for the game. startApp launches a LoadScreen on its own thread. That thread
 * shows itself, loads every image into GameScreen's static fields while advancing a progress bar,
 * and then builds the GameScreen with its Player, score table, name-entry screen and commands. It
 * starts the game's keys thread and switches the display to the game in the menu state. pauseApp
 * pauses a running game and offers resume in place of pause, destroyApp halts the keys thread, and
 * quit tears the MIDlet down through the static instance.
 */
package fire;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Fire extends MIDlet {

    /**
     * Set by the constructor and read by quit and by LoadScreen for Display calls; quit clears it,
     * so nothing may use it afterwards.
     */
    static Fire instance;
    GameScreen game;
    LoadScreen loader;

    public Fire() {
        instance = this;
    }

    public void startApp() {
        // startApp can run again after a pause, and the null check keeps the load from restarting.
        if (loader == null) {
            loader = new LoadScreen(this);
            new Thread(loader).start();
        }
    }

    public void pauseApp() {
        // Only a game that is playing and not already paused is paused, so the command swap
        // happens once.
        if (game != null && game.state == GameScreen.STATE_PLAYING && !game.loop.paused) {
            game.removeCommand(game.pauseCommand);
            game.addCommand(game.resumeCommand);
            game.loop.pause();
        }
    }

    public void destroyApp(boolean b) {
        if (game != null) {
            game.keys.halt();
        }
    }

    public static void quit() {
        // destroyApp runs first, so the keys thread is halted before the platform is told the
        // MIDlet is done.
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

    static class LoadScreen extends Canvas implements Runnable {

        private final Fire midlet;

        LoadScreen(Fire fire) {
            midlet = fire;
        }

        protected void paint(Graphics graphics) {
            graphics.setColor(255, 255, 255);
            // Clears a fixed 176 by 144 area, then draws a 100-pixel outline whose fill width is
            // loadProgress. The increments in run add up to 99, exactly the outline's interior.
            graphics.fillRect(0, 0, 176, 144);
            if (GameScreen.titleImage != null) {
                graphics.drawImage(GameScreen.titleImage, GameScreen.offsetX + 37, 30, 0);
            }
            graphics.setColor(0);
            graphics.drawRect(GameScreen.offsetX + 10, 100, 100, 20);
            graphics.setColor(0, 0, 255);
            graphics.fillRect(GameScreen.offsetX + 10 + 1, 101, GameScreen.loadProgress, 19);
        }

        // Loads all images in batches, advancing the progress bar between them.
        public void run() {
            try {
                // The screen is made current before loading starts, and each short sleep after a
                // repaint gives paint a chance to run between batches.
                Display.getDisplay(instance).setCurrent(this);
                Thread.sleep(50L);
                // The title image is loaded first so paint can show it for the rest of the load.
                GameScreen.titleImage = loadImage("/logo.png");
                GameScreen.loadProgress = 0;
                repaint();
                Thread.sleep(50L);
                GameScreen.explosionSheet = loadImage("/exploses.png");
                GameScreen.bossFourImage = loadImage("/boss4.png");
                GameScreen.loadProgress += 5;
                Thread.sleep(50L);
                repaint();
                GameScreen.enemySheet = loadImage("/bFigther.png");
                GameScreen.hudCap = loadImage("/border1.png");
                GameScreen.hudEdge = loadImage("/border2.png");
                GameScreen.loadProgress += 5;
                Thread.sleep(50L);
                repaint();
                GameScreen.itemSheet = loadImage("/cFigther.png");
                GameScreen.gameOverImage = loadImage("/gameover.png");
                GameScreen.arrowSheet = loadImage("/eFigther.png");
                GameScreen.loadProgress += 5;
                repaint();
                Thread.sleep(50L);
                GameScreen.turretImage = loadImage("/dFigther.png");
                GameScreen.infoImage = loadImage("/destroyed.png");
                GameScreen.loadProgress += 10;
                repaint();
                Thread.sleep(50L);
                GameScreen.shipSheet = loadImage("/player.png");
                GameScreen.sparkSheet = loadImage("/playerinit.png");
                GameScreen.letterSheet = loadImage("/keymap.png");
                GameScreen.gunshipImage = loadImage("/r.png");
                GameScreen.loadProgress += 10;
                repaint();
                Thread.sleep(50L);
                GameScreen.bulletImage = loadImage("/bullet.png");
                GameScreen.playerBulletImage = loadImage("/pbullet.png");
                GameScreen.bossImage = loadImage("/boss.png");
                GameScreen.loadProgress += 10;
                repaint();
                Thread.sleep(50L);
                GameScreen.playerSheet = loadImage("/aFigther.png");
                GameScreen.tileGrid = loadImage("/tr.png");
                GameScreen.digitSheet = loadImage("/num.png");
                GameScreen.textSheet = loadImage("/zimu.png");
                GameScreen.loadProgress += 10;
                repaint();
                Thread.sleep(50L);
                GameScreen.backdrop = loadImage("/bk.png");
                GameScreen.panelImage = loadImage("/cover.png");
                GameScreen.bossTwoImage = loadImage("/boss2.png");
                GameScreen.loadProgress += 10;
                repaint();
                Thread.sleep(50L);
                GameScreen.pickupSheet = loadImage("/iconss.png");
                GameScreen.landImage = loadImage("/land.png");
                GameScreen.bossThreeImage = loadImage("/boss3.png");
                GameScreen.loadProgress += 9;
                repaint();
                Thread.sleep(50L);
                GameScreen.iconSheet = loadImage("/fFigther.png");
                // The game screen and player are built only after every image field is set.
                midlet.game = new GameScreen();
                midlet.game.player = new Player(midlet.game);
                GameScreen.loadProgress += 10;
                repaint();
                Thread.sleep(50L);
                // One column of five rows, kept in the record store named FIRE.
                midlet.game.scores = new ScoreTable("FIRE", 1, 5);
                GameScreen.loadProgress += 5;
                repaint();
                Thread.sleep(50L);
                midlet.game.setCommandListener(midlet.game);
                midlet.game.endScreen = new NameEntry(midlet.game);
                GameScreen.loadProgress += 10;
                midlet.game.addCommand(midlet.game.playCommand);
                midlet.game.addCommand(midlet.game.top5Command);
                midlet.game.addCommand(midlet.game.exitCommand);
                // Commands and the listener are in place before the keys thread starts and before
                // the screen is shown.
                midlet.game.attach(instance);
                midlet.game.keys.start();
                repaint();
                Thread.sleep(50L);
                Display.getDisplay(instance).setCurrent(midlet.game);
                midlet.game.state = GameScreen.STATE_MENU;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private Image loadImage(String src) throws Exception {
            return Image.createImage(src);
        }
    }
}
