package dormerix.core;

import javax.microedition.lcdui.Canvas;

/** Screen size, clock, text lookup and the held keys, shared by the whole game. */
public final class Time
{
	public static int screenWidth = 0, screenHeight = 0;
	public static dormerix.system.Strings localizer = null;
	public static int gameState = 0;

	/** When the canvas's last frame began; each frame steps the scene by the time since */
	public static long frameTime = 0;

	/** Held keys, one bit per MIDP game action, kept by the canvas from its key events */
	public static int keysHeld = 0;

	public static long now()
	{
		return System.currentTimeMillis();
	}

	/** A new state begins: the frame clock starts again from now */
	public static void updateState()
	{
		frameTime = now();
	}

	private static boolean isHeld(int gameAction)
	{
		return (keysHeld & (1 << gameAction)) != 0;
	}

	public static boolean isLeftHeld()
	{
		return isHeld(Canvas.LEFT);
	}

	public static boolean isRightHeld()
	{
		return isHeld(Canvas.RIGHT);
	}

	public static boolean isUpHeld()
	{
		return isHeld(Canvas.UP);
	}

	public static boolean isDownHeld()
	{
		return isHeld(Canvas.DOWN);
	}
}
