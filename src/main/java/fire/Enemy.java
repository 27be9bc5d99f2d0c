/*
 * Shared base for enemies that take hits. It adds hit points, the scroll step at which the enemy
 * activates and an age counter, and supplies aimed shots.
 */
package fire;

public abstract class Enemy extends Sprite {

    int hitPoints;
    int activateAt;
    int age;

    public Enemy(GameScreen gs) {
        super(gs);
    }

    public abstract boolean takeDamage(int damage);
    
    public abstract boolean isDead();
    
    public int getWidth() {
        return width;
    }
    
    public int getHeight() {
        return height;
    }
    
    public int getX() {
        return x;
    }
    
    public int getY() {
        return y;
    }
    
    public abstract void update();

    public abstract int getKind();

    // Aims a bullet at the player; near-axial shots get a doubled step so they still move.
    public void fireAtPlayer() {
        int dx = -(x - (game.player.x + 10));
        int dy = -(y - (game.player.y + 10));
        // Division by 17 truncates toward zero, so an offset of (85, 34) gives step (5, 2), and
        // (20, 0) gives 1, doubled to 2. Within 16 pixels on both axes the step is (0, 0), and
        // Bullet drops that shot on its first frame.
        int ddx = dx / 17;
        int ddy = dy / 17;
        if (Math.abs(ddx) == 1 && ddy == 0) ddx *= 2;
        if (Math.abs(ddy) == 1 && ddx == 0) ddy *= 2;
        game.shots.addElement(new Bullet(game, false, ddx, ddy, this));
    }
}
