/*
 * Casts one ray against every wall that was added and keeps the closest hit with a parameter from
 * 0 to 1, recording that wall in hitWall and its id in hitIndex. Each wall writes its result to
 * Vec2.hitP and Vec2.hitReflect, and only a closer hit is copied into the caller's vectors.
 */
package dormerix.gameplay;

import java.util.Vector;

final class WallCollection
{
  private Vector walls = null;
  public int hitIndex = -1;
  public Wall hitWall = null;

  public WallCollection()
  {
    this.walls = new Vector();
  }

  public final void addWall(Wall paramWall)
  {
    this.walls.addElement(paramWall);
  }

  protected final double findNearestHit(double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, Vec2 paramVec2A, Vec2 paramVec2B)
  {
    // Stays 2.0 when no wall gives a hit between 0 and 1.
    double d3 = 2.0D;
    // hitIndex is not reset here, so after a miss it still holds the id of an earlier hit, while
    // hitWall is null.
    this.hitWall = null;
    int i = this.walls.size();
    for (int j = 0; j < i; j++)
    {
      Wall localWall = (Wall)this.walls.elementAt(j);
      double d1;
      if ((((d1 = localWall.raycast(paramDouble1, paramDouble2, paramDouble3, paramDouble4, Vec2.hitP, Vec2.hitReflect)) < 0.0D) || (d1 > 1.0D) || (!(d1 < d3))))
      {
        continue;
      }
      paramVec2A.x = Vec2.hitP.x;
      paramVec2A.y = Vec2.hitP.y;
      paramVec2B.x = Vec2.hitReflect.x;
      paramVec2B.y = Vec2.hitReflect.y;
      d3 = d1;
      this.hitIndex = localWall.id;
      this.hitWall = localWall;
    }
    return d3;
  }
}
