package app.event;

/** Asks the main screen to log in to chat. */
public class ChatLoginEvent {
}
