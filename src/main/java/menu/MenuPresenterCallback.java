/*
 * Notified when a menu opens, and receives the menu that opened.
 */
package menu;

public interface MenuPresenterCallback {
    void dispatchMenuOpened(MenuItemBase menuItemBase);
}
