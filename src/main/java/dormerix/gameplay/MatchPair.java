package dormerix.gameplay;

/**
 * Pairing of two teams in a round
 */
public final class MatchPair
{
    int playerA;
    int playerB;

    public MatchPair(RoundRobin tourParent, int pA, int pB)
    {
        playerA = pA;
        playerB = pB;
    }
}
