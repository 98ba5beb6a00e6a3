package app.listener;

/**
 * What a screen fragment asks of the activity that hosts it. Each fragment's own listener
 * interface extends this one.
 */
public interface FragmentListener {

    /**
     * The server no longer accepts the flow's token (401): the host starts its flow again.
     */
    void onUnauthorized();

    /**
     * The account is locked (423): the host shows the lockout screen for the server's lockout
     * duration in minutes.
     */
    void onLockedOut(int lockoutDuration);
}
