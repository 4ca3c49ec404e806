package app.event;

/** Asks the screens to show their content again. */
public class RefreshEvent {
}
