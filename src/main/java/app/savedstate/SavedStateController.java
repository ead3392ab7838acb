/*
 * Controls attaching a saved-state registry to its owner's lifecycle. performAttach may run only
 * once, and only while the owner's lifecycle is still INITIALIZED. It calls onSaveHook, then
 * registers a LifecycleHook observer on that lifecycle. The components store and the providers map
 * are created empty in the constructor, and enabled starts true.
 */
package app.savedstate;

import android.os.Bundle;

import androidx.lifecycle.m_2;
import androidx.lifecycle.u_2;
import androidx.lifecycle.w_2;

import ui.binding.ViewProvider;

import container.ComponentStore;

import host.LifecycleOwnerHolder;

import java.util.LinkedHashMap;

import observer.LifecycleHook;

public final class SavedStateController {
    public final LifecycleOwnerHolder owner;
    public final ViewProvider onSaveHook;
    public final ComponentStore components;
    public final LinkedHashMap providers;
    public boolean attached;
    public boolean restoreCalled;
    public Bundle savedState;
    public boolean enabled;

    public SavedStateController(LifecycleOwnerHolder owner, ViewProvider onSaveHook) {
        super();
        this.owner = owner;
        this.onSaveHook = onSaveHook;
        components = new ComponentStore();
        providers = new LinkedHashMap();
        this.enabled = true;
    }

    public final void performAttach() {
        final u_2 thiso = owner;
        // Attaching after initialization, or a second time, throws IllegalStateException before
        // any hook runs or any observer is added.
        if (!(((w_2) thiso.getLifecycle()).d == m_2.INITIALIZED)) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        } else if (attached) {
            throw new IllegalStateException("SavedStateRegistry was already attached.");
        } else {
            // The hook runs before the observer is registered, and attached is set last, so a
            // throw from either call leaves the controller unattached.
            this.onSaveHook.invoke();
            thiso.getLifecycle().a(new LifecycleHook(this, 2));
            attached = true;
            return;
        }
    }
}
