/* Stand-in for the Lorlevik ad SDK (an ad service that can't be had here). */
package jp.lorlevik.fluctsdk;

public enum LorlevikErrorCode {
    /** The spot id is empty. */
    ILLEGAL_ARGUMENT,
    /** show was called before a load. */
    NOT_READY
}
