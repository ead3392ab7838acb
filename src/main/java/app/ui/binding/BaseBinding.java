/*
 * Abstract ViewBinding with no members of its own, so any concrete subclass still has to implement
 * getRoot.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBinding;

public abstract class BaseBinding implements ViewBinding {}
