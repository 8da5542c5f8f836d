/*
 * Holds the toolbar action bar as a toolbar menu callback, adding no behaviour.
 */
package actionbar;

import widgets.ToolbarMenuCallback;

public final class MenuItemLegacy implements ToolbarMenuCallback {
    public final ToolbarActionBar actionBar;

    public MenuItemLegacy(ToolbarActionBar actionBar) {
        this.actionBar = actionBar;
    }
}
