package BelleNia;

/**
 * A code type, named by its code.
 */
class CodeType {
    int code;
}
