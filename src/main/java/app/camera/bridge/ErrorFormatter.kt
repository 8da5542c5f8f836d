package app.camera.bridge

import android.content.Context
import android.widget.Toast
import app.camerax.ChannelError

/** Shows the user an error that came back over the channel for a new instance of typeName. */
object ErrorFormatter {
    fun report(error: ChannelError, typeName: String, context: Context) {
        Toast.makeText(context, "$typeName: ${error.code}: ${error.message}", Toast.LENGTH_LONG).show()
    }

    fun reportNoConnection(code: String, message: String, details: String, typeName: String, context: Context) =
        report(ChannelError(code, message, details), typeName, context)
}
