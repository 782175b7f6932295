/*
 * Five fixed constants, compared by identity, ordered as declared.
 */
package nl.galraren.android.bestellen.data.backend;

public enum ApiErrorType {
    VALIDATION,
    TIMEOUT,
    IO,
    HTTP,
    UNKNOWN
}
