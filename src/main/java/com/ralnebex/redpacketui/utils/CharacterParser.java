/*
 * Converts each Chinese character in a string to lowercase pinyin without tones, using one
 * pinyin4j format shared by all calls, and appends other characters as they are. The single
 * instance is created when the class loads and is reached through getInstance.
 */
package com.ralnebex.redpacketui.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换成拼音（pinyin4j），用于群成员按首字母排序；非汉字原样保留
 */
public class CharacterParser {

    private static CharacterParser characterParser = new CharacterParser();

    /**
     * Configured once in the constructor; toPinyin only reads it.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * 例如 "张三a" 转换成 "zhangsana"
     */
    public String toPinyin(String chs) {
        StringBuilder builder = new StringBuilder();
        // chs must be non-null. Each char adds either its first pinyin or the char itself.
        for (char c : chs.toCharArray()) {
            String[] pinyins = null;
            try {
                // pinyin4j returns null for characters that are not Chinese, such as letters and
                // digits, and those are appended unchanged below.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // A format error is only printed, and pinyins stays null, so the character is kept
                // as it is.
                e.printStackTrace();
            }
            // 多音字取第一个读音
            if (pinyins != null && pinyins.length > 0) {
                builder.append(pinyins[0]);
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
