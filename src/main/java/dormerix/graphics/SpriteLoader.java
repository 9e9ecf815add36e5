package dormerix.graphics;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/** Loads PNG resources into Sprites, each path once. */
public final class SpriteLoader
{
	private static Hashtable cache = new Hashtable();

	/** @return the sprite of the PNG resource at path, or null when there is none */
	public static Sprite loadImage(String path)
	{
		Sprite sprite = (Sprite)cache.get(path);
		if(sprite == null)
		{
			try
			{
				sprite = new Sprite(Image.createImage(path));
			}
			catch(Exception e)
			{
				return null;
			}
			cache.put(path, sprite);
		}
		return sprite;
	}

	public static void clear()
	{
		cache.clear();
	}
}
