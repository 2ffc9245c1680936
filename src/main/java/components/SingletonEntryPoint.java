package components;

/** Marks the application-wide component, the entry point to the app's singletons. */
public interface SingletonEntryPoint {
}
