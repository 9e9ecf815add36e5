/*
 * Result scene whose headline is the text table's TID_YOU_WIN entry.
 */
package dormerix.screens;

public final class WinScene extends ResultScene
{
	public WinScene()
	{
		super("TID_YOU_WIN");
	}
}
