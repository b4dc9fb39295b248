package cn.alralin.doctor_mobile.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换拼音
 */
public class PinYinUtils {
    // 汉字返回大写拼音，遇到ASCII字符或其他非汉字字符时追加#并结束
    public static String getPinYin(String input) {
        char[] input_char_array = input.toCharArray();
        StringBuilder output_str = new StringBuilder();

        // 设置汉字拼音输出的格式
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);

        for (char char_ : input_char_array) {
            //单个字符
            /**
             * isWhitespace() 方法判断指定字符是否为空格。以下情况返回真：
             ' '    // 普通空格符
             '\t'   // 水平制表符
             '\n'   //换行符
             '\f'   //换页符
             '\r'   //回车符
             '\u000B'//返回字母表垂直中中指定过的字符
             '\u001C'//返回字段分隔符，用于将数据分隔为字段
             '\u001D'//返回组分隔符标记数据组边界
             '\u001E'//返回数据标记记录边界
             '\u001F'//返回数据单元标记单元边界
             */
            if (Character.isWhitespace(char_)) {
                continue;
            }
            //,128,是ascall 表中0-127,其他的是中文,
            //当是字母的时候，追加#号并结束
            if (char_ <= 128 && char_ >= -127) {
                output_str.append("#");
                break;//跳出遍历
            }
            try {
                //当是汉字的时候，进行转换
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(char_, format);
                //不是汉字的时候，同ASCII字符一样追加#并结束
                if (pinyins == null || pinyins.length == 0) {
                    output_str.append("#");
                    break;
                }
                output_str.append(pinyins[0]);
            } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                badHanyuPinyinOutputFormatCombination.printStackTrace();
            }
        }
        return output_str.toString();
    }
}
