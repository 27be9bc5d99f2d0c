/*
 * Runs the initials screen: key input moves a cursor over a 9-column grid of 27 cells and appends
 * the chosen character, and paint draws the grid, cursor and letters so far. After the third pick
 * the name and the owner's score go into owner.scores and the owner switches to the scores state.
 * reset must run before reuse, since count, name and cursor otherwise carry over.
 */
package fire;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class NameEntry {

    GameScreen owner;
    StringBuffer name = new StringBuffer();
    int letterCount;
    int cursor;

    public NameEntry(GameScreen parent) {
        owner = parent;
    }

    public void paint(Graphics g) {
        g.setColor(109, 109, 108);
        g.fillRect(0, 0, 176, 144);
        g.drawImage(GameScreen.panelImage, GameScreen.offsetX, 7, 0);
        g.drawImage(GameScreen.letterSheet, 6 + GameScreen.offsetX, 64, 0);
        drawCursor(g);
        drawName(g);
    }

    public void drawName(Graphics g) {
        for (int pos = 0; pos < name.length(); pos++) {
            if (name.charAt(pos) == 20) {
                return;
            }
            owner.drawFrame(g, (GameScreen.offsetX + 54) + (pos * 10), 66, GameScreen.textSheet, (name.charAt(pos) - 'A') * 9, 0, 9, 6);
        }
    }

    public void onKey(int keyCode) {
        int action = owner.mapKey(keyCode);
        switch (action) {
            case Canvas.UP:
                // Rows are cells 0-8, 9-17 and 18-26; UP and DOWN move a whole row only if the
                // target cell exists, so DOWN is refused from 18 up, while LEFT and RIGHT step
                // linearly across row ends.
                if (cursor >= 9) {
                    cursor -= 9;
                    return;
                }
                return;
            case Canvas.LEFT:
                if (cursor > 0) {
                    cursor--;
                    return;
                }
                return;
            case Canvas.RIGHT:
                if (cursor < 26) {
                    cursor++;
                    return;
                }
                return;
            case Canvas.DOWN:
                if (cursor <= 17) {
                    cursor += 9;
                    return;
                }
                return;
            case Canvas.FIRE:
                // cells 0..25 are the letters A..Z, cell 26 is a space
                if (cursor != 26) {
                    name.append((char) (cursor + 65));
                } else {
                    name.append(" ");
                }
                letterCount++;
                if (letterCount >= 3) {
                    try {
                        // A failure to store is only printed; the state switch below still
                        // happens.
                        owner.scores.insert(name.toString(), (int) owner.score);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    owner.state = GameScreen.STATE_SCORES;
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void reset() {
        letterCount = 0;
        name = new StringBuffer();
        cursor = 0;
    }

    public void drawCursor(Graphics g) {
        // Column is cursor % 9 and row cursor / 9, spaced 12 px: cursor 10 lands at offsetX + 21,
        // y 99.
        owner.drawFrame(g, (GameScreen.offsetX + 9) + ((cursor % 9) * 12), 87 + ((cursor / 9) * 12), GameScreen.explosionSheet, 38, 0, 7, 4);
    }
}
