/*
 * Callers get the graph typed only as Object and must cast it themselves.
 */
package generated;

/** An object that holds the app's object graph, built by the program itself (no Hilt here). */
public interface ComponentOwner {
    Object getGeneratedComponent();
}
