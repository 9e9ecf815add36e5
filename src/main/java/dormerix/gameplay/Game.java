/*
 * Holds the whole match as static state and runs its rules. resetGame must come first, because it
 * builds the walls into world, creates the ball, and sets up both PlayerAgents before serving.
 * advance feeds elapsed ticks through step, which updates the players and the ball, the serve
 * delay and the match clock. When the clock runs out, the ball is frozen and, after a delay, the
 * scene changes to a win or a loss. Ball calls scorePoint on goals, which starts the serve delay;
 * serveBall then re-centres the ball toward the side that conceded.
 */
package dormerix.gameplay;

import dormerix.core.Random;
import dormerix.core.Time;
import dormerix.scene.SceneManager;
import dormerix.screens.LoseScene;
import dormerix.screens.WinScene;

public final class Game
{
	private static int blockTimeout = 1200;
	
	public static int ballSpawnDelay = 1500;
	public static float tableHeight = 360;
	public static float tableEdgeWidth = 55;
	public static int lives = 3;
	public static int difficulty = 0;
	public static int levelBonus = 0;

	private static int frameCounter = 0;

	public static int
	      timeLeft  = 60000,
	      serveTimer = 0;
	public static boolean
	      running     = false;
	public static float   pitchX = 0, pitchY = 0;
	public static boolean ballOut = false, paused = false, won = false,
	            lost = false, easy = false, noFlippers = false;
	
	public static WallCollection world;
	private static Wall
	      wallLeft, wallRight, bumperLeft, bumperRight, flipperLeft, flipperRight,
	      guideRight, guideLeft;
	public static Ball ball;
	public static PlayerAgent leftFlipper, rightFlipper;
	public static int leftScore, rightScore, lastSide = 0;
	
	public static SceneManager sprites = null;
	public static float scale = 1;
	public static boolean gameOver = false, ballLost = false;

	/**
	 * Uses a fixed scale of 0.2 to centre an 800x480 pitch on screen. In portrait the two sides
	 * are swapped, so a 240x320 screen gets offsets (320-160)/2 = 80 and (240-96)/2 = 72, the same
	 * as a 320x240 landscape screen.
	 */
	public static void computeScale()
	{
	  scale = 0.2f;
	  if( Time.screenWidth >= Time.screenHeight )
		{
			PitchRenderer.m_DrawOffsetX = (Time.screenWidth  - scale * 800) / 2;
			PitchRenderer.m_DrawOffsetY = (Time.screenHeight - scale * 480) / 2;
			return;
		}
		
		PitchRenderer.m_DrawOffsetX = (Time.screenHeight  - scale * 800) / 2;
		PitchRenderer.m_DrawOffsetY = (Time.screenWidth - scale * 480) / 2;
	}

