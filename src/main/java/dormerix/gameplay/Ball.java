/*
 * Moves the single ball in table units, called by Game.step with a step length in milliseconds.
 * advance applies gravity, limits speed, sweeps the move against Game.world, and on contact
 * reflects the ball with per-wall speed rules. It then checks the goal zones, which call
 * Game.scorePoint. After a hit, the code reads the contact point from Vec2.normal and the new
 * direction from Vec2.scratch, which are shared scratch vectors. A short blocked state
 * (blockedTimer) lets the ball move without collision tests when a wall lies directly ahead after
 * a bounce.
 */
package dormerix.gameplay;

import dormerix.core.Random;

public final class Ball
{
	public Vec2 velocity = null;
	private int blockedTimer = 0;
	private static int timeout = 150;
	private float spin = 0;
	public Vec2 position = null;
	public float rotation = 0;
	
	public static float
    radius = 12, bounciness = 0.92f;
	private static float maxSpeed = 400, maxSpeedLimit = 500;

	/**
	 * The shared physics values are static, so every new Ball resets them for all balls: radius
	 * 12, gravity 600 per second, speed limit 600, bounciness 0.75.
	 */
	public Ball()
	{
		position = new Vec2();
		velocity = new Vec2();
		radius = 3.0f * 4f;
		maxSpeed = 150.0f * 4f;
		maxSpeedLimit = 150.0f * 4f;
		bounciness = 0.75f;
	}
	
	/**
	 * Returns the hit fraction in [0, 1] along the offset, or -1 when the wall is not reached
	 * within it.
	 */
	public final double castToWall(Wall wall, double offsetX, double offsetY)
	{
		double hit = wall.raycast(
			position.x,
			position.y,
			position.x + offsetX, 
			position.y + offsetY,
			Vec2.normal, Vec2.scratch);
		if(hit <= 1 && hit >= 0)
		{
			return hit;
		}
		else
		{
			return -1;
		}
	}
		
