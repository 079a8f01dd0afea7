package BelleNia;

/**
 * What a connection tells about its naming: whether it uses catalogs and schemas.
 */
public interface ConnectionInfo {
    boolean usesCatalogs();

    boolean usesSchemas();
}
