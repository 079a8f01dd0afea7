package BelleNia;

/**
 * The context a query runs in.
 */
public class QueryContext {
}