	public final void advance(int timeDelta)
	{
		double startX = position.x, startY = position.y;
		// maxSpeed acts as gravity here: a 30 ms step adds 600*30/1000 = 18 to the downward
		// velocity.
		double added = (maxSpeed * timeDelta)/1000f;
		// Within radius + 2.5 of the floor, gravity drops to a tenth, which damps jitter while the
		// ball rests.
		if(position.y >= Game.tableHeight - radius - 2.5)
		{
			added *= 0.1;
		}
		velocity.y += added;
		double v;
		// Keeps the direction but clamps the length, e.g. (480, 480) has length about 679 and
		// becomes about (424, 424).
		if((v = velocity.length()) > maxSpeedLimit)
		{
			velocity.x /= v;
			velocity.y /= v;
			velocity.x *= maxSpeedLimit;
			velocity.y *= maxSpeedLimit;
		}
		double nextX = startX + (velocity.x * timeDelta)/1000f;
		double nextY = startY + (velocity.y * timeDelta)/1000f;
		// While blocked, the ball flies freely with only the floor clamp, counting down the 150 ms
		// timeout.
		if(blockedTimer > 0)
		{
			blockedTimer -= timeDelta;
			position.y += (velocity.y * timeDelta) / 1000f;
			position.x += (velocity.x * timeDelta) / 1000f;
			spin = (float)(velocity.x)/10.0f;
			rotation += spin;
			if(rotation < 0) rotation += 360;
			if(position.y > Game.tableHeight - radius)
			{
				position.y = Game.tableHeight - radius;
				velocity.y = -velocity.y * bounciness*bounciness;
			}
			System.out.println("BALL BLOCKED !!!");
			return;
		}
		// The speed is kept before the hit, because the velocity becomes a unit vector on contact
		// and is later rescaled by this value.
		double currentSpeed = velocity.length();
		double hit;
		if((hit = Game.world.findNearestHit(startX, startY, nextX, nextY, Vec2.normal, Vec2.scratch)) <= 1 && hit >= 0)
		{
			Wall hitWall = Game.world.hitWall;
			position.x = Vec2.normal.x;
			position.y = Vec2.normal.y;
			velocity.x = Vec2.scratch.x;
			velocity.y = Vec2.scratch.y;
			velocity.normalize();
			// This local value is a minimum speed for flipper hits and hides the static field of
			// the same name.
			float maxSpeed = 1000.0f;
			if(Game.world.hitIndex == 100)
			{
				currentSpeed *= 2;
				if(currentSpeed < 150.0f) currentSpeed = 150.0f;
			}
			else if(Game.world.hitIndex == 101)
			{
				// left flipper
				if(velocity.x > 0)
				{
					if(Game.leftFlipper.isHeading())
					{
						currentSpeed *= (6 + Random.nextInt(100)/50.0);
						// nasty deflect
						velocity.x = 1;
						velocity.y = -0.15;
						velocity.normalize();
						maxSpeed = 1200;
						Game.leftFlipper.resetActions();
					}
					else if(Game.leftFlipper.isKicking())
					{
						currentSpeed *= (4 + Random.nextInt(100)/50.0);
						velocity.x = 0.5;
						velocity.y = -0.6;
						velocity.normalize();
						maxSpeed = 1300;
						Game.leftFlipper.resetActions();
					}
					else
					{
						currentSpeed *= 2;
					}
					if(currentSpeed < maxSpeed) currentSpeed = maxSpeed;					
				}
			}
			else if(Game.world.hitIndex == 200)
			{
				currentSpeed *= 2;
				if(currentSpeed < 150.0f) currentSpeed = 150.0f;
			}
			else if(Game.world.hitIndex == 201)
			{
				// right flipper
				if(velocity.x < 0)
				{
					if(Game.rightFlipper.isHeading())
					{
						currentSpeed *= (5 + Random.nextInt(100)/50.0);
						// nasty deflect
						velocity.x = -1;
						velocity.y = -0.15;
						velocity.normalize();
						maxSpeed = 400;
						Game.rightFlipper.resetActions();
					}
					else if(Game.rightFlipper.isKicking())
					{
						currentSpeed *= (6 + Random.nextInt(100)/50.0);
						// nasty deflect
						velocity.x = -0.5;
						velocity.y = -0.6;
						velocity.normalize();
						maxSpeed = 300;
						Game.rightFlipper.resetActions();
					}
					else
					{
						currentSpeed *= 2;
					}
					if(currentSpeed < maxSpeed) currentSpeed = maxSpeed;
				}
			}
			else if(Game.world.hitIndex == 150)
			{
				// left goal 
				Game.scorePoint(0);
			}
			else if(Game.world.hitIndex == 151)
			{
				// right goal 
				Game.scorePoint(1);
			}
			// Probes 0.1 units ahead along the new unit direction to see whether the bounce leads
			// straight into another wall.
			double hit2 = Game.world.findNearestHit(
				position.x,
				position.y,
				position.x + velocity.x*0.1,
				position.y + velocity.y*0.1,
				Vec2.normal, Vec2.scratch);
			if(hit2 < 0 || hit2 > 1)
			{
				position.x += velocity.x * 0.1;
				position.y += velocity.y * 0.1;
				// Restores the speed with the wall's scale, e.g. a goal wall with scaleX 0.07
				// leaves 400*0.75*0.07 = 21 horizontally from a speed of 400.
				velocity.x *= currentSpeed*bounciness*hitWall.scaleX;
				velocity.y *= currentSpeed*bounciness*hitWall.scaleY;
			}
			else
			{
				// The ball moves only halfway to the blocking wall, stops, and enters the blocked
				// state.
				position.x += hit2*0.5*velocity.x*0.1;
				position.y += hit2*0.5*velocity.y*0.1;
				blockedTimer = timeout;
				System.out.println("BALL BLOCKED !!!!!!!!!!!!!!!!!!!!!");
				velocity.x = 0; velocity.y = 0;
				return;
			}
			
		}
		else
		{
			position.y += (velocity.y * timeDelta) / 1000f;
			position.x += (velocity.x * timeDelta) / 1000f;
			// Spin is a tenth of the horizontal speed in degrees per step; only negative angles
			// are wrapped back up.
			spin = (float)(velocity.x)/10.0f;
			rotation += spin;
			if(rotation < 0) rotation += 360;
			if(position.y > Game.tableHeight - radius)
			{
				position.y = Game.tableHeight - radius;
				// A steep landing loses energy by bounciness squared (0.5625), e.g. vy 200 with vx
				// 100 becomes -112.5; a shallow one reflects without loss.
				if(Math.abs(velocity.y)*5 > Math.abs(velocity.x))
				{
					velocity.y = -velocity.y * bounciness*bounciness;
				}
				else
				{
					velocity.y = -velocity.y;
				}
				// Probes one second of travel along the new velocity, and enters the blocked state
				// if a wall lies within it.
				if((hit = Game.world.findNearestHit(
				position.x,
						position.y,
						position.x + velocity.x,
						position.y + velocity.y,
						Vec2.normal, Vec2.scratch)) < 0 || hit > 1)
				{
				}
				else
				{
					blockedTimer = timeout;
					System.out.println("BALL BLOCKED 2 !!!!!!!!!!!!!!!!!!!!!");
					return;
				}				
			}
		}
		// goals
		if(position.y > Game.tableHeight - 160)
		{
			if(position.x < Game.tableEdgeWidth + 45 - radius / 2)
			{
				// left side
				Game.scorePoint(0);
				return;				
			}
			else if(position.x > 800 - (Game.tableEdgeWidth + 45 - radius / 2))
			{
				// right side
				Game.scorePoint(1);
			}
		}
	}
	
	public final void setPosition(float x, float y)
	{
		position.x = x;
		position.y = y;
	}
	
	public final void setVelocity(double x, double y)
	{
		velocity.x = x;
		velocity.y = y;
	}
	
}
