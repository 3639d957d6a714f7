/*
 * Holds one mutable static animation id shared across the program.
 */
package unnamed;

public final class Limits {
   public static int playerAnimationId = 22528;
}
