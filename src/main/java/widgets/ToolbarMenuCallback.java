/*
 * A marker interface for toolbar menu callbacks that declares no methods.
 */
package widgets;

public interface ToolbarMenuCallback {
}
