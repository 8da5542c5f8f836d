/*
 * Holds an Android Handler as its target.
 */
package holders

import android.os.Handler

class Holder(val target: Handler)
