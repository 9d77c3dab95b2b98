/*
 * Static drawing helpers: clip setting and line drawing call Graphics directly, filling and
 * aligned image drawing forward to Display2, mirrored drawing uses a region transform, and alignX
 * and alignY map a coordinate against Display2's display size by mode.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

final public class GraphicsUtil implements Controller
{
	static void setClipRect(Graphics g, int x, int y, int w, int h)
	{
		g.setClip(x, y, w, h);
	}

	static void addClipRect(Graphics g, int x, int y, int w, int h)
	{
		g.clipRect(x, y, w, h);
	}

	static void fillRect(Graphics g, int x, int y, int w, int h)
	{
		Display2.fillRect(g, x, y, w, h);
	}

	static void drawImageAligned(Graphics g, Image img, int x, int y, int anchor)
	{
		Display2.drawImageAligned(g, img, x, y, anchor);
	}

	// draws the image mirrored horizontally
	static void drawImageMirrored(Graphics g, Image img, int x, int y)
	{
		// The whole image is copied as one region, and the top-left anchor is applied to the
		// mirrored result.
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public static int alignX(int x, int align)
	{
		// Any mode other than 2 or 4 returns 0; for example, with displayWidth 240, x 10 and mode
		// 4 give 230.
		int deviceX = 0;
		
		// mode 4 measures x from the right edge, mode 2 keeps it
		if (align == 4)
		{
			deviceX = Display2.displayWidth - x;
		}
		else if (align == 2)
		{
			deviceX = x;
		}
		return deviceX;
	}

	public static int alignY(int y, int align)
	{
		// As in alignX, an unknown mode yields 0; for example, displayHeight 320, y 20 and mode 2
		// give 300.
		int deviceY = 0;

		// mode 4 keeps y, mode 2 measures it from the bottom edge
		if (align == 4)
		{
			deviceY = y;
		}
		else if (align == 2)
		{
			deviceY = Display2.displayHeight - y;
		}
		return deviceY;
	}

    public static void drawLine(Graphics g, int x1, int y1, int x2, int y2)
    {
        g.drawLine(x1, y1, x2, y2);
    }
}
