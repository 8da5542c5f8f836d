package util;

public final class Constants {
    public static final String DEFAULT = "";
}
