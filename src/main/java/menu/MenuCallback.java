/*
 * Notified when a menu closes, and asked to dispatch a submenu.
 */
package menu;

public interface MenuCallback {
    void onMenuClosed(MenuItemBase menu, boolean allMenusClosing);

    boolean dispatchSubMenu(MenuItemBase menu);
}
