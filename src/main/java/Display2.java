/*
 * Runs the whole game on one full-screen canvas whose state is all static: update advances either
 * a loading step, the next level's build or one play tick, depending on currentScreen, and paint
 * draws that same state. Key events only latch action bits, which handleInput later consumes to
 * move menu selections, run menu items or close dialogs. Every screen switch goes through
 * changeState, which also loads that screen's text from texts. Levels live in 32 slots that
 * loadLevel fills and play moves and collides. Winning updates unlocks and lifetime totals, which
 * saveSettings writes to one record-store record and loadSettings reads back during loading.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * The game canvas and the game's state: screens, menus, input, levels, progress and saving.
 */
public final class Display2 extends Canvas implements Controller, Constants {
    /**
     * The one canvas, set by the no-argument constructor; softKeyHighSupported asks it for key
     * names.
     */
    static Display2 canvas;
    /**
     * Set only by the constructor that takes a Game, and used only by bootstrap.
     */
    private Game game;

    /**
     * sizeChanged gives this and the other width fields one value, and the height fields another,
     * so as this class sets them they never differ.
     */
    static int screenWidth;
    static int screenHeight;
    static int displayWidth;
    static int displayHeight;
    static int viewWidth;
    static int viewHeight;
    static int canvasWidth;
    static int canvasHeight;
    static int centerX;

    static boolean fullscreen;
    static boolean updatePending;
    static boolean suspended;
    static boolean ready;
    private static boolean paused;
    private static boolean debug;
    /**
     * Loading step counter for screen 2: update raises it by 2 from 0 and acts at 0, 40, 80 and
     * 100, and paint shows it.
     */
    private static int progress;

    static int currentScreen;
    /**
     * Screen that a closed dialog goes back to; it starts at the main menu, 21, and showDialog and
     * runItem overwrite it.
     */
    private static int returnScreen = 21;
    /**
     * Message id that completeLevel queues for closeScreen to show after the win dialog; -1 means
     * none.
     */
    private static int pendingMessage = -1;
    /**
     * Set from openMenu's fullscreen argument; while true, paint leaves the level out behind menu
     * screens.
     */
    private static boolean hideLevel;
    /**
     * True from startGame until openMenu, so shutdownGame saves only when the app stops during a
     * level.
     */
    private static boolean playing;

    /**
     * Filled one line per entry from /texts.txt during loading; screen ids index it directly, so
     * changeState(id) shows texts[id].
     */
    static String[] texts = new String[200];
    static StringBuffer textBuffer = new StringBuffer();
    private static StringBuffer titleBuffer = new StringBuffer();
    /**
     * The current screen's text as split by showText; only the first lineCount entries are valid.
     */
    private static String[] lines = new String[40];
    private static boolean centered;
    static int lineCount;
    /**
     * Values that formatStats puts in place of the '%' markers, in order.
     */
    static int[] statValues = new int[14];

    // the panel and grid laid out by GameScreen.handleKey
    private static int panelUnit;
    private static int panelBorder;
    private static int lineHeight;
    private static int anchorX;
    private static int anchorY;
    static int selectedIndex;
    static int cursorRow;
    static int cursorColumn;
    static boolean optionPending;

    // keys: raw code and action bits (Constants.keyCodes 18..24) pressed since the last frame, held
    private static int lastKey;
    private static int pressed;
    private static int held;
    /**
     * handleInput drops input until this time, which setFrameDelay sets.
     */
    private static long inputTime;
    /**
     * Key codes of the soft keys; softKeyHighSupported can switch them to -21 and -22.
     */
    private static int softLeft = -6;
    private static int softRight = -7;
    private static Player sound;

    // the game
    static int gameMode;
    /**
     * One below the level to build: loadLevel increments first, so -1 means the first level comes
     * next.
     */
    static int currentLevel = -1;
    private static int savedLevel;
    static int score;
    static int maxScore = 999999;
    static int attempts;
    /**
     * Ticks of the current level; 24 of them count as one second for the HUD clock and for
     * totalPlaySeconds.
     */
    static int playTicks;
    private static int collected;
    private static int levelTotal;
    private static boolean facingLeft;
    static int hintRow;
    static int hintColumn;
    static boolean invincible;
    static int scrollX;
    static int scrollY;
    static int cameraX;
    static int cameraY;
    static int[] codeBase = new int[42];
    static int selectedCode;

    // progress
    static int maxLevel;
    static boolean[] modeUnlocked = new boolean[2];
    static boolean[] hasSave = new boolean[2];
    static boolean allUnlocked;
    static boolean hasMoreGames;
    static int statusLevel;

    static int totalGames;
    static int totalWins;
    static int totalLosses;
    static int totalKills;
    static int totalDeaths;
    static int totalJumps;
    static int totalItems;
    static int totalSecrets;
    static int totalShots;
    static int totalHits;
    static int totalBombs;
    static int totalBonuses;
    static int totalRestarts;
    static int totalPlaySeconds;

