package app.core.base.event;

/** Posted on the app bus when the user's account has been deleted. */
public class AccountLogoutEvent {
}
