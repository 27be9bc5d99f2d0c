/*
 * Moves a ground turret down with the scroll, fires an aimed three-bullet spread every 30 frames
 * while on screen, and on destruction adds a PathEnemy built from dropType and its position to
 * game.pickups.
 */
package fire;

import javax.microedition.lcdui.Graphics;

public class Turret extends Enemy {

    int fireCount;
    int life;
    int dropType;
    boolean paused = false;
    boolean dead;
    boolean flag;

    public Turret(GameScreen parent, int activateAt, int xPos, int yPos, int dropType, int life) {
        super(parent);
        this.x = xPos + GameScreen.offsetX;
        this.y = yPos;
        width = GameScreen.turretImage.getWidth();
        height = GameScreen.turretImage.getHeight();
        this.dropType = dropType;
        this.activateAt = activateAt;
        this.life = life;
    }

    public boolean takeDamage(int amount) {
        life -= amount;
        if (life <= 0) {
            dead = true;
            game.pickups.addElement(new PathEnemy(game, dropType, x, y));
        }
        return dead;
    }

    public boolean isDead() {
        return dead;
    }

    public void update() {
        // Descends 2 px on even ages and 1 on odd ones, averaging 1.5 per frame.
        y++;
        if (age % 2 == 0) {
            y++;
        }

        if (age % 30 == 0) {
            if (age != 0) {
                // Fires only while y is between -20 and hudY - height, both exclusive.
                if (y > -20) {
                    if (y < game.hudY - height) {
                        fireAtPlayer();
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
            g.drawImage(GameScreen.turretImage, x, y, 0);
            age++;
        }
    }

    public void fireAtPlayer() {
        // Aims at the point 10 px right of and below the player's position; distance divided by 17
        // becomes the speed, so xDist 34 and yDist 85 give (2, 5) and bullets (2, 5), (3, 5), (1,
        // 5).
        int xDist = -(x - (game.player.x + 10));
        int yDist = -(y - (game.player.y + 10));
        int xSpeed = xDist / 17;
        int ySpeed = yDist / 17;
        // A lone unit speed on one axis is doubled, so (1, 0) becomes (2, 0).
        if (Math.abs(xSpeed) == 1) {
            if (ySpeed == 0) {
                xSpeed = xSpeed * 2;
            }
        }
        if (Math.abs(ySpeed) == 1) {
            if (xSpeed == 0) {
                ySpeed = ySpeed * 2;
            }
        }
        game.shots.addElement(new Bullet(game, false, xSpeed, ySpeed, this));
        game.shots.addElement(new Bullet(game, false, xSpeed + 1, ySpeed, this));
        game.shots.addElement(new Bullet(game, false, xSpeed - 1, ySpeed, this));
    }

    public int getKind() {
        return 0;
    }
}
