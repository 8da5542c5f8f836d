/*
 * Keeps the window callback that the toolbar action bar was built with.
 */
package actionbar;

import android.view.Window;

public final class ToolbarActionBar {
    public final Window.Callback windowCallback;

    public ToolbarActionBar(Window.Callback windowCallback) {
        this.windowCallback = windowCallback;
    }
}
