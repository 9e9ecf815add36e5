/*
 * Fills the engine's ShapeFlags callbacks with game work: starting a round, resetting and stepping
 * a loader, installing the game screen, advancing time, drawing a frame and handling keys.
 * getHeight resets the loader, and getLabelWidth then moves it forward one step per call,
 * computing the scale at step 2 and resetting the game at step 3. Movement and action keys depend
 * on whether Time reports a landscape or a portrait screen, so each flipper action has one key per
 * orientation.
 */
package dormerix.gameplay;

import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;

public final class GameEngine extends dormerix.common.ShapeFlags
{
  private DataInputStream input = null;
  private int loadStep = 0;

  public final int getWidth() {
    AchievementPopup.start();
    dormerix.core.Random.init();
    // The cast binds before the modulo, so the seed comes from the low 32 bits of the clock and
    // lies between -999 and 999.
    dormerix.core.Random.setSeed((int)System.currentTimeMillis() % 1000);
    return Game.startRound();
  }

  public final int getHeight() {
    dormerix.graphics.SpriteLoader.clear();
    Hud.init();
    // Setting loadStep back to 0 lets getLabelWidth run the whole load sequence again.
    input = null;
    loadStep = 0;
    return 1;
  }

  // Performs one loading step per call
  public final int getLabelWidth(String paramString) {
    try {
      // Steps 0 and 1 only advance the counter; once loadStep reaches 4, further calls do nothing
      // and still return 1.
      if (loadStep == 0)
        loadStep = 1;
      else if (loadStep == 1)
        loadStep = 2;
      else if (loadStep == 2) {
        Game.computeScale();
        loadStep = 3;
      } else if (loadStep == 3) {
        Game.resetGame();
        loadStep = 4;
      }
      return 1;
    } catch (Exception localException) {
    }
    // Reached only when computeScale or resetGame throws; loadStep stays where it was and 0 is
    // returned.
    dormerix.core.ErrorLog.report(16, "Engine " + paramString + " loading error!!!");
    return 0;
  }

  public final int getDepth()
  {
    Game.sprites = new dormerix.ui.GameScreen();
    dormerix.scene.SceneManager.setScene(Game.sprites);
    dormerix.core.Time.gameState = 4;
    dormerix.core.Time.updateState();
    return 1;
  }

  public final void setTimeout(long paramLong)
  {
    // The elapsed time is narrowed to int before the game advances.
    Game.advance((int)paramLong);
    // Landscape and portrait layouts read different movement keys
    if (dormerix.core.Time.screenWidth >= dormerix.core.Time.screenHeight) {
      // Direction is cleared on every call so releasing the keys stops movement; when both keys
      // are held the second check wins, giving 1.
      Game.leftFlipper.direction = 0;
      if (dormerix.core.Time.isLeftHeld()) Game.leftFlipper.direction = -1;
      if (dormerix.core.Time.isRightHeld()) Game.leftFlipper.direction = 1;
    } else {
      Game.leftFlipper.direction = 0;
      if (dormerix.core.Time.isUpHeld()) Game.leftFlipper.direction = -1;
      if (dormerix.core.Time.isDownHeld()) Game.leftFlipper.direction = 1;
    }
  }

  public final void reset()
  {
    Hud.beginFrame();
    Game.updateFrame();
    Hud.drawOverlay();
    Hud.endFrame();
  }

  public final void setListener(dormerix.core.Callback paramCallback)
  {
    if (Game.running)
    {
      if (Game.ballLost)
        return;
      if ((paramCallback.action == 1) || (paramCallback.action == 3))
        return;
    }
  }

  public final void setHandler(dormerix.core.Listener paramListener)
  {
    int i = paramListener.keyCode;
    // Only key presses act; releases are ignored.
    if (paramListener.pressed)
    {
      // Keypad keys are rotated between landscape and portrait
      if (dormerix.core.Time.screenWidth >= dormerix.core.Time.screenHeight)
      {
        if (i == Canvas.KEY_NUM2) {
          Game.leftFlipper.jump();
        }
        if (i == Canvas.KEY_NUM8) {
          Game.leftFlipper.tryHeader();
        }

        // Key 5 kicks in both orientations, while jump and header swap keys.
        if (i == Canvas.KEY_NUM5)
          Game.leftFlipper.tryKick();
      }
      else
      {
        if (i == Canvas.KEY_NUM6) {
          Game.leftFlipper.jump();
        }

        if (i == Canvas.KEY_NUM4) {
          Game.leftFlipper.tryHeader();
        }

        if (i == Canvas.KEY_NUM5)
          Game.leftFlipper.tryKick();
      }
    }
  }
}
