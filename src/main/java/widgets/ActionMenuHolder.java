/*
 * A marker interface for objects that hold an action menu.
 */
package widgets;

public interface ActionMenuHolder {
}
