package shared.app.core.api;

/** A request with no path of its own. */
public class GenericRequest<T> {
}
