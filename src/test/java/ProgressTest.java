/*
 * Checks level progress: choosing levels from the select screen, unlocking through wins, and
 * reading the saved record back on a fresh load. Both tests drive screens with key codes and
 * waitFor, and read the result from static Display2 fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProgressTest extends GameHost {
    @Test
    public void theLevelSelectOpensWithTheFirstWorldAndStartsTheChosenLevel() throws Exception {
        boot();
        key(82);
        choose(1);
        waitFor(10);
        key(-5);
        waitFor(21);
        // maxLevel is raised directly and refreshState is called, so the select screen is built
        // from maxLevel 10 without playing those levels.
        Display2.maxLevel = 10;
        Display2.refreshState();
        key(-5);
        waitFor(7);
        key(-2);
        key(-4);
        assertEquals("World: Forest - fire to play", lines().get(0));
        key(-7);
        waitFor(21);
        key(-5);
        waitFor(7);
        assertEquals(6, Display2.selectedIndex);
        key(-2);
        key(-5);
        waitFor(11);
        key(-5);
        waitFor(7);
        key(-1);
        key(-5);
        waitFor(6);
        // The chosen level starts directly, as currentLevel 7 in gameMode 1, rather than at level
        // 0.
        assertEquals(7, Display2.currentLevel);
        assertEquals(1, Display2.gameMode);
    }

    @Test
    public void progressOpensLevelModeIsSavedReadBackAndReset() throws Exception {
        boot();
        key(82);
        key(-5);
        waitFor(6);
        // Five wins in a row move currentLevel from 0 to 4. They end with maxLevel 5, which also
        // sets modeUnlocked[1].
        for (int level = 0; level < 5; ++level) {
            assertEquals(level, Display2.currentLevel);
            win();
            key(-5);
        }
        waitFor(15);
        assertEquals(5, Display2.maxLevel);
        assertTrue(Display2.modeUnlocked[1]);
        key(-5);
        waitFor(6);
        assertEquals(5, Display2.currentLevel);

        // the loading screen reads the saved record back
        int wins = Display2.totalWins;
        // The loop is held with suspended while progress is wiped in memory, including the private
        // static progress field. Screen 2 is then forced so that loading runs again and must
        // restore every value from the saved record.
        Display2.suspended = true;
        Thread.sleep(100);
        Display2.maxLevel = Display2.totalWins = 0;
        Display2.modeUnlocked[1] = Display2.hasSave[0] = false;
        java.lang.reflect.Field progress = Display2.class.getDeclaredField("progress");
        progress.setAccessible(true);
        progress.set(null, Integer.valueOf(0));
        Display2.currentScreen = 2;
        Display2.suspended = false;
        waitFor(21);
        assertEquals(5, Display2.maxLevel);
        assertEquals(wins, Display2.totalWins);
        assertTrue(Display2.modeUnlocked[1] && Display2.hasSave[0]);

        // key(60) clears only the win total and keeps maxLevel. key(82) then also clears maxLevel,
        // the unlocked mode and the save flag.
        key(60);
        assertEquals(0, Display2.totalWins);
        assertEquals(5, Display2.maxLevel);
        key(82);
        assertEquals(0, Display2.maxLevel);
        assertFalse(Display2.modeUnlocked[1] || Display2.hasSave[0]);
    }
}
