/*
 * A mutable pair of public doubles, visible only inside the dormerix.gameplay package.
 */
package dormerix.gameplay;

final class Point
{
  public double x;
  public double y;

  /**
   * Fields are not set here, so x and y start at Java's default of 0.0.
   */
  public Point()
  {
  }
}
