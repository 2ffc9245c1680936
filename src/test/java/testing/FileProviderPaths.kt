package testing

import androidx.core.content.FileProvider

/**
 * FileProvider keeps each authority's folders in a static cache, but every Robolectric test has
 * folders of its own: a test that shares files clears the cache first.
 */
fun clearFileProviderPaths() {
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
}
