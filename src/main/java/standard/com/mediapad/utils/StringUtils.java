/*
 * Holds static string helpers: one rescales the second number of "{x,y}" pairs, one tests an email
 * pattern, and one formats a byte count as a short size string. The helpers share no state except
 * the public rate field read by covertJsonSize.
 */
package standard.com.mediapad.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    private static final double KB = 1024;
    private static final double MB = 1024 * 1024;
    private static final double GB = 1024 * 1024 * 1024;
    /**
     * rate is 1000/1024, which is 0.9765625. It is public and mutable, so any caller can change
     * the scaling used by covertJsonSize.
     */
    public static float rate = (float) 1000 / 1024;

    /**
     * Only the second number of each pair is scaled, and the result is truncated toward zero. For
     * example, "{10, 2048}" becomes "{10,2000}". Pairs with an empty first number are still
     * scaled, so "{,7}" becomes "{,6}". A pair with an empty second number, such as "{5,}", is
     * left as is. A number beyond int range makes parseInt throw NumberFormatException.
     */
    static public String covertJsonSize(String jsonStr) {
        Pattern pt = Pattern.compile("\\{\\s*\\d*\\s*,\\s*\\d*\\s*\\}");
        Matcher matcher = pt.matcher(jsonStr);
        StringBuffer sb = new StringBuffer();
        MyLog.i("----" + rate);
        while (matcher.find()) {
            String pointStr = matcher.group();
            pointStr = pointStr.replaceAll("\\{", "");
            pointStr = pointStr.replaceAll("\\}", "");
            pointStr = pointStr.replaceAll(" ", "");
            String[] pointArray = pointStr.split(",");
            if (pointArray.length == 2) {
                int y = (int) (Integer.parseInt(pointArray[1]) * rate);
                pointStr = "{" + pointArray[0] + "," + y + "}";
            } else {
                pointStr = matcher.group();
            }
            matcher.appendReplacement(sb, pointStr);
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    public static boolean isEmail(String email) {
        Pattern p = Pattern
                .compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    // 文件大小转换
    public static String showFileSize(String stringSize) {
        String fileSize = null;
        long fileSizeLong = 0;
        if (stringSize == null) {
            fileSize = "";
        } else {
            fileSizeLong = Long.parseLong(stringSize);

            if (fileSizeLong < KB)
                fileSize = fileSizeLong + "B";
            else if (fileSizeLong < MB)
                fileSize = String.format("%.0f", fileSizeLong / KB) + "K";
            else if (fileSizeLong < GB)
                fileSize = String.format("%.0f", fileSizeLong / MB) + "M";
            else
                fileSize = String.format("%.0f", fileSizeLong / GB) + "G";
        }
        return fileSize;
    }
}
