package text;

public final class StringNormalizer {
    /** Lower-cases the ASCII letters of a header name and leaves every other character. */
    public static String normalize(String name) {
        char[] chars = name.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= 'A' && chars[i] <= 'Z') {
                chars[i] += 'a' - 'A';
            }
        }
        return new String(chars);
    }
}
