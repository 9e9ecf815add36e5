/*
 * Models a wall outline as a polyline used for ball collision. All addPoint calls must come before
 * buildOffsetPath, and buildOffsetPath must run before raycast: it closes the outline and builds
 * offsetPoints, moving each segment out by Ball.radius so the ball centre can be treated as a
 * point ray. raycast walks consecutive offset points, keeps the nearest hit parameter, and writes
 * that hit's position and reflected unit direction into the caller's vectors. offsetX and offsetY
 * shift the offset path only at test time, and WallCollection reads id to report which wall was
 * hit.
 */
package dormerix.gameplay;

import java.util.Vector;

final class Wall
{
  /**
   * Static, so every wall shares these while computing a hit.
   */
  private static Vec2 hitPoint = new Vec2();
  private static Vec2 reflectPoint = new Vec2();
  private Vector points = null;
  private Vector offsetPoints = null;
  /**
   * When false, raycast reports no hit at all.
   */
  private boolean enabled = true;
  public double offsetX = 0.0D;
  public double offsetY = 0.0D;
  public int id = 0;
  public double scaleX = 1.0D;
  public double scaleY = 1.0D;

  public Wall()
  {
    this.points = new Vector();
    this.enabled = true;
    this.scaleX = 1.0D;
    this.scaleY = 1.0D;
  }

  private Point pointAt(int paramInt)
  {
    if ((paramInt >= 0) && (paramInt < this.points.size())) {
      return (Point)this.points.elementAt(paramInt);
    }
    return null;
  }

  private Point offsetPointAt(int paramInt)
  {
    if ((paramInt >= 0) && (paramInt < this.offsetPoints.size())) {
      return (Point)this.offsetPoints.elementAt(paramInt);
    }
    return null;
  }

  public final void addPoint(float paramFloat1, float paramFloat2)
  {
    Point localPoint = new Point();
    localPoint.x = paramFloat1;
    localPoint.y = paramFloat2;
    this.points.addElement(localPoint);
  }

  // Returns the nearest hit parameter along the ray, or -1 when nothing is hit
  protected final double raycast(double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, Vec2 paramVec2A, Vec2 paramVec2B)
  {
    // A wall whose offset path was never built, or that is disabled, gives -1.
    if ((this.offsetPoints == null) || (this.offsetPoints.size() == 0) || (!this.enabled)) {
      return -1.0D;
    }
    // Starts at 2.0, so any segment hit below 2 replaces it; if no segment is hit, the method
    // returns 2.0, not -1.
    double d1 = 2.0D;
    // offsetPoints runs a0, b0, a1, b1 and so on, so stepping through consecutive entries tests
    // each shifted segment and also the short connector from one segment's end to the next one's
    // start.
    for (int i = 0; i < this.offsetPoints.size() - 1; i++)
    {
      double d4 = offsetPointAt(i).x + this.offsetX;
      double d5 = offsetPointAt(i).y + this.offsetY;
      double d6 = offsetPointAt(i + 1).x + this.offsetX;
      double d7 = offsetPointAt(i + 1).y + this.offsetY;
      // Left normal (-dy, dx) of the segment; for a segment from (0,0) to (1,0) it is (0,1), so a
      // ray moving in +y gives a dot product of 1 and is tested.
      Vec2.reflected.x = (-(d7 - d5));
      Vec2.reflected.y = (d6 - d4);
      Vec2.reflected.normalize();
      Vec2.incoming.x = (paramDouble3 - paramDouble1);
      Vec2.incoming.y = (paramDouble4 - paramDouble2);
      Vec2.incoming.normalize();
      double d8;
      // Only segments facing away from the ray direction are tested
      if (!((d8 = Vec2.reflected.x * Vec2.incoming.x + Vec2.reflected.y * Vec2.incoming.y) < 0.0D)) {
        if ((d8 = dormerix.core.TextDraw.segmentIntersection(paramDouble1, paramDouble2, paramDouble3, paramDouble4, d4, d5, d6, d7)) >= 0.0D)
        {
          // The hit position lies at start + d8 * (end - start) along the ray.
          hitPoint.x = (paramDouble1 + d8 * (paramDouble3 - paramDouble1));
          hitPoint.y = (paramDouble2 + d8 * (paramDouble4 - paramDouble2));
          Vec2.edge.x = (paramDouble3 - paramDouble1);
          Vec2.edge.y = (paramDouble4 - paramDouble2);
          Vec2.edge.normalize();
          Vec2.edgeNormal.x = (-(d7 - d5));
          Vec2.edgeNormal.y = (d6 - d4);
          Vec2.edgeNormal.normalize();
          // Reflects the unit ray direction d as d - 2(d·n)n; for d = (0,1) and n = (0,1) the
          // result is (0,-1).
          double d9 = Vec2.edge.x * Vec2.edgeNormal.x + Vec2.edge.y * Vec2.edgeNormal.y;
          reflectPoint.x = (Vec2.edge.x - 2.0D * Vec2.edgeNormal.x * d9);
          reflectPoint.y = (Vec2.edge.y - 2.0D * Vec2.edgeNormal.y * d9);
          reflectPoint.normalize();
        }
        else {
          d8 = -1.0D;
        }
      } else {
        d8 = -1.0D;
      }
      // The strict comparison keeps the earlier segment when two hits tie.
      if ((d8 >= 0.0D) && (d8 < d1))
      {
        d1 = d8;
        paramVec2A.x = hitPoint.x;
        paramVec2A.y = hitPoint.y;
        paramVec2B.x = reflectPoint.x;
        paramVec2B.y = reflectPoint.y;
      }
    }
    return d1;
  }

