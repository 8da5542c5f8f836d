/*
 * Wraps one target object with an integer kind and implements many unrelated callback interfaces.
 * This lets one class act as a camera-session failure handler, an encoder buffer listener, a
 * manifest parser, several menu callbacks, a content-info builder, a header collector and a
 * profile-install reporter. Each method casts target to the type it needs, so a method works only
 * on an instance built with a matching target. Only onError and onSuccess branch on kind. The
 * constructors pick the target. A kind 7 success creates a new kind 6 instance whose target is the
 * kind 7 instance, and that instance then receives the buffer's later failure.
 */
package app.capture;

import surface.Releasable;

import logging.Logger;

import futures.Futures;
import futures.ResultListener;

import media.ExceptionFactory;

import contentinfo.ContentInfoHelper;

import attach.Attachment;

import android.content.ClipData;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.profileinstaller.ProfileInstallReceiver;

import encoder.ErrorReporter;
import encoder.PendingBuffer;

import manifest.XmlParser;

import actionbar.MenuItemLegacy;

import loader.Observer;

import menu.CascadingEntry;
import menu.CascadingPopup;
import menu.MenuCallback;
import menu.MenuEntry;
import menu.MenuItemBase;
import menu.MenuItemImpl;
import menu.MenuPresenterCallback;
import menu.PostedRunnable;

import widgets.ActionMenuHolder;
import widgets.MenuBuilderCallback;
import widgets.MenuPresenterHolder;
import widgets.MenuView;
import widgets.ToolbarMenuCallback;
import widgets.ToolbarWrapper;

import cache.Cacheable;

import common.LongEntry;
import common.SessionCompat;

import source.InputStreamSource;

import kotlin.Unit;

import video.OutputOptions;

import kotlin.coroutines.Continuation;

import text.StringNormalizer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import session.CaptureSessionImpl;
import session.CaptureStatus;
import session.OpeningSession;
import session.SessionRegistry;

import java.util.function.Consumer;

import flow.Disposable;

import compat.DeviceApi28;
import compat.DeviceCompat;
import compat.HandlerExecutor;
import compat.HandlerExecutorCompat;
import compat.SessionApi28;

import content.ContentInfoCallback;
import content.ContentInfoResult;
import content.ContentInfoWrapper;

import collect.MultiMap;
import collect.Preconditions;
import collect.ValueCollection;
import collect.ValueList;

import pools.SyncPool;

/**
 * Both fields are public and mutable, and nothing checks that kind and target agree. A mismatched
 * pair fails with ClassCastException at the first cast.
 */
public class DispatchingCallback implements Attachment, ResultListener, Cacheable, Observer, MenuView, Disposable, MenuCallback, MenuPresenterCallback, MenuBuilderCallback, ContentInfoCallback {
    /**
     * Read only by onError and onSuccess; every other method depends on target's runtime type
     * alone.
     */
    public int kind;
    public Object target;

    public DispatchingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Accepts codes 48 to 57 plus 35 and 42, the ASCII codes of the digits '0' to '9', '#' and
     * '*'.
     */
    public static boolean isDtmfKey(int keyCode) {
        return (48 <= keyCode && keyCode <= 57) || keyCode == 35 || keyCode == 42;
    }

    /**
     * Passes each value straight to the Consumer target and returns Unit.INSTANCE instead of a
     * suspension marker, so the caller resumes at once.
     */
    @Override
    public Object emit(Object value, Continuation continuation) {
        ((Consumer) this.target).accept(value);
        return Unit.INSTANCE;
    }

