/*
 * Wraps an AppCompat Toolbar as an action menu holder and adds no methods.
 */
package widgets;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarWrapper implements ActionMenuHolder {
    public final Toolbar toolbar;

    public ToolbarWrapper(Toolbar toolbar) {
        this.toolbar = toolbar;
    }
}
