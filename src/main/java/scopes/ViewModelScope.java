package scopes;

/** Marks the component that lives as long as one screen's view model. */
public interface ViewModelScope {
}