    // slots: the player (type 512), enemies (type 8) and items (any other type)
    static int slotCount = 32;
    /**
     * Top-left corner of the slot's SIZE square, in pixels.
     */
    static int[] spawnX = new int[slotCount];
    static int[] spawnY = new int[slotCount];
    /**
     * RGB colour used to fill the slot when it is drawn.
     */
    static int[] spawnKind = new int[slotCount];
    /**
     * 0 marks a free slot; spawn takes the first free one.
     */
    private static int[] slotType = new int[slotCount];
    /**
     * Horizontal speed of an enemy, negated at each edge; items carry 0.
     */
    private static int[] slotParam = new int[slotCount];
    /**
     * Side of every slot square in pixels, used for clamping, collision and drawing.
     */
    private static final int SIZE = 12;
    /**
     * Item types; play adds ten times the type to the score, so collecting a 64 gives 640.
     */
    private static final int[] ITEM_TYPES = {2, 4, 16, 32, 64, 128};
    /**
     * Used only by randomItem; loadLevel makes its own seeded generator.
     */
    private static Random random = new Random();
    private static Image playerImage;

    Display2(Game g) {
        game = g;
    }

    /**
     * Registers this instance as the shared canvas and lays out the full screen before the first
     * paint, starting on the loading screen.
     */
    Display2() {
        canvas = this;
        setFullScreenMode(true);
        fullscreen = true;
        sizeChanged(getWidth(), getHeight());
        currentScreen = 2;
    }

    /**
     * Runs the create step and then the resume step, in that order, on the Game given to the other
     * constructor.
     */
    void bootstrap() {
        game.onCreate();
        game.onResume();
    }

    /**
     * Keeps every size field, centerX and GameScreen's offsets in step with the canvas, so later
     * clamping and drawing use the current size.
     */
    protected void sizeChanged(int w, int h) {
        screenWidth = displayWidth = viewWidth = canvasWidth = w;
        screenHeight = displayHeight = viewHeight = canvasHeight = h;
        centerX = w / 2;
        GameScreen.setOffsets(0, 0, w, h);
    }

    static int displayWidth() {
        return displayWidth;
    }

    protected void hideNotify() {
        suspended = true;
    }

    protected void showNotify() {
        suspended = false;
    }

    static boolean isPaused() {
        return paused;
    }

    static void setPaused(boolean b) {
        paused = b;
    }

    /**
     * Asks the platform for the name of key -6. If no name is available or it lacks SOFT, the soft
     * keys are taken as -21 and -22 and true is returned; otherwise they are -6 and -7.
     */
    static boolean softKeyHighSupported() {
        String name = null;
        try {
            name = canvas.getKeyName(-6);
        } catch (Exception e) {
        }
        boolean high = name == null || name.toUpperCase().indexOf("SOFT") < 0;
        softLeft = high ? -21 : -6;
        softRight = high ? -22 : -7;
        return high;
    }

    /**
     * Stops any playing sound and marks the canvas as hidden.
     */
    static void pauseAll() {
        stopSounds();
        suspended = true;
    }

    /**
     * Opens the menu only while a level is being played; other screens stay as they are.
     */
    static void onPause() {
        if (currentScreen == 6) {
            Game.showMenu();
        }
    }

    static void releaseResources() {
        LoadingScreen.releaseImages();
    }

    static void stopGame() {
        Game.stopGame();
    }

    static void shutdownGame() {
        if (playing) {
            saveProgress();
        }
    }

    static void shutdownApp() {
        saveSettings();
    }

    /**
     * Work for one frame, skipped unless updatePending is set: screen 2 runs one loading step,
     * screen 4 builds the next level and starts it, and screen 6 runs a play tick unless the game
     * is paused.
     */
    static void update() throws Exception {
        if (!updatePending) {
            return;
        }
        // Each call adds 2, so images load at 0, texts at 40 and settings at 80. At 100 the images
        // are freed and the game restarts, returning before another increment.
        if (currentScreen == 2) {
            if (progress == 0) {
                LoadingScreen.loadImages();
                playerImage = Image.createImage("/p.png");
                ready = true;
            } else if (progress == 40) {
                InputStreamReader in = new InputStreamReader(Display2.class.getResourceAsStream("/texts.txt"), "UTF-8");
                // Stores one text per line until the end of the stream; the part after the last
                // newline is stored too, even when it is empty.
                for (int n = 0, c = 0; c != -1; ++n) {
                    textBuffer.setLength(0);
                    while ((c = in.read()) != -1 && c != '\n') {
                        textBuffer.append((char) c);
                    }
                    texts[n] = textBuffer.toString();
                }
                in.close();
            } else if (progress == 80) {
                // Settings load after the texts, and loadSettings ends by recomputing the unlock
                // state.
                loadSettings();
            } else if (progress == 100) {
                LoadingScreen.releaseImages();
                Game.restartGame();
                return;
            }
            progress += 2;
        } else if (currentScreen == 4) {
            // startGame(mode, resume, level) set this screen and left currentLevel one below the
            // level to play.
            loadLevel();
            startGame();
        } else if (currentScreen == 6 && !paused) {
            play();
        }
    }

