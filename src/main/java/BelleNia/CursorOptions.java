package BelleNia;

/**
 * Options a row cursor can be configured with.
 */
public class CursorOptions {
}
