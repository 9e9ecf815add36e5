package dormerix.core;

/** The game's one random generator. */
public final class Random
{
	private static java.util.Random generator = new java.util.Random();

	public static void init()
	{
		generator = new java.util.Random();
	}

	public static void setSeed(int seed)
	{
		generator.setSeed(seed);
	}

	/** @return a number in [0, n) */
	public static int nextInt(int n)
	{
		return generator.nextInt(n);
	}
}
