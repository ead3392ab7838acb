// Stand-in for androidx.viewbinding (not served by the registries here): the binding interface
// that the app's hand-written bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
