/*
 * Spells a number of one to four digits in Chinese numerals: the leading digit with its unit
 * first, then the rest built by digit count, with thousands reusing the hundreds logic through
 * recursion.
 */
package com.velrovo.smjc.util;

import android.text.SpannableStringBuilder;

public class NumberToChineseUtil {
    public static String intToChinese(int percent){
        String numStr = String.valueOf(percent);
        SpannableStringBuilder buffer = new SpannableStringBuilder();
        int len = numStr.length();
        if (len>1){
            int high = (percent / (int)Math.pow(10, (double)(len-1)));
           buffer.append(getChinese(high,len)).append(getUnitChinese(len));
            // A remainder of zero below the leading digit ends the text there, so 300 gives 三百 and
            // 1200's tail 200 gives 二百.
            if ((percent%(int)Math.pow(10,(double)(len-1)))==0){
                return  buffer.toString();
            }
        }
        if (len==1){
            buffer.append(getChinese(percent,len));
        }
        if (len==2){
            buffer.append(getChinese((percent%10),0));
        }
        if (len==3){
            if ((percent%100)<10){
                // A tens digit of 0 needs 零 between hundreds and units: 305 gives 三百 then 零五.
                buffer.append("零").append(getChinese((percent%100),len));
            }else {
                buffer.append(getChinese((percent%100)/10,len)).append("十").append(getChinese((percent%10),0));
            }
        }
        if (len==4){
            if ((percent%1000)<10){
                // 1005 gives 一千零五 and 1015 gives 一千零一十五; tails of 100 or more recurse, so 1200
                // gives 一千 plus 二百.
                buffer.append("零").append(getChinese((percent%1000),len));
            }else if ((percent%1000)<100){
                buffer.append("零").append(getChinese((percent%1000)/10,len)).append("十").append(getChinese(percent%10, 0));
            }else {
                buffer.append(intToChinese(percent%1000));
            }
        }
        String s = buffer.toString();

        return s;
    }
    private static String getChinese(int percent ,int len){
        String chinese ="";
        switch (percent){
            case 0:
                // Zero is written only when it is the whole number; inside a longer number it
                // yields an empty string.
                chinese=(len==1)?"零":"";
                break;
            case 1:
                // One is dropped when it leads a two-digit number, so 15 becomes 十五 rather than
                // 一十五.
                chinese=(len==2)?"":"一";
                break;
            case 2:
                chinese="二";
                break;
            case 3:
                chinese="三";
                break;
            case 4:
                chinese="四";
                break;
            case 5:
                chinese="五";
                break;
            case 6:
                chinese="六";
                break;
            case 7:
                chinese="七";
                break;
            case 8:
                chinese="八";
                break;
            case 9:
                chinese="九";
                break;
        }
        return chinese;
    }
    private static String getUnitChinese(int len){
        String unit = "";
        switch (len){
            case 1:
                break;
            case 2:
                unit = "十";
                break;
            case 3:
                unit = "百";
                break;
            case 4:
                unit = "千";
                break;
        }
        return unit;
    }
}
