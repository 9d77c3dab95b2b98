/*
 * Draws loading screens with a bevelled progress bar, using two images kept in static fields.
 * loadImages fills those fields and releaseImages clears them; while a field is null, the draw
 * methods fall back to a bar centred by displayHeight. drawSplash shows the intro image below 50
 * percent and the loading image from 50 on, drawProgressScreen shows a full bar, and drawProgress
 * shows the bar alone. Each of the three clears the screen to black and then hands a vertical
 * position to drawProgressBar.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Loading screen intro screen and progress bar.
 */
public final class LoadingScreen implements Controller, ScaleTable
{
	/** intro image */
	private static Image introImage = null;
	
	/** loading (header) image */
	private static Image loadingImage = null;
		
	/**
	 * Draw the splash screen with a progress bar.
	 *
	 * @param g graphics class instance
	 * @param percent screen progress
	 */
	static void drawSplash(Graphics g, int percent)
	{
		int y = 0, h;
		
		g.setClip(0, 0, Display2.screenWidth, Display2.screenHeight);
		g.setColor(0);
		g.fillRect(0, 0, Display2.screenWidth, Display2.screenHeight);
		// Until Display2 reports ready, only the black fill is drawn.
		if (Display2.ready)
		{
			if (introImage != null && percent < 50)
			{
				// The block is the image plus 10 pixels above and below, centred vertically; the
				// bar then sits 10 pixels under the image. For example, with screenHeight 320 and
				// an image 100 high: h is 120, y is 100, the image covers 100 to 200, and the bar
				// is drawn at 210.
				h = (introImage.getHeight() + 10 + 10);
				y = (Display2.screenHeight - h) / 2;
				Display2.drawImageAligned(g, introImage, Display2.screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
				y += h - 10;
			}
			else if (loadingImage != null && percent >= 50)
			{
				h = (loadingImage.getHeight() + 10 + 10);
				y = (Display2.screenHeight - h) / 2;
				// The area above the image gets one colour, and everything from the image top down
				// gets the other.
				g.setColor(0x733CD8);
				g.fillRect(0, 0, Display2.screenWidth, y);
				g.setColor(0x0F5E7F);
				g.fillRect(0, y, Display2.screenWidth, Display2.screenHeight);
				Display2.drawImageAligned(g, loadingImage, Display2.screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
				y += h - 10;
			}
			else
			{
				// With no matching image, the 10-pixel bar is centred on displayHeight rather than
				// screenHeight.
				y = (Display2.displayHeight - 10) / 2;
			}
			drawProgressBar(g, percent, y);
		}
	}
	
	/**
	 * Draw the loading screen with a full progress bar.
	 */
	static void drawProgressScreen(Graphics g)
	{
		int y, h;
		 
		g.setColor(0);
		g.fillRect(0, 0, Display2.screenWidth, Display2.screenHeight);
		if (loadingImage != null)
		{
			h = (loadingImage.getHeight() + 10 + 10);
			
			// background: one colour above the image, another from the image down
			y = (Display2.screenHeight - h) / 2;
			g.setColor(0x733CD8);
			g.fillRect(0, 0, Display2.screenWidth, y);
			g.setColor(0x0F5E7F);
			g.fillRect(0, y, Display2.screenWidth, Display2.screenHeight);
	
			Display2.drawImageAligned(g, loadingImage, Display2.screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
			
			y += h - 10;
		}
		else
		{
			y = (Display2.displayHeight - 10) / 2;
		}
		drawProgressBar(g, 100, y);
	}
	
	/**
	 * Draw progress bar on a cleared screen; values above 87 are shown as 100.
	 */
	static void drawProgress(Graphics g, int percent)
	{
		int y;

		g.setClip(0, 0, Display2.screenWidth, Display2.screenHeight);
		g.setColor(0);
		g.fillRect(0, 0, Display2.screenWidth, Display2.screenHeight);
		// For screens 2 and 4, the bar is centred using displayWidth instead of displayHeight.
		if (Display2.currentScreen == 2)
		{
			y = (Display2.displayWidth - 10) / 2;
		}
		else if (Display2.currentScreen == 4)
		{
			y = (Display2.displayWidth - 10) / 2;
		}
		else
		{
			y = (Display2.displayHeight - 10) / 2;
		}
		if (percent > 87)
		{
			percent = 100;
		}

		drawProgressBar(g, percent, y);
	}
	
	/**
	 * Draw progress bar.
	 *
	 * @param percent progress 0 - 100
	 */	
	private static void drawProgressBar(Graphics g, int percent, int y)
	{
		int len, barWidth;

		g.setClip(0, 0, Display2.screenWidth, Display2.screenHeight);
		g.setColor(0x888888);
		
		// main bar
		barWidth = Display2.screenWidth * 80 / 100;
		// The width comes from screenWidth, but the horizontal centring uses displayWidth; for
		// example, 240 for both gives a 192-wide bar starting at x 24.
		g.fillRect((Display2.displayWidth - barWidth) / 2, y, barWidth, 10);
		
		// bar ends
		g.drawLine((Display2.displayWidth - barWidth) / 2 - 1, y + 1, (Display2.displayWidth - barWidth) / 2 - 1, y + 10 - 2);
		// One-pixel end lines just outside each side, spanning rows y+1 to y+8, round off the ends
		// of the bar.
		g.drawLine((Display2.displayWidth - barWidth) / 2 + barWidth, y + 1, (Display2.displayWidth - barWidth) / 2 + barWidth, y + 10 - 2);
		
		// bevel
		Display2.drawBevel(g, (Display2.displayWidth - barWidth) / 2, 		y + 1, barWidth / 2, 136, 136, 136, 238, 238, 238);
		// Each half of the bar gets a bevel, with the two grey levels swapped between the left
		// half and the right half.
		Display2.drawBevel(g, (Display2.displayWidth - barWidth) / 2 + barWidth / 2, y + 1, barWidth / 2, 238, 238, 238, 136, 136, 136);

		// progress
		len = Math.min(((percent * (barWidth - 2)) / 100), barWidth - 2);
		// len scales percent to the inner width barWidth-2 and is capped there, so values over 100
		// cannot overrun; for example, barWidth 192 at 50 percent gives 95.
		g.setColor(0xCC0000);
		g.fillRect((Display2.displayWidth - barWidth) / 2 + 1, y + 1, len, 8);
		g.drawLine((Display2.displayWidth - barWidth) / 2 + 1 - 1, y + 1 + 1, (Display2.displayWidth - barWidth) / 2 + 1 - 1, y + 1 + 8 - 2);
		// The red end lines sit one pixel left of the fill and one pixel past its end.
		g.drawLine((Display2.displayWidth - barWidth) / 2 + len + 1, y + 1 + 1, (Display2.displayWidth - barWidth) / 2 + len + 1, y + 1 + 8 - 2);
	}	
	
	/**
	 * Load images.
	 */
	static void loadImages()
	{
		try
		{
			// The Class is used only to open resources by absolute path.
			Class clazz = new Object().getClass();
			// A single read into this 20000-byte buffer is taken as the whole image, so len is
			// whatever that one call returns.
			byte imageBytes[] = new byte[20000];
			DataInputStream dis;
			int[] wh = new int[2];		// width/height of image
			
			dis = new DataInputStream(clazz.getResourceAsStream("/l.png"));
			int len = dis.read(imageBytes);
			try
			{
				// decodePng returns pixels and writes the width and height into wh. A null result
				// falls back to decoding the raw bytes, and an exception reloads the image by
				// resource name.
				int[] data = Display2.decodePng(imageBytes, 0, len, wh);
				if (data != null)introImage = Image.createRGBImage(data, wh[0], wh[1], true);
				else
				{
					introImage = Image.createImage(imageBytes, 0, len);
				}
			}
			catch(Exception e)
			{
				// original resource loaded unchanged
				introImage = Image.createImage("/l.png");	
			}
			dis.close();				
			// The buffer and wh are reused for the second image.
			dis = new DataInputStream(clazz.getResourceAsStream("/l6.png"));
			len = dis.read(imageBytes);
			try
			{
				int[] data = Display2.decodePng(imageBytes, 0, len, wh);
				if (data != null)loadingImage = Image.createRGBImage(data, wh[0], wh[1], true);
				else
				{
					loadingImage = Image.createImage(imageBytes, 0, len);
				}
			}
			catch(Exception e)
			{
				// original resource loaded unchanged
				loadingImage = Image.createImage("/l6.png");	
			}
			dis.close();
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * Release images.
	 */
	static void releaseImages()
	{
		// Later draws use the image-less layout until loadImages runs again.
		introImage = null;
		loadingImage = null;
	}	
}
