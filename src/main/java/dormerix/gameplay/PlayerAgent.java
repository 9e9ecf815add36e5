/*
 * Runs one player for each physics step. setup loads the sprite frames, builds the body and leg
 * collision walls and registers them with Game.world. update then advances the AI, the jump arc
 * and the action cooldowns, and moves the player horizontally within its zone. It sweeps the ball
 * against the body shape first, then the leg shape, to deflect it. tryHeader and tryKick only set
 * cooldowns, which draw and the collision code read as active actions. setup must run before
 * setPosition, update or draw, because all of them use the shapes or frames it creates.
 */
package dormerix.gameplay;

import dormerix.core.Random;
import dormerix.core.Time;
import dormerix.graphics.Draw;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteLoader;

/**
 * Single player in gameplay physics. Moves, jumps, heads and kicks, and pushes
 * the ball through its body and leg shapes. The player set up with a positive
 * index is driven by a simple AI.
 */
public final class PlayerAgent
{
    /* --- Shared state --- */

    public String label;

    /** @see #setup */
    private boolean leftSide = false;

    /** Chance in percent that the AI reacts to the ball */
    public int reactionChance = 0;

    /* --- Rendering and collision geometry --- */

    /** Rendered bitmap frames */
    private Sprite frames[];
    /** Deflective collision shape */
    private Wall bodyShape;
    /** Leg collision shape */
    private Wall legShape;

    /** World coordinates of player */
    private double posX, posY;

    /* --- Movement and AI state --- */
    /** Current horizontal movement intent:
     * <ul><li>1: Right</li>
     * <li>0: Stopped</li>
     * <li>-1: Left</li></ul> */
    public int direction = 0;

    /** Set when the player keeps moving right towards the ball */
    private boolean intercepting = false;

    /**
     * Keeps the world position and the offsets of both collision shapes equal, since the shape
     * points are stored relative to the player; any move made without this call would leave the
     * walls behind the sprite.
     */
    public void setPosition(double x, double y)
    {
        posX = x;
        posY = y;
        bodyShape.offsetX = posX;
        bodyShape.offsetY = posY;
        legShape.offsetX = posX;
        legShape.offsetY = posY;
    }

    /* --- Animation and physics clock --- */
    private int headCooldown = 0;
    /**
     * Kick and header cooldowns count down in milliseconds; only whether they are above zero
     * matters, so they may end slightly negative.
     */
    private int kickCooldown = 0;
    /**
     * Milliseconds since the jump began; zero or less means standing on the table. A jump starts
     * at 1 so that the positive check in update begins advancing it.
     */
    private int jumpTimer = 0;

    /** Cooldown before the AI may react to the ball again */
    private int thinkTimer = 0;

    /**
     * Time counter of the AI's current movement phase
     * <ul><li>positive: moving</li>
     * <li>negative: standing</li></ul>
     */
    private int moveTimer = 0;
    /** Idle time counter */
    private int idleTimer = 0;

    /**
     * At a 16 ms step this moves the player 150 * 16 / 1000 = 2.4 units.
     */
    private static final double DISTANCE_CAN_MOVE_PER_SEC = 150.0;

    /**
     * How many milliseconds a kick or header stays active after it starts.
     */
    private static final int MAX_KICK_TIMER = 400;
    private static final int MAX_HEAD_TIMER = 400;