  // Closes the outline and builds a copy pushed outwards by the ball radius
  public final void buildOffsetPath()
  {
    // Appends the first point when the outline is not closed, so the last segment returns to the
    // start; at least one point must exist, or pointAt returns null and this line throws.
    if ((pointAt(0).x != pointAt(this.points.size() - 1).x) || (pointAt(0).y != pointAt(this.points.size() - 1).y))
    {
      Point localPoint = new Point();
      localPoint.x = pointAt(0).x;
      localPoint.y = pointAt(0).y;
      this.points.addElement(localPoint);
    }
    this.offsetPoints = new Vector();
    for (int i = 0; i < this.points.size() - 1; i++)
    {
      Point localPoint1 = pointAt(i);
      Point localPoint2 = pointAt(i + 1);
      // Normal (dy, -dx) scaled to Ball.radius: for a segment from (0,0) to (1,0) with radius 5 it
      // is (0,-5), so that segment moves to y = -5.
      Vec2.normal.x = (localPoint2.y - localPoint1.y);
      Vec2.normal.y = (-(localPoint2.x - localPoint1.x));
      Vec2.normal.normalize();
      Vec2.normal.x *= Ball.radius;
      Vec2.normal.y *= Ball.radius;
      Point localPoint3 = new Point();
      localPoint3.x = (localPoint1.x + Vec2.normal.x);
      localPoint3.y = (localPoint1.y + Vec2.normal.y);
      this.offsetPoints.addElement(localPoint3);
      localPoint3 = new Point();
      localPoint3.x = (localPoint2.x + Vec2.normal.x);
      localPoint3.y = (localPoint2.y + Vec2.normal.y);
      this.offsetPoints.addElement(localPoint3);
    }
    // After shifting, the first and last offset points usually differ, so the offset path is
    // closed the same way.
    if ((offsetPointAt(0).x != offsetPointAt(this.offsetPoints.size() - 1).x) || (offsetPointAt(0).y != offsetPointAt(this.offsetPoints.size() - 1).y))
    {
      Point localPoint4 = new Point();
      localPoint4.x = offsetPointAt(0).x;
      localPoint4.y = offsetPointAt(0).y;
      this.offsetPoints.addElement(localPoint4);
    }
  }
}
