/*
 * Declares what a WebView provider factory offers: a provider per WebView, several shared boundary
 * objects, and its supported feature names. WebViewFactory picks one implementation at class load,
 * and CompatConverterHolder reads its converter.
 */
package webview.compat;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.DropDataContentProviderBoundaryInterface;
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public interface WebViewFactoryBoundary {
    /**
     * Takes the platform WebView and returns the boundary provider that serves that instance.
     */
    WebViewProviderBoundaryInterface createWebView(WebView webView);

    DropDataContentProviderBoundaryInterface getDropDataProvider();

    ProfileStoreBoundaryInterface getProfileStore();

    StaticsBoundaryInterface getStatics();

    String[] getSupportedFeatures2();

    WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter();
}
