interface Constants extends ScaleTable {
    int[] slotsA = new int[]{};
    int[] slotsB = new int[]{};
    int[] slotsC = new int[]{};
    int[] slotsD = new int[]{};
    int[] slotsE = new int[]{};
    int[] slotsF = new int[]{};
    int[] slotsG = new int[]{};
    // inline: MicroEmulator's class rewriter (ASM 3) turns a call to an interface's static method into one it cannot link
    int[] slotsH = new int[]{13, 13, 13, 13, 13, 13};
    int[] slotsI = new int[]{};
    int[] keyCodes = new int[]{18, 19, 20, 21, 22, 23, 24};
    int[] slotsJ = new int[]{};

    static int[] buildSlotsH() {
        return new int[]{13, 13, 13, 13, 13, 13};
    }
}
