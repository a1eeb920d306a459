package alvotor.phone.com.belvilio.layoutengine.domain;

import java.util.ArrayList;
import java.util.List;

/** A list (ol numbered, ul bulleted) and the texts of its items in order. */
public class LiContent extends BaseContent {
    public enum OrderType {
        OL, UL
    }

    private OrderType orderType;
    /**
     * Never null; items keep their order in the source, which is what an OL numbers by.
     */
    private final List<String> liStrings = new ArrayList<String>();

    public OrderType getOrderType() { return orderType; }
    public void setOrderType(OrderType orderType) { this.orderType = orderType; }
    public List<String> getLiStrings() { return liStrings; }
    public void addLi(String li) { liStrings.add(li); }
}
