/*
 * Tracks a chain of timing nodes from a start node and computes an offset for it against one side
 * of a span. The offset comes from recursive walks over segment branches that find the lowest and
 * highest reachable offsets. addNode appends nodes and moves currentNode, while computeOffset
 * reads only startNode and its segments. The updown argument selects which span side and which
 * start node kinds apply.
 */
package timing;

import java.util.ArrayList;

class TimingPath 
{  
	/**
	 * Static counter shared by all paths; each constructor call takes its current value as serial
	 * and then increments it.
	 */
	public static int instanceCount = 0;
	
	int serial;
	public  int priority = 0;
	public  boolean locked = false;
	int spacing;
	
	TimingNode startNode = null;
	TimingNode currentNode = null;
	
	ArrayList<TimingNode> nodes = new ArrayList<TimingNode>();
	
	public TimingPath(TimingNode node, int spacing) 
	{
		serial = instanceCount++;
		startNode = node;
		currentNode = node;
		this.spacing = spacing;
	}

	// lowest offset reachable from the segment, walking back across a node when the segment is its out segment
		
	private long minSlack(Segment e, long timeSoFar)
	{
		TimingNode node = e.node;
		// A walk stops at a source node and returns the accumulated time unchanged.
		if (node instanceof SourceNode) return timeSoFar;
		long ret = timeSoFar;
		int branchingCount = e.branches.size();
		for (int i = 0; i < branchingCount; i++) {
			SegmentEntry branch = e.branches.get(i);
			if (branch instanceof Segment) {
				Segment e0 = (Segment) branch;
				// Branches whose node is this same node are skipped; every other branch adds its
				// own offset and recurses.
				if (e0.node != node) {
					ret = Math.min(ret, minSlack(e0, e0.offset + timeSoFar));
				}
			}
		}
		// The walk crosses the node, subtracting its delay, only when entering through the node's
		// output segment. The direct candidate also subtracts the input segment offset.
		if (e == node.outSegment) {
			long delay = node.getDelay();
			Segment eIn = node.inSegment;
			ret = Math.min(ret, minSlack(eIn, timeSoFar - delay));
			ret = Math.min(ret, timeSoFar - delay - node.inSegment.offset);
		}
		return ret;
	}
	
	// highest offset reachable from the segment, walking forward across a node when the segment is its in segment
	
	private long maxSlack(Segment e, long timeSoFar)
	{
		TimingNode node = e.node;
		if(node instanceof SourceNode) return timeSoFar;
		long ret = timeSoFar;
		int mergeCount = e.branches.size();
		for(int i = 0; i < mergeCount; i++) {
			SegmentEntry merge = e.branches.get(i);
			if(merge instanceof Segment) {
				Segment e0 = (Segment)merge;
				if (e0.node != node) {
					ret = Math.max(ret, maxSlack(e0, e0.offset + timeSoFar));
				}
			}
		}
		// Mirrors minSlack: crossing forward adds the node delay, and the direct candidate
		// subtracts the output segment offset.
		if(e == node.inSegment) {
			long delay = node.getDelay();
			Segment eOut = node.outSegment;
			ret = Math.max(ret, maxSlack(eOut, timeSoFar + delay));
			ret = Math.max(ret, timeSoFar + delay - node.outSegment.offset);
		}
		return ret;
	}

	public void addNode(TimingNode node)
	{
		nodes.add(node);
		currentNode = node;
	}

	public long computeOffset(spans.Span span, int updown)
	{
		long delay = 0;
		
		// The start node kind gates the result. A fixed node must match updown by direction;
		// otherwise updown 0 needs a float node and any other value needs a movable node. Any
		// mismatch gives 0.
		if(startNode instanceof FixedNode) {
			if(((FixedNode) startNode).direction != updown) return 0;
		}
		else if(updown == 0) {
			if( !(startNode instanceof FloatNode)) return 0;
		}
		else {
			if( !(startNode instanceof MovableNode)) return 0;
		}
		
		Segment boundEInWall = (updown == 0) ? span.up.inSegment : span.down.inSegment;
		Segment boundEOutWall = (updown == 0) ? span.up.outSegment : span.down.outSegment;
		
		// An end is bound when the start node's segment already targets the matching segment of
		// the chosen span side.
		boolean inputBound = startNode.inSegment.targets.contains(boundEInWall);
		boolean outputBound = startNode.outSegment.targets.contains(boundEOutWall);
		long nodeDelay = startNode.getDelay();
		
		if(inputBound && outputBound) {	

			// both ends are bound: split the available space by the element's proportion

			long slackMax = maxSlack(startNode.inSegment, 0);
			long slackMin = minSlack(startNode.outSegment, 0);

			// Example: slackMax 10, nodeDelay 4 and out offset 2 give 6; since 6 is at least -2,
			// slackInMax becomes 8.
			long slackInMax = slackMax - nodeDelay;
			if(slackInMax >= -startNode.outSegment.offset) 
				slackInMax += startNode.outSegment.offset;
			
			long slackOutMax = -slackMin - nodeDelay;
			if(slackOutMax >= startNode.inSegment.offset)
				slackOutMax -= startNode.inSegment.offset;
			
			float proportion = startNode.element.getProportion(updown);
			
			float proportionToWhole = 0;
			if(proportion > 0) {
				proportionToWhole = (long) (((float) slackOutMax)/proportion +
									((float) slackInMax)/(1f - proportion));
			}
			

			// Adding 0.5f before the long cast rounds each nonnegative share to the nearest whole
			// unit, and the node delay sits between the two shares.
			long wholeDelay = (long) (proportionToWhole * proportion + 0.5f) + 
							    nodeDelay + 
						(long) (proportionToWhole * (1f - proportion) + 0.5f);
			
			delay = wholeDelay + startNode.inSegment.offset - startNode.outSegment.offset;

		}

		else if(inputBound) {
			long slackMax = maxSlack(startNode.inSegment, startNode.inSegment.offset);
			// The result is never below the input offset plus the node delay, even when no
			// reachable offset is that high.
			delay = Math.max(slackMax, startNode.inSegment.offset + nodeDelay);
		}

		else if(outputBound) {

			long slackMin = minSlack(startNode.outSegment, startNode.outSegment.offset);
			delay = Math.max(-slackMin, -startNode.outSegment.offset + nodeDelay);
		}
		
		else {
			// Unbound case: for an in offset of 3, a delay of 5 and an out offset of 2, the result
			// is 3 + 5 - 2 = 6.
			delay = startNode.inSegment.offset + startNode.getDelay() - startNode.outSegment.offset;
		}

		return delay;
		
	}

}
