package timing;

/**
 * Anything a segment can branch to.
 */
interface SegmentEntry
{
}
