package alvotor.phone.com.belvilio.global;

import alvotor.phone.com.belvilio.event.ChangeReadMode;
import alvotor.phone.com.belvilio.event.LoginOut;
import alvotor.phone.com.belvilio.event.LoginSuccess;

/** What every screen of the news app does: build its views, load its data, and follow the account and read-mode events. */
public interface BaseMethod {
    void initView();

    void initData();

    void changeReadMode();

    /**
     * Each handler has the same name; the event's class picks which overload runs.
     */
    void onEventMainThread(LoginSuccess event);

    void onEventMainThread(LoginOut event);

    void onEventMainThread(ChangeReadMode event);
}
