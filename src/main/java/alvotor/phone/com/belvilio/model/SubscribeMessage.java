/*
 * Holds one subscription plan as plain strings, built by DataUtils either from a cached server
 * reply or from its defaults. The order of a plan list matters, because Utils treats the first
 * plan as the week plan.
 */
package alvotor.phone.com.belvilio.model;

/** A subscription plan: Amount in cents, Discount in percent, Recommend "1" for the marked plan. */
public class SubscribeMessage {
    private String id;
    private String title;
    /**
     * Holds cents as text. Utils.getSinglePaperPrice parses this and the discount with
     * Long.parseLong: 300 and 100 give 300*100/100 = 300 cents, shown as ￥3.00.
     */
    private String amount;
    private String discount;
    private String recommend;

    public SubscribeMessage() {
    }

    public SubscribeMessage(String id, String title, String amount, String discount, String recommend) {
        this.id = id;
        this.title = title;
        this.amount = amount;
        this.discount = discount;
        this.recommend = recommend;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getDiscount() { return discount; }
    public void setDiscount(String discount) { this.discount = discount; }
    public String getRecommend() { return recommend; }
    public void setRecommend(String recommend) { this.recommend = recommend; }
}
