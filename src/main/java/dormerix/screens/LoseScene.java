/*
 * Result scene whose headline is the text table's TID_YOU_LOSE entry.
 */
package dormerix.screens;

public final class LoseScene extends ResultScene
{
	public LoseScene()
	{
		super("TID_YOU_LOSE");
	}
}
