package dormerix.core;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextDraw
{
	/** The frame buffer's Graphics, the same that Draw draws on */
	public static Graphics graphics = null;

	/** Draws text with a MIDP anchor; font is a MIDP font size, 0 the default (medium) */
	public static void drawText(String text, int x, int y, int anchor, int font)
	{
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, font));
		graphics.drawString(text, x, y, anchor);
	}

	/**
	 * @return the fraction t in [0, 1] along segment (x1, y1)-(x2, y2) where it crosses
	 * segment (x3, y3)-(x4, y4), or -1 when they do not cross (parallel ones included)
	 */
	public static double segmentIntersection(double x1, double y1, double x2, double y2,
		double x3, double y3, double x4, double y4)
	{
		double dx1 = x2 - x1, dy1 = y2 - y1;
		double dx2 = x4 - x3, dy2 = y4 - y3;
		double denominator = dx1 * dy2 - dy1 * dx2;
		if(denominator == 0)
			return -1;
		double t = ((x3 - x1) * dy2 - (y3 - y1) * dx2) / denominator;
		double u = ((x3 - x1) * dy1 - (y3 - y1) * dx1) / denominator;
		if(t < 0 || t > 1 || u < 0 || u > 1)
			return -1;
		return t;
	}
}
