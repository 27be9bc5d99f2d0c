/*
 * Enemy that enters from the left (phase 0) or the right and swings between y -40 and 160, aiming
 * each pass at a point speed pixels further across. update re-aims only at a band edge, fires
 * every 30 ticks while x lies between 0 and the view width, and picks frames 1 to 6 when rising
 * and 7 to 12 otherwise. render then applies the velocity.
 */
package fire;

import javax.microedition.lcdui.Graphics;

public class Swooper extends Enemy {

    int hitPoints;
    int speed;
    int spareCount;
    int dx;
    int dy;
    int frame;
    boolean dead;
    boolean fromLeft;

    public Swooper(GameScreen game, int activateAt, int xStart, int phase, int hitPoints) {
        super(game);
        this.hitPoints = hitPoints;
        this.activateAt = activateAt;
        fromLeft = phase == 0;
        if (fromLeft) x = -40 + GameScreen.offsetX;
        else x = 160 + GameScreen.offsetX;
        // Starts on the bottom or top band edge depending on the scroll counter's parity, so the
        // first update already aims it.
        if (game.scroll % 2 == 0) y = 160;
        else y = -40;
        width = 14;
        height = 16;
        speed = xStart;
    }

    public boolean takeDamage(int damage) {
        hitPoints -= damage;
        if (hitPoints <= 0) dead = true;
        return dead;
    }

    public boolean isDead() {
        return dead;
    }

    public void update() {
        if (fromLeft) patrolFromLeft();
        else patrolFromRight();
        if (age % 30 == 0 && age != 0 && x > 0 && x < game.viewWidth) {
            fireAtPlayer();
        }
        if (dy < 0) frame = age % 6 + 1;
        else frame = age % 6 + 7;
    }

    public void patrolFromLeft() {
        if (y <= -40 || y >= 160) {
            if (y <= -40) aimAt(x + speed, 160);
            else aimAt(x + speed, -40);
        }
    }

    public void patrolFromRight() {
        if (y <= -40 || y >= 160) {
            if (y <= -40) aimAt(x - speed, 160);
            else aimAt(x - speed, -40);
        }
    }

    public void aimAt(int tx, int ty) {
        // From the left with speed 20 at (10, -40), aiming at (30, 160) gives offsets 30 and 210,
        // so dx 1 and dy 12. A zero dx becomes -1 or 1, so the enemy always drifts sideways.
        int rdx = -(x - (tx + 10));
        int rdy = -(y - (ty + 10));
        int nx = rdx / 17;
        int ny = rdy / 17;
        if (Math.abs(nx) == 1 && ny == 0) nx *= 2;
        if (Math.abs(ny) == 1 && nx == 0) ny *= 2;
        dx = nx;
        if (dx == 0) {
            if (x - tx > 0) dx = -1;
            else dx = 1;
        }
        dy = ny;
    }

    public void render(Graphics graphics) {
        if (game.scroll > activateAt) {
            update();
            if (fromLeft && x > 140 + GameScreen.offsetX) dead = true;
            if (!fromLeft && x < -20 + GameScreen.offsetX) dead = true;
            x += dx;
            y += dy;
            game.drawSwooper(graphics, x, y, frame);
            age++;
        }
    }
    
    public int getKind() {
        return 0;
    }
}
