package shared.app.core.event.pai;

/** The pai drafts changed: lists showing them are to be refreshed. */
public class PaiRefreshEvent {
}
