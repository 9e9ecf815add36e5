/*
 * Shows a match's outcome text and final score on a black screen. A key press resets the game and
 * makes Game.sprites the current scene; key releases do nothing.
 */
package dormerix.screens;

import javax.microedition.lcdui.Graphics;

import dormerix.core.Listener;
import dormerix.core.TextDraw;
import dormerix.core.Time;
import dormerix.gameplay.Game;
import dormerix.graphics.Draw;
import dormerix.scene.SceneManager;
import dormerix.system.Strings;

/** The end of a match: its outcome and the final score; a key starts the next match. */
class ResultScene extends SceneManager
{
	private String textKey;

	ResultScene(String textKey)
	{
		this.textKey = textKey;
	}

	public void draw()
	{
		Draw.fillRectColor(0x000000, 0, 0, Time.screenWidth, Time.screenHeight);
		Draw.setColor(0xffffff);
		// Both texts anchor at mid-height, the outcome by its bottom and the score by its top, so
		// they sit just above and below the centre.
		TextDraw.drawText(Time.localizer.getText(Strings.table, textKey),
			Time.screenWidth / 2, Time.screenHeight / 2, Graphics.BOTTOM | Graphics.HCENTER, 0);
		TextDraw.drawText(Game.leftScore + " : " + Game.rightScore,
			Time.screenWidth / 2, Time.screenHeight / 2, Graphics.TOP | Graphics.HCENTER, 0);
		Draw.flush();
	}

	public void keyEvent(Listener listener)
	{
		if(listener.pressed)
		{
			// The game is reset before the scene switch, so the next match starts fresh.
			Game.resetGame();
			SceneManager.setScene(Game.sprites);
		}
	}
}
