/**
 * Builds the game's menu and result screens and handles menu key codes, all through static helpers
 * and shared state on Display2. handleKey picks a branch from the screen's type or number. Type 7
 * lays out a row of items, types 9 and 10 set up a list panel, type 4 fills the shared text buffer
 * with labels and stat values, and screens 39, 40 and 41 each show a single text. Menu key codes
 * go to handleMenuKey, which hands any code it does not finish to handleExtendedKey. lastPos keeps
 * the cursor between visits to the selection screens, and pendingIndex carries a text index from
 * setIndex to screen 40.
 */
public final class GameScreen implements Controller, Constants, ScaleTable {
    /**
     * Set by handleKey: 152 for portrait type 9 panels and for type 10 panels, 104 for landscape
     * type 9 panels.
     */
    static int mode;
    /**
     * Holds the cursor row and column. handleSelection writes it after every key on screens 7 to
     * 9, and type 9 panels read it back so the list reopens where the player left it.
     */
    private static int[] lastPos = new int[2];
    /**
     * Text index stored by setIndex and read when screen 40 is built.
     */
    private static int pendingIndex;

    /**
     * baseX, baseY, spacing and totalWidth are written by initLayout when a type 7 screen is
     * built.
     */
    static int baseX;
    static int baseY;
    static int totalWidth;
    static int spacing;
    /**
     * offsetX, offsetY, targetX and targetY are written together by resetOffsets or setOffsets.
     */
    static int offsetX;
    static int offsetY;
    static int targetX;
    static int targetY;

