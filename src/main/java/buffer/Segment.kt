package buffer

import dm.m_2

/**
 * A segment of a buffer's bytes, linked with other segments in a cyclic list.
 *
 * Each segment keeps its own cursors: [pos] is the next byte to read and [limit] the next byte to write.
 * - [shared] == true  The segment's data is also used by another segment, so it is never compacted in place.
 * - [owner] == true   The segment owns its data and can be written to.
 */
class Segment {
    var next: Segment? = null

    var prev: Segment? = null

    val data: ByteArray

    var pos: Int = 0

    var limit: Int = 0

    var shared: Boolean

    val owner: Boolean

    constructor() {
        this.data = ByteArray(SEGMENT_SIZE)
        this.owner = true
        this.shared = false
    }

    constructor(data: ByteArray, pos: Int, limit: Int, shared: Boolean) {
        this.data = data
        this.pos = pos
        this.limit = limit
        this.shared = shared
        // Segments built over given data never own it, so writeTo rejects them as a sink.
        this.owner = false
    }

    /**
     * Removes this segment from a cyclic linked list. To do this, its next and previous
     * references are redirected.
     *
     * @return the segment that followed this one, or null if this segment was the only one in the list.
     */
    fun remove(): Segment? {
        var result: Segment? = null
        // A lone segment links to itself, so null is returned instead of this segment.
        if (this.next !== this) {
            result = this.next
        }
        // The segment must currently be in a list. A null prev or next throws here.
        prev!!.next = next
        next!!.prev = prev
        next = null
        prev = null
        return result
    }

    /**
     * Inserts a segment into a cyclic linked list after this segment.
     *
     * @param segment a segment to be inserted to this list.
     */
    fun insertAfter(segment: Segment) {
        segment.prev = this
        segment.next = next
        // Reads the old next before overwriting it. This segment must already be linked.
        next!!.prev = segment
        next = segment
    }

    /**
     * Creates a copy of this segment that shares its data. The copy is not an owner (see [owner]).
     * Both this segment and the copy are marked as shared.
     * @return a new copy of this segment.
     */
    fun sharedCopy(): Segment {
        // Marks the original too, so neither copy is compacted in place afterwards.
        shared = true
        return Segment(data, pos, limit, true)
    }

    /**
     * Writes a given amount of bytes to a given segment.
     *
     * Used to combine segments in case they contain a very small data and do not occupy an entire segment.
     *
     * The bytes are consumed from this segment by advancing its [pos]. If the destination segment is marked
     * as not writable, this method throws an error. If the bytes don't fit after the destination's limit,
     * the destination's data is first shifted to its start.
     *
     * @param sink a destination to which bytes are written, it must be a writable segment.
     * @param byteCount the number of bytes to write.
     */
    fun writeTo(sink: Segment, byteCount: Int) {
        val sinkData = sink.data
        if (!sink.owner)
            throw IllegalStateException("only owner can write")
        // Example: pos 100, limit 8000, byteCount 200 gives 8200 > 8192, so the sink is shifted.
        // Its 7900 unread bytes then end at 7900, and 7900 + 200 fits.
        if (sink.limit + byteCount > SEGMENT_SIZE) {
            // We can't fit byteCount bytes at the sink's current position. Shift sink first.
            if (sink.shared) throw IllegalArgumentException()
            // Even after shifting, the unread bytes plus byteCount must fit in one segment, or no
            // room can be made.
            if (sink.limit + byteCount - sink.pos > SEGMENT_SIZE) throw IllegalArgumentException()
            m_2.k(sinkData, 0, sinkData, sink.pos, sink.limit)
            // Uses the old pos, so it must run before pos is reset to 0.
            sink.limit -= sink.pos
            sink.pos = 0
        }

        m_2.k(data, sink.limit, sinkData, pos, pos + byteCount)
        sink.limit += byteCount
        pos += byteCount
    }

    companion object {
        const val SEGMENT_SIZE = 8192
    }
}
