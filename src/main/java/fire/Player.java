/*
 * Controls the player's ship: movement requests shift and tilt it, render advances respawn,
 * firing, shield and death handling before applying the dx/dy drift, and bullets are queued into
 * game.shots. reset places the ship at the bottom, restores three bombs, starts a 50-frame
 * invulnerable respawn and uses up one continue. With no continues left, handleDeath waits on
 * game.overlayTicks and then routes the game to the ending or scores state.
 */
package fire;

import javax.microedition.lcdui.Graphics;

public class Player extends Sprite {

    public int speed = 6;
    public int fireCooldown;
    public int idleFrames;
    public int powerLevel;
    public int bombs;
    /**
     * The constructor's own reset consumes one, leaving 2.
     */
    public int continues = 3;
    public int invulnTimer;
    int fireState = 0;
    int shieldTimer = 0;
    int tilt;
    int dy;
    int dx;
    boolean dying;
    boolean respawning;
    boolean shielded;
    /**
     * Set by reset and cleared by any move or bomb; while it stays set during respawn the ship
     * climbs on its own.
     */
    boolean dirty;

    public Player(GameScreen parent) {
        super(parent);
        width = 15;
        height = 15;
        shieldTimer = 300;
        reset();
    }

    public void dropBomb() {
        if (!dying) {
            if (bombs - 1 >= 0) {
                bombs--;
                game.detonateBomb();
                dirty = false;
            }
        }
    }

    /**
     * The bound is tested against a full speed step but the ship moves speed / divisor; tilt leans
     * toward 5 here and toward 1 in moveRight, and applyMovement eases it back to 3.
     */
    public void moveLeft(int divisor) {
        if (x - speed >= 0 + GameScreen.offsetX) {
            x -= speed / divisor;
            if (tilt < 5) {
                tilt++;
            }
            dirty = false;
        }
    }

    public void moveRight(int divisor) {
        if (x + speed <= (game.viewWidth - width) + GameScreen.offsetX) {
            x += speed / divisor;
            if (tilt > 1) {
                tilt--;
            }
            dirty = false;
        }
    }

    public void moveUp() {
        if (y - speed >= 0) {
            y -= speed;
            dirty = false;
        }
    }

    public void moveDown() {
        if (y + speed <= game.hudY - height) {
            y += speed;
            dirty = false;
        }
    }

    public void reset() {
        respawning = true;
        continues--;
        fireCooldown = 0;
        idleFrames = 0;
        x = 48 + GameScreen.offsetX;
        bombs = 3;
        y = game.hudY - height;
        invulnTimer = 50;
        shielded = false;
        tilt = 3;
        dying = false;
        dirty = true;
    }

    public void increasePower() {
        if (powerLevel < 2) {
            powerLevel++;
        }
    }

    public boolean isRespawning() {
        return respawning;
    }

    public void render(Graphics g) {
        if (respawning) {
            // Auto-climb by speed per frame continues while y is at least 90 and no input has
            // cleared dirty.
            if (y >= 90) {
                if (dirty) {
                    y -= speed;
                }
            }
            invulnTimer--;
            if (invulnTimer <= 0) {
                respawning = false;
            }

            // blink while invulnerable
            if (invulnTimer % 4 < 2) {
                game.drawShip(g, x, y, tilt);
            } else {
                g.drawImage(GameScreen.sparkSheet, x - 3, y - 2, 0);
                game.drawShip(g, x, y, tilt);
            }
            // The ship fires automatically while respawning.
            fireCooldown++;
            fireVolley();
            applyMovement();
        } else {
            if (!dying) {
                // fireState 1 stops the volley and only counts idleFrames; state 2 resets the
                // counters and returns to 0, which resumes a volley every 4 frames.
                if (fireState != 0) {
                    idleFrames++;
                    updateFire();
                } else {
                    fireCooldown++;
                    fireVolley();
                }

                if (shielded) {
                    g.drawImage(GameScreen.sparkSheet, x - 3, y - 2, 0);
                    shieldTimer--;
                    // The first shield lasts 300 frames from construction; later ones get 100.
                    if (shieldTimer <= 0) {
                        shielded = false;
                        shieldTimer = 100;
                    }
                }

                game.drawShip(g, x, y, tilt);
            } else {
                handleDeath();
            }
            applyMovement();
        }
    }

    public void applyMovement() {
        if (tilt > 3) {
            tilt--;
        }
        if (tilt < 3) {
            tilt++;
        }
        // Each axis moves only when the full step stays in bounds; there is no clamping, so a step
        // that would cross an edge leaves that axis where it is.
        if (y + dy <= game.hudY - height) {
            if (y + dy >= 0) {
                y += dy;
            }
        }
        if (x + dx <= (game.viewWidth - width) + GameScreen.offsetX) {
            if (x + dx >= 0 + GameScreen.offsetX) {
                x += dx;
            }
        }
    }

    public void handleDeath() {
        if (continues > 0) {
            powerLevel = 0;
            reset();
        } else {
            game.overlayTicks++;
            // After 101 frames of the end overlay, the score is compared with scores.getScore(4,
            // 0) to pick the ending screen or the score table; an exception there is printed and
            // the state stays unchanged.
            if (game.overlayTicks > 100) {
                game.overlayTicks = 0;
                game.removeCommand(game.pauseCommand);
                try {
                    if (game.score >= game.scores.getScore(4, 0)) {
                        game.endScreen.reset();
                        game.state = GameScreen.STATE_ENDING;
                    } else {
                        game.state = GameScreen.STATE_SCORES;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void startFiring() {
        fireState = 1;
    }

    public void stopFiring() {
        fireState = 2;
    }

    public void updateFire() {
        if (fireState == 2) {
            fireCooldown = 0;
            idleFrames = 0;
            fireState = 0;
        }
    }

    public void fireVolley() {
        // Fires at most once per 4 cooldown frames: two bullets when powered up, otherwise one
        // straight bullet with vertical speed 20.
        if (fireCooldown >= 4) {
            if (powerLevel > 0) {
                game.shots.addElement(new Bullet(game, true, 99, 20, null));
                game.shots.addElement(new Bullet(game, true, -99, 20, null));
            } else {
                game.shots.addElement(new Bullet(game, true, 0, 20, null));
            }
            fireCooldown = 0;
        }
    }
}
