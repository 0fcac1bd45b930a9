/*
 * Empty class with no members or behaviour.
 */
package logic.core.structures;

public class MonoSpecialTerm {
}
