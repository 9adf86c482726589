package events;

/** Posted on the EventBus when the app settings have been (re)loaded into AppSettings.settings. */
public final class AppSettingsEvent {
}
