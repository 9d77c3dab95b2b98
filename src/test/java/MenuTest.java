/*
 * Drives the main menu through the GameHost helpers: each test boots, picks an entry with choose,
 * waits for a screen number and compares the text lines shown there. Values seeded into static
 * Display2 and Game fields before choose appear on the next screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class MenuTest extends GameHost {
    @Test
    public void statisticsShowTheTotalsThenTheRank() throws Exception {
        boot();
        Display2.totalWins = 7;
        // 3725 seconds is 1 hour, 2 minutes and 5 seconds, so the statistics must print 1:02:05
        // with minutes and seconds padded to two digits.
        Display2.totalPlaySeconds = 3725;
        choose(2);
        waitFor(38);
        List lines = lines();
        assertTrue(lines.contains("Games: " + Display2.totalGames));
        assertTrue(lines.contains("Wins: 7"));
        assertTrue(lines.contains("Play time: 1:02:05"));
        // Checking for exactly 16 lines also catches extra or missing rows, not just the three
        // rows checked above.
        assertEquals(16, lines.size());
        key(-5);
        waitFor(30);
        assertTrue(lines().contains("Newcomer"));
        key(-5);
        waitFor(21);
    }

    @Test
    public void helpShowsTheHelpText() throws Exception {
        boot();
        choose(3);
        waitFor(40);
        // The expected lines are text 170 without its first character, split at each pipe, and
        // they must match in order.
        assertEquals(Arrays.asList(Display2.texts[170].substring(1).split("\\|")), lines());
    }

    @Test
    public void moreGamesRequestsTheUrlOrShowsTheMessage() throws Exception {
        final StringBuffer shown = new StringBuffer();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                shown.append(text);
            }
        });
        long[] params = {0x40, 0x20, -1};
        // Each pass reboots, then overwrites the private static initParams by reflection before
        // choose(4). Only the first value, 0x40, leads to screen 21, and the collected message
        // text must end with the more-games address.
        for (int i = 0; i < params.length; ++i) {
            boot();
            java.lang.reflect.Field f = Game.class.getDeclaredField("initParams");
            f.setAccessible(true);
            f.set(null, Long.valueOf(params[i]));
            choose(4);
            Thread.sleep(200);
            assertEquals(i == 0 ? 21 : 19, Display2.currentScreen);
        }
        assertTrue(shown.toString().endsWith("http://localhost/games?from=game&op=none"));
    }
}