	public static void resetGame()
	{
		// Clears the running counters before anything is rebuilt, so a new match starts from zero
		// time and no pending block.
		Slot.instanceCount = 0;
		gameOver = false;
		totalTicks = 0;
		ballLost = false;
		blockRemaining = 0;
		pendingTicks = 0;
		running = true;
		timeLeft  = 60000;
		
		running = true;
		frameCounter = 0;
		ball = new Ball();
		ball.setPosition(400, 50);
		ball.setVelocity(150.0, 1);
		
		// floor
		wallLeft = new Wall();
		wallLeft.addPoint(-100, tableHeight);
		wallLeft.addPoint(900, tableHeight);
		wallLeft.addPoint(900, 450);
		wallLeft.addPoint(-100, 450);
		wallLeft.buildOffsetPath();
		
		// ceiling
		wallRight = new Wall();
		wallRight.addPoint(-100, tableHeight - 450);
		wallRight.addPoint(900, tableHeight - 450);
		wallRight.addPoint(900, tableHeight - 420);
		wallRight.addPoint(-100, tableHeight - 420);
		wallRight.buildOffsetPath();
		
		// left bumper
		bumperLeft = new Wall();
		bumperLeft.addPoint(-200, -200);
		bumperLeft.addPoint(tableEdgeWidth, -200);
		bumperLeft.addPoint(tableEdgeWidth, tableHeight - 165);
		bumperLeft.addPoint(-200, tableHeight - 165);
		bumperLeft.buildOffsetPath();
		// right bumper
		bumperRight = new Wall();
		bumperRight.addPoint(800 - tableEdgeWidth, -200);
		bumperRight.addPoint(1000, -200);
		bumperRight.addPoint(1000, tableHeight - 165);
		bumperRight.addPoint(800 - tableEdgeWidth, tableHeight - 165);
		bumperRight.buildOffsetPath();
		
		// left goal, a hit scores for the right side
		flipperLeft = new Wall();
		flipperLeft.addPoint(tableEdgeWidth - 55, tableHeight);
		flipperLeft.addPoint(tableEdgeWidth - 20, tableHeight - 165);
		flipperLeft.addPoint(tableEdgeWidth, tableHeight - 165);
		flipperLeft.addPoint(tableEdgeWidth - 35, tableHeight);
		// Goal walls carry ids 150 and 151, which Ball checks through hitIndex, and scaleX 0.07,
		// which kills most horizontal speed on a bounce.
		flipperLeft.scaleX = 0.07f;
		flipperLeft.id = 150;
		flipperLeft.buildOffsetPath(); 
		
		// right goal, a hit scores for the left side
		flipperRight = new Wall();
		flipperRight.addPoint(800 - (tableEdgeWidth - 20), tableHeight - 165);
		flipperRight.addPoint(800 - (tableEdgeWidth - 55), tableHeight);
		flipperRight.addPoint(800 - (tableEdgeWidth - 35), tableHeight);
		flipperRight.addPoint(800 - tableEdgeWidth, tableHeight - 165);
		flipperRight.scaleX = 0.07f;
		flipperRight.id = 151;
		flipperRight.buildOffsetPath();	
		
		// left goal crossbar
		guideLeft = new Wall();
		guideLeft.addPoint(tableEdgeWidth - 10, tableHeight - 175);
		guideLeft.addPoint(tableEdgeWidth + 45, tableHeight - 165);
		guideLeft.addPoint(tableEdgeWidth + 45, tableHeight - 155);
		guideLeft.addPoint(tableEdgeWidth - 10, tableHeight - 165);
		guideLeft.buildOffsetPath();
		
		// right goal crossbar
		guideRight = new Wall();
		guideRight.addPoint(800 - (tableEdgeWidth + 45), tableHeight - 165);
		guideRight.addPoint(800 - (tableEdgeWidth - 10), tableHeight - 175);
		guideRight.addPoint(800 - (tableEdgeWidth - 10), tableHeight - 165);
		guideRight.addPoint(800 - (tableEdgeWidth + 45), tableHeight - 155);
		guideRight.buildOffsetPath();
		
		world = new WallCollection();
		world.addWall(wallLeft);
		world.addWall(wallRight);
		world.addWall(bumperLeft);
		world.addWall(bumperRight);
		world.addWall(guideLeft);
		world.addWall(guideRight);
		world.addWall(flipperLeft);
		world.addWall(flipperRight);
		leftFlipper = new PlayerAgent(); leftFlipper.setup(0);
		leftFlipper.label = CareerData.leagues[0].getPlayerName(0);
		rightFlipper = new PlayerAgent();
		// lives selects the opponent mode: 3 picks a random opponent with a reaction base of 30,
		// 60 or 90 for difficulty 0, 1 or higher; 4 picks a random one as well.
		if(lives == 3)
		{
			// pick team by random
			int index = 1 + Random.nextInt(7);
			rightFlipper.setup(index);
			rightFlipper.label = CareerData.leagues[0].getPlayerName(index);
			if(difficulty == 0)
			{
				rightFlipper.reactionChance = 30 + Random.nextInt(30);					
			}
			else if(difficulty == 1)
			{
				rightFlipper.reactionChance = 60 + Random.nextInt(30);
			}
			else
			{
				rightFlipper.reactionChance = 90 + Random.nextInt(10);
			}
		}
		else if(lives == 4)
		{
			// pick next team by random!
			int index = 1 + Random.nextInt(7);
			rightFlipper.setup(index);
			rightFlipper.label = CareerData.leagues[0].getPlayerName(index);
			// levelBonus << 2 multiplies it by 4, e.g. levelBonus 5 gives 80.
			rightFlipper.reactionChance = 60 + (levelBonus << 2);
		}
		else
		{
			// opponent comes from the league of this mode
			RoundRobin league = CareerData.leagues[lives];
			int i = league.getOpponent(league.roundsPlayed);
			rightFlipper.setup(i);
			rightFlipper.label = league.getPlayerName(i);
			if(lives == 0)
			{
				rightFlipper.reactionChance = 35 + Random.nextInt(5);					
			}
			else if(lives == 1)
			{
				rightFlipper.reactionChance = 65 + Random.nextInt(10);
			}
			else
			{
				rightFlipper.reactionChance = 95 + Random.nextInt(5);
			}
		}
		leftScore = 0; rightScore = 0;
		lastSide = 0; serveTimer = 0;
		serveBall();
	}

