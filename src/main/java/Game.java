/*
 * Runs a MIDlet game by handing most work to Display2 and keeping lifecycle state in statics. The
 * first startApp only bootstraps; later starts, and onResume, call initGame. On its first pass
 * initGame shows a Display2 canvas, starts the thread that runs run, and reads the version, init
 * params and more-games URL from app properties. bindInstance (called from onCreate) must run
 * before initGame, which reads properties through instance.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Game extends MIDlet implements Controller, Constants, Runnable
{
  private Thread gameThread;
  static Game instance;
  private static boolean fullscreen;
  private static long lastFrameTime = 0L;
  static boolean running = false;
  /**
   * A value of -1 means unset or unparsable; openMoreGamesUrl only tries the URL when this is
   * non-negative.
   */
  private static long initParams = -1L;
  private static String moreGamesUrl = null;
  static String versionText = null;
  /**
   * In fullscreen mode this counts down the milliseconds left before the next frame is flagged for
   * update.
   */
  private static long frameBudget = 0L;
  public static boolean paused = false;
  public static int startCount = 0;

  public void startApp() {
    if (startCount == 0)
    {
      new Display2(this).bootstrap();

      startCount += 1;
    }
    else
    {
      initGame();
    }
  }

  protected void pauseApp()
  {
    paused = true;
    Display2.pauseAll();
    Display2.onPause();
    Display2.canvas.hideNotify();
  }

  protected void destroyApp(boolean unconditional)
  {
    Display2.releaseResources();
    Display2.stopGame();
    running = false;
    notifyDestroyed();
  }

  protected static void stopGame()
  {
    Display2.pauseAll();
    Display2.shutdownGame();
    Display2.shutdownApp();
  }

  static void restartGame()
  {
    Display2.resetGame();
    Display2.loadLevel();
    Display2.startGame();

    // The fullscreen flag set in initGame picks which menu variant opens.
    if (!fullscreen)
      Display2.openMenu(-1, true, false);
    else
      Display2.openMenuFullscreen(-1, true);
  }

  static void showMenu()
  {
    Display2.changeState(22);
  }

  public final void run()
  {
    while (running)
    {
      if (!Display2.suspended)
        try {
          Display2.update();
          Display2.handleInput();
          System.gc();

          long elapsed;
          // When no time has passed, pacing is skipped and updatePending keeps its previous value.
          if ((elapsed = System.currentTimeMillis() - lastFrameTime) != 0L)
          {
            // frames are paced at 41 ms each
            if (Display2.fullscreen)
            {
              // Starting from 0, the first frame sets the flag and a budget of 41; with 10 ms
              // frames the budget falls 31, 21, 11, 1, -9, and the next frame flags again.
              if (frameBudget <= 0L)
              {
                Display2.updatePending = true;
                frameBudget = 41L;
              }
              else
              {
                Display2.updatePending = false;
                frameBudget -= elapsed;
              }
            }
            else {
              Display2.updatePending = true;

              // For example, a 15 ms frame sleeps 26 ms so each windowed frame takes about 41 ms.
              if (elapsed < 41L) {
                Thread.sleep(41L - elapsed);
              }

            }

          }

          // The time is taken after the sleep, so the next elapsed covers the repaint and the next
          // update.
          lastFrameTime = System.currentTimeMillis();
          Display2.canvas.repaint();
          Display2.canvas.serviceRepaints();
        }
        catch (Exception e) {
        }
      else {
        try {
          // While suspended the loop only polls, every half second.
          Thread.sleep(500L);
        } catch (Exception e) {
        }
      }
      try {
        Thread.sleep(3L);
      }
      catch (Exception e)
      {
      }
    }
  }

  static void openMoreGamesUrl()
  {
    // Bit 0x20 blocks the request and bit 0x40 keeps the app alive afterwards; a blocked or failed
    // request falls back to state 19.
    if ((initParams >= 0L) && ((initParams & 0x20) == 0L)) {
      try {
        instance.platformRequest(moreGamesUrl);

        if ((initParams & 0x40) == 0L) {
          instance.notifyDestroyed();
        }
        return;
      }
      catch (Exception e) {
      }
    }
    Display2.changeState(19);
  }

  public void bindInstance()
  {
    instance = this;
  }

  public void initGame()
  {
    // The null-canvas check makes this setup run once; later calls only restore running and call
    // showNotify.
    if (Display2.canvas == null) {
      Display.getDisplay(this).setCurrent(new Display2());

      fullscreen = Display2.isPaused();
      Display2.softKeyHighSupported();
      running = true;
      this.gameThread = new Thread(this);
      this.gameThread.start();

      versionText = new StringBuffer().append(" ").append(getAppProperty("MIDlet-Version")).toString();

      String initParamsText;
      if ((initParamsText = getAppProperty("App-Init-Params")) != null) {
        try {
          // A parse failure leaves initParams at -1.
          initParams = Long.parseLong(initParamsText);
        }
        catch (Exception e)
        {
        }

      }

      // For base u, params a=1 and operator op, the result is u?a=1&op; without params it is u?op.
      if ((moreGamesUrl = instance.getAppProperty("More-Games-Url")) != null)
      {
        String urlParams;
        if ((urlParams = instance.getAppProperty("More-Games-Url-Params")) != null)
          moreGamesUrl = new StringBuffer().append(moreGamesUrl).append("?").append(urlParams).toString();

        String urlOperator;
        if ((urlOperator = instance.getAppProperty("More-Games-Url-Operator")) != null)
        {
          if (urlParams == null)
            moreGamesUrl = new StringBuffer().append(moreGamesUrl).append("?").toString();
          else {
            moreGamesUrl = new StringBuffer().append(moreGamesUrl).append("&").toString();
          }
          moreGamesUrl = new StringBuffer().append(moreGamesUrl).append(urlOperator).toString();
        }

        Display2.hasMoreGames = true;
      }
    }

    if (!running) {
      running = true;
    }
    Display2.canvas.showNotify();
  }

  public void onCreate()
  {
    bindInstance();
  }

  public void onResume()
  {
    initGame();
  }
}
