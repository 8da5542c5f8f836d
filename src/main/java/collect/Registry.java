package collect;

public final class Registry {
}