    /**
     * Kinds 6 and 7 report to an ErrorReporter, kind 23 closes an OpeningSession, and any other
     * kind tears down a CaptureSessionImpl.
     */
    @Override
    public void onError(Throwable t) {
        int kind = this.kind;
        if (kind == 6) {
            // A kind 6 instance is built by onSuccess with the kind 7 instance as its target, so
            // the reporter is two target hops away.
            ErrorReporter errorReporter = (ErrorReporter) ((DispatchingCallback) this.target).target;
            // A MediaCodec.CodecException is reported with code 1 and any other throwable with
            // code 0.
            if (t instanceof MediaCodec.CodecException) {
                errorReporter.reportError(1, t.getMessage(), t);
                return;
            } else {
                errorReporter.reportError(0, t.getMessage(), t);
                return;
            }
        }
        if (kind == 7) {
            ((ErrorReporter) this.target).reportError(0, "Unable to acquire InputBuffer.", t);
            return;
        }
        if (kind != 23) {
            CaptureSessionImpl captureSessionImpl = (CaptureSessionImpl) this.target;
            // The surfaces are released and the list is set to null under the session lock. A
            // second failure then finds null and releases nothing twice.
            synchronized (captureSessionImpl.lock) {
                List list = captureSessionImpl.surfaces;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((Releasable) it.next()).release();
                    }
                    captureSessionImpl.surfaces = null;
                }
            }
            // The other resources are released and the registry is notified before the session is
            // removed from the registry's collection under the registry's own lock.
            captureSessionImpl.resources.release();
            SessionRegistry sessionRegistry = captureSessionImpl.registry;
            sessionRegistry.onSessionFinished(captureSessionImpl);
            synchronized (sessionRegistry.lock) {
                sessionRegistry.sessions.remove(captureSessionImpl);
            }
            return;
        }
        OpeningSession openingSession = (OpeningSession) this.target;
        synchronized (openingSession.lock) {
            // The callback is cleared under the lock on every failure, whether or not the session
            // is closed afterwards.
            openingSession.callback.clear();
            CaptureStatus state = openingSession.state;
            // Only the OPENING, CLOSED or RELEASING states lead to a close. A
            // CancellationException never does, so a cancelled open changes nothing except the
            // cleared callback.
            if ((state == CaptureStatus.OPENING || state == CaptureStatus.CLOSED || state == CaptureStatus.RELEASING) && !(t instanceof CancellationException)) {
                Logger.warn("CaptureSession", "Opening session with fail " + state, t);
                openingSession.close();
            }
        }
    }

    @Override
    public void onSuccess(Object value) {
        // Only kind 7 acts on success; every other kind ignores the value.
        if (kind == 7) {
            // An input buffer was acquired: mark it as the end of stream and submit it
            PendingBuffer buffer = (PendingBuffer) value;
            ErrorReporter errorReporter = (ErrorReporter) this.target;
            // The timestamp comes from the reporter's time source and is set before the
            // termination check. A rejected buffer therefore still receives the new timestamp.
            buffer.setTimestamp(errorReporter.timeSource.now());
            if (buffer.terminated.get()) {
                throw new IllegalStateException("The buffer is submitted or canceled.");
            }
            // The buffer is flagged as end of stream before it is submitted, so that the
            // submission carries the flag.
            buffer.endOfStream = true;
            buffer.submit();
            // Watches the buffer's termination through a future that does not pass cancellation
            // back to it. Any later failure reaches a new kind 6 instance on the reporter's
            // executor.
            Futures.addCallback(Futures.nonCancellationPropagating(buffer.terminationFuture), new DispatchingCallback(this, 6), errorReporter.executor);
        }
    }

    @Override
    public Object parseManifest(Uri uri, InputStreamSource source) throws IOException {
        try {
            XmlPullParser parser = ((XmlPullParserFactory) this.target).newPullParser();
            parser.setInput(source, null);
            return new XmlParser(uri.toString()).parse(parser);
        } catch (XmlPullParserException e) {
            throw ExceptionFactory.create(null, e);
        }
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onMenuClosed(MenuItemBase menu, boolean allMenusClosing) {
        if (menu instanceof MenuItemImpl) {
            ((MenuItemImpl) menu).parentMenu.getRootMenu().close(false);
        }
        MenuCallback menuCallback = ((MenuPresenterHolder) this.target).callback;
        if (menuCallback != null) {
            menuCallback.onMenuClosed(menu, allMenusClosing);
        }
    }

    @Override
    public ContentInfoResult build() {
        return new ContentInfoResult(new ContentInfoWrapper(((ContentInfo.Builder) this.target).build()));
    }

    @Override
    public void scheduleSubMenuOpen(MenuItemBase menuItemBase, MenuEntry entry) {
        CascadingPopup popup = (CascadingPopup) this.target;
        popup.handler.removeCallbacksAndMessages(null);
        ArrayList<CascadingEntry> entries = popup.entries;
        int size = entries.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                // -1 marks a menu that is not in the list; in that case nothing is scheduled.
                i = -1;
                break;
            } else if (menuItemBase == entries.get(i).menu) {
                break;
            } else {
                i++;
            }
        }
        if (i == -1) {
            return;
        }
        int nextIndex = i + 1;
        // Takes the entry after the match, or null when the match is last. For example, with three
        // entries and a match at index 2, nextIndex 3 gives null.
        CascadingEntry next = nextIndex < entries.size() ? entries.get(nextIndex) : null;
        // Posts the runnable with menuItemBase as its token, due 200 ms after now, so that
        // cancelPending can remove just this menu's open.
        popup.handler.postAtTime(new PostedRunnable(this, next, entry, menuItemBase), menuItemBase, SystemClock.uptimeMillis() + 200);
    }

    @Override
    public void cancelPending(MenuItemBase menuItemBase, MenuItem menuItem) {
        ((CascadingPopup) this.target).handler.removeCallbacksAndMessages(menuItemBase);
    }

    @Override
    public boolean performItemAction(MenuItemBase menuItemBase, MenuItem item) {
        ActionMenuHolder actionMenuHolder = ((ActionMenuView) this.target).onMenuItemClickListener;
        if (actionMenuHolder != null) {
            ToolbarWrapper toolbarWrapper = (ToolbarWrapper) actionMenuHolder;
            Toolbar toolbar = toolbarWrapper.toolbar;
            toolbar.clickCounter.notifyClick();
            ToolbarMenuCallback toolbarMenuCallback = toolbar.onMenuItemClickListener;
            if (toolbarMenuCallback != null && ((MenuItemLegacy) toolbarMenuCallback).actionBar.windowCallback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void setImageUri(Uri uri) {
        ContentInfoHelper.setLinkUri((ContentInfo.Builder) this.target, uri);
    }

    @Override
    public void dispatchMenuOpened(MenuItemBase menuItemBase) {
        // Forwards the open only when the view has a builder callback; otherwise it does nothing.
        MenuPresenterCallback menuPresenterCallback = ((ActionMenuView) this.target).menuBuilderCallback;
        if (menuPresenterCallback != null) {
            menuPresenterCallback.dispatchMenuOpened(menuItemBase);
        }
    }

    @Override
    public void setFlags(int flags) {
        ContentInfoHelper.setFlags((ContentInfo.Builder) this.target, flags);
    }

    /**
     * The name is trimmed and normalized, but the value is only trimmed. Preconditions.checkEntry
     * sees both before anything is stored.
     */
    public void addHeader(String name, String value) {
        ContentInfoWrapper wrapper = (ContentInfoWrapper) this.target;
        String headerName = StringNormalizer.normalize(name.trim());
        String headerValue = value.trim();
        Preconditions.checkEntry(headerName, headerValue);
        MultiMap multiMap = wrapper.headers;
        // The multimap is created on the first header and stored in the wrapper, so later calls
        // reuse it.
        if (multiMap == null) {
            multiMap = MultiMap.create();
            wrapper.headers = multiMap;
        }
        ValueCollection<String> values = multiMap.get(headerName);
        // Each new name gets its own ValueList. A repeated name appends to that list, so duplicate
        // headers keep every value.
        if (values == null) {
            values = new ValueList(4);
            multiMap.put(headerName, values);
        }
        values.add(headerValue);
    }

    @Override
    public boolean dispatchSubMenu(MenuItemBase menu) {
        MenuPresenterHolder menuPresenterHolder = (MenuPresenterHolder) this.target;
        if (menu == menuPresenterHolder.menu) {
            return false;
        }
        Objects.requireNonNull(((MenuItemImpl) menu).item);
        MenuCallback menuCallback = menuPresenterHolder.callback;
        if (menuCallback != null) {
            return menuCallback.dispatchSubMenu(menu);
        }
        return false;
    }

    // Keeps only the first entry seen for each start time
    public void cacheFirstEntry(LongEntry cue) {
        Map map = (LinkedHashMap) this.target;
        long[] times = cue.times;
        // An entry with no times is skipped and the first time is the key. For example, a cue with
        // times {500, 900} that arrives after {500, 700} is dropped.
        if (times.length <= 0 || map.containsKey(times[0])) {
            return;
        }
        map.put(times[0], cue);
    }

    public void parseHeaders(List lines) {
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.get(i);
            // Splits at the first colon and at most one following whitespace character, so
            // "Transport: a:b" gives the name "Transport" and the value "a:b". A line with no
            // colon is skipped.
            String[] split = line.split(":\\s?", 2);
            if (split.length == 2) {
                addHeader(split[0], split[1]);
            }
        }
    }

    /**
     * Measures free space on the volume of the output file's parent directory. Any
     * RuntimeException, including a null parent, is logged and reported as Long.MAX_VALUE, so the
     * caller sees unlimited space.
     */
    public long availableBytes() {
        OutputOptions outputOptions = (OutputOptions) this.target;
        try {
            if (!(outputOptions instanceof OutputOptions)) {
                throw new AssertionError("Unknown OutputOptions: " + outputOptions);
            }
            File parentFile = outputOptions.fileOptions.file.getParentFile();
            Objects.requireNonNull(parentFile);
            String path = parentFile.getPath();
            return new StatFs(path).getAvailableBytes();
        } catch (RuntimeException e) {
            Logger.warn("OutputStorageImpl", "Fail to access the available bytes.", e);
            return Long.MAX_VALUE;
        }
    }

    @Override
    public void logCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void setExtras(Bundle bundle) {
        ContentInfoHelper.setExtras((ContentInfo.Builder) this.target, bundle);
    }

    @Override
    public void onResultCode(int resultCode, Object data) {
        String str = "";
        if (resultCode == 1) {
            str = "RESULT_INSTALL_SUCCESS";
        } else if (resultCode == 2) {
            str = "RESULT_ALREADY_INSTALLED";
        } else if (resultCode == 3) {
            str = "RESULT_UNSUPPORTED_ART_VERSION";
        } else if (resultCode == 4) {
            str = "RESULT_NOT_WRITABLE";
        } else if (resultCode == 5) {
            str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
        } else if (resultCode == 6) {
            str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
        } else if (resultCode == 7) {
            str = "RESULT_IO_EXCEPTION";
        } else if (resultCode == 8) {
            str = "RESULT_PARSE_EXCEPTION";
        } else if (resultCode == 10) {
            str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
        } else if (resultCode == 11) {
            str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
        }
        // Codes 6, 7 and 8 are logged as errors with data cast to Throwable, so for these codes
        // data must be a Throwable or null.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", str, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", str);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(resultCode);
    }

    public DispatchingCallback(OutputOptions outputOptions) {
        this.kind = 0;
        // A null options object fails here with the message "outputOptions" rather than later in
        // availableBytes.
        Objects.requireNonNull(outputOptions, "outputOptions");
        this.target = outputOptions;
    }

    /**
     * Uses kind 27. From API 28 the device is wrapped with a null executor; below that, the
     * handler is turned into an executor for the compat wrapper.
     */
    public DispatchingCallback(CameraDevice device, Handler handler) {
        this.kind = 27;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.target = new DeviceApi28(Objects.requireNonNull(device), null);
        } else {
            this.target = new DeviceCompat(device, new HandlerExecutorCompat(handler));
        }
    }

    /**
     * Uses kind 25, with the same API 28 split as the camera-device constructor, applied to a
     * capture session.
     */
    public DispatchingCallback(CameraCaptureSession session, Handler handler) {
        this.kind = 25;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.target = new SessionApi28(session, null);
        } else {
            this.target = new SessionCompat(session, new HandlerExecutor(handler));
        }
    }

    /**
     * Kind 4 falls to the default branch and gets a ContentInfoWrapper(3) target, which is what
     * addHeader casts to. User-Agent and CSeq are always added, and Session only when sessionId is
     * not null.
     */
    public DispatchingCallback(int sequence, String userAgent, String sessionId) {
        this(4);
        addHeader("User-Agent", userAgent);
        addHeader("CSeq", String.valueOf(sequence));
        if (sessionId != null) {
            addHeader("Session", sessionId);
        }
    }

    /**
     * Uses kind 29; the ContentInfo builder methods here cast target to this builder.
     */
    public DispatchingCallback(ClipData clipData, int source) {
        this.kind = 29;
        this.target = ContentInfoHelper.createBuilder(clipData, source);
    }

    public DispatchingCallback(int kind) {
        this.kind = kind;
        switch (kind) {
            case 8:
                try {
                    this.target = XmlPullParserFactory.newInstance();
                    return;
                } catch (XmlPullParserException e) {
                    // The checked parser exception is wrapped so that the constructor needs no
                    // throws clause.
                    throw new RuntimeException("Couldn't create XmlPullParserFactory instance", e);
                }
            case 11:
                this.target = new SyncPool(9);
                return;
            case 18:
                this.target = new CopyOnWriteArrayList();
                return;
            case 19:
                // Kind 19 returns with target still null, so any method that casts target fails on
                // such an instance.
                return;
            case 20:
                this.target = new LinkedHashMap();
                return;
            default:
                // Any kind not listed, for example 4, gets a ContentInfoWrapper(3) target.
                this.target = new ContentInfoWrapper(3);
                return;
        }
    }
}
