/*
 * Runs the fire.Fire MIDlet end to end inside MicroEmulator's Headless host and checks it by
 * reading and writing the game's private fields and calling its private methods through
 * reflection. Each test begins with start or play, which launch Headless, optionally with a level
 * folder, and then launched polls until the MIDlet's game reaches state 1 and stores it in the
 * game field. Input goes in as commands and key events through DisplayAccess. The game runs on its
 * own threads, so most checks poll with waitFor or sample a field over time. The @After hook sends
 * the exit command so that each test launches a fresh MIDlet.
 */
package fire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.MIDletThread;

/**
 * Runs fire.Fire as its host does: MicroEmulator's Headless loads it through its MIDlet class
 * loader, and the tests drive it with the game's commands and key codes. A test that names a folder
 * of level files puts them before the shipped ones.
 */
public class FireTest {

    /**
     * The running game, set by launched. It is typed as Object because its class comes from the
     * MIDlet class loader, so every access to it goes through reflection.
     */
    Object game;

    @Test
    public void startLoadsEveryImageAndOffersTheMenu() throws Exception {
        start(null);
        int images = 0;
        // get(null) reads each Image field as static, and the count of 29 pins how many images
        // start has to load.
        for (Field f : game.getClass().getDeclaredFields()) {
            if (f.getType() == Image.class) {
                f.setAccessible(true);
                assertNotNull(f.getName(), f.get(null));
                images++;
            }
        }
        assertEquals(29, images);
        // State 1 is the menu, the state whose commands are Play, Top5 and Exit here and in
        // top5ShowsTheTableAndMenuReturns.
        assertEquals(1, num(game, "state"));
        assertEquals(labels("Play", "Top5", "Exit"), commands());
    }

    @Test
    public void playRunsLevelOneFromItsFiles() throws Exception {
        play(null);
        assertEquals(1, num(game, "level"));
        assertEquals(8, list("enemies").size());
        assertEquals(3, list("traps").size());
        assertEquals(labels("Pause", "Menu", "Exit"), commands());
        int scroll = num(game, "scroll");
        // shots(true) keeps only the ship's own shots, so this shows that play scrolls and the
        // ship fires without any key being pressed.
        waitFor(() -> num(game, "scroll") > scroll + 5 && !shots(true).isEmpty());
    }

    @Test
    public void keysMoveTheShipWhileHeldAndKeepItInTheField() throws Exception {
        play("quiet");
        Object ship = get(game, "player");
        int x = num(ship, "x");
        // Key 52 maps to Canvas LEFT in mapKey, so x shrinks while the key is held.
        display().keyPressed(52);
        waitFor(() -> num(ship, "x") < x - 6);
        display().keyReleased(52);
        // Once the key is released, x must stay unchanged across the sampling window, so movement
        // lasts only while a key is held.
        assertStill(ship, "x");
        // Key -4 maps to RIGHT. Holding it well past x 99 and then checking the right edge against
        // 120 shows that x is clamped to the field.
        hold(-4, () -> num(ship, "x") >= 99);
        assertTrue(num(ship, "x") + num(ship, "width") <= 120);
        hold(52, () -> num(ship, "x") <= 3);
        assertTrue(num(ship, "x") >= 0);
        int y = num(ship, "y");
        // Key 50 maps to UP and key -2 to DOWN. Going down must stop with the ship's bottom at or
        // above hudY.
        hold(50, () -> num(ship, "y") < y - 10);
        hold(-2, () -> num(ship, "y") > num(game, "hudY") - num(ship, "height") - 3);
        assertTrue(num(ship, "y") + num(ship, "height") <= num(game, "hudY"));
        // the level's side enemy waits unseen at the left edge, y 120, until its time
        waitFor(() -> !(Boolean) get(ship, "respawning"), 10000);
        // The ship has just come out of respawning after meeting the side enemy. At this point it
        // should have 2 continues.
        hold(50, () -> num(ship, "y") <= 100);
        assertEquals(2, num(ship, "continues"));
        // Presses UP, then LEFT while UP is still held, then releases both. After that, y must
        // hold still, so overlapping keys leave no motion behind.
        display().keyPressed(50);
        Thread.sleep(200);
        display().keyPressed(52);
        Thread.sleep(100);
        display().keyReleased(50);
        display().keyReleased(52);
        assertStill(ship, "y");
    }

