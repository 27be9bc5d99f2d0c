/*
 * Enemy that, after its activation step, enters at a given height from the left edge (side 0) or
 * the right edge, crosses one pixel per tick, and fires at the player every 40 ticks, starting
 * with its very first update. Its drawn frame comes from game.directionFor at its current
 * position. It is marked dead once it is well outside the view.
 */
package fire;

import javax.microedition.lcdui.Graphics;

public class SideEnemy extends Enemy {

    boolean dead;
    int direction;
    int sprite;

    public SideEnemy(GameScreen game, int activateAt, int hitPoints, int y, int side) {
        super(game);
        this.y = y;
        this.activateAt = activateAt;
        if (side == 0) {
            x = 0 + GameScreen.offsetX;
        } else {
            x = game.viewWidth + GameScreen.offsetX;
        }
        this.hitPoints = hitPoints;
        width = 14;
        height = 14;
        direction = side == 0 ? 1 : -1;
    }

    public boolean takeDamage(int damage) {
        hitPoints -= damage;
        if (hitPoints <= 0) {
            dead = true;
        }
        return dead;
    }

    public int getKind() {
        return 0;
    }

    public void update() {
        x += 1 * direction;
        sprite = game.directionFor(x, y);
        if (age % 40 == 0) {
            fireAtPlayer();
        }
    }

    public boolean isDead() {
        return dead;
    }

    public void render(Graphics graphics) {
        if (game.scroll > activateAt) {
            update();
            if (y < -50 || y > game.hudY + 50 || x < GameScreen.offsetX - 50 || x > game.viewWidth + 10) {
                dead = true;
            }
            game.drawSideEnemy(graphics, x, y, sprite);
            age++;
        }
    }
}
