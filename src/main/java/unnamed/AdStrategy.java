/*
 * Abstract base with only the default constructor, inheriting everything from AdPoolRegistry.
 */
package unnamed;

public abstract class AdStrategy extends AdPoolRegistry {
}
