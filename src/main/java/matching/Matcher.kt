/*
 * Decides whether a given view counts as matching any class.
 */
package matching

import android.view.View

interface Matcher {
    fun matchesAnyClass(view: View): Boolean
}
