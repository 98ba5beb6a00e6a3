package timing;

/**
 * A node that can move in direction 0.
 */
abstract class FloatNode extends TimingNode
{
}
