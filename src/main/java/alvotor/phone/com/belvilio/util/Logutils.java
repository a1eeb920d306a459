/*
 * Offers a log-style i(tag, message) method whose body does nothing.
 */
package alvotor.phone.com.belvilio.util;

public class Logutils {
    public static void i(String name,String s){
    }
}
