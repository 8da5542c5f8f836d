/*
 * One level of a cascading popup, holding the menu shown at that level.
 */
package menu;

public final class CascadingEntry {
    public final MenuItemBase menu;

    public CascadingEntry(MenuItemBase menu) {
        this.menu = menu;
    }
}
