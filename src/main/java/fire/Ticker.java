/*
 * Background thread that, every interval milliseconds (50 by default), passes its current value to
 * game.handleAction until halt is called.
 */
package fire;

public class Ticker extends Thread {

    private boolean stopped = false;
    private long interval = 50L;
    private int value = 0;
    private final GameScreen game;

    public Ticker(GameScreen game) {
        this.game = game;
    }

    public void halt() {
        stopped = true;
    }

    public int getValue() {
        return value;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Clears the value only if it still holds this action, so a newer action set in the meantime
     * is kept.
     */
    public void resetIfMatch(int action) {
        if (action == value) {
            value = 0;
        }
    }

    public void run() {
        while (!stopped) {
            game.handleAction(value);
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
            }
        }
    }
}
