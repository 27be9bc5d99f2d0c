/*
 * Drives a large enemy that slides down into view, then sweeps side to side along a V-shaped path
 * while firing bullet rings. render acts only once game.scroll passes activateAt; each call runs
 * update before drawing and increments age afterwards, so update sees age 0 on its first frame.
 * takeDamage lowers life from 1000 and reports whether the boss is dead.
 */
package fire;

import javax.microedition.lcdui.Graphics;

public class Boss extends Enemy {

    int life;
    int direction;
    int unused;
    boolean dead;
    boolean entering;

    public Boss(GameScreen parent, int activateAt) {
        super(parent);
        this.activateAt = activateAt;
        width = GameScreen.bossImage.getWidth();
        height = GameScreen.bossImage.getHeight();
        x = (parent.viewWidth / 2) - (width / 2) + GameScreen.offsetX;
        y = -40;
        life = 1000;
        entering = true;
    }

    public void update() {
        // Entry descends 3 px per frame from y = -40; after 15 updates y reaches 5, and the sweep
        // starts within the 16th update.
        if (entering) {
            if (y < 5) {
                y = y + 3;
                return;
            }
            entering = false;
        }
        if (direction == 0) {
            x = x + 2;
            // x bounces between -width/2 and viewWidth - width/2 at 2 px per frame, snapped to the
            // edge when it overshoots.
            if (x > game.viewWidth - (width / 2)) {
                direction = 1;
                x = game.viewWidth - (width / 2);
            }
        } else {
            x = x - 2;
            if (x < -(width / 2)) {
                direction = 0;
                x = -(width / 2);
            }
        }
        // Height follows the distance from the centre line: with viewWidth 176, x = 88 gives y = 0
        // and x = 0 gives y = 88.
        y = Math.abs((game.viewWidth / 2) - x);
        // Every 20 frames eight bullets leave at speed 6 in the straight and diagonal directions;
        // on multiples of 40 four more are added below, so those frames emit 12.
        if (age % 20 == 0) {
            if (age != 0) {
                game.shots.addElement(new Bullet(game, false, 0, 6, this));
                game.shots.addElement(new Bullet(game, false, 6, 6, this));
                game.shots.addElement(new Bullet(game, false, -6, 6, this));
                game.shots.addElement(new Bullet(game, false, 6, 0, this));
                game.shots.addElement(new Bullet(game, false, -6, 0, this));
                game.shots.addElement(new Bullet(game, false, 6, -6, this));
                game.shots.addElement(new Bullet(game, false, -6, -6, this));
                game.shots.addElement(new Bullet(game, false, 0, -6, this));
            }
        }
        if (age % 40 == 0) {
            if (age != 0) {
                game.shots.addElement(new Bullet(game, false, -6, -3, this));
                game.shots.addElement(new Bullet(game, false, -6, 3, this));
                game.shots.addElement(new Bullet(game, false, 6, -3, this));
                game.shots.addElement(new Bullet(game, false, 6, 3, this));
            }
        }
    }

    public void render(Graphics g) {
        if (game.scroll > activateAt) {
            update();
            g.drawImage(GameScreen.bossImage, x, y, 0);
            age++;
        }
    }

    public int getKind() {
        return 2;
    }

    public boolean takeDamage(int amount) {
        life -= amount;
        if (life <= 0) {
            dead = true;
        }
        return dead;
    }

    public boolean isDead() {
        return dead;
    }
}
