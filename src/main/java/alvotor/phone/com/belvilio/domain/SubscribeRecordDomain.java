package alvotor.phone.com.belvilio.domain;

import java.io.Serializable;

/** A subscription bought: when it was bought (Time) and the period it covers, all "yyyy-MM-dd HH:mm:ss". */
public class SubscribeRecordDomain implements Serializable {
    /**
     * These strings are fixed width with the largest unit first, so comparing them as text
     * compares them in time.
     */
    private String time;
    private String startTime;
    private String expireTime;

    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getExpireTime() { return expireTime; }
    public void setExpireTime(String expireTime) { this.expireTime = expireTime; }
}
