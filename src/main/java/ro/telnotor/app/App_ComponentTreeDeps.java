/*
 * Empty final class with no members, state or behaviour.
 */
package ro.telnotor.app;

public final class App_ComponentTreeDeps {
}
