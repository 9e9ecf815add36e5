/*
 * Mutable 2D vector of doubles, plus shared static vectors that Wall and WallCollection overwrite
 * during every raycast, so their values hold only until the next such call.
 */
package dormerix.gameplay;

public final class Vec2
{
  public double x;
  public double y;
  public static Vec2 normal = new Vec2();
  public static Vec2 scratch = new Vec2();
  public static Vec2 edge = new Vec2();
  public static Vec2 edgeNormal = new Vec2();
  public static Vec2 reflected;
  public static Vec2 incoming;
  public static Vec2 hitP;
  public static Vec2 hitReflect;

  static
  {
    reflected = new Vec2();
    incoming = new Vec2();
    hitP = new Vec2();
    hitReflect = new Vec2();
  }

  // Scales to unit length and returns the previous length; a zero vector stays zero
  public final double normalize()
  {
    double d;
    if ((d = Math.sqrt(x * x + y * y)) > 0.0D) {
      x /= d;
      y /= d;
    }
    else {
      x = 0.0D;
      y = 0.0D;
    }
    return d;
  }

  public final double length()
  {
    // Same magnitude that normalize returns, without changing the vector.
    return Math.sqrt(x * x + y * y);
  }
}
