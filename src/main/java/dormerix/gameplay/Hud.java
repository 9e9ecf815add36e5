package dormerix.gameplay;

import javax.microedition.lcdui.Graphics;

import dormerix.core.TextDraw;
import dormerix.core.Time;
import dormerix.graphics.Draw;

/** Draws a match frame around the players and ball: pitch, goal graphic, score and clock. */
final class Hud
{
	public static void init()
	{
		PitchRenderer.LoadImages();
	}

	public static void beginFrame()
	{
		Draw.fillRectColor(0x000000, 0, 0, Time.screenWidth, Time.screenHeight);
		PitchRenderer.DrawBoisko();
	}

	public static void drawOverlay()
	{
		PitchRenderer.DrawBoiskoFG();
		PitchRenderer.DrawBramka();
		Draw.setColor(0xffffff);
		TextDraw.drawText(Game.leftScore + " : " + Game.rightScore, Time.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER, 0);
		// seconds left, rounded up so a new match shows 60
		TextDraw.drawText(String.valueOf((Game.timeLeft + 999) / 1000), Time.screenWidth / 2, Time.screenHeight, Graphics.BOTTOM | Graphics.HCENTER, 0);
		AchievementPopup.update();
	}

	public static void endFrame()
	{
		Draw.flush();
	}
}
