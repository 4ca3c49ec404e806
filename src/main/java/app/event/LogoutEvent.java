package app.event;

/** Posted on the app's bus when the user has logged out on this device. */
public class LogoutEvent {
}
