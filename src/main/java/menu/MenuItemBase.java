/*
 * A base menu that is its own root, where close only sets closed.
 */
package menu;

public class MenuItemBase {
    public boolean closed;

    public MenuItemBase getRootMenu() {
        return this;
    }

    public void close(boolean allMenusAreClosing) {
        closed = true;
    }
}
