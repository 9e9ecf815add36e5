/*
 * Shows queued achievement notices one at a time as a banner at the bottom centre of the screen.
 * start loads the banner sprite and sets lastShownTime to 0, which means idle. update runs each
 * frame: while a cycle is running, each 2000 ms cycle ends by taking the next Slot from
 * achievements and restarting the clock, or by going idle when the queue is empty.
 */
package dormerix.gameplay;

import dormerix.core.Time;
import dormerix.core.TextDraw;
import dormerix.graphics.Draw;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteLoader;
import dormerix.system.Strings;

import java.util.Vector;

public final class AchievementPopup
{
	private static Vector achievements = new Vector();
	private static long lastShownTime = 0;
	private static Sprite popupBackground = null;
	private static String currentText = "";

	public static void start()
	{
		lastShownTime = 0;
		popupBackground = SpriteLoader.loadImage("/achi_popup_bg.png");
		if(popupBackground != null)
		{
			popupBackground.init();
			popupBackground.getHeight();
		}
	}

	public static void update()
	{
		if(lastShownTime > 0)
		{
			long alpha = 0;
			long timeElapsed = Time.now() - lastShownTime;
			if(timeElapsed > 2000)
			{
				if(achievements.size() > 0)
				{
					int achievement = ((Slot)achievements.elementAt(0)).index;
					achievements.removeElementAt(0);
					lastShownTime = Time.now();
					if(achievement < 100)
					{
						// Keys are numbered from 1, so index 0 reads TID_ACHIEVEMENT_1; an index
						// of 100 or more keeps the previous text.
						currentText = Time.localizer.getText(Strings.table,
						"TID_ACHIEVEMENT_" + (achievement + 1));
					}
				}
				else
				{
					lastShownTime = 0;
				}
				return;
			}
			else if(timeElapsed <= 300)
			{
				// Fade-in on a 4096 scale, e.g. 150 ms gives 2048.
				alpha = (4096*timeElapsed)/300;
			}
			else if(timeElapsed <= 300 + 1200)
			{
				alpha = 4096;
			}
			else if(timeElapsed <= 300 + 1200 + 300)
			{
				alpha = 4096 - (4096*timeElapsed - (300 + 1200))/300;
			}
			else if(timeElapsed <= 300 + 1200 + 300 + 200)
			{
				alpha = 0;
			}
			
			// Only full strength is drawn, which the timing above gives from 300 to 1500 ms.
			if(alpha == 4096)
			{
				int y = Time.screenHeight;
				Draw.drawSprite(popupBackground, Time.screenWidth/2, y, javax.microedition.lcdui.Graphics.HCENTER|javax.microedition.lcdui.Graphics.BOTTOM);
				// The banner is anchored by its bottom edge at the screen bottom, so half its
				// height up is its vertical middle, where the text is centred.
				y -= popupBackground.getHeight()/2;
				TextDraw.drawText(currentText, Time.screenWidth/2, y, javax.microedition.lcdui.Graphics.VCENTER|javax.microedition.lcdui.Graphics.HCENTER, 0);
			}
		}
	}
}