    @Test
    public void bombClearsEnemyFireAndDamagesEnemiesOnScreen() throws Exception {
        start("bomb");
        // FIRE (53) and UP (50) are tapped in the menu. After play begins, bombs must still be 3
        // and dy 0, so menu input neither spends a bomb nor carries movement into the game.
        press(53, 50);
        Thread.sleep(300);
        play();
        assertEquals(3, num(get(game, "player"), "bombs"));
        assertEquals(0, num(get(game, "player"), "dy"));
        Object enemy = list("enemies").get(0);
        Object turret = list("enemies").get(1);
        // Waits until the second enemy is on screen (y > 0) and enemy shots exist, then takes that
        // set of shots to check after the bomb.
        waitFor(() -> num(turret, "y") > 0 && !shots(false).isEmpty());
        List<Object> fire = shots(false);
        int hitPoints = num(enemy, "hitPoints");
        // Two FIRE presses take bombs from 3 to 1, one bomb for each press.
        display().keyPressed(53);
        display().keyPressed(53);
        waitFor(() -> num(get(game, "player"), "bombs") == 1);
        assertEquals(1, list("pickups").size());
        // Every enemy shot captured before the bombs must now be dead. The first enemy must have
        // lost at least 100 hit points.
        for (Object shot : fire) {
            assertTrue((Boolean) get(shot, "dead"));
        }
        assertTrue(num(enemy, "hitPoints") <= hitPoints - 100);
    }

    @Test
    public void shotsWearEnemiesDownPickupsApplyAndAHitCostsAContinue() throws Exception {
        play("combat");
        Object turret = list("enemies").get(0);
        // The ship's automatic fire alone destroys the first enemy, which scores 30 and leaves a
        // kind 2 pickup.
        waitFor(() -> (Boolean) get(turret, "dead"));
        assertEquals(30, num(game, "score"));
        assertEquals(2, num(list("pickups").get(0), "kind"));
        // Holding UP flies the ship into the kind 2 pickup, which raises bombs to 4 as in
        // eachPickupKindAppliesItsEffect. A score of at least 130 means the pickup adds 100 to the
        // 30.
        display().keyPressed(50);
        waitFor(() -> num(get(game, "player"), "bombs") == 4, 10000);
        display().keyReleased(50);
        assertTrue(num(game, "score") >= 130);
        Object ship = get(game, "player");
        // The combat level then hits the ship. It loses one continue and respawns low on the
        // screen, at y 84 or below.
        waitFor(() -> num(ship, "continues") == 1 && (Boolean) get(ship, "respawning"), 20000);
        assertTrue(num(ship, "y") >= 84);
    }

    @Test
    public void eachPickupKindAppliesItsEffect() throws Exception {
        play("quiet");
        Object ship = get(game, "player");
        // Waits until the ship has risen above y 90 before any pickups are placed on it.
        waitFor(() -> num(ship, "y") < 90);
        take(1);
        assertEquals(3, num(ship, "continues"));
        take(2);
        assertEquals(4, num(ship, "bombs"));
        // Two kind 3 pickups together raise powerLevel from 0 to 1, and one kind 5 raises it to 2.
        // Six pickups make a score of 600, which is 100 each.
        take(3);
        take(3);
        assertEquals(1, num(ship, "powerLevel"));
        take(5);
        assertEquals(2, num(ship, "powerLevel"));
        take(4);
        assertTrue((Boolean) get(ship, "shielded"));
        assertEquals(600, num(game, "score"));
    }

    @Test
    public void clearingALevelShowsTheOverlayAndLoadsTheNextKeepingContinues() throws Exception {
        play("one");
        int continues = num(get(game, "player"), "continues");
        // idleTicks counting up marks the level-clear overlay. Level 2 must then be running (state
        // 2) with its own 8 enemies and the same continues.
        waitFor(() -> num(game, "idleTicks") > 0, 15000);
        waitFor(() -> num(game, "level") == 2 && num(game, "state") == 2, 20000);
        assertEquals(8, list("enemies").size());
        assertEquals(continues, num(get(game, "player"), "continues"));
    }

    @Test
    public void gameOverShowsTheOverlayThenTheTable() throws Exception {
        play("combat");
        set(get(game, "player"), "continues", 0);
        waitFor(() -> num(game, "overlayTicks") > 0, 20000);
        waitFor(() -> num(game, "state") == 3, 20000);
        assertFalse(commands().contains("Pause"));
    }

