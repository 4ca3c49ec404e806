package app.event.chat;

/** Posted when the number of unread chat messages may have changed. */
public class UnreadCountEvent {
}
