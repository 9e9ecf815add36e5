package dormerix.graphics;

import javax.microedition.lcdui.Image;

/** An image to draw, with its animation frame counter. */
public final class Sprite
{
	public Image image;
	private int frame = 0;
	private int frameCount = 1;

	public Sprite(Image image)
	{
		this.image = image;
	}

	/** Rewinds to the first frame */
	public void init()
	{
		frame = 0;
	}

	public int getHeight()
	{
		return image.getHeight();
	}

	public boolean isAnimating()
	{
		return frameCount > 1;
	}

	public void advanceFrame()
	{
		frame = (frame + 1) % frameCount;
	}
}
