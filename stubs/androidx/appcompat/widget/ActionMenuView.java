// Stand-in for appcompat's ActionMenuView, which no registry here serves: only the two fields
// that DispatchingCallback reads.
package androidx.appcompat.widget;

import menu.MenuPresenterCallback;
import widgets.ActionMenuHolder;

public class ActionMenuView {
    public ActionMenuHolder onMenuItemClickListener;
    public MenuPresenterCallback menuBuilderCallback;
}