    /**
     * Returns true when this method built the screen, and false for screens it does not handle so
     * the caller can take over. The frame delay is set to 50 before any test, so it changes even
     * for screens that end up returning false.
     */
    static boolean handleKey(int screen) {
        int type = Display2.screenTypeOf(screen);
        Display2.setFrameDelay(50);
        if (type == 7) {
            GameScreen.initLayout(screen);
            return true;
        }
        if (type == 9) {
            Display2.currentScreen = screen;
            Display2.selectItem(0);
            Display2.setupPanel(Display2.displayWidth() / 5, 1);
            Display2.beginPanel();
            // A view narrower than it is tall counts as portrait, and the panel is anchored lower
            // (y 147 against 107). Both orientations restore the saved cursor from lastPos.
            if (Display2.viewWidth < Display2.viewHeight) {
                mode = 152;
                Display2.clearPanel();
                Display2.setLineHeight(26);
                Display2.setAnchor(Display2.viewWidth / 2, 147);
                Display2.setCursor(lastPos[0], lastPos[1]);
            } else {
                mode = 104;
                Display2.clearPanel();
                Display2.setLineHeight(26);
                Display2.setAnchor(Display2.viewWidth / 2, 107);
                Display2.setCursor(lastPos[0], lastPos[1]);
            }
            return true;
        }
        if (type == 10) {
            Display2.currentScreen = screen;
            Display2.setupPanel(Display2.displayWidth() / 5, 4);
            Display2.beginPanel();
            mode = 152;
            Display2.clearPanel();
            Display2.setLineHeight(13);
            // The addition binds before the shift, so this is 152 minus (13 + lineCount) * 4 / 2.
            // With lineCount 3 the result is 152 - 64 / 2 = 120.
            Display2.setAnchor(Display2.centerX, 152 - (13 + Display2.lineCount << 2) / 2);
            return true;
        }
        // Type 4 builds a result page in textBuffer, with '|' between entries. Each label goes
        // with a value stored in the next statValues slot and one increment of count. formatStats
        // receives that count, so a new row needs its slot and its increment together.
        if (type == 4) {
            int screenShown = Display2.currentScreen;
            Display2.textBuffer.setLength(0);
            Display2.textBuffer.append('@');
            Display2.textBuffer.append('|');
            int count = 0;
            if (screenShown == 35) {
                // A character from the string, picked by the mapped level index, serves as the
                // index into texts for the level's title.
                Display2.textBuffer.append(Display2.texts["\u008c\u008d\u008e\u008f\u0090\u0091\u0092"
                        .charAt(Display2.mapIndex(Display2.currentLevel))]);
                Display2.textBuffer.append('|');
                Display2.textBuffer.append('|');
                Display2.textBuffer.append(Display2.texts[85]);
                GameScreen.appendTime("\u003c\u0046\u0050\u005a\u0064\u006e\u0078"
                        .charAt(Display2.mapIndex(Display2.currentLevel)), Display2.textBuffer);
                Display2.textBuffer.append('|');
                Display2.textBuffer.append(Display2.texts[86]);
                // Dividing playTicks by 24 turns ticks into seconds. For example, 3000 ticks gives
                // 125 seconds, which prints as " 02:05".
                GameScreen.appendTime(Display2.playTicks / 24, Display2.textBuffer);
                Display2.textBuffer.append('|');
                Display2.textBuffer.append(Display2.texts[87]);
                Display2.statValues[0] = Display2.getCollectedCount();
                Display2.textBuffer.append("");
                ++count;
                Display2.textBuffer.append('|');
                Display2.textBuffer.append(Display2.texts[88]);
                Display2.statValues[1] = Display2.getTotalCount();
                Display2.textBuffer.append("");
                ++count;
                Display2.textBuffer.append(Display2.texts[89]);
                Display2.statValues[2] = Display2.score;
                Display2.textBuffer.append("");
                ++count;
                Display2.textBuffer.append(Display2.texts[90]);
                Display2.statValues[3] = Display2.getRating();
                Display2.textBuffer.append("");
                ++count;
            } else if (screenShown == 37) {
                Display2.textBuffer.append(Display2.texts[84]);
                int number = 1;
                // The shown number counts only non-special levels before the current one, starting
                // from 1. For example, with level 2 special and currentLevel 4, levels 0, 1 and 3
                // are counted, so the number is 4.
                for (int level = 0; level < Display2.currentLevel; ++level) {
                    if (!Display2.isSpecialLevel(level)) {
                        ++number;
                    }
                }
                Display2.statValues[0] = number;
                Display2.textBuffer.append("");
                ++count;
                Display2.textBuffer.append(Display2.texts["\u008c\u008d\u008e\u008f\u0090\u0091\u0092"
                        .charAt(Display2.mapIndex(Display2.currentLevel))]);
                Display2.textBuffer.append('|');
                Display2.textBuffer.append('|');
                Display2.textBuffer.append(Display2.texts[92]);
                // attempts starts at zero, so the first try shows as 1.
                Display2.statValues[1] = Display2.attempts + 1;
                Display2.textBuffer.append("");
                ++count;
                Display2.textBuffer.append(Display2.texts[93]);
                Display2.statValues[2] = Display2.getRating();
                Display2.textBuffer.append("");
                ++count;
            } else if (screenShown == 38) {
                Display2.textBuffer.append(Display2.texts[94]);
                Display2.statValues[0] = Display2.totalGames;
                Display2.textBuffer.append("");
                ++count;
                Display2.textBuffer.append(Display2.texts[95]);
                Display2.statValues[1] = Display2.totalWins;
                Display2.textBuffer.append("");
                ++count;
                Display2.textBuffer.append(Display2.texts[96]);
                Display2.statValues[2] = Display2.totalLosses;
                Display2.textBuffer.append("");
                ++count;
                Display2.textBuffer.append('|');
                Display2.textBuffer.append(Display2.texts[97]);
                Display2.statValues[3] = Display2.totalKills;
                Display2.textBuffer.append("");
                ++count;
                Display2.textBuffer.append(Display2.texts[98]);
                Display2.statValues[4] = Display2.totalDeaths;
                Display2.textBuffer.append("");
                ++count;
                Display2.textBuffer.append(Display2.texts[99]);
                Display2.statValues[5] = Display2.totalJumps;
                Display2.textBuffer.append("");
                ++count;
                Display2.textBuffer.append(Display2.texts[100]);
                Display2.statValues[6] = Display2.totalItems;
                Display2.textBuffer.append("");
                ++count;
                Display2.textBuffer.append(Display2.texts[101]);
                Display2.statValues[7] = Display2.totalSecrets;
                Display2.textBuffer.append("");
                ++count;
                Display2.textBuffer.append('|');
                Display2.textBuffer.append(Display2.texts[102]);
                Display2.statValues[8] = Display2.totalShots;
                Display2.textBuffer.append("");
                ++count;
                Display2.textBuffer.append(Display2.texts[103]);
                Display2.statValues[9] = Display2.totalHits;
                Display2.textBuffer.append("");
                ++count;
                Display2.textBuffer.append(Display2.texts[104]);
                Display2.statValues[10] = Display2.totalBombs;
                Display2.textBuffer.append("");
                ++count;
                Display2.textBuffer.append(Display2.texts[105]);
                Display2.statValues[11] = Display2.totalBonuses;
                Display2.textBuffer.append("");
                ++count;
                Display2.textBuffer.append('|');
                Display2.textBuffer.append(Display2.texts[106]);
                Display2.statValues[12] = Display2.totalRestarts;
                Display2.textBuffer.append("");
                ++count;
                Display2.textBuffer.append(Display2.texts[107]);
                GameScreen.appendTime(Display2.totalPlaySeconds, Display2.textBuffer);
                Display2.textBuffer.append('|');
            }
            // Formats the stat values into the buffer, then shows the page on the screen that is
            // currently shown.
            Display2.formatStats(Display2.textBuffer, count, true);
            Display2.showText(Display2.currentScreen, Display2.textBuffer);
            return true;
        }
        // Screen 39 shows a hint text and screen 41 shows a tip text. Both are picked by the
        // current hint row and column, and the buffer is cleared first.
        if (screen == 41 || screen == 39) {
            Display2.textBuffer.setLength(0);
            if (screen == 39) {
                Display2.textBuffer.append(Display2.texts[Display2.hintIndex(Display2.hintRow, Display2.hintColumn)]);
            } else if (screen == 41) {
                Display2.textBuffer.append(Display2.texts[Display2.tipIndex(Display2.hintRow, Display2.hintColumn)]);
            }
            Display2.showText(screen, Display2.textBuffer);
            return true;
        }
        if (screen == 40) {
            Display2.textBuffer.setLength(0);
            Display2.textBuffer.append(Display2.texts[pendingIndex]);
            Display2.showText(screen, Display2.textBuffer);
            return true;
        }
        return false;
    }

