package dormerix.ui;

import dormerix.core.Listener;
import dormerix.scene.SceneManager;

/** The match scene: hands the frame's time, drawing and keys to the engine. */
public final class GameScreen extends SceneManager
{
	public void update(int milliseconds)
	{
		dormerix.system.Application.instance.engine.setTimeout(milliseconds);
	}

	public void draw()
	{
		dormerix.system.Application.instance.engine.reset();
	}

	public void keyEvent(Listener listener)
	{
		dormerix.system.Application.instance.engine.setHandler(listener);
	}
}
