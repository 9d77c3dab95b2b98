/**
 * Implementing classes read levelTable unqualified, as an inherited constant.
 */
interface ScaleTable {
	
	/**
	 * Constant lookup table of increasing values, one per level; its length is the number of levels.
	 */
	static final int levelTable[] = {
		0, 1236, 2265, 2958, 4122, 5337,
		5637, 6807, 7632, 8732, 10148, 11864,
		12272, 13097,
		15083, 16401, 18191, 19271, 19559,
		20516, 21671, 22604, 23735, 25091, 26120, 26843, 28034,
		29186, 30143, 31691, 32099,
		33140, 34133, 35275, 36400, 37480, 37768, 38056};

}