    /**
     * Writes a leading space, then hours followed by ':' only when there is at least a full hour,
     * then minutes and seconds padded to two digits. For example, 3725 seconds gives minutes 62
     * and hours 1, so the output is " 1:02:05". Minutes are taken modulo 60 so they stay below 60
     * whenever hours are shown.
     */
    private static void appendTime(int seconds, StringBuffer buffer) {
        int minutes;
        int hours = (minutes = seconds / 60) / 60;
        buffer.append(' ');
        if (hours > 0) {
            buffer.append(hours);
            buffer.append(':');
        }
        if (minutes % 60 < 10) {
            buffer.append(0);
        }
        buffer.append(minutes % 60);
        buffer.append(':');
        if (seconds % 60 < 10) {
            buffer.append(0);
        }
        buffer.append(seconds % 60);
    }

    /**
     * Pauses first, saves progress only for codes 7 and 8, then stops sounds, resets input and
     * goes back to the menu. It always returns false.
     */
    static boolean finishRound(int code) {
        Display2.setPaused(true);
        if (code == 7 || code == 8) {
            Display2.saveProgress();
        }
        Display2.stopSounds();
        Display2.resetInput();
        Display2.returnToMenu();
        return false;
    }

    /**
     * Only acts on screens 7, 8 and 9, and the selection array needs at least five key codes. The
     * first pressed key, tested in order, wins. Keys 0 to 3 choose that option and clear
     * optionPending, while key 4 tries to start a mode 1 game. The cursor is saved to lastPos even
     * when no key was pressed, and the method returns true.
     */
    static boolean handleSelection(int[] selection) {
        if (Display2.currentScreen == 7 || Display2.currentScreen == 8 || Display2.currentScreen == 9) {
            if (Display2.isKeyPressed(selection[0])) {
                Display2.chooseOption(0);
                Display2.optionPending = false;
            } else if (Display2.isKeyPressed(selection[1])) {
                Display2.chooseOption(1);
                Display2.optionPending = false;
            } else if (Display2.isKeyPressed(selection[2])) {
                Display2.chooseOption(2);
                Display2.optionPending = false;
            } else if (Display2.isKeyPressed(selection[3])) {
                Display2.chooseOption(3);
                Display2.optionPending = false;
            } else if (Display2.isKeyPressed(selection[4])) {
                // Starting needs mode 1 unlocked and a cursor row below maxLevel / 5. For example,
                // with maxLevel 12 only rows 0 and 1 pass; anything else shows dialog 11. The
                // start level is the selected index passed through advanceBy, so special levels
                // are skipped.
                if (Display2.modeUnlocked[1] && Display2.cursorRow < Display2.maxLevel / 5) {
                    Display2.playSound(1);
                    Display2.startGame(1, false, GameScreen.advanceBy(Display2.selectedIndex));
                } else {
                    Display2.showDialog(11);
                }
            }
            lastPos[0] = Display2.cursorRow;
            lastPos[1] = Display2.cursorColumn;
            return true;
        }
        return false;
    }

