package timing;

/**
 * A node that can move in any direction other than 0.
 */
abstract class MovableNode extends TimingNode
{
}
