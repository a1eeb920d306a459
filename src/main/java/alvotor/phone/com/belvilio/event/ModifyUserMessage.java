package alvotor.phone.com.belvilio.event;

/**
 * 修改用户信息
 */
public class ModifyUserMessage {
}
