package timing;

import java.util.ArrayList;
import java.util.List;

/**
 * One end of a node: its offset, the segments it is bound to, and the entries that branch off it.
 */
class Segment implements SegmentEntry
{
	TimingNode node;
	int offset;
	List<SegmentEntry> branches = new ArrayList<SegmentEntry>();
	List<Segment> targets = new ArrayList<Segment>();
}
