/*
 * Checks the rules the match rests on by calling the gameplay classes directly: career saving and
 * loading through the "UserCareer" record store, league scoring and ranking, league names from the
 * text table, image scaling and filling, segment crossing, wall raycasts and the computer's
 * header. The MIDlet is started once before any test so the game's static state exists. Several
 * tests reset or overwrite that shared state, so each one sets up what it checks.
 */
package dormerix.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.core.Random;
import dormerix.core.TextDraw;
import dormerix.core.Time;
import dormerix.graphics.Draw;
import dormerix.system.GameTest;
import dormerix.system.Strings;

/** The career, the league and the rules that the match rests on. */
public class RulesTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		// startMidlet keeps a flag, so running this class alongside GameTest still starts the
		// MIDlet only once.
		GameTest.startMidlet();
	}

	@Test
	public void aSavedCareerLoadsBackAndWithNoStoreACareerStartsFresh()
	{
		try
		{
			// Deleting the store makes loadCareer find nothing, so the asserts below see a fresh
			// career; the exception thrown when there is no store is ignored.
			RecordStore.deleteRecordStore("UserCareer");
		}
		catch(Exception noStore)
		{
		}
		CareerData.loadCareer();
		assertEquals(0, CareerData.getLeagueUnlocked(2));
		assertEquals(0, CareerData.leagues[1].getRoundsPlayed());
		CareerData.saveCareer();

		CareerData.unlockLeague(2);
		CareerData.setStageWon(4);
		CareerData.setStageLost(5);
		RoundRobin league = CareerData.leagues[1];
		league.recordRound(0, 1, 1);
		league.nextRound();
		// The arrays are copied before saving so that the reloaded league is compared with the
		// values from before, not with itself.
		int[] points = (int[])league.points.clone(), wins = (int[])league.wins.clone();
		int[] draws = (int[])league.draws.clone(), losses = (int[])league.losses.clone();
		CareerData.saveCareer();
		CareerData.loadCareer();
		// The league is read again because loadCareer may have replaced the array's entries.
		league = CareerData.leagues[1];
		assertEquals(1, CareerData.getLeagueUnlocked(2));
		assertEquals(1, CareerData.getStageResult(4));
		// Stage results are 1 for won and 2 for lost, as set by setStageWon and setStageLost
		// above.
		assertEquals(2, CareerData.getStageResult(5));
		assertEquals(1, league.getRoundsPlayed());
		for(int t = 0; t < 8; t++)
		{
			assertEquals(points[t], league.points[t]);
			assertEquals(wins[t], league.wins[t]);
			assertEquals(draws[t], league.draws[t]);
			assertEquals(losses[t], league.losses[t]);
		}
	}

	@Test
	public void theLeagueScoresRoundsFinishesAfterSevenAndRanksByPoints()
	{
		// A fixed seed makes any random results of the round repeatable.
		Random.setSeed(3);
		RoundRobin league = new RoundRobin(1, "");
		int[][] scores = {{2, 0}, {1, 1}, {0, 3}};
		// Scores 2-0, 1-1 and 0-3 give the player 3, 1 and 0 points and the opponent 0, 1 and 3:
		// three for a win, one each for a draw.
		int[] mine = {3, 1, 0}, theirs = {0, 1, 3};
		for(int round = 0; round < 3; round++)
		{
			int opponent = league.getOpponent(round);
			// othersPlayed starts at minus the games already played by the six teams that are
			// neither the player nor the opponent, and the new totals are added after the round,
			// so 6 means each of them played exactly one more match.
			int me = league.points[0], them = league.points[opponent], othersPlayed = 0;
			for(int t = 1; t < 8; t++)
				if(t != opponent)
					othersPlayed -= league.wins[t] + league.draws[t] + league.losses[t];
			league.recordRound(round, scores[round][0], scores[round][1]);
			league.nextRound();
			assertEquals(mine[round], league.points[0] - me);
			assertEquals(theirs[round], league.points[opponent] - them);
			for(int t = 1; t < 8; t++)
				if(t != opponent)
					othersPlayed += league.wins[t] + league.draws[t] + league.losses[t];
			assertEquals(6, othersPlayed);
		}
		// Rounds 3 to 6 are passed without recording; the league stays unfinished until seven
		// rounds have gone.
		for(int round = 3; round < 7; round++)
		{
			assertFalse(league.isFinished());
			league.nextRound();
		}
		assertTrue(league.isFinished());
		league.reset();
		// Teams 3 (9 points) and 6 (7) are above the player's 5 and team 1 ties it, so rank 3
		// shows that the tie does not push the player down.
		league.points[0] = 5;
		league.points[3] = 9;
		league.points[6] = 7;
		league.points[1] = 5;
		assertEquals(3, league.getRank());
	}

	@Test
	public void aLeagueMatchTakesItsOpponentAndNamesFromTheTextTable()
	{
		CareerData.initLeagues();
		assertEquals("River Cup", CareerData.leagues[1].getName());
		// Two rounds played picks the third round's opponent for the match that resetGame sets up.
		CareerData.leagues[1].roundsPlayed = 2;
		Game.lives = 1;
		try
		{
			Game.resetGame();
		}
		finally
		{
			// The finally puts back the three lives other tests expect, whether or not resetGame
			// throws.
			Game.lives = 3;
		}
		assertEquals("Northgate", Game.rightFlipper.label);
		// A key missing from the table comes back unchanged.
		assertEquals("TID_NO_SUCH_TEXT", Time.localizer.getText(Strings.table, "TID_NO_SUCH_TEXT"));
	}

	@Test
	public void drawingScalesImagesBilinearAndFillsWhereItIsTold()
	{
		// A red pixel then a blue pixel, scaled to width 4: pixel 0 stays red, pixel 1 mixes both,
		// pixel 2 is blue.
		Image source = Image.createRGBImage(new int[] {0xffff0000, 0xff0000ff}, 2, 1, true);
		int[] pixels = new int[4];
		Draw.scaleImage(source, 4, 1).getRGB(pixels, 0, 4, 0, 0, 4, 1);
		assertEquals(0xffff0000, pixels[0]);
		assertTrue((pixels[1] >> 16 & 0xff) > 0x40 && (pixels[1] & 0xff) > 0x40);
		assertEquals(0xff0000ff, pixels[2]);

		Image frame = Image.createImage(10, 10);
		Graphics graphics = frame.getGraphics();
		Draw.setGraphics(graphics);
		// The 3×3 fill at (4, 2) covers x 4 to 6 and y 2 to 4; on row 3, x 1 stays white and x 5
		// turns red.
		Draw.fillRectColor(0xff0000, 4, 2, 3, 3);
		frame.getRGB(pixels, 0, 4, 0, 3, 4, 1);
		assertEquals(0xffffffff, pixels[1]);
		frame.getRGB(pixels, 0, 4, 5, 3, 1, 1);
		assertEquals(0xffff0000, pixels[0]);
	}

	@Test
	public void segmentsCrossOnlyWithinBothAndNeverWhenParallel()
	{
		// dx1 = 10, dy2 = 10, so the denominator is 100, and t = (5·10) / 100 = 0.5.
		assertEquals(0.5, TextDraw.segmentIntersection(0, 0, 10, 0, 5, -5, 5, 5), 1e-9);
		assertTrue(TextDraw.segmentIntersection(0, 0, 10, 0, 15, -5, 15, 5) < 0);
		// The second segment starts at y 1 and never reaches y 0: u = −10 / 40 = −0.25.
		assertTrue(TextDraw.segmentIntersection(0, 0, 10, 0, 5, 1, 5, 5) < 0);
		assertTrue(TextDraw.segmentIntersection(0, 0, 10, 0, 0, 1, 10, 1) < 0);
		// Collinear overlapping segments also give a zero denominator, so they count as not
		// crossing.
		assertTrue(TextDraw.segmentIntersection(0, 0, 10, 0, 2, 0, 8, 0) < 0);
	}

	@Test
	public void aWallStopsABallOnlyOnTheFacesTurnedTowardsIt()
	{
		Wall floor = new Wall();
		floor.addPoint(-100, 360);
		floor.addPoint(900, 360);
		floor.addPoint(900, 450);
		floor.addPoint(-100, 450);
		floor.buildOffsetPath();
		// 0.48 of the 100-unit ray is y 348, 12 above the face at 360, so the ray meets the path
		// that buildOffsetPath builds rather than the face itself.
		assertEquals(0.48, floor.raycast(400, 300, 400, 400, Vec2.normal, Vec2.scratch), 1e-9);
		assertEquals(348, Vec2.normal.y, 1e-9);
		double hit = floor.raycast(400, 400, 400, 300, Vec2.normal, Vec2.scratch);
		// A ray starting inside the box and going up must not hit within [0, 1].
		assertTrue(hit < 0 || hit > 1);
	}

	@Test
	public void theComputerHeadsWithItsOwnHeaderOnALegHit()
	{
		Game.resetGame();
		Game.rightFlipper.reactionChance = -1;
		Game.ball.setPosition(620, 348);
		Game.ball.setVelocity(0, 0);
		Game.rightFlipper.tryHeader();
		// Ten frames of 30 ms each give the header time to strike the ball; the loop stops at the
		// first frame that gives the ball any x speed.
		for(int i = 0; i < 10 && Game.ball.velocity.x == 0; i++)
			Game.rightFlipper.update(30);
		// The ball leaves leftwards with a y-to-x slope of 0.15, and the header is over.
		assertEquals(0.15, Game.ball.velocity.y / Game.ball.velocity.x, 1e-9);
		assertTrue(Game.ball.velocity.x < 0);
		assertFalse(Game.rightFlipper.isHeading());
	}
}
