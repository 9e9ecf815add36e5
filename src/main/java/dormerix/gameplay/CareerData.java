/*
 * Holds career progress in static state: an unlock flag per league, a result per stage, and three
 * RoundRobin league tables. initLeagues builds fresh defaults, loadCareer calls it and then
 * overwrites them from the "UserCareer" save record, and saveCareer writes the same fields back in
 * the same order. The record holds three unlock ints, then nine stage ints, then for each league
 * eight teams of draws, points, wins and losses followed by roundsPlayed. saveCareer writes
 * nothing until loadCareer has run, so nothing is stored before a load has been attempted.
 */
package dormerix.gameplay;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class CareerData
{
  private static int[] unlockedLeagues;
  private static int[] stageResults;
  /**
   * Set to true by loadCareer before any read, even when no record exists, and checked by
   * saveCareer.
   */
  private static boolean careerLoaded;

  public static RoundRobin[] leagues;

  static
  {
    careerLoaded = false;
  }

  public static void initLeagues()
  {
    unlockedLeagues = new int[3];
    // A value of 1 marks a league as unlocked, so only league 0 is open by default.
    unlockedLeagues[0] = 1;

    stageResults = new int[9];
    // Stages hold 0 from the array default, 1 as set by setStageWon or 2 as set by setStageLost;
    // stage 0 starts at 1.
    stageResults[0] = 1;

    leagues = new RoundRobin[3];
    leagues[0] = new RoundRobin(0, dormerix.core.Time.localizer.getText(dormerix.system.Strings.table, "TID_LEAGUE_NAME_0"));
    leagues[1] = new RoundRobin(1, dormerix.core.Time.localizer.getText(dormerix.system.Strings.table, "TID_LEAGUE_NAME_1"));
    leagues[2] = new RoundRobin(2, dormerix.core.Time.localizer.getText(dormerix.system.Strings.table, "TID_LEAGUE_NAME_2"));
  }

  public static void loadCareer()
  {
    initLeagues();
    // Set before reading, so saving is enabled even when the record is missing or empty.
    careerLoaded = true;
    dormerix.system.SaveRecord localRecord = dormerix.system.SaveRecord.openForReading("UserCareer");
    if (localRecord == null) return;
    try
    {
      DataInputStream localDataInputStream;
      // A missing or empty stream keeps the defaults from initLeagues, and the record is still
      // closed below.
      if (((localDataInputStream = localRecord.getInputStream()) != null) && (localDataInputStream.available() > 0))
      {
        // The read order must match saveCareer's write order field for field, or every later value
        // is misread.
        for (int k = 0; k < 3; k++)
          unlockedLeagues[k] = localDataInputStream.readInt();
        for (int k = 0; k < 9; k++)
          stageResults[k] = localDataInputStream.readInt();
        for (int k = 0; k < 3; k++)
        {
          RoundRobin league = leagues[k];
          // A league that fails to read keeps whatever was read so far
          try
          {
            for (int t = 0; t < 8; t++)
            {
              league.draws[t] = localDataInputStream.readInt();
              league.points[t] = localDataInputStream.readInt();
              league.wins[t] = localDataInputStream.readInt();
              league.losses[t] = localDataInputStream.readInt();
            }
            league.roundsPlayed = localDataInputStream.readInt();
          }
          catch (Exception localException1)
          {
          }
        }
      }
      localRecord.close();
    }
    catch (Exception localException)
    {
      // A failure while reading the unlock or stage ints throws away partly read data by
      // rebuilding all defaults, returns without closing the record and skips the log line.
      initLeagues();
      return;
    }
    System.out.println("CGUSerCareer Load OK!!!!!");
  }

  public static void saveCareer()
  {
    // Before loadCareer has run, the static arrays and leagues may not exist yet.
    if (!careerLoaded) return;
    dormerix.system.SaveRecord localRecord = dormerix.system.SaveRecord.openForWriting("UserCareer");
    if (localRecord == null) return;
    try
    {
      DataOutputStream localDataOutputStream = localRecord.getOutputStream();
      for (int k = 0; k < 3; k++)
        localDataOutputStream.writeInt(unlockedLeagues[k]);
      for (int k = 0; k < 9; k++)
        localDataOutputStream.writeInt(stageResults[k]);
      for (int k = 0; k < 3; k++)
      {
        RoundRobin league = leagues[k];
        // As in loadCareer, a failure inside one league ends that league's block without stopping
        // the leagues after it.
        try
        {
          for (int t = 0; t < 8; t++)
          {
            localDataOutputStream.writeInt(league.draws[t]);
            localDataOutputStream.writeInt(league.points[t]);
            localDataOutputStream.writeInt(league.wins[t]);
            localDataOutputStream.writeInt(league.losses[t]);
          }

          localDataOutputStream.writeInt(league.roundsPlayed);
        }
        catch (Exception localException1)
        {
        }
      }
      localRecord.close();
    }
    catch (Exception localException2)
    {
    }
    System.out.println("CGUSerCareer Save OK!!!!!");
  }

  public static void unlockLeague(int paramInt)
  {
    // The index must be 0 to 2; anything else throws ArrayIndexOutOfBoundsException.
    unlockedLeagues[paramInt] = 1;
  }

  public static int getLeagueUnlocked(int paramInt)
  {
    return unlockedLeagues[paramInt];
  }

  public static void setStageWon(int paramInt)
  {
    // An out-of-range stage index is ignored instead of throwing, unlike getStageResult, which
    // needs 0 to 8.
    if ((paramInt >= 0) && (paramInt < 9))
      stageResults[paramInt] = 1;
  }

  public static void setStageLost(int paramInt)
  {
    if ((paramInt >= 0) && (paramInt < 9))
      stageResults[paramInt] = 2;
  }

  public static int getStageResult(int paramInt)
  {
    return stageResults[paramInt];
  }
}
