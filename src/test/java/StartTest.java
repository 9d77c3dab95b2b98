/*
 * Checks start-up state and the MIDlet lifecycle calls pauseApp, startApp and destroyApp. The
 * tests share static Game and Display2 state, so running in name order keeps the start-up checks
 * ahead of the test that stops the game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// the second test ends the MIDlet
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends GameHost {
    @Test
    public void bootsToTheMainMenu() throws Exception {
        boot();
        assertTrue(Display2.ready);
        assertEquals("Level", Display2.texts[3]);
        // Both loading images are null once the menu is up.
        assertNull(field(LoadingScreen.class, "introImage"));
        assertNull(field(LoadingScreen.class, "loadingImage"));
        assertEquals(" 1.0.0", Game.versionText);
        assertEquals("http://localhost/games?from=game&op=none", field(Game.class, "moreGamesUrl"));
        assertTrue(Display2.hasMoreGames);
    }

    @Test
    public void pausesResumesAndEnds() throws Exception {
        play();
        // pauseApp must both suspend the loop and switch to screen 22. After startApp, play
        // resumes only once the screen is confirmed, so playTicks rising over 300 ms shows the
        // loop is running again.
        Game.instance.pauseApp();
        assertTrue(Display2.suspended);
        assertEquals(22, Display2.currentScreen);
        Game.instance.startApp();
        assertFalse(Display2.suspended);
        key(-5);
        waitFor(6);
        int ticks = Display2.playTicks;
        Thread.sleep(300);
        assertTrue(Display2.playTicks > ticks);

        // destroyApp stops the game, leaves it suspended and writes save slot 0.
        Game.instance.destroyApp(true);
        assertFalse(Game.running);
        assertTrue(Display2.suspended);
        assertTrue(Display2.hasSave[0]);
    }
}
