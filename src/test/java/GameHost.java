/*
 * Gives tests a running game and control at the level of single keys. boot starts the MIDlet once
 * and later only restarts it, waitFor polls currentScreen, and key delivers a press and release
 * that the canvas latches until its next handleInput. Helpers read private static fields by
 * reflection and move the player straight onto slots.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.microemu.app.Headless;

/** Starts Game under MicroEmulator's Headless host in this JVM (one MIDlet a test JVM) and drives it by keys. */
abstract class GameHost {
    /**
     * Later boots restart the game while the canvas is marked suspended, allow time before and
     * after, and then wait for the main menu, 21.
     */
    static void boot() throws Exception {
        if (Display2.canvas == null) {
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "--propertiesjad", "src/main/jad/Game.jad", "Game"});
        } else {
            Display2.suspended = true;
            Thread.sleep(100);
            Game.restartGame();
            Display2.suspended = false;
            Thread.sleep(600);
        }
        waitFor(21);
    }

    // Play from the main menu: a new game, or the saved level
    static void play() throws Exception {
        boot();
        key(-5);
        waitFor(6);
    }

    static void waitFor(int screen) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about ten seconds, then fails unless the screen was
        // reached.
        for (int i = 0; i < 200 && Display2.currentScreen != screen; ++i) {
            Thread.sleep(50);
        }
        assertEquals(screen, Display2.currentScreen);
    }

    // a press and release, after the input delay of a screen just opened, then a few frames
    static void key(int code) throws InterruptedException {
        Thread.sleep(100);
        Display2.canvas.keyPressed(code);
        // A release right after the press still registers, because keyPressed latches the action
        // in pressed.
        Display2.canvas.keyReleased(code);
        Thread.sleep(150);
    }

    static Object field(Class c, String name) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    static List lines() throws Exception {
        return Arrays.asList((Object[]) field(Display2.class, "lines")).subList(0, Display2.lineCount);
    }

    // moves the menu's selection to item n and chooses it
    static void choose(int n) throws Exception {
        for (int i = 0; i < n; ++i) {
            // -4 is the right key and moves the selection one entry on; -5 is fire.
            key(-4);
        }
        key(-5);
    }

    static int player() {
        return Display2.pickSlot(512);
    }

    // puts the player on the first slot of the types in mask until the screen changes
    static void touch(int mask) throws Exception {
        // Moves the player onto the first matching slot every 60 ms, so the next play tick
        // collides with it, until the level leaves screen 6 or nothing matches.
        for (int i; Display2.currentScreen == 6 && (i = Display2.pickSlot(mask)) >= 0; Thread.sleep(60)) {
            Display2.spawnX[player()] = Display2.spawnX[i];
            Display2.spawnY[player()] = Display2.spawnY[i];
        }
    }

    // wins a level with one enemy: the enemy goes, the player takes every item
    static void win() throws Exception {
        // Removing the enemy first keeps touching the items from ending in the death dialog; the
        // level is expected to have exactly one enemy.
        Display2.clearSlot(Display2.pickSlot(8));
        touch(~(8 | 512));
        waitFor(35);
    }
}
