package dormerix.scene;

import dormerix.core.Listener;

/** A scene of the game; the canvas steps, draws and hands keys to the current one. */
public class SceneManager
{
	public static SceneManager current = new SceneManager();

	public static void setScene(SceneManager scene)
	{
		current = scene;
	}

	public void update(int milliseconds)
	{
	}

	public void draw()
	{
	}

	public void keyEvent(Listener listener)
	{
	}
}
