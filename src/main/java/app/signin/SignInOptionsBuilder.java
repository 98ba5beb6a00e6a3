/*
 * Declares a package-private final class with no fields or methods of its own.
 */
package app.signin;

final class SignInOptionsBuilder {
}
