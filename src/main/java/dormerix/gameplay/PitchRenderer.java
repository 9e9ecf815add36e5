/*
 * Draws the pitch background, foreground overlay, goal sprite and ball by scaling logical
 * coordinates with Game.scale and adding the shared static offsets. In landscape each sprite is
 * centred at (x, y); when the screen is taller than it is wide, the axes are swapped to
 * (screenWidth - y, x) so the layout turns with the screen. LoadImages must run before any draw
 * method, because every sprite field stays null until then.
 */
package dormerix.gameplay;

import dormerix.core.Time;
import dormerix.graphics.Draw;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteLoader;

/**
 * Renders all pitch elements: background, foreground, ball, and goal animation.
 */
public final class PitchRenderer
{
    /** Drawing offset X */
    public static float m_DrawOffsetX = 0;
    /** Drawing offset Y */
    public static float m_DrawOffsetY = 0;

    private static Sprite m_imgBoisko = null;
    private static Sprite m_imgBoiskoFG = null;
    private static Sprite[] m_imgBalls = null;
    private static Sprite m_imgBramka = null;

    /** Load all pitch images */
    public static void LoadImages()
    {
        m_imgBoisko = SpriteLoader.loadImage("/gameplay/boisko.png");
        m_imgBoiskoFG = SpriteLoader.loadImage("/gameplay/boisko_fg.png");

        // Ten frames are loaded, and DrawBall picks one of them based on the ball's rotation.
        m_imgBalls = new Sprite[10];
        for (int i = 0; i < m_imgBalls.length; i++)
            m_imgBalls[i] = SpriteLoader.loadImage("/gameplay/ball_" + i + ".png");

        m_imgBramka = SpriteLoader.loadImage("/gameplay/goal_part.png");
    }

    /** Draw background */
    public static void DrawBoisko()
    {
        float x = Game.scale * 400 + m_DrawOffsetX;
        float y = Game.scale * 240 + m_DrawOffsetY;

        // In portrait with scale 1, zero offsets and screenWidth 480, the sprite is centred at
        // (480 - 240, 400) = (240, 400).
        if (Time.screenWidth >= Time.screenHeight)
            Draw.drawSpriteCentered(m_imgBoisko, (int) x, (int) y);
        else
            Draw.drawSpriteCentered(m_imgBoisko, (int) (Time.screenWidth - y), (int) x);
    }

    /** Draw foreground overlay */
    public static void DrawBoiskoFG()
    {
        float x = Game.scale * 400 + m_DrawOffsetX;
        float y = Game.scale * 240 + m_DrawOffsetY;

        if (Time.screenWidth >= Time.screenHeight)
            Draw.drawSpriteCentered(m_imgBoiskoFG, (int) x, (int) y);
        else
            Draw.drawSpriteCentered(m_imgBoiskoFG, (int) (Time.screenWidth - y), (int) x);
    }

    /** Draw the goal part animation while the serve timer runs */
    public static void DrawBramka()
    {
        // Nothing is drawn once the serve timer reaches zero.
        if (Game.serveTimer <= 0) return;

        float goalY = (Game.tableHeight - 80);
        float goalX = 150;

        // slide in during the first quarter of the timer
        int elapsed = Game.ballSpawnDelay - Game.serveTimer;
        // For the first quarter of ballSpawnDelay, goalX moves from -100 to 150. With a delay of
        // 100 and a serveTimer of 90, elapsed is 10 and progress is 0.4, so goalX is 0. After that
        // quarter, goalX stays at 150.
        if (elapsed < Game.ballSpawnDelay / 4)
        {
            float progress = elapsed / (0.25f * Game.ballSpawnDelay);
            goalX = -100 + 250 * progress;
        }

        // Mirrors the goal to the other side, so 150 becomes 650.
        if (Game.lastSide > 0) goalX = 800 - goalX;

        float x = Game.scale * goalX + m_DrawOffsetX;
        float y = Game.scale * goalY + m_DrawOffsetY;

        if (Time.screenWidth >= Time.screenHeight)
            Draw.drawSpriteCentered(m_imgBramka, (int) x, (int) y);
        else
            Draw.drawSpriteCentered(m_imgBramka, (int) (Time.screenWidth - y), (int) x);
    }

    /** Draw ball at its position */
    public static void DrawBall(Ball ball)
    {
        float x = Game.scale * (float) ball.position.x + m_DrawOffsetX;
        float y = Game.scale * (float) ball.position.y + m_DrawOffsetY;

        // pick one of the 10 ball frames from the rotation
        int idx = ((int) ball.rotation / 36) % 10;

        // Each frame covers 36 rotation units, so a rotation of 250 selects frame 6.
        if (Time.screenWidth >= Time.screenHeight)
            Draw.drawSpriteCentered(m_imgBalls[idx], (int) x, (int) y);
        else
            Draw.drawSpriteCentered(m_imgBalls[idx], (int) (Time.screenWidth - y), (int) x);
    }
}
