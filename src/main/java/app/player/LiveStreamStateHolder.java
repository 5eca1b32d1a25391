package app.player;

/** The stream being played: its URL and type ("live", "movie", "series"), set as a player starts. */
public final class LiveStreamStateHolder {
    private static final LiveStreamStateHolder instance = new LiveStreamStateHolder();
    public String url;
    public String streamType;

    public static LiveStreamStateHolder getInstance() {
        return instance;
    }
}
