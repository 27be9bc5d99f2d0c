/*
 * Counts calls: tick returns true for the first duration - 1 calls, then false; ticks counts only
 * the true ones.
 */
package fire;

public class Timer {

    int x;
    int y;
    int ticks = 0;
    int count = 0;
    int duration;

    public Timer(int xPos, int yPos, int duration) {
        x = xPos - 7;
        y = yPos - 6;
        this.duration = duration;
    }

    public boolean tick() {
        count++;
        if (count < duration) {
            ticks++;
            return true;
        }
        return false;
    }
}
