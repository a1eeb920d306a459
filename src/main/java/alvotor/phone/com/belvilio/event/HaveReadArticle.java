package alvotor.phone.com.belvilio.event;

/**
 * 添加一篇已经读过的文章
 */
public class HaveReadArticle {
}
