package timing;

/**
 * A node that paths treat as a source: slack is not followed through it.
 */
abstract class SourceNode extends TimingNode
{
}