    // one tick of a level: time, the player by the held keys, the enemies, collisions
    private static void play() {
        // 24 ticks count as a second, so ticks 24, 48 and so on each add one to the lifetime
        // total.
        if (++playTicks % 24 == 0) {
            ++totalPlaySeconds;
        }
        // The player is the first slot of type 512; every move and collision below is measured
        // against it.
        int p = pickSlot(512);
        // Bit 3 of held is right (21) and bit 2 is left (20), so right alone gives dx = 3 and both
        // keys together cancel to 0; the facing changes only while moving.
        int dx = ((held >> 3 & 1) - (held >> 2 & 1)) * 3;
        if (dx != 0) {
            facingLeft = dx < 0;
        }
        // The player stays inside the view horizontally and between the 16-pixel bands at top and
        // bottom; with viewHeight 320, y runs from 16 to 292.
        spawnX[p] = Math.max(0, Math.min(viewWidth - SIZE, spawnX[p] + dx));
        spawnY[p] = Math.max(16, Math.min(viewHeight - SIZE - 16, spawnY[p] + ((held >> 1 & 1) - (held & 1)) * 3));
        for (int i = 0; i < slotCount; ++i) {
            // Enemies move by their speed and turn around once they pass an edge, so for one tick
            // they can be up to a step outside before heading back.
            if (slotType[i] == 8) {
                spawnX[i] += slotParam[i];
                if (spawnX[i] < 0 || spawnX[i] > viewWidth - SIZE) {
                    slotParam[i] = -slotParam[i];
                }
            }
            // Two SIZE squares touch only when both coordinate distances are under 12; free slots
            // and the player itself are skipped.
            if (slotType[i] == 0 || i == p || Math.abs(spawnX[i] - spawnX[p]) >= SIZE || Math.abs(spawnY[i] - spawnY[p]) >= SIZE) {
                continue;
            }
            if (slotType[i] != 8) {
                // Items add ten times their type, capped at maxScore; the 32 and 16 types also
                // count as secrets and bonuses.
                score = Math.min(maxScore, score + slotType[i] * 10);
                ++totalItems;
                totalSecrets += slotType[i] == 32 ? 1 : 0;
                totalBonuses += slotType[i] == 16 ? 1 : 0;
                ++collected;
                clearSlot(i);
                // When no slot with an item bit is left, the level is won and the tick ends at
                // once.
                if (pickSlot(~(8 | 512)) < 0) {
                    completeLevel();
                    return;
                }
            } else if (invincible) {
                clearSlot(i);
                ++totalKills;
            } else {
                ++totalDeaths;
                ++totalLosses;
                showDialog(37);
                return;
            }
        }
    }

    // the bit of a key's action code (18 up, 19 down, 20 left, 21 right, 22 fire, 23 left soft, 24 right soft)
    private static int actionBit(int code) {
        // Soft keys are compared first. Codes -1 to -5 then map to 18 to 22 by 17 - code, so -4
        // gives 21 (right) and the bit 1 << 3 = 8. Every other code gives 0 and sets no bit.
        int action = code == softLeft ? 23 : code == softRight ? 24 : code < 0 && code > -6 ? 17 - code : 0;
        return action == 0 ? 0 : 1 << action - 18;
    }

    /**
     * Latches the action in both pressed and held; a key released before the next frame still
     * counts, because keyReleased clears only held.
     */
    protected void keyPressed(int code) {
        pressed |= actionBit(code);
        held |= actionBit(code);
        lastKey = code;
    }

    protected void keyReleased(int code) {
        held &= ~actionBit(code);
    }

    /**
     * Takes an action code from 18 to 24 and tests its bit among the presses since the last
     * handleInput.
     */
    static boolean isKeyPressed(int code) {
        return (pressed >> code - 18 & 1) != 0;
    }

    static void resetInput() {
        pressed = held = lastKey = 0;
    }

    static void setFrameDelay(int ms) {
        inputTime = System.currentTimeMillis() + ms;
    }

    /**
     * Consumes the last raw key once per call. Without a key, or before the delay from
     * setFrameDelay has passed, the latched presses are dropped so they cannot act later; held is
     * kept, so movement in play is not affected.
     */
    static void handleInput() {
        int key = lastKey;
        int screen = currentScreen;
        lastKey = 0;
        if (key == 0 || System.currentTimeMillis() < inputTime) {
            pressed = 0;
            return;
        }
        // Menus: the raw key first goes to GameScreen.handleMenuKey. Left and right then move the
        // selection with wrap-around, so left from 0 with 5 items gives (0 + 4) % 5 = 4, and fire
        // or the left soft key runs the selected item.
        if (screenTypeOf(screen) == 7) {
            GameScreen.handleMenuKey(key);
            int count = itemCountFor(screen);
            if (isKeyPressed(20)) {
                selectedIndex = (selectedIndex + count - 1) % count;
            } else if (isKeyPressed(21)) {
                selectedIndex = (selectedIndex + 1) % count;
            } else if (isKeyPressed(22) || isKeyPressed(23)) {
                runItem(menuItem());
            }
        } else if (screenTypeOf(screen) == 9) {
            GameScreen.handleSelection(keyCodes);
            if (currentScreen == 7) {
                GameScreen.showHelpLine(7);
            }
            if (isKeyPressed(24)) {
                openMenu(1, true, false);
            }
        } else if (screen == 6) {
            if (isKeyPressed(23)) {
                Game.showMenu();
            }
        } else if (screen != 2 && screen != 4 && (isKeyPressed(22) || isKeyPressed(23) || isKeyPressed(24))) {
            closeScreen(screen);
        }
        // Clearing the presses here makes each press act in one call only.
        pressed = 0;
    }

