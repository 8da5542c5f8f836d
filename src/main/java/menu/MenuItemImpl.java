package menu;

import android.view.MenuItem;

/** A submenu: the item that opens it, inside its parent menu. */
public class MenuItemImpl extends MenuItemBase {
    public final MenuItemBase parentMenu;
    public final MenuItem item;

    public MenuItemImpl(MenuItemBase parentMenu, MenuItem item) {
        this.parentMenu = parentMenu;
        this.item = item;
    }

    @Override
    public MenuItemBase getRootMenu() {
        return parentMenu.getRootMenu();
    }
}
