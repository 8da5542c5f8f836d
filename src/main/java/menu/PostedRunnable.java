package menu;

import app.capture.DispatchingCallback;

/** Opens the hovered entry's submenu in place of the menu cascading after the hovered one. */
public final class PostedRunnable implements Runnable {
    private final DispatchingCallback callback;
    private final CascadingEntry next;
    private final MenuEntry entry;

    /** menu is dropped: the submenu opens from the entry. */
    public PostedRunnable(DispatchingCallback callback, CascadingEntry next, MenuEntry entry, MenuItemBase menu) {
        this.callback = callback;
        this.next = next;
        this.entry = entry;
    }

    @Override
    public void run() {
        if (next != null) {
            next.menu.close(false);
        }
        if (entry.subMenu != null) {
            ((CascadingPopup) callback.target).entries.add(new CascadingEntry(entry.subMenu));
        }
    }
}