    @Test
    public void nameEntryPutsThreeLettersIntoTheSavedTable() throws Exception {
        play("combat");
        set(get(game, "player"), "continues", 0);
        set(game, "score", 1000L);
        // State 4 is name entry, reached because the score of 1000 beats the table.
        waitFor(() -> num(game, "state") == 4, 30000);
        int score = num(game, "score");
        // The cursor starts on cell 0 of a grid nine wide. FIRE picks A. RIGHT moves to 1 and FIRE
        // picks B. DOWN moves to 10 and FIRE picks K, giving "ABK".
        for (int key : new int[] {53, 54, 53, 56, 53}) {
            display().keyPressed(key);
        }
        waitFor(() -> num(game, "state") == 3);
        assertEquals("ABK", call(get(game, "scores"), "getName", 0, 0));
        assertEquals(score, call(get(game, "scores"), "getScore", 0, 0));
        // Exits, then relaunches the MIDlet in the same host, so the name read after launched must
        // come from the saved table.
        command("exitCommand");
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        launched();
        assertEquals("ABK", call(get(game, "scores"), "getName", 0, 0));
    }

    @Test
    public void top5ShowsTheTableAndMenuReturns() throws Exception {
        start(null);
        command("top5Command");
        // State 3 is the score table, which offers only Menu and Exit.
        assertEquals(3, num(game, "state"));
        assertEquals(labels("Menu", "Exit"), commands());
        command("menuCommand");
        assertEquals(1, num(game, "state"));
        assertEquals(labels("Play", "Top5", "Exit"), commands());
    }

    @Test
    public void pauseAndTheHostsPauseHoldTheGameUntilResume() throws Exception {
        play("quiet");
        command("pauseCommand");
        assertEquals(labels("Resume", "Menu", "Exit"), commands());
        Object ship = get(game, "player");
        int x = num(ship, "x");
        // Taps FIRE and LEFT while paused. Neither a bomb nor a move may take effect, and scroll
        // must stand still.
        press(53, 52);
        assertStill(game, "scroll");
        assertEquals(3, num(ship, "bombs"));
        assertEquals(x, num(ship, "x"));
        command("resumeCommand");
        assertRunning();
        // A pause from the host must act like the Pause command: it shows Resume and stops
        // scrolling until Resume is chosen.
        MIDletBridge.getMIDletAccess().pauseApp();
        assertTrue(commands().contains("Resume"));
        assertStill(game, "scroll");
        command("resumeCommand");
        assertRunning();
    }

    @Test
    public void menuDuringPlayReturnsAndPlayStartsAFreshGame() throws Exception {
        play("combat");
        waitFor(() -> num(game, "score") > 0);
        command("menuCommand");
        assertEquals(1, num(game, "state"));
        assertEquals(labels("Play", "Top5", "Exit"), commands());
        // A fresh game resets score and level. The combat folder's level 1 holds 3 enemies.
        play();
        assertEquals(0, num(game, "score"));
        assertEquals(1, num(game, "level"));
        assertEquals(3, list("enemies").size());
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        start(null);
        Object fire = MIDletBridge.getCurrentMIDlet();
        Thread keys = (Thread) get(game, "keys");
        command("exitCommand");
        // After exit, the host no longer holds this MIDlet, its static instance is cleared and the
        // game's keys thread ends.
        assertFalse(MIDletBridge.getCurrentMIDlet() == fire);
        assertNull(get(fire, "instance"));
        waitFor(() -> !keys.isAlive());
    }

    @Test
    public void clearingTheLastLevelEndsTheGame() throws Exception {
        start("one");
        set(game, "level", 5);
        play();
        waitFor(() -> num(game, "state") == 3, 30000);
        assertFalse(commands().contains("Pause"));
    }

    // the rules the jobs rest on

