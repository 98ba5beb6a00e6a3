package api;

/**
 * Something that can refresh itself.
 */
public interface Refreshable {

    /**
     * Takes nothing and returns nothing, so callers see the outcome only through the implementer's
     * own state.
     */
    void refresh();
}
