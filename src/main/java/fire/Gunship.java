/*
 * Moves a large enemy that drifts diagonally at 1 px per frame, bouncing inside the top 50 px and
 * between the play area's sides, and fires a downward fan of seven bullets every 30 frames. Every
 * 120 frames it enters a charging spell during which render overlays an extra image at two fixed
 * offsets. render gates everything on game.scroll passing activateAt and increments age after
 * update; life starts at 2000.
 */
package fire;

import javax.microedition.lcdui.Graphics;

public class Gunship extends Enemy {

    int life;
    int unused;
    int flashTimer;
    boolean dead;
    boolean movingUp;
    boolean charging;
    boolean movingLeft;

    public Gunship(GameScreen parent, int activateAt) {
        super(parent);
        this.activateAt = activateAt;
        width = GameScreen.gunshipImage.getWidth();
        height = GameScreen.gunshipImage.getHeight();
        x = (parent.viewWidth / 2) - (width / 2) + GameScreen.offsetX;
        y = -40;
        life = 2000;
    }

    public int getKind() {
        return 1;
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

    public void update() {
        // Direction flips only once a bound is crossed, so the sprite overshoots by a pixel before
        // turning.
        if (y + height > 50) {
            movingUp = true;
        }
        if (y < 0) {
            movingUp = false;
        }
        if (movingUp) {
            y--;
        } else {
            y++;
        }

        if (x > (game.viewWidth - width) + GameScreen.offsetX) {
            movingLeft = true;
        }
        if (x < 0 + GameScreen.offsetX) {
            movingLeft = false;
        }
        if (movingLeft) {
            x--;
        } else {
            x++;
        }
        if (age % 120 == 0) {
            if (age != 0) {
                charging = true;
            }
        }
        // charging starts at age 120 with flashTimer counting from 1 and clears when flashTimer
        // hits 21, so the overlay shows for 20 frames, ages 120 to 139.
        if (charging) {
            flashTimer++;
            if (flashTimer > 20) {
                charging = false;
                flashTimer = 0;
            }
        }
        // Horizontal speeds run from -6 to 6 in steps of 2, with a fixed downward speed of 6.
        if (age % 30 == 0) {
            if (age != 0) {
                game.shots.addElement(new Bullet(game, false, 0, 6, this));
                game.shots.addElement(new Bullet(game, false, 2, 6, this));
                game.shots.addElement(new Bullet(game, false, 4, 6, this));
                game.shots.addElement(new Bullet(game, false, 6, 6, this));
                game.shots.addElement(new Bullet(game, false, -2, 6, this));
                game.shots.addElement(new Bullet(game, false, -4, 6, this));
                game.shots.addElement(new Bullet(game, false, -6, 6, this));
            }
        }
    }

    public void render(Graphics g) {
        if (game.scroll > activateAt) {
            update();
            g.drawImage(GameScreen.gunshipImage, x, y, 0);
            if (charging) {
                g.drawImage(GameScreen.gameOverImage, x + 22, y + 24, 0);
                g.drawImage(GameScreen.gameOverImage, x + 49, y + 24, 0);
            }
            age++;
        }
    }
}
