/*
 * A menu entry and the submenu it opens, which may be null.
 */
package menu;

public final class MenuEntry {
    public final MenuItemBase subMenu;

    public MenuEntry(MenuItemBase subMenu) {
        this.subMenu = subMenu;
    }
}
