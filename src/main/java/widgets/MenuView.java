/*
 * Schedules a submenu to open for an entry, or cancels a pending one for an item.
 */
package widgets;

import android.view.MenuItem;

import menu.MenuEntry;
import menu.MenuItemBase;

public interface MenuView {
    void scheduleSubMenuOpen(MenuItemBase menuItemBase, MenuEntry entry);

    void cancelPending(MenuItemBase menuItemBase, MenuItem menuItem);
}