    // the selected menu item: 0..5 on the main menu (4 More games only when hasMoreGames), 10..14 on the pause menu
    private static int menuItem() {
        // Item 4 exists only with hasMoreGames; without it, the fifth entry, index 4, maps to item
        // 5.
        return currentScreen == 22 ? selectedIndex + 10 : !hasMoreGames && selectedIndex > 3 ? selectedIndex + 1 : selectedIndex;
    }

    /**
     * Remembers the current menu first, so a dialog opened from here returns to it; items 10 to 14
     * belong to the pause menu.
     */
    private static void runItem(int item) {
        returnScreen = currentScreen;
        if (item == 0) {
            GameScreen.handleMenuKey(48);
        } else if (item == 1) {
            GameScreen.handleMenuKey(49);
        } else if (item == 2) {
            showDialog(38);
        } else if (item == 3) {
            GameScreen.setIndex(170);
        } else if (item == 4) {
            Game.openMoreGamesUrl();
        } else if (item == 5) {
            Game.instance.destroyApp(true);
        } else if (item == 10) {
            // Resuming only switches back to screen 6 and leaves the level state untouched.
            currentScreen = 6;
        } else if (item == 11) {
            restartLevel();
        } else if (item == 12) {
            showDialog(39);
        } else if (item == 13) {
            showDialog(41);
        } else if (item == 14) {
            GameScreen.finishRound(8);
        }
    }

    /**
     * The win dialogs (35, 14 and 15) first show a message queued by completeLevel. On the next
     * close they go on to another level in mode 0 when levelTable has one, and otherwise call
     * finishRound(7).
     */
    private static void closeScreen(int screen) {
        if (screen == 35 || screen == 14 || screen == 15) {
            if (pendingMessage >= 0) {
                int which = pendingMessage;
                // The message is cleared before it is shown, so it appears only once.
                pendingMessage = -1;
                GameScreen.showMessage(which);
            } else if (gameMode == 0 && currentLevel < levelTable.length - 1) {
                // loadLevel moves to currentLevel + 1, the next level.
                loadLevel();
                startGame();
            } else {
                GameScreen.finishRound(7);
            }
        } else if (screen == 37) {
            restartLevel();
        } else if (screen == 38) {
            changeState(30);
            GameScreen.showStatus(30);
        } else {
            changeState(returnScreen);
        }
    }

    // screens

    static int screenTypeOf(int screen) {
        if (screen >= 7 && screen <= 9) {
            return 9;
        }
        if (screen == 10 || screen == 11 || screen == 14 || screen == 15 || screen == 19) {
            return 10;
        }
        if (screen == 21 || screen == 22) {
            return 7;
        }
        return screen == 35 || screen == 37 || screen == 38 ? 4 : 0;
    }

    /**
     * Every screen change passes through here; the screen's text is split into lines at once, so
     * paint sees the new lines as soon as the screen changes.
     */
    static void changeState(int id) {
        currentScreen = id;
        textBuffer.setLength(0);
        textBuffer.append(texts[id]);
        showText(id, textBuffer);
        // The pause menu always opens on its first item, 10, which resumes play.
        if (id == 22) {
            selectedIndex = 0;
        }
        if (screenTypeOf(id) == 7) {
            GameScreen.handleKey(id);
        }
    }

    static void setState(int id) {
        changeState(id);
    }

    /**
     * Saves the screen to go back to before switching, so closeScreen can return to it.
     */
    static void showDialog(int id) {
        returnScreen = currentScreen;
        changeState(id);
        GameScreen.handleKey(id);
    }

    static void showText(int code, StringBuffer buf) {
        String s = buf.toString();
        centered = s.startsWith("@");
        lineCount = 0;
        for (int at = centered ? 1 : 0, end; at <= s.length(); at = end + 1) {
            end = s.indexOf('|', at);
            end = end < 0 ? s.length() : end;
            lines[lineCount++] = s.substring(at, end);
        }
    }

    /**
     * Replaces the first count '%' markers, left to right, with statValues[0], [1] and so on,
     * stopping early when no '%' is left; "%/%" with values 3 and 7 becomes "3/7".
     */
    static void formatStats(StringBuffer buf, int count, boolean flag) {
        for (int i = 0, at; i < count && (at = buf.toString().indexOf('%')) >= 0; ++i) {
            buf.deleteCharAt(at);
            buf.insert(at, statValues[i]);
        }
    }

    /**
     * Leaves play, so shutdownGame no longer saves, and shows the main menu. The fullscreen
     * argument, not the field of that name, sets hideLevel, and reset selects item, clamped to at
     * least 0.
     */
    static void openMenu(int item, boolean reset, boolean fullscreen) {
        playing = false;
        hideLevel = fullscreen;
        if (reset) {
            selectedIndex = Math.max(0, item);
        }
        changeState(21);
    }

    static void openMenuFullscreen(int item, boolean reset) {
        openMenu(item, reset, true);
    }

    /**
     * Only the main menu with hasMoreGames has six entries; the pause menu always has five.
     */
    static int itemCountFor(int screen) {
        return screen == 21 && hasMoreGames ? 6 : 5;
    }

