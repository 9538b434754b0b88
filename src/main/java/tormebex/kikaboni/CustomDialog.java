package tormebex.kikaboni;

/**
 * Declared as a field of FragmentMainScreen, which never uses it.
 */
public class CustomDialog {
}
