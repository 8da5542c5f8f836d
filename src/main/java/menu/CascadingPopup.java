package menu;

import android.os.Handler;

import java.util.ArrayList;

/** Menus shown one beside the other, each opened from an entry of the one before. */
public final class CascadingPopup {
    public final Handler handler;
    public final ArrayList<CascadingEntry> entries = new ArrayList<>();

    public CascadingPopup(Handler handler) {
        this.handler = handler;
    }
}