    /**
     * An index of zero or less gives the h1 frames and shape ids 100/101; a positive index loads
     * frames named after the index and mirrored shapes with ids 200/201.
     */
    public final void setup(int player)
    {
        // Also selects the mirrored zone clamp in update and decides which side the win/lose and
        // pause checks apply to.
        leftSide = player > 0;

        // load player images
        frames = new Sprite[3];
        if (!leftSide)
        {
            frames[0] = SpriteLoader.loadImage("/gameplay/h1_1.png");
            frames[1] = SpriteLoader.loadImage("/gameplay/h1_2.png");
            frames[2] = SpriteLoader.loadImage("/gameplay/h1_3.png");

            // body shape
            bodyShape = new Wall();
            // Points are relative to the player's feet, with smaller y higher up, so this outline
            // covers the head and torso between y -30 and -64.
            bodyShape.addPoint(-15, -30);
            bodyShape.addPoint(-21, -37);
            bodyShape.addPoint(-22, -43);
            bodyShape.addPoint(-20, -51);
            bodyShape.addPoint(-16, -58);
            bodyShape.addPoint(-12, -62);
            bodyShape.addPoint(-5, -64);
            bodyShape.addPoint(3, -63);
            bodyShape.addPoint(9, -62);
            bodyShape.addPoint(12, -60);
            bodyShape.addPoint(14, -56);
            bodyShape.addPoint(16, -49);
            bodyShape.addPoint(17, -40);
            bodyShape.addPoint(15, -30);
            bodyShape.id = 100;
            bodyShape.buildOffsetPath();

            // leg shape
            legShape = new Wall();
            // The leg box reaches from y -30 down to the feet at y 3 and sticks out further
            // towards positive x (up to 28).
            legShape.addPoint(-20, -5);
            legShape.addPoint(-20, -30);
            legShape.addPoint(25, -30);
            legShape.addPoint(28, -5);
            legShape.addPoint(20, 0);
            legShape.addPoint(0, 3);
            legShape.id = 101;
            legShape.buildOffsetPath();
        }
        else
        {
            // The file names come from the index, so index 2 loads c2_1.png through c2_3.png.
            frames[0] = SpriteLoader.loadImage("/gameplay/c" + player + "_1.png");
            frames[1] = SpriteLoader.loadImage("/gameplay/c" + player + "_2.png");
            frames[2] = SpriteLoader.loadImage("/gameplay/c" + player + "_3.png");

            // body shape
            bodyShape = new Wall();
            // This outline is the other body outline with x negated and the points in reverse
            // order; the leg shape below is mirrored the same way.
            bodyShape.addPoint(-15, -30);
            bodyShape.addPoint(-17, -40);
            bodyShape.addPoint(-16, -49);
            bodyShape.addPoint(-14, -56);
            bodyShape.addPoint(-12, -60);
            bodyShape.addPoint(-9, -62);
            bodyShape.addPoint(-3, -63);
            bodyShape.addPoint(5, -64);
            bodyShape.addPoint(12, -62);
            bodyShape.addPoint(16, -58);
            bodyShape.addPoint(20, -51);
            bodyShape.addPoint(22, -43);
            bodyShape.addPoint(21, -37);
            bodyShape.addPoint(15, -30);
            bodyShape.id = 200;
            bodyShape.buildOffsetPath();

            // leg shape
            legShape = new Wall();
            legShape.addPoint(0, 3);
            legShape.addPoint(-20, 0);
            legShape.addPoint(-28, -5);
            legShape.addPoint(-25, -30);
            legShape.addPoint(20, -30);
            legShape.addPoint(20, -5);
            legShape.id = 201;
            legShape.buildOffsetPath();
        }

        // Each call to setup adds both new shapes to the world.
        Game.world.addWall(bodyShape);
        Game.world.addWall(legShape);

        // Resets only movement and action state; thinkTimer, moveTimer and intercepting keep their
        // values.
        direction = 0;
        kickCooldown = 0;
        headCooldown = 0;
        jumpTimer = 0;
    }

