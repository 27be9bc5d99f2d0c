/*
 * Boss of kind 3 that, after the scroll counter passes its activation step, bobs in the top band
 * and fires a bullet every 4 ticks whose horizontal speed sweeps back and forth, plus a five-way
 * spread every 30 ticks. render runs update, draws, then increments age; takeDamage counts down
 * hitPoints and sets dead at zero or below.
 */
package fire;

import javax.microedition.lcdui.Graphics;

public class BossTwo extends Enemy {

    int hitPoints;
    int shotTimer;
    int shotCount;
    int direction;
    boolean dead;
    boolean movingDown;
    boolean spareFlagA;
    boolean spareFlagB;

    public BossTwo(GameScreen game, int activateAt) {
        super(game);
        this.activateAt = activateAt;
        width = GameScreen.bossTwoImage.getWidth();
        height = GameScreen.bossTwoImage.getHeight();
        x = game.viewWidth / 2 - width / 2 + GameScreen.offsetX;
        y = -40;
        hitPoints = 1000;
    }

    public void update() {
        // While movingDown is set the boss rises; it is set once its bottom passes y 50 and
        // cleared once y is below 0.
        if (y + height > 50) {
            movingDown = true;
        }
        if (y < 0) {
            movingDown = false;
        }
        if (movingDown) {
            y--;
        } else {
            y++;
        }
        // Sweeping fan of shots, reversing direction at each end.
        if (age % 4 == 0 && age != 0) {
            // The angle is the bullet's horizontal step. With direction starting at 0, age 4 gives
            // 12, falling by one per shot to -10 at age 92, which flips direction; age 96 then
            // gives -13, rising to 10 at age 188 and flipping back.
            if (direction == 1) {
                int angle = -12 + age / 4 % 24 - 1;
                game.shots.addElement(new Bullet(game, false, angle, 6, this));
                if (angle > 9) {
                    direction = 0;
                }
            } else {
                int angle2 = 12 - (age / 4 % 24) + 1;
                game.shots.addElement(new Bullet(game, false, angle2, 6, this));
                if (angle2 < -9) {
                    direction = 1;
                }
            }
        }
        if (age % 30 == 0 && age != 0) {
            game.shots.addElement(new Bullet(game, false, 2, 6, this));
            game.shots.addElement(new Bullet(game, false, 0, 6, this));
            game.shots.addElement(new Bullet(game, false, 1, 6, this));
            game.shots.addElement(new Bullet(game, false, -1, 6, this));
            game.shots.addElement(new Bullet(game, false, -2, 6, this));
        }
    }

    public void render(Graphics graphics) {
        if (game.scroll > activateAt) {
            update();
            graphics.drawImage(GameScreen.bossTwoImage, x, y, 0);
            age++;
        }
    }

    public int getKind() {
        return 3;
    }

    public boolean takeDamage(int damage) {
        hitPoints -= damage;
        if (hitPoints <= 0) {
            dead = true;
        }
        return dead;
    }

    public boolean isDead() {
        return dead;
    }
}
