/*
 * Tests DispatchingCallback's menu behaviour across three kinds of target. Through a
 * MenuPresenterHolder it closes menus and dispatches submenus. Through an ActionMenuView it opens
 * menus and performs items, handing clicks on to a Toolbar and then a Window.Callback. Through a
 * CascadingPopup it opens a submenu after a delay and cancels pending opens, with timing driven by
 * the Robolectric main looper. Two fixtures are shared: root, and sub, which is nested two levels
 * below root.
 */
package app.capture

import actionbar.MenuItemLegacy
import actionbar.ToolbarActionBar
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.Window
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import java.lang.reflect.Proxy
import java.time.Duration
import menu.CascadingEntry
import menu.CascadingPopup
import menu.MenuCallback
import menu.MenuEntry
import menu.MenuItemBase
import menu.MenuItemImpl
import menu.MenuPresenterCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import widgets.MenuPresenterHolder
import widgets.ToolbarWrapper

@RunWith(RobolectricTestRunner::class)
class MenuCallbackTest {
    private val root = MenuItemBase()
    /**
     * sub's parent chain ends at root, so closing sub must reach root.
     */
    private val sub = MenuItemImpl(MenuItemImpl(root, RoboMenuItem()), RoboMenuItem())

    /**
     * Records each menu it is told has closed, and answers every dispatchSubMenu with a fixed
     * value.
     */
    private class Callback(val answer: Boolean) : MenuCallback {
        val closed = mutableListOf<MenuItemBase>()
        override fun onMenuClosed(menu: MenuItemBase, allMenusClosing: Boolean) { closed += menu }
        override fun dispatchSubMenu(menu: MenuItemBase) = answer
    }

    @Test
    fun closingASubmenuClosesItsRootAndTellsTheCallback() {
        val callback = Callback(true)
        // Closing sub sets the closed flag on root but not on sub, and the callback is told about
        // sub.
        DispatchingCallback(MenuPresenterHolder(callback, root), 0).onMenuClosed(sub, true)
        assertTrue(root.closed)
        assertFalse(sub.closed)
        assertEquals(listOf(sub), callback.closed)
    }

    @Test
    fun dispatchSubMenuAsksTheCallbackForAnyOtherMenu() {
        // The root menu yields false even though the callback would answer true; a non-root menu
        // gets the callback's answer, and with no callback the answer is false.
        assertFalse(DispatchingCallback(MenuPresenterHolder(Callback(true), root), 0).dispatchSubMenu(root))
        assertTrue(DispatchingCallback(MenuPresenterHolder(Callback(true), root), 0).dispatchSubMenu(sub))
        assertFalse(DispatchingCallback(MenuPresenterHolder(null, root), 0).dispatchSubMenu(sub))
    }

    @Test
    fun theActionMenuViewOpensMenusAndPerformsItemsThroughTheToolbar() {
        val view = ActionMenuView()
        val callback = DispatchingCallback(view, 0)
        val opened = mutableListOf<MenuItemBase>()
        view.menuBuilderCallback = MenuPresenterCallback { opened += it }
        callback.dispatchMenuOpened(root)
        assertEquals(listOf(root), opened)

        val item = RoboMenuItem(7)
        // With no click listener on the view, the action is not performed.
        assertFalse(callback.performItemAction(root, item))
        val toolbar = Toolbar()
        view.onMenuItemClickListener = ToolbarWrapper(toolbar)
        // A toolbar that has no listener of its own still leaves the action unperformed.
        assertFalse(callback.performItemAction(root, item))
        val selected = mutableListOf<Any?>()
        // The proxy answers true only for onMenuItemSelected, recording its second argument, the
        // menu item.
        val window = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Window.Callback::class.java)) { _, method, args ->
            (method.name == "onMenuItemSelected").also { if (it) selected += args[1] }
        } as Window.Callback
        toolbar.onMenuItemClickListener = MenuItemLegacy(ToolbarActionBar(window))
        // Only when the whole chain down to the window callback exists is the action reported as
        // performed.
        assertTrue(callback.performItemAction(root, item))
        // The two calls that reached the toolbar each counted a click, whether or not the item was
        // handled.
        assertEquals(2, toolbar.clickCounter.clicks)
        assertEquals(listOf<MenuItem>(item), selected)
    }

    @Test
    fun hoveringAnEntryOpensItsSubmenuAfter200ms() {
        val looper = shadowOf(Looper.getMainLooper())
        val popup = CascadingPopup(Handler(Looper.getMainLooper()))
        val next = MenuItemBase()
        // Popup entries are root then next, so the submenu opened from root must close next.
        popup.entries += listOf(CascadingEntry(root), CascadingEntry(next))
        DispatchingCallback(popup, 0).scheduleSubMenuOpen(root, MenuEntry(sub))
        // At 199 ms the submenu has not opened yet.
        looper.idleFor(Duration.ofMillis(199))
        assertEquals(2, popup.entries.size)
        // At exactly 200 ms the entry after root is closed and sub is appended as a third entry.
        looper.idleFor(Duration.ofMillis(1))
        assertTrue(next.closed)
        assertSame(sub, popup.entries[2].menu)
    }

    @Test
    fun nothingOpensForAMenuOutsideThePopupOrOnceCancelled() {
        val popup = CascadingPopup(Handler(Looper.getMainLooper()))
        popup.entries += CascadingEntry(root)
        val callback = DispatchingCallback(popup, 0)
        // A menu that is not in the popup schedules nothing.
        callback.scheduleSubMenuOpen(MenuItemBase(), MenuEntry(sub))
        callback.scheduleSubMenuOpen(root, MenuEntry(sub))
        // Cancelling for root drops its pending open before the delay runs out.
        callback.cancelPending(root, RoboMenuItem())
        // A full second passes so that any open still scheduled would have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, popup.entries.size)
    }
}
