package alvotor.phone.com.belvilio.event;

/**
 * 用于退出登录
 */
public class LoginOut {
}