    /**
     * Code 48 starts a mode 0 game: it resumes with level -1 when a save exists, and otherwise
     * clears the save and starts fresh at level 0. That branch then falls through to
     * handleExtendedKey and returns false. The other listed codes return true at once, and any
     * unlisted code goes to handleExtendedKey and returns false.
     */
    static boolean handleMenuKey(int code) {
        if (code == 48) {
            Display2.selectMode(0, false);
            if (Display2.hasSave[0]) {
                Display2.playSound(1);
                Display2.startGame(0, true, -1);
            } else {
                Display2.clearSave();
                Display2.initGame(0, false, false);
                Display2.playSound(1);
                Display2.startGame(0, false, 0);
            }
        } else {
            if (code == 52) {
                Display2.startGame(1, false, Display2.currentLevel);
                return true;
            }
            if (code == 49) {
                if (Display2.modeUnlocked[1]) {
                    Display2.selectMode(1, false);
                    Display2.showDialog(7);
                } else {
                    Display2.showDialog(10);
                    System.out.println("");
                }
                return true;
            }
            // allUnlocked is set before applyUnlocks runs.
            if (code == 86) {
                Display2.allUnlocked = true;
                Display2.applyUnlocks();
                return true;
            }
            if (code == 88) {
                Display2.invincible = true;
                Display2.refreshState();
                return true;
            }
            // Codes 60 and 82 call saveSettings after their reset so the cleared data is written.
            if (code == 60) {
                Display2.resetScores();
                Display2.saveSettings();
                return true;
            }
            if (code == 82) {
                Display2.resetProgress();
                Display2.saveSettings();
                return true;
            }
        }
        GameScreen.handleExtendedKey(code);
        return false;
    }

    /**
     * Runs one action per code and returns after it; codes with no match do nothing.
     */
    static void handleExtendedKey(int code) {
        int slot;
        if (code == 61) {
            Display2.completeLevel();
            Display2.refreshState();
            return;
        }
        if (code == 62) {
            // Sets score straight to maxScore, then refreshes.
            Display2.score = Display2.maxScore;
            Display2.refreshState();
            return;
        }
        if (code == 63) {
            Display2.toggleDebug();
            return;
        }
        if (code == 64) {
            Display2.score += 1000;
            return;
        }
        if (code == 65) {
            Display2.score += 10000;
            return;
        }
        // Codes 66 to 72 each spawn one object at a slot from pickSlot(512), using that slot's
        // position, kind and parameter, and then refresh. Only the first argument changes with the
        // code; note that 68 maps to 8 and 67 maps to 4.
        if (code == 66) {
            slot = Display2.pickSlot(512);
            Display2.spawn(16, Display2.spawnX[slot], Display2.spawnY[slot], Display2.spawnKind[slot], Display2.spawnParam(slot));
            Display2.refreshState();
            return;
        }
        if (code == 68) {
            slot = Display2.pickSlot(512);
            Display2.spawn(8, Display2.spawnX[slot], Display2.spawnY[slot], Display2.spawnKind[slot], Display2.spawnParam(slot));
            Display2.refreshState();
            return;
        }
        if (code == 67) {
            slot = Display2.pickSlot(512);
            Display2.spawn(4, Display2.spawnX[slot], Display2.spawnY[slot], Display2.spawnKind[slot], Display2.spawnParam(slot));
            Display2.refreshState();
            return;
        }
        if (code == 69) {
            slot = Display2.pickSlot(512);
            Display2.spawn(2, Display2.spawnX[slot], Display2.spawnY[slot], Display2.spawnKind[slot], Display2.spawnParam(slot));
            Display2.refreshState();
            return;
        }
        if (code == 70) {
            slot = Display2.pickSlot(512);
            Display2.spawn(64, Display2.spawnX[slot], Display2.spawnY[slot], Display2.spawnKind[slot], Display2.spawnParam(slot));
            Display2.refreshState();
            return;
        }
        if (code == 71) {
            slot = Display2.pickSlot(512);
            Display2.spawn(128, Display2.spawnX[slot], Display2.spawnY[slot], Display2.spawnKind[slot], Display2.spawnParam(slot));
            Display2.refreshState();
            return;
        }
        if (code == 72) {
            slot = Display2.pickSlot(512);
            Display2.spawn(32, Display2.spawnX[slot], Display2.spawnY[slot], Display2.spawnKind[slot], Display2.spawnParam(slot));
            Display2.refreshState();
            return;
        }
        if (code == 73) {
            int level;
            // The search starts at the next level, and the modulo wraps from the last level back
            // to 0.
            for (level = (Display2.currentLevel + 1) % ScaleTable.levelTable.length; level < "".length()
                    && (short) "".charAt(Display2.mapIndex(level)) == -1; ++level) {
            }
            Display2.currentLevel = level - 1;
            Display2.loadLevel();
            Display2.refreshState();
            return;
        }
        if (code == 74) {
            // Unlocks every level up to the last table index and also sets the mode 1 and
            // all-unlocked flags.
            Display2.unlockUpTo(ScaleTable.levelTable.length - 1);
            Display2.modeUnlocked[1] = true;
            Display2.allUnlocked = true;
            return;
        }
        if (code == 80) {
            Display2.selectedCode = ""
                    .charAt(Display2.codeOffset(Display2.currentScreen) + Display2.codeBase[Display2.currentScreen]);
            return;
        }
        if (code == 77) {
            Display2.placeItem(Display2.pickSlot(512), Display2.randomItem(), true);
            return;
        }
        if (code == 78) {
            // Settings are saved before the state changes to 7 and the level restarts.
            Display2.saveSettings();
            Display2.setState(7);
            Display2.restartLevel();
            return;
        }
        if (code == 79) {
            // Clears every slot from 0 to slotCount - 1.
            for (int index = 0; index < Display2.slotCount; ++index) {
                Display2.clearSlot(index);
            }
        }
    }