    /** Called every time when physics is updated */
    public final void update(int deltaMs)
    {
        // reaction cooldown
        if (thinkTimer > 0)
            thinkTimer -= deltaMs;

        // AI movement, only while the ball is past x = 300
        if (leftSide && Game.ball.position.x > 300.0)
        {
            // chase the ball
            if (Game.ball.position.x > posX && posX < 670.0)
            {
                // moveTimer 1 puts the AI back into a fresh moving phase.
                direction = 1;
                moveTimer = 1;

                // jump for a high ball
                if (Game.ball.position.y < 60)
                    jump();
            }
            else
            {
                // react to a ball close in front
                if (posX - Game.ball.position.x < 100.0 && Game.ball.velocity.x >= 0.0 &&
                    (Game.ball.position.y < Game.tableHeight - 100 ||
                     (Game.ball.position.y < Game.tableHeight - 70 && Game.ball.velocity.y < 0)))
                {
                    // Reacts only when the cooldown has run out and the roll passes
                    // reactionChance. thinkTimer is set to 700 ms either way, so while the ball
                    // stays in this zone the timer keeps being reset to 700.
                    if (thinkTimer <= 0 && Random.nextInt(100) <= reactionChance)
                        jump();

                    thinkTimer = 700;
                }
                else if (posX - Game.ball.position.x < 60.0 && Game.ball.velocity.x >= 0.0 &&
                         Game.ball.position.y > Game.tableHeight - 35)
                {
                    if (thinkTimer <= 0 && Random.nextInt(100) <= reactionChance)
                    {
                        // Picks a header or a kick with about equal odds.
                        if (Random.nextInt(100) < 50)
                            tryHeader();
                        else
                            tryKick();
                    }

                    thinkTimer = 700;
                }

                // --- Alternate between moving and standing ---
                if (moveTimer > 0) moveTimer += deltaMs;
                else moveTimer -= deltaMs;

                // After more than 2 s of standing, the AI walks right if it is left of x 550 and
                // left otherwise.
                if (moveTimer < -2000)
                {
                    if (posX < 550) direction = 1;
                    else direction = -1;
                    moveTimer = 1;
                }
                // Stops after 1 s of walking, or at once left of x 400. For example, at posX 350
                // with moveTimer -2001, the step above sets direction 1, and this one sets it
                // straight back to 0 with moveTimer -1.
                if (moveTimer > 1000 || posX < 400)
                {
                    direction = 0;
                    moveTimer = -1;
                }

                idleTimer += deltaMs;
                idleTimer = 0;

                // choose direction from the ball's movement
                if (Game.ball.velocity.x >= 0)
                {
                    // A ball moving right faster than 150 sends the AI right until x 670; at 670
                    // or beyond it stands.
                    if (Math.abs(Game.ball.velocity.x) > 150)
                    {
                        if (posX < 670)
                        {
                            direction = 1;
                            if (moveTimer < 0) moveTimer = 1;
                        }
                        else
                        {
                            direction = 0;
                            if (moveTimer > 0) moveTimer = -1;
                        }
                    }
                    else
                    {
                        // A slow ball drifting right is followed leftward only if it is past x 400
                        // and the player is more than a ball diameter beyond it.
                        if (Game.ball.position.x > 400 && posX > Game.ball.position.x + Ball.radius * 2 && posX > 300)
                        {
                            direction = -1;
                            if (moveTimer < 0) moveTimer = 1;
                        }
                        else
                        {
                            direction = 0;
                            if (moveTimer > 0) moveTimer = -1;
                        }
                    }
                }
                else
                {
                    // A ball moving left slower than 150 is handled the same way, but only when
                    // the player is right of x 300. A fast leftward ball leaves the direction
                    // unchanged.
                    if (Math.abs(Game.ball.velocity.x) < 150 && posX > 300)
                    {
                        if (Game.ball.position.x > 400 && posX > Game.ball.position.x + Ball.radius * 2)
                        {
                            direction = -1;
                            if (moveTimer < 0) moveTimer = 1;
                        }
                        else
                        {
                            direction = 0;
                            if (moveTimer > 0) moveTimer = -1;
                        }
                    }
                }

                // chase the ball when it is behind the player
                if (Game.ball.velocity.x >= 0 && Game.ball.position.x > posX && posX < 670)
                {
                    // This chase rule runs last, so it overrides every direction chosen above.
                    direction = 1;
                    moveTimer = 1;
                    if (Game.ball.position.y < 60)
                        jump();
                }
            }
        }

        // action timers

        if (Game.lost && jumpTimer <= 0)
            jumpTimer = 1;

        // While the game is lost, a player that has landed is relaunched at once, so it keeps
        // jumping.
        if (jumpTimer > 0) jumpTimer += deltaMs;

        // Both cooldowns fall by the elapsed time and end the action once they reach zero.
        if (kickCooldown > 0) kickCooldown -= deltaMs;
        if (headCooldown > 0) headCooldown -= deltaMs;

        // --- Compute raw displacement ---
        double boundedDX = 0.0;
        double boundedDY = 0.0;

        // jump height follows a parabola over time
        if (jumpTimer > 0)
        {
            // t is the jump time in seconds. The height above the table is 550t - 800t², which
            // peaks at t = 0.34375 s at about 94.5 units and returns to zero at t = 0.6875 s.
            double jumpNorm = jumpTimer / 1000.0;
            double jumpPosY = Game.tableHeight - (jumpNorm * 550.0 - jumpNorm * 800.0 * jumpNorm);

            // boundaries check
            if (jumpPosY > Game.tableHeight)
            {
                // After the landing time the formula gives a negative height, so the player is
                // placed on the table and the jump ends.
                jumpPosY = Game.tableHeight;
                jumpTimer = 0;
            }

            // The vertical step is measured from the current y, so the player follows the arc
            // exactly instead of adding up velocities.
            boundedDY = jumpPosY - posY;
        }

        // HORIZONTAL MOVEMENT
        if (direction > 0)
        {
            // A deliberate move in either direction cancels any pending intercept.
            boundedDX = DISTANCE_CAN_MOVE_PER_SEC * deltaMs / 1000.0;
            intercepting = false;
        }
        else if (direction < 0)
        {
            boundedDX = -DISTANCE_CAN_MOVE_PER_SEC * deltaMs / 1000.0;
            intercepting = false;
        }

        // When direction is 0, an intercept keeps walking right at full speed until a move, a ball
        // contact or resetActions clears it.
        if (intercepting)
            boundedDX = DISTANCE_CAN_MOVE_PER_SEC * deltaMs / 1000.0;

        // --- Clamp movement to zone boundaries ---
        if (!leftSide)
        {
            // The non-AI player stays between x 80 and a point a ball diameter plus 5 plus 50
            // units left of rightFlipper.posX.
            if (posX + boundedDX < 80)
            {
                boundedDX = 80 - posX;
            }
            else if (posX + boundedDX > Game.rightFlipper.posX - (Ball.radius * 2 + 5) - 50)
            {
                boundedDX = Game.rightFlipper.posX - (Ball.radius * 2 + 5) - 50 - posX;
            }
        }
        else
        {
            // The AI player stays below x 680 and at least a ball diameter plus 5 plus 50 units
            // right of leftFlipper.posX.
            if (posX + boundedDX > 680)
            {
                boundedDX = 680 - posX;
            }
            else if (posX + boundedDX < Game.leftFlipper.posX + (Ball.radius * 2 + 5) + 50)
            {
                boundedDX = Game.leftFlipper.posX + (Ball.radius * 2 + 5) + 50 - posX;
            }
        }

        // end bounding zone

        float headBoostStrength = 1000;

        // --- Collision check & displacement application ---
        if (!(boundedDX == 0.0 && boundedDY == 0.0))
        {
            // The negated player step is passed in, so the ball is swept as if it moved against a
            // still player. A result below zero is treated as no contact.
            double ff = 0.0;
            boolean isPlayerBody = true;

            // check collisions against full body first
            ff = Game.ball.castToWall(bodyShape, -boundedDX, -boundedDY);

            // no hit on the body: check the legs
            if (ff < 0)
            {
                isPlayerBody = false;
                ff = Game.ball.castToWall(legShape, -boundedDX, -boundedDY);
            }

            // Only contacts that fall within this step's movement, at a fraction from 0 to 1, are
            // resolved.
            if (ff >= 0 && ff <= 1)
            {
                // Determine speed to keep as reference
                double delta = Game.ball.velocity.length();
                // A contact cancels any intercept in progress.
                intercepting = false;

                // find desired reflective vector and specify deflect speed
                double force = 0.0;
                // A body hit while rising uses six times the ball's current speed; any other hit
                // uses five times.
                if (boundedDY < 0 && isPlayerBody)
                    force = delta * 6.0;
                else
                    force = delta * 5.0;

                // The ball is placed from the static Vec2.normal plus the player's step.
                // Vec2.normal and Vec2.scratch are read but never written in this class, while
                // Vec2.edge is overwritten next with the direction of the player's step.
                Game.ball.position.x = Vec2.normal.x + boundedDX;
                Game.ball.position.y = Vec2.normal.y + boundedDY;

                Vec2.edge.x = boundedDX; Vec2.edge.y = boundedDY;
                Vec2.edge.normalize();

                // apply new velocity: blend scratch (direction of travel) and edge (player movement)
                Game.ball.velocity.x = Vec2.scratch.x + Vec2.edge.x;
                Game.ball.velocity.y = Vec2.scratch.y + Vec2.edge.y;
                // The blended direction is normalised, so only force sets the final speed.
                Game.ball.velocity.normalize();

                // check up direction & reflect if needed
                if (boundedDY < 0 && isPlayerBody)
                {
                    // A body hit while the player rises always sends the ball upward.
                    if (Game.ball.velocity.y > 0)
                        Game.ball.velocity.y = -Game.ball.velocity.y;
                }
                // leg hit: apply heading or kick
                if (!isPlayerBody)
                {
                    // On a leg contact with the ball heading right, an active header or kick of
                    // Game.leftFlipper replaces the direction and multiplies force by 2 + roll/50
                    // or 1 + roll/50. A roll of 50 therefore triples or doubles it. Both sides
                    // then have their actions cleared.
                    if (!leftSide && Game.ball.velocity.x > 0)
                    {
                        if (Game.leftFlipper.isHeading())
                        {
                            Game.ball.velocity.x = 1;
                            Game.ball.velocity.y = -0.15;
                            Game.ball.velocity.normalize();
                            // random boost
                            force *= (2 + Random.nextInt(100) / 50.0);
                            headBoostStrength = 1400;
                            Game.leftFlipper.resetActions();
                        }
                        else if (Game.leftFlipper.isKicking())
                        {
                            Game.ball.velocity.x = 0.5;
                            Game.ball.velocity.y = -0.6;
                            Game.ball.velocity.normalize();
                            // random boost
                            force *= (1 + Random.nextInt(100) / 50.0);
                            headBoostStrength = 1300;
                            Game.leftFlipper.resetActions();
                        }
                        // reset own actions
                        resetActions();
                    }
                    else if (leftSide && Game.ball.velocity.x < 0)
                    {
                        // This is the mirror case for the AI side, using Game.rightFlipper. Here
                        // the kick sets headBoostStrength to 300.
                        if (Game.rightFlipper.isHeading())
                        {
                            Game.ball.velocity.x = -1;
                            Game.ball.velocity.y = -0.15;
                            Game.ball.velocity.normalize();
                            // random boost
                            force *= (2 + Random.nextInt(100) / 50.0);
                            headBoostStrength = 1400;
                            Game.rightFlipper.resetActions();
                        }
                        else if (Game.rightFlipper.isKicking())
                        {
                            Game.ball.velocity.x = -0.5;
                            Game.ball.velocity.y = -0.6;
                            Game.ball.velocity.normalize();
                            // random boost
                            force *= (1 + Random.nextInt(100) / 50.0);
                            headBoostStrength = 300;
                            Game.rightFlipper.resetActions();
                        }
                        // reset own actions
                        resetActions();
                    }
                }
                // normalize, move the ball out a little and apply the speed
                Game.ball.velocity.normalize();
                // Moves the ball 0.1 units along its new direction, out of contact with the shape.
                Game.ball.position.x += Game.ball.velocity.x * 0.1;
                Game.ball.position.y += Game.ball.velocity.y * 0.1;

                // headBoostStrength acts as a lower bound on speed: 1000 by default, or 1400, 1300
                // or 300 after a header or kick. For example, a ball at speed 100 hit by the
                // rising body gets force 600, which is raised to 1000 before Ball.bounciness
                // scales it.
                if (force < headBoostStrength)
                    force = headBoostStrength;
                Game.ball.velocity.x *= force * Ball.bounciness;
                Game.ball.velocity.y *= force * Ball.bounciness;
            }
            // The player moves by the clamped step whether or not the ball was hit.
            setPosition(posX + boundedDX, posY + boundedDY);
        }
    }


