/*
 * Holds one index, -1 until set, plus a shared static counter.
 */
package dormerix.gameplay;

public class Slot
{
    public static int instanceCount = 0;
    public int index;

    Slot()
    {
        index = -1;
    }
}
