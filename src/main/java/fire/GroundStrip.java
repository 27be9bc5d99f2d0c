/*
 * Scenery strip that, once the scroll counter passes its activation step, draws the land image
 * starting 50 pixels above the top and lowers it one pixel per frame. It flags itself done once it
 * has moved more than 170 pixels.
 */
package fire;

import javax.microedition.lcdui.Graphics;

public class GroundStrip extends Sprite {

    int activateAt;
    int offset;
    boolean done;

     public GroundStrip(GameScreen gs, int atStep, int x) {
        super(gs);
        y = -50;
        this.x = x;
        activateAt = atStep;
    }


    public void render(Graphics graphics) {
        if (game.scroll > activateAt) {
            if (offset > 170) done = true;
            graphics.drawImage(GameScreen.landImage, x, y + offset, 0);
            offset++;
        }
    }

    public boolean isDone() {
        return done;
    }
}
