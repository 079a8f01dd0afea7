package BelleNia;

/**
 * The context a function is evaluated in.
 */
public class ExecutionContext {
}
