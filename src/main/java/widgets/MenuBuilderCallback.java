/*
 * Asked to perform a menu item's action, and returns a boolean result.
 */
package widgets;

import android.view.MenuItem;

import menu.MenuItemBase;

public interface MenuBuilderCallback {
    boolean performItemAction(MenuItemBase menuItemBase, MenuItem item);
}
