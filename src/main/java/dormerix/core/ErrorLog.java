/*
 * Prints an error code and its message to standard output.
 */
package dormerix.core;

public final class ErrorLog
{
	public static void report(int code, String message)
	{
		System.out.println("Error " + code + ": " + message);
	}
}
