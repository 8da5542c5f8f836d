/*
 * These Robolectric tests construct DispatchingCallback with different argument lists and kinds.
 * They cover DTMF key detection, emitting to a consumer, parsing a manifest with its error path,
 * building content info, collecting request headers and caching entries by their first time.
 */
package app.capture

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import collect.MultiMap
import common.LongEntry
import content.ContentInfoWrapper
import java.io.IOException
import java.util.function.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import manifest.Manifest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.xmlpull.v1.XmlPullParserException
import source.InputStreamSource

@RunWith(RobolectricTestRunner::class)
class ContentCallbackTest {
    /**
     * Reads the header map that the callback builds inside its ContentInfoWrapper target.
     */
    private fun headersOf(callback: DispatchingCallback) = (callback.target as ContentInfoWrapper).headers as MultiMap

    @Test
    fun isDtmfKeyForDigitsHashAndStar() {
        // Scans codes 0 to 255 and expects exactly the twelve keys, which are the digits, hash and
        // star.
        assertEquals("0123456789#*".map { it.code }.toSet(), (0..255).filter { DispatchingCallback.isDtmfKey(it) }.toSet())
    }

    @Test
    fun emitHandsTheValueToTheConsumer() {
        val seen = mutableListOf<Any?>()
        val callback = DispatchingCallback(Consumer<Any?> { seen += it }, 0)
        // Runs the suspend emit inside a coroutine. The consumer sees the value first, and then
        // the continuation receives Unit as emit's result.
        suspend { callback.emit("value") }.startCoroutine(Continuation(EmptyCoroutineContext) { seen += it.getOrThrow() })
        assertEquals(listOf("value", Unit), seen)
    }

    @Test
    fun parseManifestReadsTheElementTree() {
        val xml = """<MPD type="static"><Period id="1"><AdaptationSet/></Period></MPD>"""
        // Kind 8 parses the stream into a Manifest whose base URI is the given URI as a string.
        val manifest = DispatchingCallback(8)
            .parseManifest(Uri.parse("https://example.com/a.mpd"), InputStreamSource(xml.byteInputStream())) as Manifest
        assertEquals("https://example.com/a.mpd", manifest.baseUri)
        assertEquals("MPD", manifest.root.name)
        assertEquals(mapOf("type" to "static"), manifest.root.attributes)
        val period = manifest.root.children.single()
        assertEquals("1", period.attributes["id"])
        assertEquals("AdaptationSet", period.children.single().name)
    }

    @Test
    fun parseManifestTurnsMalformedXmlIntoAnIOException() {
        val error = assertThrows(IOException::class.java) {
            // The element b is closed by the end tag of a, so parsing fails, and the
            // XmlPullParserException comes back as the IOException's cause.
            DispatchingCallback(8).parseManifest(Uri.parse("a.mpd"), InputStreamSource("<a><b></a>".byteInputStream()))
        }
        assertTrue(error.cause is XmlPullParserException)
    }

    @Test
    fun contentInfoCarriesTheClipAndWhatWasSet() {
        val clip = ClipData.newPlainText("label", "text")
        // The clip and source go straight into the ContentInfo, while the setters fill in the link
        // URI, flags and extras.
        val callback = DispatchingCallback(clip, ContentInfo.SOURCE_CLIPBOARD)
        val uri = Uri.parse("https://example.com/image.png")
        val extras = Bundle().apply { putString("key", "value") }
        callback.setImageUri(uri)
        callback.setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT)
        callback.setExtras(extras)
        val info = callback.build().wrapper.contentInfo
        assertSame(clip, info.clip)
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, info.source)
        assertEquals(uri, info.linkUri)
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, info.flags)
        assertSame(extras, info.extras)
    }

    @Test
    fun requestHeadersKeepEveryValueUnderANormalisedName() {
        // The constructor arguments seed CSeq 2, the user agent and the session, and the assertion
        // shows the names stored lower-cased and trimmed.
        val callback = DispatchingCallback(2, "Player/1.0", "abc")
        callback.addHeader(" Transport ", " RTP/AVP ")
        // The line without a colon is dropped, the second transport value joins the first, and the
        // Range line needs no space after its colon.
        callback.parseHeaders(listOf("TRANSPORT: RTP/AVP/TCP", "no colon here", "Range:npt=0-"))
        assertEquals(
            "{user-agent=[Player/1.0], cseq=[2], session=[abc], transport=[RTP/AVP, RTP/AVP/TCP], range=[npt=0-]}",
            headersOf(callback).toString(),
        )
        // A null session leaves the session header out entirely.
        assertFalse("session" in headersOf(DispatchingCallback(1, "Player/1.0", null)))
    }

    @Test
    fun cacheFirstEntryKeepsTheFirstEntryForEachStartTime() {
        val callback = DispatchingCallback(20)
        val first = LongEntry(longArrayOf(10, 20))
        val second = LongEntry(longArrayOf(30))
        // Entries are keyed by their first time. The second entry for 10 is ignored because 10 is
        // already taken, and the empty entry adds nothing.
        listOf(first, LongEntry(longArrayOf(10)), LongEntry(longArrayOf()), second).forEach(callback::cacheFirstEntry)
        // The target is the cache map itself, and it is compared by content.
        assertEquals(mapOf(10L to first, 30L to second), callback.target)
    }
}
