/*
 * Status values for rules; ResolutionUCQRewriter expands only rules tagged TO_EXPAND.
 */
package logic.program.reasoners;

public enum RWSTATUS {
	EXPANDED, TO_EXPAND, TO_REMOVE, REMOVED
}