    static void applyResult(int index, int expected, int actual) {
        "".charAt(index);
        // Plays sound 9 only when the two values differ.
        if (expected != actual) {
            Display2.playSound(9);
        }
    }

    static int lookupValue(int type, int index, int fallback) {
        // Only types 7 and 8 look up a value, and an index above maxLevel gives 25. All other
        // types return the fallback unchanged.
        if (type == 7 || type == 8) {
            if (Display2.maxLevel < index) {
                return 25;
            }
            return ""
                    .charAt(index);
        }
        return fallback;
    }

    /**
     * Values other than 0 and 1 show no dialog, but sound 5 plays in every case.
     */
    static void showMessage(int which) {
        if (which == 0) {
            Display2.showDialog(14);
        } else if (which == 1) {
            Display2.showDialog(15);
        }
        Display2.playSound(5);
    }

    /**
     * Only code 30 gets text, picked by statusLevel through a character lookup; any other code
     * shows an empty buffer.
     */
    static void showStatus(int code) {
        Display2.textBuffer.setLength(0);
        if (code == 30) {
            Display2.textBuffer.append(Display2.texts["\u00b1\u00b2\u00b3\u00b4\u00b5\u00b6\u00b7\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c4\u00c4\u00c4\u00c4\u00c5"
                    .charAt(Display2.statusLevel)]);
        }
        Display2.showText(code, Display2.textBuffer);
    }

    /**
     * The index must be stored before dialog 40 opens, because building screen 40 reads
     * pendingIndex.
     */
    static void setIndex(int index) {
        pendingIndex = index;
        Display2.showDialog(40);
    }

    /**
     * Builds texts[27], the level name and texts[28], separated by spaces. The level name comes
     * from the selected index passed through advanceBy.
     */
    static void showHelpLine(int code) {
        Display2.textBuffer.setLength(0);
        Display2.textBuffer.append(Display2.texts[27]);
        Display2.textBuffer.append(" ");
        Display2.textBuffer.append(Display2.texts[Display2.textIndexFor(GameScreen.advanceBy(Display2.selectedIndex))]);
        Display2.textBuffer.append(" ");
        Display2.textBuffer.append(Display2.texts[28]);
        Display2.showText(code, Display2.textBuffer);
    }

