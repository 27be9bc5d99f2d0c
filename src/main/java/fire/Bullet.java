/*
 * Projectile for both sides, kept in the game's shot list. The constructors fix its start point
 * and per-tick step. render then moves it, draws player or enemy art, and sets dead once it is
 * more than 50 pixels outside the view or has no velocity. Split-flagged bullets spawn two
 * diverging children on their fourth frame.
 */
package fire;

import javax.microedition.lcdui.Graphics;

public class Bullet extends Sprite {

    int dx;
    int dy;
    int ticks;
    boolean dead;
    boolean playerShot;
    boolean splits;

    public Bullet(GameScreen game, boolean fromPlayer, int vx, int vy, Sprite owner) {
        super(game);
        playerShot = fromPlayer;
        // Player shots fly straight up at vy. A nonzero vx only selects a start 6 pixels right or
        // 12 left of the centred one.
        if (playerShot) {
            if (vx != 0) {
                if (vx > 0) {
                    x = game.player.x + game.player.width / 2 - GameScreen.bulletImage.getWidth() / 2 + 6;
                } else {
                    x = game.player.x + game.player.width / 2 - GameScreen.bulletImage.getWidth() / 2 - 12;
                }
                y = game.player.y;
                dx = 0;
                dy = -vy;
            } else {
                x = game.player.x + game.player.width / 2 - GameScreen.bulletImage.getWidth() / 2;
                y = game.player.y;
                dx = vx;
                dy = -vy;
            }
            width = GameScreen.playerBulletImage.getWidth();
            height = GameScreen.playerBulletImage.getHeight();
        } else {
            x = owner.x + owner.width / 2;
            y = owner.y + owner.height / 2;
            dx = vx;
            dy = vy;
        }
    }

    public Bullet(GameScreen game, int vx, int vy, Sprite source, int x, int y, boolean doubleShot) {
        super(game);
        playerShot = false;
        this.x = x + source.width / 2;
        this.y = y + source.height / 2;
        dx = vx;
        dy = vy;
        splits = doubleShot;
    }

    public boolean isDead() {
        return dead;
    }

    public int getWidth() {
        return GameScreen.bulletImage.getWidth();
    }

    public int getHeight() {
        return GameScreen.bulletImage.getHeight();
    }

    public void render(Graphics graphics) {
        x += dx;
        y += dy;
        if (splits) {
            ticks++;
            // Because ticks keeps counting, the split happens once. A parent stepping (0, 6) adds
            // children stepping (-3, 6) and (3, 6), starting at the parent's position, and keeps
            // flying itself.
            if (ticks == 4) {
                game.shots.addElement(new Bullet(game, false, dx - 3, dy, this));
                game.shots.addElement(new Bullet(game, false, dx + 3, dy, this));
            }
        }
        if (y < -50 || y > game.hudY + 50 || x < GameScreen.offsetX - 50 || x > game.viewWidth + 50) {
            dead = true;
        }
        if (dx == 0 && dy == 0) {
            dead = true;
        }
        if (playerShot) {
            graphics.drawImage(GameScreen.playerBulletImage, x, y, 0);
        } else {
            graphics.drawImage(GameScreen.bulletImage, x, y, 0);
        }
    }
}
