package app.report.step;

/**
 * The leak report steps a summary cell can go back to.
 */
public enum ReportStep {
    Location,
    Photo,
    AdditionalInfo,
    Flow,
    Duration
}
