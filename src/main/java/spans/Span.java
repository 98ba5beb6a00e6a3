package spans;

import timing.TimingNode;

/**
 * The two nodes a timing path can be bound to: up for direction 0, down for any other.
 */
public class Span
{
	public TimingNode up;
	public TimingNode down;
}
