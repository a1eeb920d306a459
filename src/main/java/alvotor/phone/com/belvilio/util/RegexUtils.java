package alvotor.phone.com.belvilio.util;

import java.util.regex.Pattern;

public class RegexUtils {

    /**
     * 校验手机号
     * @param phpne 手机号码
     * */
    public static boolean checkPhone(String phpne){
        // Accepts exactly 11 digits starting with 1; spaces or a country prefix fail the match.
        String regex="^1\\d{10}$";

        // A null number makes Pattern.matches throw.
        return Pattern.matches(regex,phpne);
    }
}