    @Test
    public void rectanglesOverlapWhenTheyShareAnyPoint() throws Exception {
        start(null);
        // Each row holds two rectangles as corner pairs x1,y1,x2,y2. Edges count, so {0,0,10,10}
        // and {10,10,20,20} overlap at the single shared point, while a gap of 1 (11 against 10)
        // keeps them apart.
        int[][] overlapping = {{0, 0, 10, 10, 2, 2, 5, 5}, {2, 2, 5, 5, 0, 0, 10, 10}, {0, 0, 10, 10, 5, 5, 15, 15},
            {0, 0, 10, 10, 10, 10, 20, 20}, {0, 4, 20, 6, 8, 0, 12, 10}};
        int[][] apart = {{0, 0, 10, 10, 11, 0, 20, 10}, {11, 0, 20, 10, 0, 0, 10, 10}, {0, 0, 10, 10, 0, 11, 10, 20},
            {0, 11, 10, 20, 0, 0, 10, 10}};
        for (int[] r : overlapping) {
            assertEquals(Arrays.toString(r), true, overlap(r));
        }
        for (int[] r : apart) {
            assertEquals(Arrays.toString(r), false, overlap(r));
        }
    }

    @Test
    public void directionPointsFromTheShipInEightWays() throws Exception {
        start(null);
        Object ship = get(game, "player");
        int x = num(ship, "x");
        int y = num(ship, "y");
        // Each case is an offset from the ship and the code directionFor must return. The pairs
        // {-100,26} and {-100,27} pin where the answer changes from 6 to 9.
        int[][] cases = {{0, 0, 0}, {0, 5, 8}, {0, -5, 2}, {-5, 0, 6}, {5, 0, 4}, {-10, 10, 9}, {-10, -10, 3},
            {10, 10, 7}, {10, -10, 1}, {-100, 26, 6}, {-100, 27, 9}, {-10, 38, 8}, {10, -38, 2}, {100, -26, 4}};
        for (int[] c : cases) {
            assertEquals(Arrays.toString(c), c[2], call(game, "directionFor", x + c[0], y + c[1]));
        }
    }

    @Test
    public void digitsAndArrowsMapToTheSameActions() throws Exception {
        start(null);
        // Digit keys and the negative arrow codes both map to the MIDP Canvas game actions UP 1,
        // LEFT 2, RIGHT 5, DOWN 6 and FIRE 8.
        int[][] keys = {{50, 1}, {-1, 1}, {52, 2}, {-3, 2}, {54, 5}, {-4, 5}, {56, 6}, {-2, 6}, {53, 8}, {-5, 8}};
        for (int[] k : keys) {
            assertEquals("key " + k[0], k[1], call(game, "mapKey", k[0]));
        }
    }

    @Test
    public void scoreTableKeepsOrderBoundsAndItsStoredShape() throws Exception {
        start(null);
        // A new table starts with rows of "ABC" at 1000. BBB at 1000 goes in above the equal
        // default rows, CCC at 500 falls off the bottom, and DDD at 1500 lands second.
        Object table = table(5);
        call(table, "insert", "AAA", 2000);
        call(table, "insert", "BBB", 1000);
        call(table, "insert", "CCC", 500);
        call(table, "insert", "DDD", 1500);
        assertEquals(Arrays.asList("AAA", "DDD", "BBB", "ABC", "ABC"), names(table));
        assertEquals(1000, call(table, "getScore", 4, 0));
        // Reads past either bound fail with the messages given here, wrapped by reflection.
        assertFails(table, "getScore", 5, 0, "row(5)>=rows(5)");
        assertFails(table, "getName", 0, 1, "col(1)>=cols(1)");
        // Reopening the same name with the same row count returns the stored rows. Opening it with
        // 3 rows instead gives fresh defaults, which are stored in turn.
        assertEquals(names(table), names(table(5)));
        Object reshaped = table(3);
        assertEquals(Arrays.asList("ABC", "ABC", "ABC"), names(reshaped));
        assertEquals(1000, call(reshaped, "getScore", 2, 0));
        assertEquals(names(reshaped), names(table(3)));
    }

