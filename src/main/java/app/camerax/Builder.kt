/*
 * A builder that holds only the Android context it is given.
 */
package app.camerax

import android.content.Context

class Builder(val context: Context)
