package alvotor.phone.com.belvilio.event;

/**
 * 登录成功事件，用于通知界面响应
 */
public class LoginSuccess {
}
