// Stand-in for the app's hidden string table (a.a_2): the real class is not in the tree, and the
// strings it hides are not rebuilt here. It decodes nothing: get returns its key unchanged.
package a;

public final class a_2 {
    private a_2() {
    }

    public static String get(String key) {
        return key;
    }
}
