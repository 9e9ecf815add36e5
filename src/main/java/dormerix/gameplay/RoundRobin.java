package dormerix.gameplay;

import dormerix.core.Time;
import dormerix.core.Random;
import dormerix.system.Strings;

/**
 * Round-robin (circle method) tournament for 8 teams over 7 rounds.
 */
public final class RoundRobin
{
    private String name;

    /** Points per team (index 0 = player, 1–7 = opponents) */
    int[] points;
    /** Number of wins per team */
    int[] wins;
    /** Number of draws per team */
    int[] draws;
    /** Number of losses per team */
    int[] losses;

    int roundsPlayed = 0;
    private MatchPair[][] pairings;

    /** Player team names */
    private String[] playerNames;

    /** @return tournament name */
    public final String getName()
    {
        return name;
    }

    /** Reset all statistics and standings */
    public final void reset()
    {
        roundsPlayed = 0;
        for (int i = 0; i < 8; i++)
        {
            points[i] = 0;
            wins[i] = 0;
            draws[i] = 0;
            losses[i] = 0;
        }
    }

    /** @return points for the given team index */
    public final int getPoints(int i)
    {
        if (i >= 0 && i < 8)
            return points[i];
        return -1;
    }

    /** @return player name for the given team index */
    public final String getPlayerName(int rank)
    {
        if (rank >= 0 && rank < 8)
            return playerNames[rank];
        return "no_name";
    }

    /** @return number of completed rounds */
    public final int getRoundsPlayed()
    {
        return roundsPlayed;
    }

    /**
     * Record the results of a round: simulates the other matches of the round
     * and applies the player's score. Both scores negative skips the player's match.
     */
    public final void recordRound(int result, int myScore, int enemyScore)
    {
        // updating points based on simulated results for other teams
        if (result >= 0 && result < 7)
        {
            for (int i = 1; i < 4; i++)
            {
                if (pairings[result][i].playerA < 8 &&
                    pairings[result][i].playerB < 8)
                {
                    int pair = Random.nextInt(3);
                    if (pair == 0)
                    {
                        points[pairings[result][i].playerA] += 3;
                        wins[pairings[result][i].playerA]++;
                        points[pairings[result][i].playerB] += 0;
                        losses[pairings[result][i].playerB]++;
                    }
                    else if (pair == 1)
                    {
                        points[pairings[result][i].playerA] += 1;
                        draws[pairings[result][i].playerA]++;
                        points[pairings[result][i].playerB] += 1;
                        draws[pairings[result][i].playerB]++;
                    }
                    if (pair == 2)
                    {
                        points[pairings[result][i].playerA] += 0;
                        losses[pairings[result][i].playerA]++;
                        points[pairings[result][i].playerB] += 3;
                        wins[pairings[result][i].playerB]++;
                    }
                }
            }
        }

        // update player stat
        if (myScore < 0 && enemyScore < 0) return;
        if (myScore > enemyScore)
        {
            points[0] += 3;
            wins[0]++;
            points[getOpponent(result)] += 0;
            losses[getOpponent(result)]++;
        }
        else if (myScore < enemyScore)
        {
            points[0] += 0;
            losses[0]++;
            points[getOpponent(result)] += 3;
            wins[getOpponent(result)]++;
        }
        else
        {
            points[0] += 1;
            draws[0]++;
            points[getOpponent(result)] += 1;
            draws[getOpponent(result)]++;
        }
    }

    /** @return true if all rounds are completed */
    public final boolean isFinished()
    {
        return (roundsPlayed >= 7);
    }

    /** Move to the next round */
    public final void nextRound()
    {
        if (roundsPlayed < 7)
            roundsPlayed++;
    }

    /**
     * Round-robin (circle method) tournament where teams play against each other
     * @param id used to look up the players names
     * @param tour name of tournament
     */
    public RoundRobin(int id, String tour)
    {
        name = tour;

        // setup tournament
        roundsPlayed = 0;
        points = new int[8];
        wins = new int[8];
        draws = new int[8];
        losses = new int[8];
        // generate players names
        playerNames = new String[8];
        for (int i = 0; i < playerNames.length; i++)
            playerNames[i] = Time.localizer.getText(Strings.table, "TID_PLAYER_" + id + "_" + i);

        // round pairings: [round][slot], slot 0 is the player's match
        pairings = new MatchPair[7][4];
        pairings[0][0] = new MatchPair(this, 0, 7);
        pairings[0][1] = new MatchPair(this, 1, 6);
        pairings[0][2] = new MatchPair(this, 2, 5);
        pairings[0][3] = new MatchPair(this, 3, 4);
        pairings[1][0] = new MatchPair(this, 0, 1);
        pairings[1][1] = new MatchPair(this, 4, 7);
        pairings[1][2] = new MatchPair(this, 3, 5);
        pairings[1][3] = new MatchPair(this, 2, 6);
        pairings[2][0] = new MatchPair(this, 0, 2);
        pairings[2][1] = new MatchPair(this, 1, 7);
        pairings[2][2] = new MatchPair(this, 3, 6);
        pairings[2][3] = new MatchPair(this, 4, 5);
        pairings[3][0] = new MatchPair(this, 0, 3);
        pairings[3][1] = new MatchPair(this, 5, 7);
        pairings[3][2] = new MatchPair(this, 4, 6);
        pairings[3][3] = new MatchPair(this, 1, 2);
        pairings[4][0] = new MatchPair(this, 0, 4);
        pairings[4][1] = new MatchPair(this, 2, 7);
        pairings[4][2] = new MatchPair(this, 1, 3);
        pairings[4][3] = new MatchPair(this, 5, 6);
        pairings[5][0] = new MatchPair(this, 0, 5);
        pairings[5][1] = new MatchPair(this, 6, 7);
        pairings[5][2] = new MatchPair(this, 1, 4);
        pairings[5][3] = new MatchPair(this, 2, 3);
        pairings[6][0] = new MatchPair(this, 0, 6);
        pairings[6][1] = new MatchPair(this, 3, 7);
        pairings[6][2] = new MatchPair(this, 2, 4);
        pairings[6][3] = new MatchPair(this, 1, 5);

        reset();
    }

    /**
     * Gets opponent of the player for a round.
     */
    public final int getOpponent(int round)
    {
        return pairings[round][0].playerB;
    }

    /** @return rank of player in tournament round-robin 1-8. If no rank then return 100 */
    public final int getRank()
    {
        int[] idx = new int[8];
        int[] val = new int[8];
        int i, j;
        for (i = 0; i < 8; i++)
            val[i] = getPoints(i);
        for (i = 0; i < 8; i++)
        {
            int index = -1, vl = -1;
            for (j = 0; j < 8; j++)
            {
                if (val[j] > vl)
                {
                    vl = val[j];
                    index = j;
                }
            }
            if (index >= 0)
            {
                idx[i] = index;
                val[index] = -1;
            }
        }
        for (i = 0; i < 8; i++)
            if (idx[i] == 0)
                return 1 + i;
        return 100;
    }
}
