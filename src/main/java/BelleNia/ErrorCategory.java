package BelleNia;

/**
 * Where an error comes from.
 */
public enum ErrorCategory {
    CORE, DATA_SOURCE
}
