package signinclient;

/**
 * Receives the sign-in client's results.
 */
public interface SignInCallbacks {
}
