package fire;

import javax.microedition.lcdui.Canvas;

public class RepaintThread extends Thread {

    GameScreen game;
    boolean paused = false;
    boolean skipRepaint;
    int pauseFrames = 0;

    public RepaintThread(GameScreen parent) {
        game = parent;
    }

    public void pause() {
        paused = true;
        pauseFrames = 0;
    }

    public void unpause() {
        paused = false;
        pauseFrames = 0;
    }

    public void run() {
        int frameMillis = 100;
        try {
            Thread.currentThread();
            while (true) {
                long start = System.currentTimeMillis();
                if (game.state == 2) {
                    if (!paused) {
                        game.scroll++;
                    }
                }
                if (!paused) {
                    if (game.scroll % 300 == 0) {
                        if (game.scroll != 0) {
                            Runtime.getRuntime().gc();
                        }
                    }
                    if (!skipRepaint) {
                        ((Canvas) game).repaint();
                        ((Canvas) game).serviceRepaints();
                    }
                } else {
                    // while paused, repaint only once
                    if (pauseFrames == 0) {
                        ((Canvas) game).repaint();
                        ((Canvas) game).serviceRepaints();
                    }
                    pauseFrames++;
                }
                long end = System.currentTimeMillis();
                if (end - start < frameMillis) {
                    synchronized (this) {
                        wait(frameMillis - (end - start));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
