package tormebex.kikaboni;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * RobolectricTestRunner that takes org.apache.http.* from the test class path (httpclient 4.5.14,
 * httpcore 4.4.16, httpmime 4.5.14) instead of the 22 old org.apache.http classes inside android-all,
 * which otherwise win and break DefaultHttpClient (NoSuchMethodError getSoReuseaddr,
 * IncompatibleClassChangeError for https).
 */
public class KikaboniTestRunner extends RobolectricTestRunner {
    public KikaboniTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                // InstrumentationConfiguration.equals()/hashCode() ignore packagesToNotAcquire, so
                // without a class entry a cached sandbox of a plain RobolectricTestRunner class
                // (with android-all's http classes) would be reused; classesToNotAcquire counts.
                .doNotAcquireClass("org.apache.http.HttpVersion")
                .build();
    }
}
