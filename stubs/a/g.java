// Stand-in for the app's native-code loader (a.g): the real class and the native code it loads are
// not in the tree, and nothing of them is rebuilt here. onInitialize does nothing, so the
// activities whose onCreate is native still cannot run.
package a;

public final class g {
    private g() {
    }

    public static void onInitialize(Class<?> activityClass) {
    }
}
