/*
 * Starts the Backend, builds a Robolectric sandbox outside any test runner, loads the app into it
 * and runs the launcher inside that sandbox. The steps run in a fixed order. The configuration and
 * SDK are resolved first through the injector. The instrumentation, shadow map and class handler
 * are then built and handed to the sandbox. Only after that are the manifest's application state
 * set up and LaunchInside.launch called on the sandbox's main thread, and the value that call
 * returns becomes the process exit status.
 */
package tormebex.kikaboni;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Properties;
import org.robolectric.android.AndroidSdkShadowMatcher;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ResourcesMode;
import org.robolectric.annotation.SQLiteMode;
import org.robolectric.config.AndroidConfigurer;
import org.robolectric.interceptors.AndroidInterceptors;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.SandboxManager;
import org.robolectric.internal.bytecode.ClassHandler;
import org.robolectric.internal.bytecode.ClassHandlerBuilder;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowMap;
import org.robolectric.internal.bytecode.ShadowProviders;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.SdkProvider;
import org.robolectric.pluginapi.config.ConfigurationStrategy;
import org.robolectric.util.inject.Injector;

/**
 * The app's start command (mvn -q test-compile exec:exec@launch): brings the backend stand-in up,
 * builds a Robolectric sandbox by hand (internal API, as Robolectric's own simulator does), sets up
 * the application from the aapt .ap_ and starts the launcher Activity (see {@link LaunchInside}).
 * Usage: java -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/backend/hosts
 *        -Djavax.net.ssl.trustStore=target/backend/truststore.p12 -cp <test class path>
 *        tormebex.kikaboni.LaunchMain [resources.ap_] [AndroidManifest.xml]
 */
public final class LaunchMain {
    public static void main(String[] args) throws Exception {
        Backend.start();
        // Without arguments the default .ap_ and manifest paths are used. Both are made absolute
        // against the working directory at start-up.
        Path apk = Paths.get(args.length > 0 ? args[0] : "target/resources.ap_").toAbsolutePath();
        Path manifestXml = Paths.get(args.length > 1 ? args[1] : "src/main/AndroidManifest.xml").toAbsolutePath();

        // Binding Properties to the system properties lets the injected Robolectric services read
        // the -D settings given on the command line.
        Injector injector = new Injector.Builder(LaunchMain.class.getClassLoader())
                .bind(Properties.class, System.getProperties())
                .build();
        // same configuration a test method would get: robolectric.properties (sdk=35) + defaults
        Method self = LaunchMain.class.getMethod("main", String[].class);
        ConfigurationStrategy.Configuration configuration =
                injector.getInstance(ConfigurationStrategy.class).getConfig(LaunchMain.class, self);
        Config config = configuration.get(Config.class);
        // Only the first SDK listed in the Config is used; 35 applies when the Config lists none.
        int api = config.sdk().length > 0 ? config.sdk()[0] : 35;
        Sdk sdk = null;
        // When several SDKs report the wanted API level, the last one wins. When none does, sdk
        // stays null and the check below stops the launch.
        for (Sdk s : injector.getInstance(SdkProvider.class).getSdks()) {
            if (s.getApiLevel() == api) sdk = s;
        }
        if (sdk == null) throw new IllegalStateException("no SDK " + api);

        Interceptors interceptors = new Interceptors(AndroidInterceptors.all());
        ShadowProviders shadowProviders = injector.getInstance(ShadowProviders.class);
        AndroidConfigurer configurer = new AndroidConfigurer(shadowProviders);
        InstrumentationConfiguration.Builder builder = new InstrumentationConfiguration.Builder();
        // The default Android instrumentation rules are applied first, then whatever the resolved
        // Config adds to them.
        configurer.configure(builder, interceptors);
        configurer.withConfig(builder, config);
        // org.apache.http from httpclient, as KikaboniTestRunner does
        builder.doNotAcquirePackage("org.apache.http.").doNotAcquireClass("org.apache.http.HttpVersion");

        ResourcesMode.Mode resourcesMode = ResourcesMode.Mode.BINARY; // Robolectric's default
        SQLiteMode.Mode sqliteMode = configuration.get(SQLiteMode.Mode.class);
        AndroidSandbox sandbox = injector.getInstance(SandboxManager.SandboxBuilder.class)
                .build(builder.build(), sdk, sdk, resourcesMode, sqliteMode);
        ShadowMap shadowMap = shadowProviders.getBaseShadowMap();
        sandbox.replaceShadowMap(shadowMap);
        // Shadows are matched against the chosen API level, so only shadow methods declared for
        // that level take effect.
        ClassHandler classHandler = injector.getInstance(ClassHandlerBuilder.class)
                .build(shadowMap, new AndroidSdkShadowMatcher(sdk.getApiLevel()), interceptors,
                        Collections.emptyList());
        sandbox.configure(classHandler, interceptors);
        // Pushes the SQLite mode and the resolved configuration into the sandbox, where code
        // inside it reads them during application set-up.
        sandbox.updateModes(sqliteMode);
        sandbox.updateConfigurationRegistry(configuration);

        // With no res or assets directory and no libraries given, the app's resources come only
        // from the aapt .ap_ named by the apk path.
        AndroidManifest manifest = new AndroidManifest(manifestXml, null, null,
                Collections.emptyList(), "tormebex.kikaboni", apk);
        // runOnMainThread blocks and returns the callable's value, so rc is launch's Integer.
        int rc = sandbox.runOnMainThread(() -> {
            // Class lookups by name on this thread then go through the sandbox's instrumented
            // class loader rather than the launcher's own.
            Thread.currentThread().setContextClassLoader(sandbox.getRobolectricClassLoader());
            sandbox.getTestEnvironment().setUpApplicationState("main", configuration, manifest);
            // LaunchInside is loaded again through the sandbox loader and called by reflection. A
            // direct call would run the un-instrumented copy from the outer class loader.
            Class<?> inside = sandbox.bootstrappedClass(LaunchInside.class);
            return (Integer) inside.getMethod("launch").invoke(null);
        });
        // The process ends with launch's return value as its exit status.
        System.exit(rc);
    }

    private LaunchMain() {}
}