    /**
     * Only the non-AI player can start an intercept. It must be standing with no intercept
     * running, and the ball must be low near the table and ahead of it by less than Ball.radius +
     * 56 units. update then walks it right until something clears the flag.
     */
    private void markIntercept()
    {
        if (!leftSide)
            if (!intercepting && direction == 0)
                if (Game.ball.position.y > Game.tableHeight - Ball.radius - 8)
                    if (posX < Game.ball.position.x &&
                        posX > Game.ball.position.x - Ball.radius - 28 - 28
                       )
                        intercepting = true;
    }

    /**
     * Frame 2 is shown during a header or kick. The sprite centre sits 33.15 units above the feet.
     * On a portrait screen the axes are swapped and screen x is taken as screenWidth minus y.
     */
    public final void draw()
    {
        final float scale = Game.scale;
        int frameIdx = 0;
        if (isHeading() || isKicking())
            frameIdx = 2;
        float x = scale * (float)posX + PitchRenderer.m_DrawOffsetX;
        float y = scale * ((float)posY - 33.15f) + PitchRenderer.m_DrawOffsetY;
        if (Time.screenWidth >= Time.screenHeight)
            Draw.drawSpriteCentered(frames[frameIdx], (int) x, (int) y);
        else
            Draw.drawSpriteCentered(frames[frameIdx], (int) (Time.screenWidth - y), (int) x);
    }

