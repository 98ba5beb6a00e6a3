package app.report.flow;

import app.report.step.ReportStep;

/**
 * Implemented by the leak report's host activity: moves between the report steps and leaves the
 * report.
 */
public interface ReportNavigator {
    void navigateToStep(ReportStep step);

    /**
     * Back to the summary after a step was edited from it.
     */
    void navigateToSummary();

    void onExitRequested();

    void confirmExit();
}
