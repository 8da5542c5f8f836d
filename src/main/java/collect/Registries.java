package collect;

public final class Registries {
    public static final Registry DEFAULT = new Registry();
}
