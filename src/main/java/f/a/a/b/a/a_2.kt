@file:JvmName("a_2")

package f.a.a.b.a

import android.content.ComponentCallbacks
import f.a.b.d.d_2
import org.koin.core.Koin
import org.koin.core.KoinComponent

/**
 * Components that are KoinComponent use their own container; any other ComponentCallbacks falls
 * back to d_2.b.a().
 */
fun ComponentCallbacks.getKoin(): Koin {
    return when (this) {
        is KoinComponent -> this.getKoin()
        else -> d_2.b.a()
    }
}
