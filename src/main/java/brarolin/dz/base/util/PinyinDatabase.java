package brarolin.dz.base.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/** Splits text into latin, pinyin (from Chinese characters) and other tokens, using ICU's Han-Latin. */
public class PinyinDatabase {
    public static final int LATIN = 1;
    public static final int PINYIN = 2;
    public static final int UNKNOWN = 3;

    private static PinyinDatabase instance;
    private Transliterator transliterator;

    public static synchronized PinyinDatabase getInstance() {
        if (instance == null) instance = new PinyinDatabase();
        return instance;
    }

    private PinyinDatabase() {
        try {
            transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper");
        } catch (Exception e) {
            transliterator = null;
        }
    }

    public static String getPinyin(String hanzi) {
        StringBuilder sb = new StringBuilder();
        ArrayList<PinyinEntry> tokens = getInstance().getTokens(hanzi);
        for (PinyinEntry entry : tokens) {
            sb.append(entry.type == PINYIN ? entry.target : entry.source);
        }
        return sb.toString();
    }

    public static String toPinyin(String hanzi) {
        return getPinyin(hanzi);
    }

    public ArrayList<PinyinEntry> getTokens(String input) {
        ArrayList<PinyinEntry> tokens = new ArrayList<>();
        if (input == null || input.length() == 0) return tokens;
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c == ' ') {
                addLatin(tokens, latin);
            } else if (c < 256) {
                latin.append(c);
            } else {
                addLatin(tokens, latin);
                String s = String.valueOf(c);
                String target = transliterator == null ? s : transliterator.transliterate(s);
                boolean pinyin = !target.equals(s);
                tokens.add(new PinyinEntry(pinyin ? PINYIN : UNKNOWN, s, pinyin ? target : s));
            }
        }
        addLatin(tokens, latin);
        return tokens;
    }

    private static void addLatin(ArrayList<PinyinEntry> tokens, StringBuilder latin) {
        if (latin.length() == 0) return;
        String s = latin.toString();
        tokens.add(new PinyinEntry(LATIN, s, s));
        latin.setLength(0);
    }

    public static class PinyinEntry {
        public int type;
        public String source;
        public String target;

        public PinyinEntry(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }
}
