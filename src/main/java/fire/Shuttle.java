/*
 * Moves an enemy that crosses the screen at 6 px per frame, reversing at each side and dropping 70
 * px after every second pass, bobbing vertically and firing an aimed shot every 20 frames. render
 * runs update, marks the shuttle dead once it is more than 50 px outside the play area, then picks
 * and draws an animation frame from animTick.
 */
package fire;

import javax.microedition.lcdui.Graphics;

public class Shuttle extends Enemy {

    int direction;
    int life;
    boolean dead;
    int animTick;
    int passCount;
    int shotTimer;
    int frame;

    public Shuttle(GameScreen parent, int activateAt, int direction, int yPos, int life) {
        super(parent);
        this.direction = direction;
        this.y = yPos;
        if (direction == 0) {
            x = -width + GameScreen.offsetX;
        } else {
            x = parent.viewWidth + GameScreen.offsetX;
        }
        width = 14;
        height = 14;
        this.life = life;
        age = 0;
        this.activateAt = activateAt;
        shotTimer = 20;
        frame = 3;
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
        if (shotTimer <= 0) {
            fireAtPlayer();
            shotTimer = 20;
        }
        if (direction == 0) {
            x = x + 6;
            // Within a pass y changes by animTick % 12 - 6 per frame: animTick 0 lifts it 6 px, 6
            // holds it, 11 lowers it 5 px.
            y = (y - 6) + (animTick % 12);
            if (x > game.viewWidth + width) {
                direction = 1;
                x = game.viewWidth;
                animTick = 0;
                passCount++;
                // passCount is even on every second reversal, so the drop comes after each round
                // trip.
                if (passCount % 2 == 0) {
                    if (passCount != 0) {
                        y = y + 70;
                    }
                }
            }
        } else {
            x = x - 6;
            y = (y - 6) + (animTick % 12);
            if (x < -width) {
                direction = 0;
                x = -width;
                animTick = 0;
                passCount++;
                if (passCount % 2 == 0) {
                    if (passCount != 0) {
                        y = y + 70;
                    }
                }
            }
        }
    }

    public void render(Graphics g) {
        if (game.scroll > activateAt) {
            update();
            if (y < -50 || y > game.hudY + 50 || x < GameScreen.offsetX - 50 || x > game.viewWidth + 50) {
                dead = true;
            }
            updateFrame();
            game.drawShuttle(g, x, y, frame);
            age++;
            // shotTimer counts down after update, so the first shot fires on the 21st active frame
            // and then every 20 frames.
            shotTimer--;
            // animTick advances every other frame and resets on each reversal.
            if (age % 2 == 0) {
                animTick++;
            }
        }
    }

    public void updateFrame() {
        // Frames 1 to 5 run in one order moving right and mirrored moving left; from animTick 12
        // on, the last frame stays.
        if (animTick >= 0 && animTick < 2) {
            frame = direction == 0 ? 1 : 5;
        }
        if (animTick >= 2 && animTick < 5) {
            frame = direction == 0 ? 2 : 4;
        }
        if (animTick >= 5 && animTick < 7) {
            frame = 3;
        }
        if (animTick >= 7 && animTick < 10) {
            frame = direction == 0 ? 4 : 2;
        }
        if (animTick >= 10 && animTick < 12) {
            frame = direction == 0 ? 5 : 1;
        }
    }

    public int getKind() {
        return 0;
    }
}
