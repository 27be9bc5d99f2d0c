/*
 * Runs level setup on its own thread, calling startLevel for a new game and startNextLevel
 * otherwise.
 */
package fire;

public class GameTask extends Thread {

    GameScreen parent;
    boolean newGame;

    public GameTask(GameScreen parent, boolean newGame) {
        this.parent = parent;
        this.newGame = newGame;
    }

    public void run() {
        if (newGame) {
            parent.startLevel();
        } else {
            parent.startNextLevel();
        }
    }
}
