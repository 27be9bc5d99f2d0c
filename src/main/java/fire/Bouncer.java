/*
 * Small enemy that, after its activation step, plays an appear animation, fires at the player
 * every 30 ticks and then sinks one pixel per tick until it leaves the view. render calls update,
 * marks it dead when off-screen, draws the current phase frame and increments age.
 */
package fire;

import javax.microedition.lcdui.Graphics;

public class Bouncer extends Enemy {

    boolean dead;
    int phase;

    public Bouncer(GameScreen game, int activateAt, int x, int y, int hitPoints) {
        super(game);
        this.activateAt = activateAt;
        this.x = -x;
        this.y = -y;
        width = 13;
        height = 13;
        this.hitPoints = hitPoints;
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
        // Coordinates are stored negated until the first update.
        if (age == 0) {
            x = -x;
            y = -y;
        }
        // Phase reaches 1, 2 and 3 at ages 0, 5 and 10, and the descent starts at phase 3.
        if (age % 5 == 0 && phase < 3) {
            phase++;
        }
        if (age % 30 == 0 && age != 0) {
            fireAtPlayer();
        }
        if (phase == 3) {
            y++;
        }
    }

    public boolean isDead() {
        return dead;
    }

    public void render(Graphics graphics) {
        if (game.scroll > activateAt) {
            update();
            if (y < -50 || y > game.hudY || x < GameScreen.offsetX - 50 || x > game.viewWidth + 10) {
                dead = true;
            }
            game.drawBouncer(graphics, x, y, phase);
            age++;
        }
    }
}
