/*
 * Shares four global on/off flags and offers size, depth and label-width queries that each return
 * zero, while the setters and reset keep no state.
 */
package dormerix.common;

import dormerix.core.Callback;
import dormerix.core.Listener;

public class ShapeFlags
{
	/**
	 * Static, so every instance and caller sees the same four values.
	 */
	public static boolean
	soundOn = false, musicOn = false, vibrateOn = false, pauseOn = false;
	
	public int getWidth()
	{
		return 0;
	}
	
	public int getHeight()
	{
		return 0;
	}
	
	public void setListener(Callback callback)
	{
	}
	
	public void setHandler(Listener listener)
	{
	}
	
	public int getLabelWidth(String string)
	{
		return 0;
	}
	
	public int getDepth()
	{
		return 0;
	}
	
	public void setTimeout(long milliseconds)
	{
	}
	
	public void reset()
	{
	}
}
