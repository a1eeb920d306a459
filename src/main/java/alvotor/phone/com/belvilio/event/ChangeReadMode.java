package alvotor.phone.com.belvilio.event;

/**
 * 切换阅读模式
 */
public class ChangeReadMode {
}
