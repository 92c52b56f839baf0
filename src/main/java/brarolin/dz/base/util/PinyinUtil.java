/*
 * Converts text to lowercase pinyin by splitting it into PinyinDatabase tokens. The target of each
 * type 2 token is appended, and the source text of any other token is appended as is. A null or
 * empty token list yields an empty string.
 */
package brarolin.dz.base.util;

import java.util.ArrayList;

public class PinyinUtil {
    public static String toPinyin(String hanzi) {
        ArrayList<PinyinDatabase.PinyinEntry> strs = PinyinDatabase.getInstance().getTokens(hanzi);
        StringBuilder sb = new StringBuilder();
        if (strs != null && strs.size() > 0) {
            for (PinyinDatabase.PinyinEntry entry : strs) {
                if (2 == entry.type) {
                    sb.append(entry.target);
                } else {
                    sb.append(entry.source);
                }
            }
        }
        return sb.toString().toLowerCase();
    }
}
