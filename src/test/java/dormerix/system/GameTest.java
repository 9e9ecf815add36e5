/*
 * Drives the real match as the canvas runs it. Once per run, startMidlet starts the MIDlet under
 * MicroEmulator with no window, records the ball and the clock while the MIDlet's own loop runs,
 * then destroys it and records the clock twice more. The first test checks those recorded values.
 * The other tests reset the match with a fixed seed before each one, then call the canvas's frame
 * and key methods directly, 30 ms per frame.
 */
package dormerix.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import dormerix.core.Random;
import dormerix.core.Time;
import dormerix.gameplay.Game;
import dormerix.gameplay.PlayerAgent;
import dormerix.scene.SceneManager;
import dormerix.screens.LoseScene;
import dormerix.screens.WinScene;
import dormerix.ui.GameScreen;

/** The match as the canvas runs it: the real MIDlet is started once, then driven frame by frame. */
public class GameTest
{
	private static boolean started = false;
	private static SceneManager sceneAtStart;
	private static double ballYAtStart, ballYLater;
	/**
	 * These readings are taken once in startMidlet, because the loop is stopped afterwards and
	 * cannot be watched again.
	 */
	private static int clockAtStart, clockLater, clockStopped, clockStoppedLater;

	/** Starts the MIDlet with no window, watches its frame loop run the match, then ends it */
	public static synchronized void startMidlet() throws Exception
	{
		if(started) return;
		started = true;
		// "--rms memory" keeps record stores in memory for the run.
		Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "dormerix.system.Application"});
		// Waits at most 500 × 20 ms = 10 s for the match scene to appear.
		for(int wait = 0; wait < 500 && !(SceneManager.current instanceof GameScreen); wait++)
			Thread.sleep(20);
		sceneAtStart = SceneManager.current;
		ballYAtStart = Game.ball.position.y;
		clockAtStart = Game.timeLeft;
		// After 300 ms of the loop, both the clock and the ball's height should have changed.
		Thread.sleep(300);
		ballYLater = Game.ball.position.y;
		clockLater = Game.timeLeft;
		((Application)MIDletBridge.getCurrentMIDlet()).destroyApp(true);
		// After destroyApp, two clock readings 100 ms apart must match, showing the loop has
		// stopped.
		Thread.sleep(200);
		clockStopped = Game.timeLeft;
		Thread.sleep(100);
		clockStoppedLater = Game.timeLeft;
	}

	@BeforeClass
	public static void start() throws Exception
	{
		startMidlet();
	}

	@Before
	public void newMatch()
	{
		Time.screenWidth = 176;
		Time.screenHeight = 176;
		Time.keysHeld = 0;
		Random.setSeed(7);
		Game.resetGame();
		// Every test starts from a fresh match at 176 × 176 with no keys held, seed 7 and the
		// match as the current scene.
		SceneManager.setScene(Game.sprites);
	}

	private static void frames(int count)
	{
		for(int i = 0; i < count; i++)
			Application.instance.frame(30);
	}

	private static void key(int keyCode)
	{
		// A press followed by a release makes one tap.
		Application.instance.keyPressed(keyCode);
		Application.instance.keyReleased(keyCode);
	}

	static double position(PlayerAgent player, String name) throws Exception
	{
		// posX and posY are private, so they are read through reflection as doubles.
		Field field = PlayerAgent.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.getDouble(player);
	}

	@Test
	public void theMidletStartsTheMatchAndItsLoopRunsItUntilDestroyed()
	{
		assertTrue(sceneAtStart instanceof GameScreen);
		assertTrue(clockAtStart <= 60000 && clockLater < clockAtStart);
		assertTrue(ballYLater != ballYAtStart);
		assertEquals(clockStopped, clockStoppedLater);
	}

	@Test
	public void yourPlayerJumpsAndMovesByTheKeysOfEachCanvasShape() throws Exception
	{
		// Each row gives a screen width, the key tapped to jump and the game action held to move;
		// on both widths the player must rise and move right.
		int[][] keys = {{176, Canvas.KEY_NUM2, Canvas.RIGHT}, {128, Canvas.KEY_NUM6, Canvas.DOWN}};
		for(int i = 0; i < keys.length; i++)
		{
			newMatch();
			Time.screenWidth = keys[i][0];
			double x = position(Game.leftFlipper, "posX"), y = position(Game.leftFlipper, "posY");
			key(keys[i][1]);
			// The held action is turned into that canvas's key code before being pressed.
			int arrow = Application.instance.getKeyCode(keys[i][2]);
			Application.instance.keyPressed(arrow);
			frames(5);
			Application.instance.keyReleased(arrow);
			assertTrue(position(Game.leftFlipper, "posY") < y);
			assertTrue(position(Game.leftFlipper, "posX") > x);
		}
	}

	@Test
	public void theComputerGoesForABallOnItsHalf() throws Exception
	{
		// With reactionChance 100 and the ball still on its half, ten frames must move the
		// computer left.
		Game.rightFlipper.reactionChance = 100;
		Game.ball.setPosition(550, 340);
		Game.ball.setVelocity(0, 0);
		double x = position(Game.rightFlipper, "posX");
		frames(10);
		assertTrue(position(Game.rightFlipper, "posX") < x);
	}

	@Test
	public void aGoalScoresForTheOtherSideAndTheBallIsServedAgainAndItBounces()
	{
		// A ball at x 780 counts as a goal for the left side within one frame.
		Game.ball.setPosition(780, 340);
		Game.ball.setVelocity(0, 0);
		frames(1);
		assertEquals(1, Game.leftScore);
		assertEquals(0, Game.rightScore);
		// Frames run until the serve timer ends, up to 100; the ball is then served from x 400
		// moving right.
		for(int i = 0; i < 100 && Game.serveTimer > 0; i++)
			frames(1);
		assertEquals(400, Game.ball.position.x, 0.001);
		assertTrue(Game.ball.velocity.x > 0);

		Game.ball.setPosition(300, 340);
		Game.ball.setVelocity(0, 300);
		frames(1);
		// A ball falling onto the floor must have its y speed turned upward after one frame.
		assertTrue(Game.ball.velocity.y < 0);
	}

	@Test
	public void theClockRunningOutShowsTheResultAndAKeyStartsANewMatch()
	{
		Game.leftScore = 1;
		Game.timeLeft = 30;
		// 45 frames of 30 ms take far more than the 30 ms left, so the match ends; a 1–0 lead
		// shows the win scene.
		frames(45);
		assertTrue(SceneManager.current instanceof WinScene);
		key(Canvas.KEY_NUM5);
		assertTrue(SceneManager.current instanceof GameScreen);
		assertEquals(0, Game.leftScore + Game.rightScore);
		assertEquals(60000, Game.timeLeft);

		Game.timeLeft = 30;
		frames(45);
		// At 0–0 the clock running out shows the lose scene, so a draw counts as a loss.
		assertTrue(SceneManager.current instanceof LoseScene);
	}

	@Test
	public void advanceStepsTheWholeTickCount()
	{
		Game.advance(60);
		// advance takes all 60 ms off the 60000 ms clock at once.
		assertEquals(60000 - 60, Game.timeLeft);
	}
}
