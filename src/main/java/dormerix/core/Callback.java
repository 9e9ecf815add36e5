package dormerix.core;

/** A pointer event handed to the engine: action 0 pressed, 1 released. */
public final class Callback
{
	public int action;

	public Callback(int action)
	{
		this.action = action;
	}
}
