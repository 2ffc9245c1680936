package app.inject;

/** The component that injects the application's own fields (BaseApplication.onCreate). */
public interface ApplicationInjector {
}
