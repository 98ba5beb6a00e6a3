package app.meterreading;

import api.Refreshable;

/**
 * Forwards refresh to the fragment's reauthListener, supplied at newInstance (or, for a fragment
 * the system rebuilt, the host activity taken at attach).
 */
class SessionExpiredListener implements Refreshable {
    final SubmitResponseCallback callback;

    SessionExpiredListener(SubmitResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void refresh() {
        this.callback.clickListener.fragment.reauthListener.refresh();
    }
}
