/*
 * Chooses the WebView provider factory once, in the static initializer, and shares it through the
 * provider field. If the boundary classes load, a dynamic proxy over the factory interface is
 * wrapped in an ObjectHolder. If a class is missing, a factory for unsupported providers is used
 * instead. Reflection errors are rethrown, so class initialization fails and later use of the
 * class fails too.
 */
package webview.compat;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

import app.holder.ObjectHolder;

import proxy.ProxyFactory;

public abstract class WebViewFactory {
    public static final WebViewFactoryBoundary provider;

    static {
        WebViewFactoryBoundary provider1;
        try {
            InvocationHandler handler = com.bumptech.glide.d_2.a0();
            provider1 = new ObjectHolder(
                (WebViewProviderFactoryBoundaryInterface) ProxyFactory.createProxy(WebViewProviderFactoryBoundaryInterface.class, handler), 26);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            // An exception leaving a static initializer surfaces as ExceptionInInitializerError on
            // first use of the class.
            throw new RuntimeException(e);
        } catch (ClassNotFoundException unused) {
            // Boundary classes are missing: use the factory for unsupported providers.
            provider1 = new UnsupportedWebViewFactory();
        }
        provider = provider1;
    }
}
