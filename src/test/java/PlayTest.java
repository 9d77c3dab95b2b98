/*
 * Plays levels through GameHost's play, win and touch helpers and checks the screens that follow
 * each outcome. The static counters on Display2 (currentLevel, attempts, totalRestarts, hasSave)
 * only change once a screen is confirmed with key(-5) and waitFor(6) returns to play.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PlayTest extends GameHost {
    @Test
    public void aNewGameIsWonAndGoesOnToTheNextLevel() throws Exception {
        play();
        assertEquals(0, Display2.currentLevel);
        win();
        List lines = lines();
        // Level 0 collects 4 items, so its running total is also 4.
        assertTrue(lines.containsAll(Arrays.asList("Meadow", "Par time: 01:00", "Collected: 4", "Total: 4", "Rating: 3/3")));
        assertTrue(lines.contains("Score: " + Display2.score));
        StringBuffer title = new StringBuffer();
        // describeItem appends the label for an index to the buffer; index 35 must give the
        // one-based title of level 0.
        GameScreen.describeItem(35, title);
        assertEquals("Level 1", title.toString());
        key(-5);
        waitFor(6);
        assertEquals(1, Display2.currentLevel);
    }

    @Test
    public void anEnemyTouchLosesAndRestartsTheLevel() throws Exception {
        play();
        int level = Display2.currentLevel;
        touch(8);
        waitFor(37);
        // Shown level numbers are one-based, so currentLevel 0 prints as Level 1.
        assertTrue(lines().containsAll(Arrays.asList("Level " + (level + 1), "Meadow", "Attempt: 1")));
        key(-5);
        waitFor(6);
        // A loss restarts the same level instead of advancing, and the attempt count goes from 0
        // to 1.
        assertEquals(level, Display2.currentLevel);
        assertEquals(1, Display2.attempts);
    }

    @Test
    public void thePauseMenuRestartsHintsAndQuitsToContinueLater() throws Exception {
        play();
        int level = Display2.currentLevel;
        // Each pause-menu entry is tried in turn. Entry 1 restarts and counts both an attempt and
        // a restart, entry 2 shows text 150 split at pipes, and entry 3 opens screen 41. Entry 4
        // writes save slot 0, and confirming afterwards resumes the same level.
        key(-6);
        waitFor(22);
        choose(1);
        waitFor(6);
        assertEquals(1, Display2.attempts);
        assertEquals(1, Display2.totalRestarts);
        key(-6);
        choose(2);
        waitFor(39);
        assertEquals(Arrays.asList(Display2.texts[150].substring(1).split("\\|")), lines());
        key(-5);
        choose(3);
        waitFor(41);
        key(-5);
        choose(4);
        waitFor(21);
        assertTrue(Display2.hasSave[0]);
        key(-5);
        waitFor(6);
        assertEquals(level, Display2.currentLevel);
    }
}
