package app.state;

/** State the local-media screens share: the folder list's scroll position and how it was opened. */
public class AppState {
    public static int position;
    public static int launchSource;
}
