package dormerix.core;

/** A key event handed to the current scene. */
public final class Listener
{
	public int keyCode;
	public boolean pressed;

	public Listener(int keyCode, boolean pressed)
	{
		this.keyCode = keyCode;
		this.pressed = pressed;
	}
}
