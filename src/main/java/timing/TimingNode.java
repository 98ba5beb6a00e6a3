package timing;

/**
 * A node on a timing path, entered through inSegment and left through outSegment.
 */
public abstract class TimingNode
{
	Segment inSegment;
	Segment outSegment;
	Element element;

	abstract long getDelay();

	interface Element
	{
		// share of the free space that goes before the node, for direction updown
		float getProportion(int updown);
	}
}
