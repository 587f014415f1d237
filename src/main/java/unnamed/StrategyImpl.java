/*
 * Subclasses AdStrategy without adding or overriding any members.
 */
package unnamed;

public class StrategyImpl extends AdStrategy {
}
