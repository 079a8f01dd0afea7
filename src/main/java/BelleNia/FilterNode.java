package BelleNia;

/**
 * A filter of a selection.
 */
public class FilterNode {
}
