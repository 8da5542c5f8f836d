/*
 * Pairs a menu callback with a menu, and both are fixed once constructed.
 */
package widgets;

import menu.MenuCallback;
import menu.MenuItemBase;

public final class MenuPresenterHolder {
    public final MenuCallback callback;
    public final MenuItemBase menu;

    public MenuPresenterHolder(MenuCallback callback, MenuItemBase menu) {
        this.callback = callback;
        this.menu = menu;
    }
}