    /**
     * Scales a length given in 1/2400 of the screen width, truncating: with a width of 240,
     * scaled(225) is 22.
     */
    static int scaled(int v) {
        return v * screenWidth / 2400;
    }

    static void storeCursor(int[] pos, int at) {
        pos[at] = cursorRow;
        pos[at + 1] = cursorColumn;
    }

    static void returnToMenu() {
        Game.restartGame();
    }

    // panel and grid

    static void setupPanel(int unit, int border) {
        panelUnit = unit;
        panelBorder = border;
    }

    static void beginPanel() {
        anchorX = centerX;
    }

    static void clearPanel() {
        anchorY = 0;
    }

    static void setLineHeight(int h) {
        lineHeight = h;
    }

    static void setAnchor(int x, int y) {
        anchorX = x;
        anchorY = y;
    }

    static void selectItem(int index) {
        selectedIndex = index;
    }

    /**
     * The level grid has five columns, so row 2, column 3 selects index 13.
     */
    static void setCursor(int row, int column) {
        cursorRow = row;
        cursorColumn = column;
        selectedIndex = row * 5 + column;
    }

    // moves the grid cursor: 0 up, 1 down, 2 left, 3 right
    static void chooseOption(int direction) {
        // Rows are clamped to the grid, and columns to 0..4 and then to the last level of the row;
        // with 30 levels, normalLevels is 25 and row 4 ends at column 25 - 1 - 20 = 4.
        int row = Math.max(0, Math.min(mapIndex(levelTable.length - 1), cursorRow + (direction == 0 ? -1 : direction == 1 ? 1 : 0)));
        int column = Math.max(0, Math.min(4, cursorColumn + (direction == 2 ? -1 : direction == 3 ? 1 : 0)));
        setCursor(row, Math.min(column, normalLevels() - 1 - row * 5));
    }

    /**
     * Every sixth level is special and has no place on the grid, so 30 levels leave 25.
     */
    private static int normalLevels() {
        return levelTable.length - levelTable.length / 6;
    }

    // levels

    static int mapIndex(int level) {
        return level / 6;
    }

    /**
     * The last level of each group of six, such as 5, 11 or 17, is special: it gets no enemies and
     * does not count towards maxLevel.
     */
    static boolean isSpecialLevel(int level) {
        return level % 6 == 5;
    }

    /**
     * One text per group of six levels, from 140 upward.
     */
    static int textIndexFor(int level) {
        return 140 + mapIndex(level);
    }

    static int hintIndex(int row, int column) {
        return 150 + row;
    }

    static int tipIndex(int row, int column) {
        return 160 + column;
    }

    static int codeOffset(int screen) {
        return 0;
    }

    /**
     * Frees every slot and sets currentLevel to -1, so the next loadLevel builds the first level.
     */
    static void resetGame() {
        score = 0;
        currentLevel = -1;
        attempts = 0;
        for (int i = 0; i < slotCount; ++i) {
            clearSlot(i);
        }
    }

    static void selectMode(int mode, boolean b) {
        gameMode = mode;
    }

    static void initGame(int mode, boolean b1, boolean b2) {
        resetGame();
        gameMode = mode;
    }

    /**
     * currentLevel is set one below the wanted level because loadLevel, which update runs on
     * screen 4, increments first; resuming picks savedLevel, as stored by saveProgress.
     */
    static void startGame(int mode, boolean resume, int level) {
        gameMode = mode;
        currentLevel = (resume ? savedLevel : level) - 1;
        ++totalGames;
        changeState(4);
    }

    /**
     * Runs after loadLevel: restarts the clock, unpauses, marks a level as in progress and
     * switches to the play screen, 6.
     */
    static void startGame() {
        playTicks = 0;
        paused = false;
        playing = true;
        GameScreen.resetOffsets();
        currentScreen = 6;
    }

    /**
     * Builds currentLevel + 1 from scratch. The generator is seeded with the level number, so
     * every load or restart of a level gives the same layout.
     */
    static void loadLevel() {
        ++currentLevel;
        for (int i = 0; i < slotCount; ++i) {
            clearSlot(i);
        }
        collected = levelTotal = 0;
        hintRow = mapIndex(currentLevel);
        hintColumn = currentLevel % 6;
        Random r = new Random(currentLevel);
        // Vertical room between the 16-pixel bands; items are placed from y 16 up to, but not
        // including, 16 + h - SIZE.
        int h = viewHeight - SIZE - 32;
        // The player starts centred at the bottom of the play area, drawn in white.
        spawn(512, (viewWidth - SIZE) / 2, viewHeight - SIZE - 16, 0xFFFFFF, 0);
        // Four to seven items, each added to levelTotal; level 6 gets 4 + 6 % 4 = 6.
        for (int i = 4 + currentLevel % 4; i > 0; --i) {
            spawn(ITEM_TYPES[r.nextInt(ITEM_TYPES.length)], r.nextInt(viewWidth - SIZE), 16 + r.nextInt(h - SIZE), 0xFFCC00, 0);
            ++levelTotal;
        }
        // Special levels get no enemies. Other levels get 1 + level / 12 enemies moving at 1 +
        // level / 10 pixels a tick, placed in the upper half, so level 13 has two enemies at speed
        // 2.
        for (int i = isSpecialLevel(currentLevel) ? 0 : 1 + currentLevel / 12; i > 0; --i) {
            spawn(8, r.nextInt(viewWidth - SIZE), 16 + r.nextInt(h / 2), 0xFF0000, 1 + currentLevel / 10);
        }
    }

