/*
 * Boss that, once the game's scroll counter passes its activation step, bobs in the top band of
 * the view, bounces between the side edges and adds timed volleys to the game's shared shot list.
 * render calls update to move and fire, draws the image, then increments age, so the first update
 * sees age 0 and fires nothing. takeDamage subtracts from health and reports death once health
 * reaches zero or less.
 */
package fire;

import javax.microedition.lcdui.Graphics;

public class BossFour extends Enemy {

    int health;
    int cooldown;
    int phase;
    int shots;
    boolean dead;
    boolean movingUp;
    boolean movingLeft;

    public BossFour(GameScreen game, int activateAt) {
        super(game);
        this.activateAt = activateAt;
        width = GameScreen.bossFourImage.getWidth();
        height = GameScreen.bossFourImage.getHeight();
        // Centred horizontally after the global offset and placed 40 pixels above the top, so it
        // slides in.
        x = game.viewWidth / 2 - width / 2 + GameScreen.offsetX;
        y = -40;
        health = 1000;
    }

    public void update() {
        // One pixel a tick: turns up once the bottom edge passes y 50, and down once y goes below
        // 0.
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
        if (game.viewWidth - width + GameScreen.offsetX < x) {
            movingLeft = true;
        }
        if (x < GameScreen.offsetX) {
            movingLeft = false;
        }
        if (movingLeft) {
            x--;
        } else {
            x++;
        }
        // Bullet adds half the boss's size to each point, so these split-flagged shots leave the
        // bottom edge and the four plain ones below leave mid-height; at age 60 both volleys fire,
        // seven bullets at once.
        if (age % 30 == 0 && age != 0) {
            game.shots.addElement(new Bullet(game, 0, 6, this, x - 13, y + height / 2, true));
            game.shots.addElement(new Bullet(game, 0, 6, this, x, y + height / 2, true));
            game.shots.addElement(new Bullet(game, 0, 6, this, x + 13, y + height / 2, true));
        }
        if (age % 20 == 0 && age != 0) {
            game.shots.addElement(new Bullet(game, 0, 6, this, x - 30, y, false));
            game.shots.addElement(new Bullet(game, 0, 6, this, x - 25, y, false));
            game.shots.addElement(new Bullet(game, 0, 6, this, x + 20, y, false));
            game.shots.addElement(new Bullet(game, 0, 6, this, x + 25, y, false));
        }
    }

    public void render(Graphics graphics) {
        if (game.scroll > activateAt) {
            update();
            graphics.drawImage(GameScreen.bossFourImage, x, y, 0);
            age++;
        }
    }

    public int getKind() {
        return 4;
    }

    public boolean takeDamage(int damage) {
        health -= damage;
        if (health <= 0) {
            dead = true;
        }
        return dead;
    }

    public boolean isDead() {
        return dead;
    }
}
