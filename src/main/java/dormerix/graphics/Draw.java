/*
 * Wraps an MIDP Graphics held in a static field. setGraphics must be called before any drawing
 * method, since each one uses that field directly. Every sprite draw also advances an animating
 * sprite by one frame, so drawing a sprite twice in one frame advances it twice. scaleImage
 * resizes an image by bilinear filtering in 12-bit fixed point, through the same getRGB and
 * createRGBImage calls that MIDP offers.
 */
package dormerix.graphics;

public final class Draw
{
	private static javax.microedition.lcdui.Graphics graphics = null;
	public static boolean  clipEnabled = false;

	public static void setGraphics(javax.microedition.lcdui.Graphics g)
	{
		graphics = g;
	}

	public static void flush()
	{
		// Requests a repaint of the application's canvas rather than drawing anything itself.
		dormerix.system.Application.instance.repaint();
	}

	public static void setColor(int c)
	{
		graphics.setColor(c);
	}

	public static void fillRect(int x, int y, int width, int height)
	{
		graphics.fillRect(x,y,width,height);
	}
	
	public static void fillRectColor(int c, int x, int y, int width, int height)
	{
		graphics.setColor(c);
		graphics.fillRect(x, y, width, height);
	}

	public static void setClip(int x, int y, int width, int height)
	{
		graphics.setClip(x,y,width,height);
	}

	public static void drawSpriteCentered(Sprite sprite, int x, int y)
	{
		// Centres the image by hand and passes anchor 0, which MIDP treats as top-left.
		if(sprite.isAnimating())
			sprite.advanceFrame();
		graphics.drawImage(sprite.image,
			x - sprite.image.getWidth()/2,
			y - sprite.image.getHeight()/2, 0);
	}
	
	public static void drawSprite(Sprite sprite, int x, int y, int anchor)
	{
		if(sprite.isAnimating())
			sprite.advanceFrame();
		graphics.drawImage(sprite.image, x, y, anchor);
	}

	public static void drawSpriteRegion(Sprite sprite, int sx, int sy, int width, int height, int frame, int x, int y, int anchor)
	{
		if(sprite.isAnimating())
			sprite.advanceFrame();
		// Draws the source rectangle untransformed with anchor 0, so (x, y) is its top-left
		// corner.
		graphics.drawRegion(sprite.image, sx, sy, width, height, 0, x, y, 0);
	}
	
	public static javax.microedition.lcdui.Image scaleImage(javax.microedition.lcdui.Image original, int width, int height)
	{
		return scaleImageBilinear(original, width, height, true);
	}	
	private static javax.microedition.lcdui.Image scaleImageBilinear(javax.microedition.lcdui.Image original, int width, int height, boolean makeAlpha)
	{
		int[] s = null, o = null; 
		long xLo, yLo, u, v, fu, fv, iu, iv;
		int oB, oG, oR;
		long oA = 0;
		o = new int [width * height];					//output
		s = new int [original.getWidth() * original.getHeight()];	// source picture
		int x, y;
		long r00, r01, r10, r11, g00, g01, g10, g11, b00, b01, b10, b11, a00, x1, y1;
		// fixed point scale (12 fractional bits)
		int multiplier = 0x1000;
		// Equal sizes return the same image object, and a getRGB failure returns null, so callers
		// must handle null.
		if ((original.getWidth() == width) && (original.getHeight() == height)) 
			return original;	// image is already correct size,
									// so no need to do anything.
		try
		{
			original.getRGB(s, 0, original.getWidth(), 0, 0, original.getWidth(), original.getHeight());
		} 
		catch (Exception e) 
		{
			return null;
		}
		int 
		w = original.getWidth(), 
		h = original.getHeight();		
		// Source step per output pixel in fixed point: scaling width 100 to 50 gives 100*4096/50 =
		// 8192, so each output column reads every second source column.
		xLo = w*multiplier/width;
		yLo = h*multiplier/height;
		for(x = 0; x < width; x++) // for all pixels in output image
		{
			for(y = 0; y < height; y++)
			{
				u = x*xLo;
				v = y*yLo;
				// left and low boundaries                        
				long x0 = ((u/multiplier)<<12);
				long y0 = ((v/multiplier)<<12);
				// coeficients for interpolation 
				fu = u - x0;
				fv = v - y0;
				iu = multiplier - fu;
				iv = multiplier - fv;
				// if right boundary we copy pixel from left
				x1 = (x0 + multiplier >= w*multiplier ? x0 : x0 + multiplier);
				// if upper boundary we copy pixel from below
				y1 = (y0 + multiplier >= h*multiplier ? y0 : y0 + multiplier);
				// four pixels
				r00 = s[(int) ((x0 + y0*w)/multiplier)] & 0xff;
				// getRGB packs pixels as ARGB, so the shifts read bytes 0, 8, 16 and 24, and the
				// result is packed back into the same positions.
				g00 = ((s[(int) ((x0 + y0*w)/multiplier)] >> 8) & 0xff);
				b00 = ((s[(int) ((x0 + y0*w)/multiplier)] >> 16) & 0xff);
				a00 = (s[(int) ((x0 + y0*w)/multiplier)] >> 24);
				// x+1 y
				r10 = s[(int) (x1 + y0*w)/multiplier] & 0xff;
				g10 = ((s[(int) (x1 + y0*w)/multiplier] >> 8) & 0xff);
				b10 = ((s[(int) (x1 + y0*w)/multiplier] >> 16) & 0xff);
				// x+1 y+1
				r11 = s[(int) (x1 + y1*w)/multiplier] & 0xff;
				g11 = ((s[(int) (x1 + y1*w)/multiplier] >> 8) & 0xff);
				b11 = ((s[(int) (x1 + y1*w)/multiplier] >> 16) & 0xff);
				// x y+1
				r01 = s[(int) (x0 + y1*w)/multiplier] & 0xff;
				g01 = ((s[(int) (x0 + y1*w)/multiplier] >> 8) & 0xff);
				b01 = ((s[(int) (x0 + y1*w)/multiplier] >> 16) & 0xff);
				// interpolation
				oR = (int) ((((r00*iu + r10*fu)/multiplier)*iv
						+ ((r01*iu + r11*fu)/multiplier)*fv)/multiplier);
				oG = (int) ((((g00*iu + g10*fu)/multiplier)*iv
						+ ((g01*iu + g11*fu)/multiplier)*fv)/multiplier);
				oB = (int) ((((b00*iu + b10*fu)/multiplier)*iv
						+ ((b01*iu + b11*fu)/multiplier)*fv)/multiplier);
				// Alpha is copied from the top-left sample without blending.
				oA = a00;
				o[x + y*width] = oR + (oG << 8) + (oB << 16) + (((int)oA) << 24);
			}
		}
		return javax.microedition.lcdui.Image.createRGBImage(o, width, height, true);
	}
}
