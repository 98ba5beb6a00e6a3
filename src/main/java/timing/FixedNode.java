package timing;

/**
 * A node that belongs to one direction only.
 */
abstract class FixedNode extends TimingNode
{
	int direction;
}
