package app.forum.core.event;

/** Posted when a sent code has expired: the registration flow starts over with a new picture code. */
public class ResetEvent {
}
