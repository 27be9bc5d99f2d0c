/*
 * Common base holding position, size and the owning game screen; each subclass draws and advances
 * itself in render.
 */
package fire;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite {

    int x;
    int y;
    int width;
    int height;
    GameScreen game;

    public Sprite(GameScreen gs) {
        game = gs;
    }

    public abstract void render(Graphics graphics);
}
