package fire;

public class GameTask extends Thread {

    GameScreen parent;
    boolean resume;

    public GameTask(GameScreen parent, boolean resume) {
        this.parent = parent;
        this.resume = resume;
    }

    public void run() {
        if (resume) {
            parent.startLevel();
        } else {
            parent.loseLife();
        }
    }
}
