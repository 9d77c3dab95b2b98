/**
 * Marks the parts of the game (MIDlet, canvas, screens, loading, drawing helpers).
 */
interface Controller {
}