	public static int startRound()
	{
		// compute active pitch area
		computeScale();
		return 1;
	}
	
	private static int blockRemaining = 0, pendingTicks = 0, totalTicks = 0;
	
	/**
	 * Splits the elapsed ticks into steps of at most 30, e.g. 75 runs 30, 30 and 15, while 60 runs
	 * 30 and 30 and skips the zero remainder.
	 */
	public static void advance(int tickCount)
	{
		if(!running || gameOver) return;
		pendingTicks = tickCount;
		totalTicks += pendingTicks;
		// simulate in steps of at most 30 ticks
		if(pendingTicks <= 30)
		{
			step(pendingTicks);
			return;
		}
		int i = 30;
		while(i <= pendingTicks)
		{
			step(30);
			i += 30;
		}
		i = pendingTicks % 30;
		if(i > 0)
		{
			step(i);
		}
	}
	
	/**
	 * The steps run in order: players, then ball, then the end-of-match countdown, the serve delay
	 * and the clock. A goal scored by the ball in this step therefore starts its serve delay
	 * before that delay is counted down.
	 */
	private static void step(int stepSize)
	{
		if(gameOver)
		{
			return;
		}
		frameCounter++;
		leftFlipper.update(stepSize);
		rightFlipper.update(stepSize);
		// update field
		if(!ballLost) ball.advance(stepSize);
		if(running && ballLost)
		{
			if(blockRemaining > 0)
			{
				blockRemaining -= stepSize;
				// After the block delay, the scene changes: the left player must be strictly ahead
				// to win, so a draw goes to LoseScene.
				if(blockRemaining <= 0)
				{
					blockRemaining = 0;
					if(leftScore > rightScore)
					  SceneManager.setScene(new WinScene());
					else SceneManager.setScene(new LoseScene());
				}
			}
		}
		if(Game.serveTimer > 0)
		{
			Game.serveTimer -= stepSize;
			if(Game.serveTimer <= 0)
			{
				Game.serveTimer = 0;
				Game.serveBall();
			}
		}
		
		if(!ballLost)
		{
		// The clock only runs while the ball is in play. At zero, each score case freezes the ball
		// and starts the 1200 ms block delay.
		timeLeft -= stepSize;
		if(timeLeft <= 0)
		{
			timeLeft = 0;
			if(leftScore > rightScore)
			{
				if(!ballLost) { ballLost = true; blockRemaining = blockTimeout; }
			}
			else if(leftScore < rightScore)
			{
				if(!ballLost) { ballLost = true; blockRemaining = blockTimeout; }
			}
			else
			{
				if(!ballLost) { ballLost = true; blockRemaining = blockTimeout; }
			}
		}
		}
	}

	public static void scorePoint(int side)
	{
		// A goal is ignored during the serve delay, so a ball lingering in a goal zone scores only
		// once.
		if(serveTimer > 0) return;
		Game.serveTimer = ballSpawnDelay;
		if(side == 0)
		{
			// left side goal 
			Game.rightScore++;	
			// Side 0 is the left goal, so the right player scores, and lastSide -1 makes the next
			// serve head left.
			Game.lastSide = -1;
		}
		else
		{
			Game.leftScore++;
			Game.lastSide = 1;
		}
	}
	
	private static void serveBall()
	{
		// place
		leftFlipper.setPosition(130, tableHeight);
		rightFlipper.setPosition(670, tableHeight);
		ball.setPosition(400, 180);
		if(Game.easy)
		{
			// Easy mode always serves to the right; otherwise a serve heads toward the last
			// conceding side, or either way at random for the first serve.
			ball.setVelocity(95 + Random.nextInt(10), 1);
		}
		else
		{
			// shoot
			if(lastSide == 0)
			{
				if(Random.nextInt(100) > 50)
					ball.setVelocity(-(95 + Random.nextInt(10)), 1);
				else 
					ball.setVelocity(95 + Random.nextInt(10), 1);
			}
			else if(lastSide < 0)
			{
				ball.setVelocity(-(95 + Random.nextInt(10)), 1);
			}
			else ball.setVelocity(95 + Random.nextInt(10), 1);
			}
	}
	
	public static void updateFrame()
	{
		pitchX = (0);
		pitchY = (0);
		if(Game.running)
		{
			leftFlipper.draw();
			// With noFlippers set, the right player is still simulated but is not drawn.
			if(!Game.noFlippers)
			  rightFlipper.draw();
			if(!ballLost)
			{
			PitchRenderer.DrawBall(ball);
			}
		}
	}
}
