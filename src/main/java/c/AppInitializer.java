/*
 * initialize() returns at once and changes no state.
 */
package c;

/**
 * Start-up step LoginActivity runs before its sign-in; the sign-in needs nothing prepared here.
 */
public class AppInitializer {

    public static void initialize() {
    }
}
