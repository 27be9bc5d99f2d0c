/*
 * Moves a small enemy in one of two ways chosen at construction: with targetY 0 it keeps
 * descending and fires at set heights, otherwise it drops to targetY, hovers facing the player,
 * then leaves downward. render drives update only after game.scroll passes activateAt and marks
 * the flyer dead once it is more than 50 px outside the play area.
 */
package fire;

import javax.microedition.lcdui.Graphics;

public class Flyer extends Enemy {

    int targetY;
    int range;
    int spacing;
    int maxRow;
    int life;
    int frame;
    int phase;
    int elapsed;
    boolean paused = false;
    boolean dead;
    boolean zigzag;

    public Flyer(GameScreen parent, int activateAt, int xPos, int yPos, int targetY, int range, int spacing, int life) {
        super(parent);
        this.x = xPos + GameScreen.offsetX;
        // Starts yPos pixels above the top edge.
        this.y = -yPos;
        width = 15;
        height = 16;
        phase = 0;
        zigzag = targetY == 0;
        this.activateAt = activateAt;
        this.targetY = targetY;
        this.range = range;
        this.spacing = spacing;
        frame = 2;
        this.life = life;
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
        if (zigzag) {
            // Fires once as it crosses from above the top edge to below it.
            if (y < 0) {
                if (y + 3 > 0) {
                    fireAtPlayer();
                }
            }
            y = y + 3;
            // fire once each time a new band of the screen is entered
            int row = y / ((game.hudY + GameScreen.shipSheet.getHeight() / 2) / spacing);
            if (row > maxRow) {
                maxRow = row;
                fireAtPlayer();
            }
        } else {
            switch (phase) {
                case 0:
                    if (y < targetY) {
                        y = y + 3;
                    } else {
                        fireAtPlayer();
                        phase++;
                    }
                    break;
                // Hovers for range + 1 frames, turning its frame toward the player through
                // directionFor, then fires again and moves on.
                case 1:
                    elapsed++;
                    frame = game.directionFor(x, y);
                    if (elapsed > range) {
                        fireAtPlayer();
                        phase++;
                    }
                    break;
                case 2:
                    frame = 2;
                    y = y + 2;
                    break;
            }
        }
    }

    public void render(Graphics g) {
        if (game.scroll > activateAt) {
            update();
            if (y < -50 || y > game.hudY + 50 || x < GameScreen.offsetX - 50 || x > game.viewWidth + 50) {
                dead = true;
            }
            game.drawFlyer(g, x, y, frame);
            age++;
        }
    }

    public int getKind() {
        return 0;
    }
}
