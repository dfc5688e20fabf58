/*
 * Stand-in for the data binding runtime's ViewDataBinding, which no registry serves: the base
 * type of the binding classes in com.pritezo.app.databinding.
 */
package android.databinding;

public abstract class ViewDataBinding {
}