    /* --- HEADER --- */

    public final void tryHeader()
    {
        // The non-AI side ignores headers while Game.ballOut is set.
        if (!leftSide && Game.ballOut) return;
        // An action starts only when neither the header nor the kick is running, so the two never
        // overlap.
        if (headCooldown <= 0 && kickCooldown <= 0)
        {
            headCooldown = MAX_HEAD_TIMER;
            markIntercept();
        }
    }

    /**
     * update calls this on this player after each leg contact that moves the ball towards the
     * opponent.
     */
    public final void resetActions()
    {
        headCooldown = 0;
        kickCooldown = 0;
        intercepting = false;
    }

    /**
     * True for 400 ms after a successful tryHeader, unless resetActions clears it sooner.
     */
    public final boolean isHeading()
    {
        if (headCooldown > 0)
            return true;
        return false;
    }


    /* --- KICK --- */

    public final void tryKick()
    {
        // The non-AI side ignores kicks while Game.paused is set.
        if (!leftSide && Game.paused) return;
        if (headCooldown <= 0 && kickCooldown <= 0)
        {
            // As with the header, the kick may also start an intercept.
            kickCooldown = MAX_KICK_TIMER;
            markIntercept();
        }
    }

    /**
     * True for 400 ms after a successful tryKick, unless resetActions clears it sooner.
     */
    public final boolean isKicking()
    {
        if (kickCooldown > 0)
            return true;
        return false;
    }


    /* --- JUMP --- */

    /**
     * Starts a jump if none is in progress
     */
    public final void jump()
    {
        // 	disallow jump during win/lose sequence
        if (!leftSide && (Game.won || Game.lost))
            return;
        // A call made during a jump is ignored. The win/lose block above applies only to the
        // non-AI side.
        if (jumpTimer <= 0)
        {
            // Starts the arc at t = 0.001 s; update adds the elapsed time from then on.
            jumpTimer = 1;
        }
    }

}
