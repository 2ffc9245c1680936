package linkify

/** A link found in a text: its URL and where it starts and ends. */
data class UrlSegment(val url: String, val start: Int, val end: Int)
