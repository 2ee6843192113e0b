@file:JvmName("a_2")

package f.a.a.b.a

import android.content.ComponentCallbacks
import org.koin.core.Koin
import org.koin.core.KoinComponent
import org.koin.core.context.KoinContextHandler

/**
 * Components that are KoinComponent use their own container; any other ComponentCallbacks falls
 * back to the global container.
 */
fun ComponentCallbacks.getKoin(): Koin {
    return when (this) {
        is KoinComponent -> this.getKoin()
        else -> KoinContextHandler.get()
    }
}
