/*
 * Declares an empty abstract class with no fields or methods, which cannot be instantiated
 * directly.
 */
package unnamed;

public abstract class SpriteBase {
}
