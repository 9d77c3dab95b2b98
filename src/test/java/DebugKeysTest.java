import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DebugKeysTest extends GameHost {
    // the slots of this type at the player's place
    static int atPlayer(int type) throws Exception {
        // Reads the private slot types by reflection; only exact position matches count, not
        // overlaps.
        int[] types = (int[]) field(Display2.class, "slotType");
        int p = player();
        int n = 0;
        for (int i = 0; i < Display2.slotCount; ++i) {
            n += i != p && types[i] == type && Display2.spawnX[i] == Display2.spawnX[p] && Display2.spawnY[i] == Display2.spawnY[p] ? 1 : 0;
        }
        return n;
    }

    @Test
    public void keysTypedOnThePauseMenuChangeTheLevel() throws Exception {
        play();
        key(-6);
        waitFor(22);
        key('X');
        key('D');
        assertEquals(1, atPlayer(8));
        int kills = Display2.totalKills;
        key(-5);
        waitFor(6);
        Thread.sleep(200);
        assertEquals(6, Display2.currentScreen);
        assertEquals(0, atPlayer(8));
        assertEquals(kills + 1, Display2.totalKills);

        key(-6);
        waitFor(22);
        int total = Display2.getTotalCount();
        key('M');
        assertEquals(total + 1, Display2.getTotalCount());
        int level = Display2.currentLevel;
        key('I');
        assertEquals(level + 1, Display2.currentLevel);
        key('=');
        waitFor(35);
    }
}