    /**
     * Counts an attempt and rebuilds the same level, because loadLevel adds back the one taken
     * away here.
     */
    static void restartLevel() {
        ++attempts;
        ++totalRestarts;
        --currentLevel;
        loadLevel();
        startGame();
    }

    /**
     * rows is read before unlocking, so a message is queued only when this win crosses a multiple
     * of five unlocked levels. The message (0 or 1) follows modeUnlocked[1] before refreshState
     * can set it; after that, progress is saved and the win dialog 35 is shown.
     */
    static void completeLevel() {
        ++totalWins;
        int rows = maxLevel / 5;
        unlockUpTo(currentLevel);
        if (maxLevel / 5 > rows) {
            pendingMessage = modeUnlocked[1] ? 0 : 1;
        }
        refreshState();
        saveProgress();
        showDialog(35);
    }

    static int getCollectedCount() {
        return collected;
    }

    static int getTotalCount() {
        return levelTotal;
    }

    static int getRating() {
        // Stars from 0 to 3 by integer share: 5 of 7 items gives 15 / 7 = 2.
        return 3 * collected / levelTotal;
    }

    static void toggleDebug() {
        debug = !debug;
    }

    // slots

    static void spawn(int type, int x, int y, int kind, int param) {
        for (int i = 0; i < slotCount; ++i) {
            if (slotType[i] == 0) {
                slotType[i] = type;
                spawnX[i] = x;
                spawnY[i] = y;
                spawnKind[i] = kind;
                slotParam[i] = param;
                return;
            }
        }
    }

    static void clearSlot(int i) {
        slotType[i] = 0;
    }

    /**
     * Returns the first slot whose type shares a bit with mask, or -1; ~(8 | 512) matches any
     * item.
     */
    static int pickSlot(int mask) {
        for (int i = 0; i < slotCount; ++i) {
            if ((slotType[i] & mask) != 0) {
                return i;
            }
        }
        return -1;
    }

    static int spawnParam(int i) {
        return slotParam[i];
    }

    static int randomItem() {
        return ITEM_TYPES[random.nextInt(ITEM_TYPES.length)];
    }

    /**
     * Adds an item of the given type at another slot's position; counted adds it to levelTotal,
     * which the HUD and the rating use.
     */
    static void placeItem(int slot, int type, boolean counted) {
        spawn(type, spawnX[slot], spawnY[slot], 0xFFCC00, 0);
        if (counted) {
            ++levelTotal;
        }
    }

    static int tileWidth(int i) {
        return SIZE;
    }

    static int tileHeight(int i) {
        return SIZE;
    }

    static int offsetXOf(int i) {
        return spawnX[i];
    }

    static int offsetYOf(int i) {
        return spawnY[i];
    }

    static int marginOf(int i) {
        return 0;
    }

    // progress and saving

    static void refreshState() {
        // statusLevel grows with maxLevel up to 23: 10 unlocked levels give 10 * 24 / 32 = 7. Mode
        // 1 unlocks at 5 levels and is never cleared here.
        statusLevel = Math.min(23, maxLevel * 24 / 32);
        modeUnlocked[1] |= maxLevel >= 5;
    }

    /**
     * Counts the normal levels up to and including level, skipping one special level in six:
     * beating level 5 gives 6 - 1 = 5 and level 6 gives 7 - 1 = 6. The value never decreases.
     */
    static void unlockUpTo(int level) {
        maxLevel = Math.max(maxLevel, level + 1 - (level + 1) / 6);
    }

    static void applyUnlocks() {
        if (allUnlocked) {
            unlockUpTo(levelTable.length - 1);
            refreshState();
        }
    }

    static void clearSave() {
        hasSave[0] = hasSave[1] = false;
    }

    /**
     * Only mode 0 stores a level to resume; resuming replays savedLevel, because startGame sets
     * currentLevel to one below it.
     */
    static void saveProgress() {
        if (gameMode == 0) {
            savedLevel = currentLevel;
            hasSave[0] = true;
        }
        saveSettings();
    }

    static void resetScores() {
        setTotals(new int[14]);
    }

    /**
     * Clears unlocks and saved games but keeps the lifetime totals, which resetScores clears.
     */
    static void resetProgress() {
        modeUnlocked[1] = allUnlocked = false;
        maxLevel = 0;
        clearSave();
        refreshState();
    }

    private static void setTotals(int[] t) {
        totalGames = t[0];
        totalWins = t[1];
        totalLosses = t[2];
        totalKills = t[3];
        totalDeaths = t[4];
        totalJumps = t[5];
        totalItems = t[6];
        totalSecrets = t[7];
        totalShots = t[8];
        totalHits = t[9];
        totalBombs = t[10];
        totalBonuses = t[11];
        totalRestarts = t[12];
        totalPlaySeconds = t[13];
    }

