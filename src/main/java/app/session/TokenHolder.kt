/*
 * Gives each subclass instance one token string that any caller can read or replace.
 */
package app.session

abstract class TokenHolder protected constructor() {
    var token: String = ""
}
