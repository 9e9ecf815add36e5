/*
 * Runs the frame loop on its own thread and routes device input into the game. Scenes draw on an
 * off-screen image the size of the screen, and paint only copies that image. Each frame steps and
 * draws SceneManager.current by the milliseconds since the previous frame. Key events update the
 * held-key bits in Time before the scene gets them; pointer events go to the engine.
 */
package dormerix.system;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import dormerix.core.Callback;
import dormerix.core.ErrorLog;
import dormerix.core.Listener;
import dormerix.core.TextDraw;
import dormerix.core.Time;
import dormerix.gameplay.CareerData;
import dormerix.gameplay.GameEngine;
import dormerix.graphics.Draw;
import dormerix.scene.SceneManager;

/** The game's canvas and frame loop: scenes draw on an off-screen frame that paint shows. */
public final class GameCanvas extends Canvas implements Runnable
{
	private static final int FRAME_MILLISECONDS = 30;

	public final GameEngine engine = new GameEngine();
	volatile boolean running = true;
	private Image buffer;

	public GameCanvas()
	{
		Time.screenWidth = getWidth();
		Time.screenHeight = getHeight();
		// Draw and TextDraw share this one buffer's Graphics, so all scene drawing lands in it.
		buffer = Image.createImage(Time.screenWidth, Time.screenHeight);
		Graphics graphics = buffer.getGraphics();
		Draw.setGraphics(graphics);
		TextDraw.graphics = graphics;
	}

	public void run()
	{
		try
		{
			// Without the text table the thread returns before the loop starts, and no frame is
			// ever stepped.
			Time.localizer = Strings.load("/strings.txt");
		}
		catch(Exception e)
		{
			ErrorLog.report(1, "Text table loading error: " + e);
			return;
		}
		CareerData.loadCareer();
		engine.getWidth();
		engine.getHeight();
		// If any of the four labels measures zero width, run returns and the loop never starts.
		for(int step = 0; step < 4; step++)
			if(engine.getLabelWidth("step " + step) == 0)
				return;
		engine.getDepth();
		while(running)
		{
			long now = Time.now();
			int elapsed = (int)(now - Time.frameTime);
			// The frame clock moves to now before the frame runs, so the next elapsed value counts
			// from this frame's start.
			Time.frameTime = now;
			frame(elapsed);
			// Blocks until any pending paint has run, so the buffer is shown before the thread
			// sleeps.
			serviceRepaints();
			try
			{
				Thread.sleep(FRAME_MILLISECONDS);
			}
			catch(InterruptedException e)
			{
			}
		}
	}

	/** Steps the current scene by the elapsed milliseconds and draws it */
	public void frame(int milliseconds)
	{
		SceneManager.current.update(milliseconds);
		SceneManager.current.draw();
	}

	protected void paint(Graphics g)
	{
		g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	protected void keyPressed(int keyCode)
	{
		// One bit per MIDP game action; the release handler clears the same bit.
		Time.keysHeld |= 1 << getGameAction(keyCode);
		SceneManager.current.keyEvent(new Listener(keyCode, true));
	}

	protected void keyReleased(int keyCode)
	{
		Time.keysHeld &= ~(1 << getGameAction(keyCode));
		SceneManager.current.keyEvent(new Listener(keyCode, false));
	}

	protected void pointerPressed(int x, int y)
	{
		engine.setListener(new Callback(0));
	}

	protected void pointerReleased(int x, int y)
	{
		engine.setListener(new Callback(1));
	}
}
