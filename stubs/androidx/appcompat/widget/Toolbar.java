// Stand-in for appcompat's Toolbar, which no registry here serves: it counts the clicks it is
// told of and holds the menu callback.
package androidx.appcompat.widget;

import widgets.ToolbarMenuCallback;

public class Toolbar {
    public final ClickCounter clickCounter = new ClickCounter();
    public ToolbarMenuCallback onMenuItemClickListener;

    public static final class ClickCounter {
        public int clicks;

        public void notifyClick() {
            clicks++;
        }
    }
}
