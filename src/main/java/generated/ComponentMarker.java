package generated;

/** Marks the classes that make up the app's object graph. */
public interface ComponentMarker {
}
