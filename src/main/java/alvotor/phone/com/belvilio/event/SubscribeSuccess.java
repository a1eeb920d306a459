/*
 * Event object whose only state is magazeid, a string set at construction.
 */
package alvotor.phone.com.belvilio.event;

/**
 * 订阅杂志成功和退订杂志
 */
public class SubscribeSuccess {
    public String magazeid;

    public SubscribeSuccess(String magazeid) {
        this.magazeid = magazeid;
    }
}
