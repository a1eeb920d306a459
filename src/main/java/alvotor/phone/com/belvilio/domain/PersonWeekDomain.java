/*
 * A serializable bean for one weekly issue: its id, cover url, dates, subscription status and a
 * user id. Status is an int, so an issue whose status was never set reads as 0, not subscribed.
 */
package alvotor.phone.com.belvilio.domain;

import java.io.Serializable;

/** A weekly issue: its cover, date ("yyyy-MM-dd..."), title date, and Status 0 not subscribed, 1 subscribed, 2 given. */
public class PersonWeekDomain implements Serializable {
    private String id;
    private int status;
    private String imgUrl;
    /**
     * Kept as text. Code that needs only the day can take the first ten characters, the yyyy-MM-dd
     * part.
     */
    private String time;
    private String titleTime;
    private String userid;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getTitleTime() { return titleTime; }
    public void setTitleTime(String titleTime) { this.titleTime = titleTime; }
    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
}
