/*
 * Pickup item that drifts down the view in a looping zigzag and is drawn by the game's pickup
 * renderer. Its kind is one of the constants below. render advances it one step, marks it dead
 * more than 50 pixels outside the view, then draws it.
 */
package fire;

import javax.microedition.lcdui.Graphics;

public class PathEnemy extends Sprite {

    static final int CONTINUE = 1;
    static final int BOMB = 2;
    static final int POWER = 3;
    static final int DOUBLE_POWER = 5;
    static final int SHIELD = 4;

    int kind;
    int tick;
    int step;
    boolean dead;
    // Per-tick movement offsets {dx, dy}, restarted every 20 ticks.
    int[][] path = {
        {1, -1}, {1, -1}, {1, 0}, {1, -1}, {1, -1}, {1, 1}, {1, 0}, {1, 1}, {1, 1}, {1, 1},
        {-1, 1}, {-1, 0}, {-1, 1}, {-1, 1}, {-1, 1}, {-1, -1}, {0, 0}, {-1, -1}, {0, 0}, {-1, -1}
    };

    public PathEnemy(GameScreen game, int type, int x, int y) {
        super(game);
        this.x = x;
        this.y = y;
        this.kind = type;
        width = 10;
        height = 10;
    }

    public boolean isDead() {
        return dead;
    }

    public int getKind() {
        return kind;
    }

    public void render(Graphics graphics) {
        // On every twentieth tick, the first included, the step index resets and the item stands
        // still. Otherwise the table offset plus one extra pixel down is applied, so tick 1 moves
        // it by (1, 0) and tick 17 by (0, 1).
        if (tick % 20 == 0) {
            step = 0;
        } else {
            x += path[step][0];
            y += path[step][1];
            y++;
            step++;
        }
        if (y < -50 || y > game.hudY + 50 || x < GameScreen.offsetX - 50 || x > game.viewWidth + 50) {
            dead = true;
        }
        game.drawPickup(graphics, this);
        tick++;
    }
}