    @Test
    public void levelRecordsTakeTheLengthOfTheirType() throws Exception {
        start(null);
        byte[] records = {1, 0, 20, 1, 2, 3, 4, 5, -6, 2, 0, 30, 0, 40, 7, 3, 1, 0, 1, 0, 5, 4, 0, 5, 9, 1, 10, 5, 0, 6, 3, 4,
            0, 6, 0, 7, 8, 9, 1, 7, 0, 8, 8, 1, 0, 9, 0, 10, 10, 0, 11, 11, 0, 12};
        short[] expected = {1, 20, 1, 2, 3, 4, 5, -6, 2, 30, 0, 40, 7, 3, 256, 1, 0, 5, 4, 5, 9, 1, 10, 5, 6, 3, 4, 0, 6, 7,
            8, 9, 1, 7, 8, 8, 256, 9, 10, 10, 11};
        set(game, "levelData", new short[expected.length]);
        set(game, "writeIndex", -1);
        java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(records));
        int read = 0;
        // readCommand returns true for each record it reads. Exactly 10 records are consumed with
        // 3 bytes left over, and they fill levelData as expected.
        while ((Boolean) call(game, "readCommand", in)) {
            read++;
        }
        assertEquals(10, read);
        assertTrue(Arrays.equals(expected, (short[]) get(game, "levelData")));
        assertEquals(3, in.available());
        set(game, "levelData", new short[expected.length + 2]);
        set(game, "writeIndex", -1);
        in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(new byte[] {11, 0, 1}));
        // On a fresh array, this three-byte input makes readCommand return false at once.
        assertFalse((Boolean) call(game, "readCommand", in));
    }

    @Test
    public void nameCursorStaysOnTheGrid() throws Exception {
        start(null);
        Object entry = get(game, "endScreen");
        // The grid is three rows of nine cells, 0 to 26, and moves past an edge are clamped: UP or
        // LEFT at 0 stays at 0, DOWN at 18 stays, RIGHT at 26 stays. LEFT from 9 goes to 8, the
        // end of the row above.
        int[][] moves = {{52, 0}, {50, 0}, {56, 9}, {56, 18}, {56, 18}, {50, 9}, {52, 8}, {56, 17}, {56, 26}, {54, 26},
            {56, 26}, {50, 17}, {52, 16}};
        for (int[] m : moves) {
            call(entry, "onKey", m[0]);
            assertEquals("after key " + m[0], m[1], num(entry, "cursor"));
        }
    }

    // the host and the game's state

    @After
    public void exit() throws Exception {
        // Skipped when a test has already exited, as exitEndsTheMidlet does, because then the
        // current MIDlet is no longer fire.Fire.
        if (MIDletBridge.getCurrentMIDlet().getClass().getName().equals("fire.Fire")) {
            command("exitCommand");
        }
    }

    void start(String levels) throws Exception {
        // A grace period of 0 lets an exit end the MIDlet's threads without waiting before the
        // next launch.
        MIDletThread.graceTerminationPeriod = 0;
        List<String> args = new ArrayList<String>(Arrays.asList("--quiet"));
        if (levels != null) {
            args.add("--appclasspath");
            // --appclasspath puts the named test resource folder ahead of the shipped level files.
            args.add(new File(getClass().getResource("/" + levels).toURI()).getPath());
        }
        args.add("fire.Fire");
        Headless.main(args.toArray(new String[0]));
        launched();
    }

    void launched() throws Exception {
        // Polls until the host's current MIDlet is fire.Fire, its game exists and the game is in
        // the menu state.
        waitFor(() -> {
            Object fire = MIDletBridge.getCurrentMIDlet();
            return fire.getClass().getName().equals("fire.Fire") && get(fire, "game") != null
                && num(get(fire, "game"), "state") == 1;
        });
        game = get(MIDletBridge.getCurrentMIDlet(), "game");
    }

    void play(String levels) throws Exception {
        start(levels);
        play();
    }

    void play() throws Exception {
        command("playCommand");
        // Waits for Menu as well as state 2 so that callers see the play commands already
        // installed.
        waitFor(() -> num(game, "state") == 2 && commands().contains("Menu"));
    }

    DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    void command(String name) throws Exception {
        // Delivers the command through the host's display with the game as the source Displayable,
        // as a user's choice would arrive.
        display().commandAction((Command) get(game, name), (Displayable) game);
    }

    Set<String> commands() throws Exception {
        Set<String> labels = new HashSet<String>();
        // getCommands is found on a superclass by call's walk up the hierarchy.
        for (Object c : (Vector<?>) call(game, "getCommands")) {
            labels.add(((Command) c).getLabel());
        }
        return labels;
    }

    static Set<String> labels(String... labels) {
        return new HashSet<String>(Arrays.asList(labels));
    }

    /**
     * Press, repeat and release in a row, so no key is left held afterwards.
     */
    void press(int... keys) {
        for (int key : keys) {
            display().keyPressed(key);
            display().keyRepeated(key);
            display().keyReleased(key);
        }
    }

    void hold(int key, Check reached) throws Exception {
        display().keyPressed(key);
        waitFor(reached);
        // Keeps the key down for 300 ms after the goal is reached, so the ship runs into any
        // clamp, then allows 100 ms for the release to settle.
        Thread.sleep(300);
        display().keyReleased(key);
        Thread.sleep(100);
    }

    void assertStill(Object o, String name) throws Exception {
        // 200 ms lets motion already in progress stop before the value is sampled across 400 ms.
        Thread.sleep(200);
        int before = num(o, name);
        Thread.sleep(400);
        assertEquals(name, before, num(o, name));
    }

    void assertRunning() throws Exception {
        int scroll = num(game, "scroll");
        waitFor(() -> num(game, "scroll") > scroll + 2);
    }

    List<Object> list(String name) throws Exception {
        // Copies the Vector so that callers can iterate while the game thread changes it.
        return new ArrayList<Object>((Vector<?>) get(game, name));
    }

    List<Object> shots(boolean fromShip) throws Exception {
        List<Object> shots = new ArrayList<Object>();
        for (Object shot : list("shots")) {
            if ((Boolean) get(shot, "playerShot") == fromShip) {
                shots.add(shot);
            }
        }
        return shots;
    }

    void take(int kind) throws Exception {
        Object ship = get(game, "player");
        // Builds a fire.PathEnemy of the given kind through its first declared constructor, placed
        // 2 pixels inside the ship. It is then added to the pickups and the method waits until it
        // is dead, which means it was taken.
        Object pickup = type("fire.PathEnemy").getDeclaredConstructors()[0]
            .newInstance(game, kind, num(ship, "x") + 2, num(ship, "y") + 2);
        ((Vector<Object>) get(game, "pickups")).addElement(pickup);
        waitFor(() -> (Boolean) get(pickup, "dead"));
    }

    boolean overlap(int[] r) throws Exception {
        return (Boolean) call(game, "rectsOverlap", r[0], r[1], r[2], r[3], r[4], r[5], r[6], r[7]);
    }

    Object table(int rows) throws Exception {
        // One column and the given rows under the name "TEST". Other tables opened with the same
        // name and row count share the stored rows.
        return type("fire.ScoreTable").getConstructor(String.class, int.class, int.class).newInstance("TEST", 1, rows);
    }

    List<Object> names(Object table) throws Exception {
        List<Object> names = new ArrayList<Object>();
        for (int row = 0; row < num(table, "rows"); row++) {
            names.add(call(table, "getName", row, 0));
        }
        return names;
    }

    static void assertFails(Object o, String method, int row, int col, String message) throws Exception {
        try {
            call(o, method, row, col);
            fail(method + " past the table");
        } catch (java.lang.reflect.InvocationTargetException e) {
            // Method.invoke wraps what the method throws, so the message is read from the cause.
            assertEquals(message, e.getCause().getMessage());
        }
    }

    Class<?> type(String name) throws Exception {
        // Loads through the game's class loader so the class matches the MIDlet's own instances.
        return game.getClass().getClassLoader().loadClass(name);
    }

    interface Check {
        boolean ok() throws Exception;
    }

    static void waitFor(Check check) throws Exception {
        waitFor(check, 5000);
    }

    /**
     * Polls every 20 ms and fails once the deadline has passed. The one-argument form allows 5000
     * ms.
     */
    static void waitFor(Check check, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    static Field field(Class<?> type, String name) {
        // Walks up from the runtime class, so fields declared in superclasses are found too.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError(type.getName() + " has no " + name);
    }

    static Object get(Object o, String name) throws Exception {
        return field(o.getClass(), name).get(o);
    }

    static int num(Object o, String name) throws Exception {
        // Goes through Number so that int, long and short fields all read the same way.
        return ((Number) get(o, name)).intValue();
    }

    static void set(Object o, String name, Object value) throws Exception {
        field(o.getClass(), name).set(o, value);
    }

    static Object call(Object o, String name, Object... args) throws Exception {
        // Takes the first method that matches the name and the argument count. Overloads with the
        // same count are not told apart, and arguments are boxed and unboxed by invoke.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);
                    return m.invoke(o, args);
                }
            }
        }
        throw new AssertionError(o.getClass().getName() + " has no " + name);
    }
}
