package matching

import android.view.View

interface Matcher {
    fun matchesAnyClass(slot: View): Boolean
}