    static void initLayout(int screen) {
        int itemCount = Display2.itemCountFor(screen);
        GameScreen.baseX = 152;
        GameScreen.baseY = 186;
        GameScreen.spacing = 6;
        // Total row width is n scaled item widths plus n - 1 gaps of 6. For example, 3 items with
        // scaled(225) equal to 225 give 675 + 12 = 687.
        GameScreen.totalWidth = Display2.scaled(225) * itemCount + GameScreen.spacing * (itemCount - 1);
        Display2.storeCursor(lastPos, 0);
    }

    static int countSpecial(int code) {
        // For any code other than 7 or 8 this returns -1.
        Display2.screenTypeOf(code);
        if (code == 7 || code == 8) {
            int count = 0;
            for (int i = 0; i < ""
                    .length(); ++i) {
                if ((short) ""
                        .charAt(i) == -1) {
                    ++count;
                }
            }
            return count;
        }
        return -1;
    }

    static int getPenalty(int code) {
        // Returns -1 for every code.
        Display2.screenTypeOf(code);
        return -1;
    }

    static boolean describeItem(int code, StringBuffer buffer) {
        // The buffer is cleared first, so unmatched codes leave it empty and return false. Codes
        // 35, 14 and 15 all write the same level description.
        buffer.setLength(0);
        if (code == 35) {
            GameScreen.describeTarget(buffer);
            return true;
        }
        if (code == 14) {
            GameScreen.describeTarget(buffer);
            return true;
        }
        if (code == 15) {
            GameScreen.describeTarget(buffer);
            return true;
        }
        return false;
    }

    static void describeTarget(StringBuffer buffer) {
        // Special and normal levels are numbered separately, each counting from 1. For example,
        // with levels 1 and 3 special and currentLevel 5 also special, the text is texts[4]
        // followed by 3.
        if (Display2.isSpecialLevel(Display2.currentLevel)) {
            int count = 1;
            for (int i = 0; i < Display2.currentLevel; ++i) {
                if (Display2.isSpecialLevel(i)) {
                    ++count;
                }
            }
            buffer.append(Display2.texts[4]);
            buffer.append(' ');
            buffer.append(count);
        } else {
            buffer.append(Display2.texts[3]);
            buffer.append(' ');
            int count = 1;
            for (int i = 0; i < Display2.currentLevel; ++i) {
                if (!Display2.isSpecialLevel(i)) {
                    ++count;
                }
            }
            buffer.append(count);
        }
    }

    /**
     * Turns a step count into a level index by moving forward from 0 and stepping over a special
     * level when a step lands on one. For example, with level 2 special, 2 steps give 1, then 2,
     * which is special, so 3. Zero steps return 0. A step skips only one level, so two special
     * levels in a row are not both passed.
     */
    public static int advanceBy(int steps) {
        int result = 0;
        for (int step = 0; step < steps; ++step) {
            ++result;
            if (Display2.isSpecialLevel(result)) {
                ++result;
            }
        }
        return result;
    }

    static void adjustScroll(int index) {
        if ((short) ""
                .charAt((short) ""
                        .charAt(index)) != -1) {
            int tileWidth = Display2.tileWidth(index);
            // Moves scrollX forward to the next tile boundary measured from the level's offset and
            // margin. For example, with tileWidth 16 and a distance of 37, 37 % 16 = 5, so the
            // step is 11. An aligned position still moves a full tile. The camera moves back by
            // half of each step.
            int stepX = tileWidth - (Display2.scrollX - Display2.offsetXOf(index) - Display2.marginOf(index)) % tileWidth;
            Display2.scrollX += stepX;
            Display2.cameraX -= stepX / 2;
            // The vertical pass uses double the tile height and double the offset, with the same
            // half-step camera change.
            int tileHeight = Display2.tileHeight(index) << 1;
            int stepY = tileHeight - (Display2.scrollY - (Display2.offsetYOf(index) << 1)) % tileHeight;
            Display2.scrollY += stepY;
            Display2.cameraY -= stepY / 2;
        }
    }

    /**
     * Clears both offsets and sets the targets to the full canvas size.
     */
    static void resetOffsets() {
        offsetX = 0;
        offsetY = 0;
        targetX = Display2.canvasWidth;
        targetY = Display2.canvasHeight;
    }

    /**
     * Sets all four offset and target values at once.
     */
    static void setOffsets(int offX, int offY, int tx, int ty) {
        offsetX = offX;
        offsetY = offY;
        targetX = tx;
        targetY = ty;
    }
}
