/*
 * Paces the game at one frame per 100 ms on its own thread: each loop advances game.scroll while
 * playing and not paused, repaints and waits out the rest of the frame. The loop has no exit of
 * its own; any exception, including an interrupted wait, is printed and ends the thread.
 */
package fire;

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
            while (true) {
                long start = System.currentTimeMillis();
                if (game.state == GameScreen.STATE_PLAYING) {
                    if (!paused) {
                        game.scroll++;
                    }
                }
                if (!paused) {
                    // Garbage collection is requested whenever scroll is a nonzero multiple of
                    // 300.
                    if (game.scroll % 300 == 0) {
                        if (game.scroll != 0) {
                            Runtime.getRuntime().gc();
                        }
                    }
                    if (!skipRepaint) {
                        game.repaint();
                        game.serviceRepaints();
                    }
                } else {
                    // while paused, repaint only once
                    if (pauseFrames == 0) {
                        game.repaint();
                        game.serviceRepaints();
                    }
                    pauseFrames++;
                }
                long end = System.currentTimeMillis();
                // A frame that already took 100 ms or more skips the wait, so slow frames are not
                // made up.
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
