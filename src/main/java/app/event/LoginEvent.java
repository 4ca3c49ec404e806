package app.event;

/** Posted when a user has logged in. */
public class LoginEvent {
}
