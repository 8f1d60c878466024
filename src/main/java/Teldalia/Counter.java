/*
 * Holds one static int count, starting at 0, shared program-wide.
 */
package Teldalia;

public class Counter
{
    static int count = 0;
}
