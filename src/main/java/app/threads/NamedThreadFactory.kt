/*
 * Names threads for an executor: kind 0 makes a plain Thread with the given name and daemon flag,
 * and any other kind delegates to Util.b.
 */
package app.threads

import com.applovin.shadow.okhttp3.internal.Util

import java.util.concurrent.ThreadFactory

class NamedThreadFactory(val name: String, val daemon: Boolean, val kind: Int) : ThreadFactory {

    override fun newThread(runnable: Runnable): Thread {
        return when (kind) {
            0 -> Thread(runnable, name).apply {
                isDaemon = daemon
            }

            else -> Util.b(name, daemon, runnable)
        }
    }

}
