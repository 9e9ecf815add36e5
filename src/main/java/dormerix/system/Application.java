package dormerix.system;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The MIDlet: shows the game canvas and runs its frame loop. */
public final class Application extends MIDlet
{
	public static GameCanvas instance = null;

	protected void startApp()
	{
		if(instance == null)
		{
			instance = new GameCanvas();
			new Thread(instance).start();
		}
		Display.getDisplay(this).setCurrent(instance);
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
		instance.running = false;
	}
}
