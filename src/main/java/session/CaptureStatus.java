package session;

public enum CaptureStatus {
    UNINITIALIZED, INITIALIZED, GET_SURFACE, OPENED, OPENING, CLOSED, RELEASING, RELEASED;

    public static int toOrdinal(CaptureStatus state) {
        return state.ordinal();
    }

    public static String toName(CaptureStatus state) {
        return state.name();
    }
}