    /**
     * Writes one record holding the mode 1 unlock, allUnlocked, maxLevel, savedLevel, the mode 0
     * save flag and the 14 totals, 67 bytes in all; loadSettings must read in exactly this order.
     */
    static void saveSettings() {
        int[] t = {totalGames, totalWins, totalLosses, totalKills, totalDeaths, totalJumps, totalItems,
                totalSecrets, totalShots, totalHits, totalBombs, totalBonuses, totalRestarts, totalPlaySeconds};
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(modeUnlocked[1]);
            out.writeBoolean(allUnlocked);
            out.writeInt(maxLevel);
            out.writeInt(savedLevel);
            out.writeBoolean(hasSave[0]);
            for (int i = 0; i < t.length; ++i) {
                out.writeInt(t[i]);
            }
            byte[] b = bytes.toByteArray();
            // The first save adds record 1 and later saves overwrite it; any failure is ignored.
            RecordStore rs = RecordStore.openRecordStore("settings", true);
            if (rs.getNumRecords() == 0) {
                rs.addRecord(b, 0, b.length);
            } else {
                rs.setRecord(1, b, 0, b.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Reads the record written by saveSettings in the same order. With no record, or on a read
     * error, fields not yet read keep their values, and refreshState runs either way.
     */
    private static void loadSettings() {
        try {
            RecordStore rs = RecordStore.openRecordStore("settings", true);
            if (rs.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(rs.getRecord(1)));
                modeUnlocked[1] = in.readBoolean();
                allUnlocked = in.readBoolean();
                maxLevel = in.readInt();
                savedLevel = in.readInt();
                hasSave[0] = in.readBoolean();
                int[] t = new int[14];
                for (int i = 0; i < t.length; ++i) {
                    t[i] = in.readInt();
                }
                setTotals(t);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }
        refreshState();
    }

    // sounds

    static void playSound(int id) {
        stopSounds();
        try {
            sound = Manager.createPlayer(Display2.class.getResourceAsStream("/" + id + ".wav"), "audio/x-wav");
            sound.start();
        } catch (Throwable e) {
        }
    }

    /**
     * With no sound playing, the close fails and is ignored; sound is null afterwards in both
     * cases.
     */
    static void stopSounds() {
        try {
            sound.close();
        } catch (Throwable e) {
        }
        sound = null;
    }

    // drawing

    static void fillRect(Graphics g, int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    static void drawImageAligned(Graphics g, Image img, int x, int y, int anchor) {
        g.drawImage(img, x, y, anchor);
    }

    // the platform decodes the PNG resources
    static int[] decodePng(byte[] data, int offset, int length, int[] size) {
        return null;
    }

    // a horizontal shade from the first colour to the second, 8 pixels high
    static void drawBevel(Graphics g, int x, int y, int w, int r1, int g1, int b1, int r2, int g2, int b2) {
        for (int i = 0; i < w; ++i) {
            // Each column's colour is interpolated by i / w, so w = 4 with red from 0 to 100 gives
            // 0, 25, 50 and 75; the second colour itself is never reached.
            g.setColor(r1 + (r2 - r1) * i / w, g1 + (g2 - g1) * i / w, b1 + (b2 - b1) * i / w);
            GraphicsUtil.drawLine(g, x + i, y, x + i, y + 7);
        }
    }

    /**
     * Draws the same static state that update changes. Loading screens come first; otherwise a
     * dark background, with the level under everything except menus opened with hideLevel. Then
     * the layout chosen by screenTypeOf is drawn, and the soft key labels last.
     */
    protected void paint(Graphics g) {
        if (currentScreen == 2) {
            if (progress >= 100) {
                LoadingScreen.drawProgressScreen(g);
            } else {
                LoadingScreen.drawSplash(g, progress);
            }
            return;
        }
        if (currentScreen == 4) {
            LoadingScreen.drawProgress(g, progress);
            return;
        }
        Font font = Font.getDefaultFont();
        int fh = font.getHeight();
        int type = screenTypeOf(currentScreen);
        g.setFont(font);
        GraphicsUtil.setClipRect(g, 0, 0, screenWidth, screenHeight);
        g.setColor(0x102040);
        GraphicsUtil.fillRect(g, 0, 0, screenWidth, screenHeight);
        if (!hideLevel || type != 7) {
            drawLevel(g, fh);
        }
        g.setColor(0xFFFFFF);
        // Menu entries are boxes of scaled(225) in a row placed by GameScreen; main items 0..5 are
        // labelled with texts 50..55 and pause items 10..14 with texts 56..60.
        if (type == 7) {
            int n = itemCountFor(currentScreen);
            int w = scaled(225);
            int x = centerX - GameScreen.totalWidth / 2;
            for (int i = 0; i < n; ++i) {
                g.setColor(i == selectedIndex ? 0xCC0000 : 0x888888);
                GraphicsUtil.fillRect(g, x + i * (w + GameScreen.spacing), GameScreen.baseY, w, w);
            }
            int item = menuItem();
            g.setColor(0xFFFFFF);
            g.drawString(texts[item < 10 ? 50 + item : 46 + item], centerX, GameScreen.baseY + w + 4, Graphics.TOP | Graphics.HCENTER);
            if (currentScreen == 21) {
                g.drawString(Game.versionText, GraphicsUtil.alignX(2, 4), 2, Graphics.TOP | Graphics.RIGHT);
            }
            drawLines(g, 40, fh);
        } else if (type == 9) {
            int left = anchorX - panelUnit * 5 / 2;
            int top = anchorY - lineHeight * 7 / 2;
            for (int k = 0; k < normalLevels(); ++k) {
                int x = left + k % 5 * panelUnit;
                int y = top + k / 5 * lineHeight;
                g.setColor(k == selectedIndex ? 0xCC0000 : k / 5 < maxLevel / 5 ? 0x0F5E7F : 0x444444);
                GraphicsUtil.fillRect(g, x + panelBorder, y + panelBorder, panelUnit - 2 * panelBorder, lineHeight - 2 * panelBorder);
                g.setColor(0xFFFFFF);
                g.drawString(String.valueOf(k + 1), x + panelUnit / 2, y + 4, Graphics.TOP | Graphics.HCENTER);
            }
            drawLines(g, top + lineHeight * 7 + 4, fh);
        } else if (type == 10) {
            // The panel is lineCount lines high plus one font height above and below, and its
            // border is drawn as panelBorder nested rectangles.
            int h = lineCount * lineHeight + 2 * fh;
            g.setColor(0x0F5E7F);
            GraphicsUtil.fillRect(g, panelUnit / 2, anchorY - fh, displayWidth - panelUnit, h);
            g.setColor(0xFFFFFF);
            for (int b = 0; b < panelBorder; ++b) {
                g.drawRect(panelUnit / 2 + b, anchorY - fh + b, displayWidth - panelUnit - 2 * b, h - 2 * b);
            }
            drawLines(g, anchorY, Math.max(lineHeight, fh));
        } else if (currentScreen != 6) {
            g.setColor(0x102040);
            GraphicsUtil.fillRect(g, 8, 8, screenWidth - 16, screenHeight - 16 - fh);
            g.setColor(0xFFFFFF);
            if (GameScreen.describeItem(currentScreen, titleBuffer)) {
                g.drawString(titleBuffer.toString(), centerX, 12, Graphics.TOP | Graphics.HCENTER);
            }
            GraphicsUtil.addClipRect(g, 8, 8, screenWidth - 16, screenHeight - 16 - fh);
            drawLines(g, 12, fh);
            GraphicsUtil.setClipRect(g, 0, 0, screenWidth, screenHeight);
        }
        g.setColor(0xFFFFFF);
        // The left soft label is text 61 in play, 50 on the level grid and 62 elsewhere; the grid
        // also labels the right soft key.
        g.drawString(texts[currentScreen == 6 ? 61 : type == 9 ? 50 : 62], GraphicsUtil.alignX(2, 2), GraphicsUtil.alignY(2, 2), Graphics.BOTTOM | Graphics.LEFT);
        if (type == 9) {
            g.drawString(texts[63], GraphicsUtil.alignX(2, 4), GraphicsUtil.alignY(2, 2), Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /**
     * Clips to the play area between the 16-pixel bands, leaving the top band for the HUD. The
     * player is an image, mirrored when facing left; every other slot is a SIZE square in its
     * colour.
     */
    private static void drawLevel(Graphics g, int fh) {
        int used = 0;
        GraphicsUtil.addClipRect(g, 0, 16, viewWidth, viewHeight - 32);
        for (int i = 0; i < slotCount; ++i) {
            if (slotType[i] == 512 && playerImage != null) {
                if (facingLeft) {
                    GraphicsUtil.drawImageMirrored(g, playerImage, spawnX[i], spawnY[i]);
                } else {
                    GraphicsUtil.drawImageAligned(g, playerImage, spawnX[i], spawnY[i], Graphics.TOP | Graphics.LEFT);
                }
            } else if (slotType[i] != 0) {
                g.setColor(spawnKind[i]);
                GraphicsUtil.fillRect(g, spawnX[i], spawnY[i], SIZE, SIZE);
            }
            used += slotType[i] != 0 ? 1 : 0;
        }
        GraphicsUtil.setClipRect(g, 0, 0, screenWidth, screenHeight);
        g.setColor(0xFFFFFF);
        if (currentScreen == 6) {
            StringBuffer hud = new StringBuffer();
            // Shows the score, then minutes and seconds at 24 ticks a second (1500 ticks give 62
            // seconds, shown as 1:02), then items taken out of the level total.
            hud.append(score).append("  ").append(playTicks / 24 / 60).append(':').append(playTicks / 24 % 60 / 10).append(playTicks / 24 % 10)
                    .append("  ").append(collected).append('/').append(levelTotal);
            g.drawString(hud.toString(), centerX, 1, Graphics.TOP | Graphics.HCENTER);
        }
        if (debug) {
            // The debug line shows the number of used slots and the tick count.
            g.drawString(used + " " + playTicks, 2, 2 + fh, Graphics.TOP | Graphics.LEFT);
        }
    }

    private static void drawLines(Graphics g, int y, int lh) {
        for (int i = 0; i < lineCount; ++i) {
            // Centred lines use centerX; the others start 12 pixels from the left.
            g.drawString(lines[i], centered ? centerX : 12, y + i * lh, Graphics.TOP | (centered ? Graphics.HCENTER : Graphics.LEFT));
        }
    }
}
