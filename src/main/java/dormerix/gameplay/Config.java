/*
 * Holds shared static state: a label anyone can rewrite and two private flags that start false.
 */
package dormerix.gameplay;

public final class Config
{
  public static String label = "";
  private static boolean paused = false;
  private static boolean initialized = false;

  public static void reset()
  {
  }
}
